/*
 * Checks how the popup service ends. stop before the delay stops the service and keeps the icon
 * from ever appearing. Destroying a running service removes its icon. A config with enabled false,
 * or with no keys, makes onStartCommand return START_NOT_STICKY and stop itself.
 */
package com.bralezo.popuplib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PopupStopTest
{
	@Test
	public void StopCancelsThePendingIconDestroyRemovesItAndADisabledOrMissingConfigStopsTheService () throws Exception
	{
		ServiceController<PopupService> service = Robolectric.buildService(PopupService.class).create().startCommand(0, 1);
		PopupService.stop();
		// A minute of looper time is past the delay, so any icon still scheduled would now be
		// showing.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertNull(TestHost.Icon());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		service = Robolectric.buildService(PopupService.class).create().startCommand(0, 2);
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertNotNull(TestHost.Icon());
		service.destroy();
		assertNull(TestHost.Icon());

		for (String config : new String[] { "{\"enabled\": false, \"delay\": 0}", "{}" })
		{
			TestHost.Config(config);
			service = Robolectric.buildService(PopupService.class).create();
			// A null intent is passed, as Android does when it restarts a sticky service.
			assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 3));
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
		}
	}
}
