package com.db.ta.sdk.http;

/**
 * An answer of the ad server.
 */
public abstract class BaseResponse {
}
