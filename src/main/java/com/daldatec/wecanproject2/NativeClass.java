/*
 * A Cordova plugin that maps action names sent from the web layer to native work: QR scanning,
 * reading the Firebase token, handing over stored push-notification data, opening the dialer,
 * asking for runtime permissions and reporting the app version. Most actions answer at once
 * through the CallbackContext passed to execute. Scanning answers later, from onActivityResult,
 * using the callbackContext field that execute overwrites on every call. A second call made while
 * a scan is open therefore takes over the scan's reply.
 */
package com.daldatec.wecanproject2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeClass extends CordovaPlugin {

    /**
     * Holds the context of the latest execute call; only onActivityResult reads it, so the scan
     * result goes to whichever call came last.
     */
    public CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Stored before dispatch so the delayed scan result has a callback to answer.
        this.callbackContext = callbackContext;
        if (action.equals("scanQR")) {

            scanQR();

        } else if (action.equals("getFcmToken")) {

            getFcmToken(callbackContext);

        } else if (action.equals("getPushNotificationData")) {

            getPushNotificationData(callbackContext);

        } else if (action.equals("callPhone")) {

            callPhone(args, callbackContext);

        } else if (action.equals("requestPermission")) {

            requestPermission();

        } else if (action.equals("getVersion")) {

            getVersion(callbackContext);
        }
        // Returns true for every action name, including unknown ones, which then get neither
        // success nor error; requestPermission also never answers.
        return true;
    }

    public void scanQR() {
        // Makes Cordova route the scanner activity's result to this plugin's onActivityResult.
        cordova.setActivityResultCallback(this);
        IntentIntegrator intentIntegrator = new IntentIntegrator(cordova.getActivity());
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setPrompt("");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for other request codes and null contents when the user
        // backs out; both cases are reported as a cancelled scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            callbackContext.success(result.getContents());
        } else {
            callbackContext.error("Scan cancelled");
        }
    }


    public void getFcmToken(final CallbackContext callbackContext) {
        String token = FirebaseInstanceId.getInstance().getToken();
        // A token not yet generated comes back null and is reported as an error rather than waited
        // for.
        if (token != null) {
            callbackContext.success(token);
        } else {
            callbackContext.error("Unable to get fcm token");
        }
    }

    public void getPushNotificationData(final CallbackContext callbackContext) {
        // getPreferences reads the private preferences file of this activity only, named after the
        // activity class.
        SharedPreferences sharedPref = cordova.getActivity().getPreferences(Context.MODE_PRIVATE);

        String notificationData = sharedPref.getString("notificationData", null);

        if (notificationData != null) {
            callbackContext.success(notificationData);

            // Data is delivered only once
            SharedPreferences.Editor editor = sharedPref.edit();
            // Putting null removes the key, and commit writes synchronously, so a later call finds
            // nothing and takes the error branch.
            editor.putString("notificationData", null);
            editor.commit();
        } else {
            callbackContext.error("No data found");
        }
    }

    public void callPhone(JSONArray args, final CallbackContext callbackContext) {
        try {
            // Throws if there is no first argument; the catch below reports it.
            String phone = args.getString(0);

            // ACTION_DIAL only opens the dialer with the number filled in and places no call. On
            // success no callback is sent.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            cordova.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.toString());
        }
    }


    public void requestPermission() {
        // Runtime permission requests exist only from API 23; older versions grant these at
        // install. 300 is the request code echoed to the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cordova.getActivity().requestPermissions(
                    new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.CALL_PHONE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 300
            );
        }
    }

    public void getVersion(final CallbackContext callbackContext) {
        try {
            // Flag 0 asks only for basic package info, enough for the version name and code, e.g.
            // versionCode 12 becomes "12".
            PackageInfo pInfo = cordova.getActivity().getPackageManager().getPackageInfo(cordova.getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            String buildVersion = Integer.toString(pInfo.versionCode);

            JSONObject ver = new JSONObject();
            ver.put("version", version);
            ver.put("buildVersion", buildVersion);
            callbackContext.success(ver);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
