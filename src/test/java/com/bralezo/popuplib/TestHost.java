/*
 * Finds the popup icon by searching every window's view tree for its container id. Replaces
 * PopupConfig's parsed config by writing its private myConfig field directly.
 */
package com.bralezo.popuplib;

import android.view.View;
import android.view.WindowManagerGlobal;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * What the popup tests read of the screen, and the popup config they give.
 */
final class TestHost
{
	/** The floating icon if a window shows it, else null. */
	static View Icon ()
	{
		for (View window : WindowManagerGlobal.getInstance().getWindowViews())
		{
			// The first window holding the container is returned; PopupFloatingIcon keeps only one
			// such window.
			View icon = window.findViewById(R.id.popup_icon_container);
			if (icon != null)
			{
				return icon;
			}
		}
		return null;
	}

	/** Stands in for the config asset that PopupConfig has read. */
	static void Config (String json) throws Exception
	{
		Field field = PopupConfig.class.getDeclaredField("myConfig");
		field.setAccessible(true);
		field.set(null, new JSONObject(json));
	}
}
