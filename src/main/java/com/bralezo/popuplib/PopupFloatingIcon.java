/*
 * Inflates the floating icon layout and adds it as its own overlay window in the top end corner.
 * The view is kept in a static field so that remove can take it out of the window manager again.
 * create always calls remove first, so calling it twice replaces the icon rather than stacking two
 * windows. A tap sends a broadcast limited to the app's own package, carrying the launch action as
 * an extra.
 */
package com.bralezo.popuplib;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * The icon that floats over other apps. A tap on it sends the broadcast that PopupReceiver handles;
 * its close button stops PopupService. One icon at a time.
 */
public class PopupFloatingIcon {

    private static View icon = null;

    public static void create(final Context context) {
        remove();
        icon = LayoutInflater.from(context).inflate(R.layout.layout_popup_icon, null);
        icon.findViewById(R.id.popup_icon_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action string comes from a string resource. setPackage keeps delivery to
                // receivers in this app's package.
                Intent intent = new Intent(context.getString(R.string.intent_name));
                intent.setPackage(context.getPackageName());
                intent.putExtra("action", PopupReceiver.ACTION_LAUNCH_ACTIVIY);
                context.sendBroadcast(intent);
            }
        });
        icon.findViewById(R.id.popup_icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupService.stop();
            }
        });

        // From Android O on, app overlay windows must use TYPE_APPLICATION_OVERLAY; earlier
        // releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, while the icon itself
        // still takes taps.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        params.setTitle("PopupFloatingIcon");
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(icon, params);
        Log.Info("Popup icon created");
    }

    public static void remove() {
        if (icon != null) {
            ((WindowManager) icon.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(icon);
            icon = null;
            Log.Info("Popup icon removed");
        }
    }
}
