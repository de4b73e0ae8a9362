/*
 * Checks a successful Remote Config fetch. Served values replace the bundled ones, the version
 * becomes a user property, and a key the served config leaves out reads as empty. An array value
 * yields one of its members on each read. The callback runs once per success until it is cleared,
 * and the next fetch is scheduled an hour on, read through the private fetchTask field.
 */
package com.bralezo.adlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest
{
	private int fetches = 0;

	@Test
	public void FetchedValuesWinAndEachSuccessRunsTheCallbackAndSchedulesTheNextFetchAnHourOn () throws Exception
	{
		TestApp.Serve("{\"configVersion\": \"3\", \"admobBanner\": [\"x\", \"y\", \"z\"]}");
		AdsConfig.SetFetchCallback(new Runnable()
		{
			@Override
			public void run ()
			{
				fetches++;
			}
		});
		TestApp.Start();

		assertEquals("3", AdsConfig.getConfigValue("configVersion"));
		assertTrue(TestApp.Logged("FirebaseAnalytics", "setUserProperty configVersion=3"));
		assertEquals("", AdsConfig.getConfigValue("intRatio"));
		Set<String> banners = new HashSet<>();
		// Sixty reads make it all but certain that each of the three entries turns up; the chance
		// of missing one is about 3 × (2/3)^60.
		for (int i = 0; i < 60; i++)
		{
			banners.add(AdsConfig.getConfigValue("admobBanner"));
		}
		assertEquals(new HashSet<>(Arrays.asList("x", "y", "z")), banners);
		assertEquals(1, fetches);

		TimerTask next = ScheduledFetch();
		long minutes = (next.scheduledExecutionTime() - System.currentTimeMillis()) / 60000;
		// 59 rather than 60, because integer division floors the time that has already elapsed.
		assertEquals(59, minutes);

		next.run();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, fetches);
		AdsConfig.ClearFetchCallback();
		ScheduledFetch().run();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, fetches);
		// FetchTime is logged only once, although three fetches ran.
		assertEquals(1, TestApp.CountLogged("FirebaseAnalytics", "logEvent FetchTime"));
	}

	static TimerTask ScheduledFetch () throws Exception
	{
		Field field = AdsConfig.class.getDeclaredField("fetchTask");
		field.setAccessible(true);
		return (TimerTask) field.get(null);
	}
}
