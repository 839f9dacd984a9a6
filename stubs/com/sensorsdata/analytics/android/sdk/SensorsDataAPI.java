/*
 * Stand-in for the analytics SDK that SensorsUtils calls. The versions Maven Central serves
 * (4.3.6 and later) have identify, profileSet and track, but not the four-argument
 * sharedInstance. It sends nothing over the network: every call is logged under the tag
 * "SensorsDataAPI" with the user, event and properties it was given.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance;

    private final String serverUrl;
    private String distinctId;

    private SensorsDataAPI(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Creates and registers the one instance, reporting to serverUrl.
     */
    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl,
                                                DebugMode debugMode) {
        // The real SDK uploads tracked events to serverUrl; here context, configureUrl and
        // debugMode are ignored, and the calls only store the instance and log.
        instance = new SensorsDataAPI(serverUrl);
        Log.d(TAG, "init " + serverUrl);
        return instance;
    }

    /**
     * The registered instance, or null before the four-argument call.
     */
    public static SensorsDataAPI sharedInstance(Context context) {
        return instance;
    }

    /**
     * Identifies the user: later profiles and events are recorded for this id.
     */
    public void identify(String distinctId) {
        this.distinctId = distinctId;
        Log.d(TAG, "identify " + distinctId);
    }

    /**
     * Sets the user's profile properties.
     */
    public void profileSet(JSONObject properties) {
        Log.d(TAG, "profile " + distinctId + " " + properties);
    }

    /**
     * Records an event with its properties.
     */
    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + distinctId + " " + properties + " to " + serverUrl);
    }
}
