/*
 * Robolectric tests that fire NetworkMgr requests at the local feed server and check both what
 * reaches it and what comes back. Before each test the server is started and ANDROID_ID is seeded
 * as "device-1". A request is fired by constructing NetworkMgr, and Feed.idleUntil runs the main
 * looper until a listener sets called. For ordinary codes the server echoes the method, path and
 * parameters, so the tests read the request back from response.data. Error codes, toasts, the
 * loading popup and the push_data update are checked as side effects.
 */
package com.tornerex.u00862.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.provider.Settings;

import com.tornerex.u00862.Feed;
import com.tornerex.u00862.R;
import com.tornerex.u00862.db.SqlDbMgr;
import com.tornerex.u00862.popup.PopupLoading;
import com.tornerex.u00862.utils.CryptoUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import feedapi.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkMgrTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private FeedServer server;

    private boolean called;
    private boolean success;
    private JSONObject response;
    /**
     * Shared listener: it records the call, its outcome and its body in fields that send and the
     * tests read after idling, and it ignores trId.
     */
    private final NetworkBridge bridge = (isSuccess, trId, json) -> {
        called = true;
        success = isSuccess;
        response = json;
    };

    @Before
    public void setUp() throws Exception {
        server = Feed.start(Feed.DATA);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fires a request with the final flag false (the popup test passes true), waits until the
     * bridge is called, and returns its body, which is null on a network failure.
     */
    private JSONObject send(TR_ID trId, HashMap<String, Object> params) throws Exception {
        new NetworkMgr(context, trId, params, bridge, false);
        Feed.idleUntil(() -> called);
        return response;
    }

    /**
     * Unwraps response.data; getJSONObject throws JSONException if either level is absent.
     */
    private static JSONObject data(JSONObject json) throws Exception {
        return json.getJSONObject("response").getJSONObject("data");
    }

    @Test
    public void getRequestSendsMapAsQueryBehindLoadingPopup() throws Exception {
        // The popup is checked before any idling, so this test needs it to be showing by the time
        // the constructor returns.
        new NetworkMgr(context, TR_ID.GET_BANNER_LIST, new HashMap<>(), bridge, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupLoading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Feed.idleUntil(() -> called);

        assertTrue(success);
        assertEquals("GET", data(response).getString("method"));
        JSONObject params = data(response).getJSONObject("params");
        // The params map passed in is empty, yet GET_BANNER_LIST is expected to send code 22 with
        // os and uuid in the query.
        assertEquals("22", params.getString("code"));
        assertEquals("Android", params.getString("os"));
        assertEquals("device-1", params.getString("uuid"));
    }

    @Test
    public void postRequestSendsEncryptedPhoneInBody() throws Exception {
        // commit writes synchronously, so the phone is stored before the request is built; mode 0
        // is MODE_PRIVATE.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("PREF_PHONE", "01012345678").commit();

        JSONObject data = data(send(TR_ID.COUPON_LIST, new HashMap<>()));

        assertEquals("POST", data.getString("method"));
        JSONObject params = data.getJSONObject("params");
        assertEquals("51", params.getString("code"));
        assertEquals("device-1", params.getString("uuid"));
        // The phone must not leave the device in plain form: it must differ from the number and
        // equal encryptoPBE of it, a comparison that works only because that cipher is
        // deterministic.
        assertNotEquals("01012345678", params.getString("phone"));
        assertEquals(CryptoUtil.encryptoPBE("01012345678"), params.getString("phone"));
    }

    @Test
    public void successReachesContextBridgeWhenItIsTheOnlyListener() throws Exception {
        // Only a NetworkContextBridge is passed here; called turns true only when success, the
        // same context, the right trId and a non-null body all arrive, so any mismatch ends in the
        // idle timeout.
        new NetworkMgr(context, TR_ID.GET_APP_DATA, new HashMap<>(), (ctx, isSuccess, trId, json) -> {
            called = isSuccess && ctx == context && trId == TR_ID.GET_APP_DATA && json != null;
        }, false);
        Feed.idleUntil(() -> called);
    }

    @Test
    public void customUrlReplacesDefaultEndpoint() throws Exception {
        // A full URL replaces the default endpoint: the server must see the given path, while the
        // code parameter still follows the TR_ID (11 for GET_APP_DATA).
        new NetworkMgr(context, TR_ID.GET_APP_DATA, new HashMap<>(), bridge, "https://api.feed-service.example/api_v2/feed/862");
        Feed.idleUntil(() -> called);

        assertEquals("/api_v2/feed/862", data(response).getString("path"));
        assertEquals("11", data(response).getJSONObject("params").getString("code"));
    }

    @Test
    public void failureReachesContextBridgeWhenItIsTheOnlyListener() throws Exception {
        // Stopping the server makes the connection fail; success is preset to true so that
        // assertFalse proves the listener wrote false.
        server.stop();
        success = true;

        new NetworkMgr(context, TR_ID.HOT_SALE, new HashMap<>(), (ctx, isSuccess, trId, json) -> {
            called = true;
            success = isSuccess;
        }, false);
        Feed.idleUntil(() -> called);

        assertFalse(success);
    }

    @Test
    public void serverErrorToastsItsMsgAndHandsJsonOnAsFailure() throws Exception {
        // The server answers "01" with "<name> is empty" when a POST body value is empty, so
        // "token is empty" means token was sent empty. The test expects that msg as a toast, the
        // JSON still passed on, and success false.
        JSONObject json = send(TR_ID.CALLBACK_PUSH, new HashMap<>());

        assertFalse(success);
        assertEquals("01", json.getJSONObject("response").getJSONObject("error").getString("code"));
        assertEquals("token is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushListCode03IsSuccessWithoutToast() throws Exception {
        // The server answers GET_PUSH_LIST (code 18) with "03"; unlike "01", this must count as
        // success and show no toast.
        send(TR_ID.GET_PUSH_LIST, new HashMap<>());

        assertTrue(success);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void unreachableServerToastsNetworkErrorAndHandsOnNull() throws Exception {
        // With nothing listening, the listener must get null and success false, and the
        // error_network string must be toasted.
        server.stop();

        assertNull(send(TR_ID.HOT_SALE, new HashMap<>()));
        assertFalse(success);
        assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponFromPushMarksPushRowDeleted() throws Exception {
        // The row starts with a NULL state, so reading "D" afterwards proves that the COUPON_GET
        // request with pushIdx "7" updated it.
        SqlDbMgr.getInstance(context).getWritableDatabase().execSQL("INSERT INTO push_data (push_idx) VALUES (?)", new Object[]{"7"});
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushIdx", "7");

        send(TR_ID.COUPON_GET, params);

        try (Cursor cursor = SqlDbMgr.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT state FROM push_data WHERE push_idx = ?", new String[]{"7"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("D", cursor.getString(0));
        }
    }
}
