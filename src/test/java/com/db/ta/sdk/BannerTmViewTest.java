/*
 * Runs a banner ad view against VendorServer under Robolectric and checks which listener events,
 * child views and report requests follow each scenario. Each test starts the server and a fresh
 * Activity, records listener callbacks by name into events, and waits for asynchronous work with
 * Await before asserting. Child positions are fixed by the assertions: 0 is the static image, 1
 * the animated one, 2 the close control, and 3 another view visible with the ad.
 */
package com.db.ta.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.db.ta.sdk.imageloader.WebImageView;
import com.ixderia.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import support.Await;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTmViewTest {

    private final VendorServer server = new VendorServer("k", "k");
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsStaticImageAndReportsExposure() throws Exception {
        BannerTmView banner = showBanner("banner");

        assertEquals(Arrays.asList("onReceiveAd", "onAdExposure"), events);
        assertEquals(View.VISIBLE, banner.getVisibility());
        BitmapDrawable shown = (BitmapDrawable) ((WebImageView) banner.getChildAt(0)).getDrawable();
        assertEquals(0xFF1565C0, shown.getBitmap().getPixel(0, 0));
        assertEquals(View.VISIBLE, banner.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, banner.getChildAt(3).getVisibility());

        Map<String, String> exposure = awaitReports(1).get(0);
        // Exposure reports carry type 0 and click reports type 1; the app key matches the
        // TM_APPKEY meta-data that ReportParams reads.
        assertEquals("0", exposure.get("type"));
        assertEquals("banner", exposure.get("adslot_id"));
        assertEquals("tm_demo_key", exposure.get("app_key"));
        // startsWith, not equals, so anything after this prefix is allowed.
        assertTrue(exposure.get("request_id").startsWith("banner-1"));
    }

    @Test
    public void showsGif() throws Exception {
        // The slot id sent to the server comes from meta-data, so changing it chooses which ad the
        // server gives.
        setMetaData("TM_ADSLOT_ID", "animated");
        BannerTmView banner = showBanner("animated");

        // For an animated ad the static image view is gone and the GIF view shows instead.
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        assertEquals("animated", awaitReports(1).get(0).get("adslot_id"));
    }

    @Test
    public void clickOpensLandingPageAndReportsOnce() throws Exception {
        BannerTmView banner = showBanner("banner");
        awaitReports(1);

        // Two clicks must give two onAdClick events but only one click report.
        banner.getChildAt(0).performClick();
        banner.getChildAt(0).performClick();

        assertEquals(2, events.stream().filter("onAdClick"::equals).count());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TmActivity.class.getName(), intent.getComponent().getClassName());
        Activity landing = Robolectric.buildActivity(TmActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
        // The landing WebView is the content view's only child, since TmActivity sets it directly.
        assertEquals("http://engine.tmads.example/landing/banner", shadowOf(webView).getLastLoadedUrl());

        List<Map<String, String>> reports = awaitReports(2);
        // Waits past the second report so that a duplicate click report would have time to arrive
        // and break the count.
        Await.idleFor(300);
        assertEquals(2, server.received("/ad/report").size());
        assertEquals("1", reports.get(1).get("type"));
    }

    @Test
    public void closeHidesAndDestroyReleases() throws Exception {
        BannerTmView banner = showBanner("banner");
        WebImageView image = (WebImageView) banner.getChildAt(0);

        banner.getChildAt(2).performClick();

        assertTrue(events.contains("onCloseClick"));
        assertEquals(View.GONE, banner.getVisibility());
        // destroy must empty the banner and leave the image view, kept from before, without a
        // drawable.
        banner.destroy();
        assertEquals(0, banner.getChildCount());
        assertNull(image.getDrawable());
    }

    @Test
    public void destroyBeforeAnswerCallsBackNothing() throws Exception {
        BannerTmView banner = newBanner();
        banner.loadAd(1);
        // destroy straight after loadAd must keep any later answer from reaching the listener or
        // sending a report.
        banner.destroy();

        // A fixed wait, since success here is the absence of events.
        Await.idleFor(500);
        assertEquals(new ArrayList<String>(), events);
        assertEquals(0, server.received("/ad/report").size());
    }

    @Test
    public void serverErrorIsLoggedAndReported() throws Exception {
        // With the server down the request fails at the network level, which must give
        // onFailedToReceiveAd and a TmSdk log line.
        server.stop();
        newBanner().loadAd(1);

        Await.until("failure", () -> events.contains("onFailedToReceiveAd"));
        assertTrue(ShadowLog.getLogsForTag("TmSdk").size() > 0);
        server.start();
    }

    @Test
    public void noAdLeavesBannerHidden() throws Exception {
        setMetaData("TM_ADSLOT_ID", "unknown");
        BannerTmView banner = newBanner();
        banner.loadAd(1);

        // Exactly one ad request, then no event at all and the banner still GONE.
        Await.until("ad request", () -> server.received("/ad/get").size() == 1);
        Await.idleFor(300);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void missingImageCallsOnLoadFailed() throws Exception {
        BannerTmView banner = newBanner();
        ((WebImageView) banner.getChildAt(0)).setImageUrl("http://engine.tmads.example/files/missing.png",
                R.drawable.default_image_background);

        // A missing image loaded through the banner's own image view must give onLoadFailed and
        // leave the banner hidden.
        Await.until("load failure", () -> events.contains("onLoadFailed"));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void missingAppKeyThrows() {
        // DeviceUtil.getMetaData reads a null value as empty text, and loadAd must then throw
        // IllegalStateException.
        setMetaData("TM_APPKEY", null);
        BannerTmView banner = newBanner();

        assertThrows(IllegalStateException.class, () -> banner.loadAd(1));
    }

    private BannerTmView newBanner() {
        // Built from code-made attributes, as inflation would pass them, with banner_size set to
        // banner.
        BannerTmView banner = new BannerTmView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.banner_size, "banner").build());
        activity.setContentView(banner);
        banner.setAdListener(new TmListener() {
            public void onReceiveAd() { events.add("onReceiveAd"); }
            public void onAdExposure() { events.add("onAdExposure"); }
            public void onLoadFailed() { events.add("onLoadFailed"); }
            public void onFailedToReceiveAd() { events.add("onFailedToReceiveAd"); }
            public void onCloseClick() { events.add("onCloseClick"); }
            public void onAdClick() { events.add("onAdClick"); }
        });
        return banner;
    }

    private BannerTmView showBanner(String slot) throws Exception {
        BannerTmView banner = newBanner();
        banner.loadAd(1);
        // slot only names the wait; the ad's slot comes from meta-data.
        Await.until(slot + " exposure", () -> events.contains("onAdExposure"));
        return banner;
    }

    private List<Map<String, String>> awaitReports(int count) throws Exception {
        // >= so extra reports cannot make the wait miss; callers index the returned list by
        // arrival order.
        Await.until(count + " reports", () -> server.received("/ad/report").size() >= count);
        return server.received("/ad/report");
    }

    private void setMetaData(String name, String value) {
        // Writes into the package info Robolectric serves, so DeviceUtil.getMetaData sees the
        // value on its next read.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }
}
