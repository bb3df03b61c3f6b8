/*
 * Called with a single boolean for each order.
 */
package com.soul.sdk.game.order;

/**
 * Whether the game's server took the order.
 */
public interface IOrderCallback {

    void onCallback(boolean success);
}
