/*
 * Sends a login and a pay order through SlitherLoginTask and SlitherPayTask, then checks the query
 * parameters that VendorServer recorded. The server answers a record with code 0 when its id is
 * present and with 400 when it is missing, so an empty order id gives the failing case. Answers
 * come back on the main looper, so the tests wait with Await.
 */
package com.ixnora.bridge.slither;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.plugin.pay.PayParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.Await;
import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SlitherTaskTest {

    /**
     * These keys serve only the update check, which these tests do not use.
     */
    private final VendorServer server = new VendorServer("k", "k");
    private final List<Boolean> results = new ArrayList<>();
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
    public void loginIsReportedWithDeviceValues() throws Exception {
        SlitherLoginTask.newInstance().doRequest(activity, "u1", "player", "Nick");

        // The login has no callback, so completion is seen from the line the task logs on
        // response.
        Await.until("answer", () -> Await.logged("SGDebug", "LoginTask onResponse") == 1);
        Map<String, String> login = server.received("/sdk/4399/login.php").get(0);
        assertEquals("u1", login.get("user_id"));
        assertEquals("Nick", login.get("nick_name"));
        // appKey, channel and appVersion are not arguments, so the task is expected to add them
        // itself; imei is only checked to be present.
        assertEquals("sg_demo_key", login.get("appKey"));
        assertEquals("official", login.get("channel"));
        assertEquals("2.0", login.get("appVersion"));
        assertTrue(login.containsKey("imei"));
    }

    @Test
    public void payOrderIsRecordedAndCallsBackTrue() throws Exception {
        pay(new PayParams("order-1", "u1", "gems_60", "6.00"));

        assertEquals(true, results.get(0));
        Map<String, String> order = server.received("/sdk/4399/order_log.php").get(0);
        assertEquals("order-1", order.get("app_order_id"));
        assertEquals("6.00", order.get("amount"));
        // app_key is expected to be the game key given to doRequest.
        assertEquals("game-key", order.get("app_key"));
    }

    @Test
    public void rejectedOrderCallsBackFalseAndReportsTheException() throws Exception {
        // An empty order id gets a 400 answer, so the callback must get false and the pay start
        // URL must be logged once under SGAgent.
        pay(new PayParams("", "u1", "gems_60", "6.00"));

        assertEquals(false, results.get(0));
        assertEquals(1, Await.logged("SGAgent", SlitherConstants.APP_SERVER_URL_PAY_START));
    }

    /**
     * Blocks until the order callback fires, for up to Await's ten seconds.
     */
    private void pay(PayParams params) throws Exception {
        SlitherPayTask.newInstance().doRequest(activity, params, "game-key", new IOrderCallback() {
            @Override
            public void onCallback(boolean success) {
                results.add(success);
            }
        });
        Await.until("order answer", () -> !results.isEmpty());
    }
}
