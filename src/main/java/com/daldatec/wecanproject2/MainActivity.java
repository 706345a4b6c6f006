/*
 * Copies the extras of the launching intent, and of any later intent delivered to the running
 * activity, into a private preference as JSON text, then loads the Cordova start page.
 */
package com.daldatec.wecanproject2;

import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadUrl, so the page can find the extras as soon as it starts.
        saveNotificationData(getIntent());
        loadUrl(launchUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveNotificationData(intent);
    }

    private void saveNotificationData(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, Object> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, extras.get(key));
            }
            // Replaces any earlier value, while an intent without extras keeps the last one;
            // commit writes synchronously.
            getPreferences(MODE_PRIVATE).edit().putString("notificationData", new JSONObject(data).toString()).commit();
        }
    }
}
