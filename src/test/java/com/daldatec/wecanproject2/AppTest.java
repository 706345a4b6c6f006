/*
 * Robolectric tests that start MainActivity with a chosen intent, take its NativeClass Cordova
 * plugin from the web view, and drive each plugin action through execute, checking the reply text,
 * the activities started and the permissions requested; one test opens the bundled database. start
 * must run before call, since call uses the plugin that start stores.
 */
package com.daldatec.wecanproject2;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.*;
import org.apache.cordova.engine.SystemWebView;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private ActivityController<MainActivity> controller;
    private ShadowActivity activity;
    private CordovaPlugin plugin;
    /**
     * Last reply seen by the callback; it can change after call returns, because scan results
     * arrive later.
     */
    private String answer;

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = shadowOf(controller.get());
        // Looks up the SystemWebView by view id 100 and asks its plugin manager for the plugin
        // registered as NativeClass.
        plugin = ((SystemWebView) controller.get().findViewById(100)).getCordovaWebView().getPluginManager().getPlugin("NativeClass");
    }

    private String call(String action, String args) throws Exception {
        plugin.execute(action, new JSONArray(args), new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // The integer status indexes the enum, so a success reply reads as OK followed by
                // the JSON-encoded message, for example OK "hello".
                answer = PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage();
            }
        });
        return answer;
    }

    @After
    public void destroy() {
        // controller stays null in tests that never call start, such as the database test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void startsWithPlugin() {
        start(null);
        assertTrue(plugin instanceof NativeClass);
    }

    @Test
    public void getVersion() throws Exception {
        start(null);
        assertEquals("OK {\"version\":\"1.0\",\"buildVersion\":\"1\"}", call("getVersion", "[]"));
    }

    @Test
    public void callPhone() throws Exception {
        start(null);
        call("callPhone", "[\"5551234\"]");
        Intent dial = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:5551234", dial.getAction() + " " + dial.getData());
        // With no number argument, the plugin is expected to start nothing.
        call("callPhone", "[]");
        assertNull(activity.getNextStartedActivity());
    }

    @Test
    public void requestPermission() throws Exception {
        start(null);
        call("requestPermission", "[]");
        assertEquals(300, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{CAMERA, CALL_PHONE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                activity.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void getFcmToken() throws Exception {
        start(null);
        // The first token request is expected to fail and a repeated one to return a quoted token.
        assertEquals("ERROR \"Unable to get fcm token\"", call("getFcmToken", "[]"));
        assertTrue(call("getFcmToken", "[]").startsWith("OK \""));
    }

    @Test
    public void scanQR() throws Exception {
        start(null);
        call("scanQR", "[]");
        Intent scan = activity.getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity QR_CODE 0 true true", scan.getComponent().getClassName()
                + " " + scan.getStringExtra("SCAN_FORMATS") + " " + scan.getIntExtra("SCAN_CAMERA_ID", -1)
                + " " + scan.getBooleanExtra("BEEP_ENABLED", false) + " " + scan.getBooleanExtra("SCAN_ORIENTATION_LOCKED", false));
        // Delivers the scanner result to the activity, which should pass the scanned text on
        // through the callback kept from the earlier call.
        activity.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals("OK \"hello\"", answer);
        call("scanQR", "[]");
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answer.startsWith("ERROR"));
    }

    @Test
    public void getPushNotificationData() throws Exception {
        start(new Intent().putExtra("orderId", "42").putExtra("type", "chat"));
        // Drops the leading OK and space, unquotes the JSON string, and parses its contents as the
        // stored extras.
        JSONObject data = new JSONObject((String) new JSONTokener(call("getPushNotificationData", "[]").substring(3)).nextValue());
        assertEquals("42 chat", data.getString("orderId") + " " + data.getString("type"));
        // A second read is expected to find nothing, so the stored data is consumed once it is
        // read.
        assertEquals("ERROR \"No data found\"", call("getPushNotificationData", "[]"));
    }

    @Test
    public void opensShippedDatabase() {
        assertEquals(1, new MyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().getVersion());
    }
}
