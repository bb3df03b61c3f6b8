/*
 * Drives RedMobiInterstitialAdsPlugin as a host does and records each SGAdsListener callback as a
 * string in events. setUp sets the activity on the SGAdsManager singleton before initialising the
 * plugin. A show on that activity puts up the ad dialog, while a show after the activity has been
 * swapped fails. The log lines under the tag show the reports made around a show and the scene
 * data they carry.
 */
package com.ixderia.sdk.ads.redmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.manager.SGAdsManager;
import com.ixderia.sdk.ads.manager.SGAdsShowStrategyManager;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.struct.AnalyseConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedMobiInterstitialAdsPluginTest {

    private final List<String> events = new ArrayList<>();
    private final RedMobiInterstitialAdsPlugin plugin = new RedMobiInterstitialAdsPlugin();
    @Before
    public void setUp() {
        // The activity is set before initPluginInActivity; the failing test shows the plugin
        // expects to show on the activity it was initialised with.
        SGAdsManager.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.mAnalyseData.put(AnalyseConstant.SENCES_NAME, "level_end");
        plugin.initPluginInActivity(new SGAdsListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onPreparedFailed(int errorCode) { events.add("failed " + errorCode); }
            public void onExposure() { events.add("exposure"); }
            public void onClicked() { events.add("clicked"); }
            public void onClosed() { events.add("closed"); }
            public void onIncentived() { events.add("incentived"); }
        });
    }

    @Test
    public void showsThroughTheSdkAndMapsItsCallbacks() {
        AdsInfo info = new AdsInfo();
        info.adnettype = "19";
        info.weight = 1;
        info.adsPluginObj = plugin;
        SGAdsShowStrategyManager.getInstance().addSencesAds("inters", new ArrayList<>(Arrays.asList(info)));

        SGAdsShowStrategyManager.getInstance().getShowAdsPlugin("inters").showAds();
        // The dialog and the callbacks it posts appear only once the main looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AnalyseConstant.SGADSLOGTAG);
        int begin = indexOf(logs, "reportAnalyse play_ads_begin");
        int show = indexOf(logs, "reportAnalyse play_ads_show");
        assertTrue(begin >= 0 && show > begin);
        assertTrue(logs.get(show).msg.contains("data={sences_name=level_end}"));
        // prepared comes from the init and exposure from the dialog being shown; nothing else is
        // expected until the user acts.
        assertEquals(Arrays.asList("prepared", "exposure"), events);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A positive-button click counts as a click and also closes the dialog, so closed and then
        // incentived must follow clicked in that order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "exposure", "clicked", "closed", "incentived"), events);
    }

    @Test
    public void showOnAnActivityTheSdkDidNotInitFails() {
        // This is a new activity that the plugin was not initialised on, so the show is expected
        // to fail with code 0 and nothing else.
        SGAdsManager.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());

        plugin.showAds();

        assertEquals(Arrays.asList("failed 0"), events);
    }

    @Test
    public void answersSupportedMethods() {
        assertTrue(plugin.isSupportMethod("showAds"));
        assertFalse(plugin.isSupportMethod("hideAds"));
    }

    /**
     * Returns the index of the first log line that starts with the prefix, or -1, which fails the
     * begin check.
     */
    private static int indexOf(List<ShadowLog.LogItem> logs, String prefix) {
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).msg.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
