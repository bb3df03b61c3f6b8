/*
 * Runs the plugin update through SGAdsDamDex against VendorServer, which answers the signed check
 * at /api.php over TLS and serves the plugin file. setUp puts the plugin on the server and
 * registers a callback that records each install as its code and filename. Answers come back on
 * the main looper, so each test waits with Await, which idles it. The cases are a fresh download,
 * a copy already stored, a bad sign or unknown plugin, and a file that changes before it is
 * downloaded.
 */
package com.ixderia.sdk.ads.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixderia.sdk.ads.struct.AnalyseConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import support.Await;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SGAdsDamDexTest {

    /**
     * The server gets the same keys: it checks the sign with the first and encrypts its answer
     * with the second.
     */
    private static final String MD5_KEY = "sg-sign-key";
    private static final String AES_KEY = "0123456789abcdef";
    // its MD5 starts with a zero: 04bfc163...
    private static final byte[] PLUGIN = "plugin-3".getBytes(StandardCharsets.UTF_8);

    private final VendorServer server = new VendorServer(MD5_KEY, AES_KEY);
    private final List<String> installed = new ArrayList<>();
    private Context context;
    private File stored;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The server finds a plugin by the file name before its extension, so adsplugin.dex
        // answers for sdkname adsplugin.
        server.hold("adsplugin.dex", PLUGIN);
        context = RuntimeEnvironment.getApplication();
        // The test expects the plugin to be written as adsplugin.dex in the app's private dex
        // directory.
        stored = new File(context.getDir("dex", 0), "adsplugin.dex");
        SGAdsDamDex.init(context, new SGDownloadCallBack() {
            @Override
            public void onSuccess(int code, String filename) {
                installed.add(code + " " + filename);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsVerifiesAndInstalls() throws Exception {
        SGAdsDamDex.checkUpdate("adsplugin", "1.0", MD5_KEY, AES_KEY);

        Await.until("install", () -> !installed.isEmpty());
        assertEquals("0 adsplugin.dex", installed.get(0));
        assertArrayEquals(PLUGIN, Files.readAllBytes(stored.toPath()));
        // The version given to checkUpdate is expected as the vername query parameter.
        assertEquals("1.0", server.received("/api.php").get(0).get("vername"));
    }

    @Test
    public void storedPluginIsInstalledWithoutDownload() throws Exception {
        Files.write(stored.toPath(), PLUGIN);

        SGAdsDamDex.checkUpdate("adsplugin", "1.0", MD5_KEY, AES_KEY);

        Await.until("install", () -> !installed.isEmpty());
        // A stored copy that matches the answer's MD5 is expected to be installed without fetching
        // the file.
        assertEquals(0, server.received("/files/adsplugin.dex").size());
    }

    @Test
    public void wrongSignAndUnknownPluginEndInTheLoggedError() throws Exception {
        // A wrong sign key makes the server answer code 1, and an unknown name makes it answer
        // code 2. Both are expected to end in the same logged error, once each.
        SGAdsDamDex.checkUpdate("adsplugin", "1.0", "another-key", AES_KEY);
        SGAdsDamDex.checkUpdate("otherplugin", "1.0", MD5_KEY, AES_KEY);

        Await.until("two errors", () -> Await.logged(AnalyseConstant.SGADSLOGTAG, "strlist is null") == 2);
        assertEquals(1, Await.logged(AnalyseConstant.SGADSLOGTAG, "sign error"));
        assertEquals(1, Await.logged(AnalyseConstant.SGADSLOGTAG, "no plugin otherplugin"));
        assertTrue(installed.isEmpty());
    }

    @Test
    public void downloadWithAnotherMd5IsNotInstalled() throws Exception {
        SGAdsDamDex.checkUpdate("adsplugin", "1.0", MD5_KEY, AES_KEY);
        // the answer is back on the main looper; the file changes on the server before it is downloaded
        for (int i = 0; i < 1000 && (server.received("/api.php").isEmpty()
                || shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Thread.sleep(10);
        }
        // The queued answer carries the MD5 of plugin-3, but the download now gets plugin-4, so it
        // must be refused.
        server.hold("adsplugin.dex", "plugin-4".getBytes(StandardCharsets.UTF_8));

        Await.until("md5 check", () -> Await.logged(AnalyseConstant.SGADSLOGTAG, "md5 not right") == 1);
        assertTrue(installed.isEmpty());
    }
}
