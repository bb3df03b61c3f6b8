/*
 * AdReporter calls one of these per report: parsed answer, or parse or network failure.
 */
package com.db.ta.sdk;

public interface ReportCallback {

    void onSuccess();

    void onFailure(String message);
}
