/*
 * Loads the popup settings once from the tarkin-popup.json asset into a static JSONObject and
 * hands the raw text to Firebase Remote Config as the default for popup_config. getConfigValue
 * reads only the local JSON, so Init must run first; until then every key yields an empty string.
 */
package com.bralezo.popuplib;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class PopupConfig {

    private static final String POPUP_PARAMETER = "popup_config";
    private static JSONObject myConfig = null;
    private static FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();

    protected static void Init(Context context)
    {
        Log.Info("PopupConfig Init");
        // A failed read leaves myConfig null, so a later Init tries the asset again.
        if(myConfig == null)
            ReadDefaults(context);
    }

    private static void ReadDefaults(Context context){
        try {
            InputStream is = context.getAssets().open("tarkin-popup.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String text = new String(buffer, "UTF-8");
            myConfig = new JSONObject(text);

            HashMap<String, Object> config = new HashMap<>();
            config.put(POPUP_PARAMETER, text);
            // The whole file is registered as one string default, not as separate keys.
            firebaseConfig.setDefaults(config);
        } catch (Exception e) {
            Log.Error("Error loading tarkin-popup.json file: "+e.getMessage());
        }
    }

    public static String getConfigValue(String key){

        if(myConfig == null){
            Log.Error("Popup Config is not initialized. Did you add the tarkin-adlib.json file to your project?");
            return "";
        }

        if(!myConfig.has(key)){
            Log.Error("No config value for "+key);
        }

        // A missing key is logged above but still returns "", the same as a key whose value is
        // empty.
        return myConfig.optString(key, "");
    }

}
