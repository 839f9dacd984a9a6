/*
 * Sends analytics events through the SensorsData SDK. initAnalytics saves the context, creates the
 * shared SDK instance and identifies the device by its Wi-Fi MAC. trackUserAction then sends named
 * help_user_action events using that saved context, so initAnalytics must run first.
 */
package com.meldator.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class SensorsUtils {
    private static Context appContext;

    /**
     * 0A:1B:2C:3D:4E:5F becomes 0a1b2c3d4e5f. A null address throws here.
     */
    private static String getFormattedMac(){
        String wifiAddress = getWifiMacAddress();
        return wifiAddress.replace(":", "").toLowerCase();
    }

    public static void initAnalytics(Context context) {
        appContext = context;
        SensorsDataAPI.sharedInstance(context,"https://stats.example/sa", "https://stats.example:81/api/vtrack/config", SensorsDataAPI.DebugMode.DEBUG_OFF);

        // Any failure here, including a null MAC, skips identify and profileSet and only prints
        // the stack trace. The SDK instance created above remains.
        try {
            String mac = getFormattedMac();
            SensorsDataAPI.sharedInstance(appContext).identify(mac);

            JSONObject profileJson = new JSONObject();
            profileJson.put("mac", mac);
            profileJson.put("product", "help");
            profileJson.put("type", "app");
            SensorsDataAPI.sharedInstance(appContext).profileSet(profileJson);
        }catch (Exception err){
            err.printStackTrace();
        }


    }

    public static void trackUserAction(String actionName) {
        Log.d("SensorsUtils", actionName);
        // JSON and SDK errors are caught and printed, not rethrown to the calling click handler.
        try {
            JSONObject properties = new JSONObject();
            properties.put("user_action", actionName);
            SensorsDataAPI.sharedInstance(appContext).track("help_user_action", properties);
            Log.d("SensorsUtils", actionName);
        }catch (Exception err) {
            err.printStackTrace();
        }
    }


    private static String getWifiMacAddress() {
        WifiManager wifi = (WifiManager) appContext.getSystemService(android.content.Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


}
