/*
 * Checks how the shared SGAdsShowStrategyManager singleton picks a plugin for a scene from its
 * AdsInfo entries. Among prepared plugins it picks by weight, and weight zero is only a fallback.
 * An unknown scene gives null, and a banner pick hides the scene's other plugins. Tests build
 * their scenes with the info and ads helpers around FakePlugin, whose readiness they can flip
 * between picks. The manager is one object for every test, so tearDown clears it after each.
 */
package com.ixderia.sdk.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.struct.AnalyseConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SGAdsShowStrategyManagerTest {

    private final SGAdsShowStrategyManager manager = SGAdsShowStrategyManager.getInstance();

    @After
    public void tearDown() {
        // hidesClearsAndListsScenes shows that a scene gives null after onDestroy, so this call
        // keeps one test's scenes out of the next.
        manager.onDestroy();
    }

    @Test
    public void picksPreparedPluginsInProportionToWeight() {
        // Weights are 3, 1, 0 and 5. The unprepared weight-5 plugin must never come back, and
        // weight zero must lose to prepared weighted ones, so only a and b can be picked.
        FakePlugin a = new FakePlugin(true);
        FakePlugin b = new FakePlugin(true);
        FakePlugin zero = new FakePlugin(true);
        FakePlugin unprepared = new FakePlugin(false);
        manager.addSencesAds("inters", ads(info("a", 3, a), info("b", 1, b), info("zero", 0, zero),
                info("unprepared", 5, unprepared)));

        Map<SGAdsPlugin, Integer> picks = new HashMap<>();
        for (int i = 0; i < 1000; i++) {
            picks.merge(manager.getShowAdsPlugin("inters"), 1, Integer::sum);
        }

        assertEquals(2, picks.size());
        // The expected share is 3 in 4, about 750 picks against 250; asking only for more than
        // twice b's count leaves room for random spread.
        assertTrue(picks.get(a) > 2 * picks.get(b));
    }

    @Test
    public void weightZeroIsOnlyTheBackup() {
        FakePlugin weighted = new FakePlugin(true);
        FakePlugin zero = new FakePlugin(true);
        manager.addSencesAds("inters", ads(info("weighted", 1, weighted), info("zero", 0, zero)));

        assertSame(weighted, manager.getShowAdsPlugin("inters"));
        assertSame(zero, manager.getBackupShowAdsPlugin("inters"));
        // The backup is expected to be handed out once, so the second call gives null.
        assertNull(manager.getBackupShowAdsPlugin("inters"));

        // When the weighted plugin is not prepared, the zero-weight one becomes the pick, and when
        // neither is prepared there is none.
        weighted.prepared = false;
        assertSame(zero, manager.getShowAdsPlugin("inters"));
        zero.prepared = false;
        assertNull(manager.getShowAdsPlugin("inters"));
    }

    @Test
    public void unknownSceneGivesNullAndWarns() {
        assertNull(manager.getShowAdsPlugin("nowhere"));
        // Index 0 assumes the warning is the first line under the tag in this test.
        assertTrue(ShadowLog.getLogsForTag(AnalyseConstant.SGADSLOGTAG).get(0).msg.contains("nowhere"));
    }

    @Test
    public void bannerPickHidesTheOtherBanners() {
        FakePlugin shown = new FakePlugin(true);
        FakePlugin other = new FakePlugin(true);
        manager.addSencesAds("banners", ads(info("shown", 1, shown), info("other", 0, other)));

        assertSame(shown, manager.getShowAdsPlugin("banners"));
        assertFalse(shown.hidden);
        // A pick in the banners scene is expected to hide every other plugin of the scene but not
        // the one returned.
        assertTrue(other.hidden);

        // the same net type in two entries: the weighted slot is the second's, the plugin the first's
        FakePlugin first = new FakePlugin(true);
        // new String gives two distinct objects with equal text, and the plugin of the weight-zero
        // first entry is expected back.
        manager.addSencesAds("banners", ads(info(new String("net"), 0, first), info(new String("net"), 1, shown)));
        assertSame(first, manager.getShowAdsPlugin("banners"));
        assertFalse(first.hidden);
    }

    @Test
    public void hidesClearsAndListsScenes() {
        FakePlugin a = new FakePlugin(true);
        FakePlugin b = new FakePlugin(false);
        manager.addSencesAds("banners", ads(info("a", 1, a), info("b", 1, b)));

        manager.displaySencesAdsManager();
        // The scene list is expected on the second line under the tag, each name followed by a
        // comma.
        assertTrue(ShadowLog.getLogsForTag(AnalyseConstant.SGADSLOGTAG).get(1).msg.contains("banners,"));
        manager.hideAdsPlugin("banners");
        // Every plugin of the scene is hidden, including b, which is unprepared.
        assertTrue(a.hidden && b.hidden);
        manager.onDestroy();
        assertNull(manager.getShowAdsPlugin("banners"));
    }

    static AdsInfo info(String adnettype, int weight, SGAdsPlugin plugin) {
        AdsInfo info = new AdsInfo();
        info.adnettype = adnettype;
        info.weight = weight;
        info.adsPluginObj = plugin;
        return info;
    }

    static ArrayList<AdsInfo> ads(AdsInfo... infos) {
        // Arrays.asList alone is fixed-size and not an ArrayList, so copying it gives the
        // ArrayList<AdsInfo> that addSencesAds takes.
        return new ArrayList<>(Arrays.asList(infos));
    }

    /**
     * prepared is a plain field that tests change between picks, and hidden records a hideAds
     * call; all other calls do nothing.
     */
    private static class FakePlugin implements SGAdsPlugin {
        boolean prepared;
        boolean hidden;

        FakePlugin(boolean prepared) {
            this.prepared = prepared;
        }

        public boolean isAdsPrepared() { return prepared; }
        public void hideAds() { hidden = true; }
        public void initPluginInApplication(SGAdsListener listener) {}
        public void initPluginInActivity(SGAdsListener listener) {}
        public void loadAds() {}
        public String showAds() { return ""; }
        public boolean onBackPressed() { return false; }
        public void onDestroy() {}
        public boolean isSupportMethod(String methodName) { return false; }
    }
}
