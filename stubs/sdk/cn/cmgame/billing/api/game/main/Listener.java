/*
 * Stand-in for the cmgame ad SDK's listener (cn.cmgame.billing.api.game.main), which is outside code that
 * cannot be had here. It holds only the callbacks that this project uses.
 */
package cn.cmgame.billing.api.game.main;

public interface Listener {

    void onAdClick(String msg);

    void onAdClosed(String msg);

    void onAdFailed(String msg);

    void onAdInitFailed(String msg);

    void onAdInitSucessed(String msg);

    void onAdNoAd(String msg);

    void onAdPresent(String msg);
}
