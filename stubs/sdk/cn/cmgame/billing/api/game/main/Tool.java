/*
 * Stand-in for the cmgame ad SDK (cn.cmgame.billing.api.game.main.Tool), which is outside code and an ad
 * service that cannot be had here. It has only the calls that this project makes: adInit readies an Activity,
 * adIntervalInit binds the listener and answers onAdInitSucessed, and adIntervalShow puts up a plain dialog ad
 * on a readied Activity (onAdPresent when shown, onAdClick from its open button, onAdClosed when it closes),
 * or answers onAdFailed on any other.
 */
package cn.cmgame.billing.api.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Tool {

    private static Activity initedActivity;
    private static Listener intervalListener;

    public static void adInit(Activity activity) {
        initedActivity = activity;
    }

    public static void adIntervalInit(Activity activity, Listener listener) {
        intervalListener = listener;
        listener.onAdInitSucessed("ok");
    }

    public static void adIntervalShow(Activity activity, int position) {
        final Listener listener = intervalListener;
        if (listener == null) {
            return;
        }
        if (activity == null || activity != initedActivity) {
            listener.onAdFailed("ad sdk is not initialised for this activity");
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("AD")
                .setMessage("Interstitial ad " + position)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClick("open");
                    }
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onAdPresent("shown");
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed("closed");
            }
        });
        dialog.show();
    }
}
