/*
 * A started, unbound service that decides on each start command whether the popup icon should
 * appear. When the config enables it, the icon is created on the main thread after a configured
 * delay; otherwise the service stops itself. The static instance and handler are shared with stop,
 * runDelay and PopupReceiver.
 */
package com.bralezo.popuplib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class PopupService extends Service {

    static PopupService instance;
    static Handler handler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onCreate();
        // Set before runDelay, which reads resources through instance.
        instance=this;

        PopupConfig.Init(this);


        String enabledPorperty = getResources().getString(R.string.config_enabled);
        // parseBoolean is true only for "true" in any letter case, so an empty or missing value
        // disables the popup.
        boolean isEnabled = Boolean.parseBoolean(PopupConfig.getConfigValue(enabledPorperty));

        if (isEnabled) {
            runDelay();
            return START_STICKY;
        } else {
            stop();
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PopupFloatingIcon.remove();
    }

    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, PopupService.class));
    }

    public static void stop() {
        if (instance != null) {
            // A null token removes every pending callback, so a scheduled icon creation never
            // fires after stop.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            PopupFloatingIcon.remove();
            instance.stopSelf();
        }
    }

    public static void runDelay() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());

        String delayProperty = instance.getResources().getString(R.string.config_delay);

        // The config value is a delay in milliseconds, so "5000" shows the icon after five
        // seconds. A non-numeric value makes Integer.parseInt throw.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupFloatingIcon.create(instance.getBaseContext());
            }
        }, Integer.parseInt(PopupConfig.getConfigValue(delayProperty)));
    }
}
