/*
 * Handles broadcasts addressed to this app's own package, reads their action extra and dispatches
 * it. The launchActivity action opens an activity named in the popup config. Resources and
 * startActivity are reached through PopupService.instance, so the service must already be running
 * when such a broadcast arrives.
 */
package com.bralezo.popuplib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PopupReceiver extends BroadcastReceiver {

    public static final String ACTION_LAUNCH_ACTIVIY = "launchActivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        //Ensure receiver is only called from this package
        if (context.getPackageName().equals(intent.getPackage())) {
            Log.Debug("Intent Received");
            // Intents without an action extra are ignored without logging anything.
            String action = intent.getStringExtra("action");
            if (action != null) {
                onAction(action);
            }
        }
    }



    protected void onAction(String action)
    {

        switch (action)
        {
            case ACTION_LAUNCH_ACTIVIY:
                // Joins the app package with the configured name, so package com.sample and value
                // Launcher give com.sample.Launcher. An absent value leaves a name ending in a
                // dot, which fails in Class.forName below.
                String activity = PopupService.instance.getPackageName() + "." + PopupConfig.getConfigValue(PopupService.instance.getResources().getString(R.string.config_launch_activity));

                if(activity != null){
                    try {
                        Class actClass = Class.forName(activity);
                        Intent i = new Intent(PopupService.instance, actClass);
                        // An activity started from a service context needs NEW_TASK, because there
                        // is no calling task to join.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PopupService.instance.startActivity(i);
                    } catch (ClassNotFoundException e) {
                        Log.Error("Activity "+activity+" not found in app");
                    }
                    catch(Exception e)
                    {
                        Log.Error("Something went wrong when trying to launch activity "+activity);
                    }
                }

                break;
            default:
                Log.Error("Receiver action not handled: "+action);
        }
    }

    protected void onInternalAction(String action) {
    }
}
