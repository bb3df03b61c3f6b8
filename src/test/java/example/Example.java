/*
 * Walks a host app through four SDK parts in one run and prints each callback instead of asserting
 * on it. The parts are a banner that clicks itself when shown, an interstitial picked for a scene,
 * a login with a pay order, and a plugin update. VendorServer answers all of them. Most replies
 * are posted to the main looper, so the closing loop idles it for about three seconds before the
 * server stops.
 */
package example;

import android.app.Activity;
import android.os.Looper;

import com.db.ta.sdk.BannerTmView;
import com.db.ta.sdk.TmListener;
import com.ixderia.sdk.R;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.manager.SGAdsShowStrategyManager;
import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.redmobi.RedMobiInterstitialAdsPlugin;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.update.SGAdsDamDex;
import com.ixderia.sdk.ads.update.SGDownloadCallBack;
import com.ixnora.bridge.slither.SlitherLoginTask;
import com.ixnora.bridge.slither.SlitherPayTask;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.plugin.pay.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import vendor.VendorServer;

/**
 * A host app doing its part with each piece of the SDK, against the stand-in vendor server.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // checkUpdate below is given the same sign and answer keys, so the sign verifies and the
        // answer decrypts.
        VendorServer server = new VendorServer("sg-sign-key", "0123456789abcdef");
        server.start();
        // The plugin is held as adsplugin.dex so that the update check for sdkname adsplugin finds
        // it.
        server.hold("adsplugin.dex", "plugin code".getBytes(StandardCharsets.UTF_8));
        // Sends Robolectric's log lines to standard output, so the SDK's own lines appear among
        // the printed callbacks.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 1. a banner: show it, then click it
        final BannerTmView banner = new BannerTmView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.banner_size, "banner").build());
        activity.setContentView(banner);
        banner.setAdListener(new TmListener() {
            public void onReceiveAd() { System.out.println("banner: received"); }
            public void onAdExposure() {
                System.out.println("banner: shown, clicking it");
                // The click goes to the banner's first child, as a user tapping the ad would.
                banner.getChildAt(0).performClick();
            }
            public void onLoadFailed() { System.out.println("banner: image failed"); }
            public void onFailedToReceiveAd() { System.out.println("banner: no answer"); }
            public void onCloseClick() { System.out.println("banner: closed"); }
            public void onAdClick() { System.out.println("banner: clicked, landing page opened"); }
        });
        banner.loadAd(1);

        // 2. an interstitial, picked for its scene
        SGAdsManager.getInstance().setActivity(activity);
        AdsInfo info = new AdsInfo();
        info.adnettype = "19";
        info.weight = 1;
        info.adsPluginObj = new RedMobiInterstitialAdsPlugin();
        SGAdsShowStrategyManager.getInstance().addSencesAds("inters", new ArrayList<>(Collections.singletonList(info)));
        SGAdsPlugin plugin = SGAdsShowStrategyManager.getInstance().getShowAdsPlugin("inters");
        plugin.initPluginInActivity(new SGAdsListener() {
            public void onPrepared() { System.out.println("interstitial: prepared"); }
            public void onPreparedFailed(int errorCode) { System.out.println("interstitial: failed " + errorCode); }
            public void onExposure() { System.out.println("interstitial: shown"); }
            public void onClicked() { System.out.println("interstitial: clicked"); }
            public void onClosed() { System.out.println("interstitial: closed"); }
            public void onIncentived() { System.out.println("interstitial: rewarded"); }
        });
        // The dialog and its callbacks appear only once the loop below idles the main looper.
        plugin.showAds();

        // 3. the game bridge: a login and a pay order
        SlitherLoginTask.newInstance().doRequest(activity, "u1", "player", "Nick");
        SlitherPayTask.newInstance().doRequest(activity, new PayParams("order-1", "u1", "gems_60", "6.00"), "game-key",
                new IOrderCallback() {
                    public void onCallback(boolean success) { System.out.println("pay order recorded: " + success); }
                });

        // 4. a plugin update
        SGAdsDamDex.init(activity, new SGDownloadCallBack() {
            public void onSuccess(int code, String filename) {
                System.out.println("plugin update: installed " + filename + " (" + code + ")");
            }
        });
        SGAdsDamDex.checkUpdate("adsplugin", "1.0", "sg-sign-key", "0123456789abcdef");

        // 300 rounds of idling plus a 10 ms sleep give background work about three seconds to post
        // its answers; anything later is lost when the server stops.
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
    }
}
