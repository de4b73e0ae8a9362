/*
 * Runs PopupService through the path Android would take: start queues a service intent, which is
 * then created and started. The service returns START_STICKY, shows no icon one millisecond before
 * the configured delay, and shows it at the delay. A tap launches ExampleActivity as a new task,
 * and the close button removes the icon and stops the service.
 */
package com.bralezo.popuplib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.bralezo.popuplib.example.ExampleActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PopupServiceTest
{
	@Test
	public void TheIconAppearsAfterTheDelayATapOpensTheConfiguredActivityAndCloseStopsTheService ()
	{
		PopupService.start(RuntimeEnvironment.getApplication());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<PopupService> service = Robolectric.buildService(PopupService.class, intent).create();

		assertEquals(Service.START_STICKY, service.get().onStartCommand(intent, 0, 1));
		long delay = Long.parseLong(PopupConfig.getConfigValue("delay"));
		// idleFor advances the looper clock, so delay − 1 ms runs everything due before the icon
		// but nothing at its time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(delay - 1));
		assertNull(TestHost.Icon());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));

		View icon = TestHost.Icon();
		icon.performClick();
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExampleActivity.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is the only flag, which Android requires when an activity is started from a
		// non-activity context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

		icon.findViewById(R.id.popup_icon_close).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(TestHost.Icon());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
