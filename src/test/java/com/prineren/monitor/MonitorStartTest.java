/*
 * Starts the monitor activity twice. The first start uses default settings, where view 1 is
 * labelled Camera-1 and checkEventService is asked to start. The second uses camera_channel 2,
 * with slot 2 named Door.
 */
package com.prineren.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start. */
@RunWith(RobolectricTestRunner.class)
public class MonitorStartTest {

	@Test
	public void startShowsTheCameraInViewAndAsksForTheEventService() {
		Application app = RuntimeEnvironment.getApplication();
		monitor first = Robolectric.buildActivity(monitor.class).setup().get();
		assertEquals("Camera-1", ((TextView) first.findViewById(R.id.text1)).getText().toString());
		assertEquals(checkEventService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// camera_channel 2 makes the second start fill view 2's label from camera_2_settings.
		app.getSharedPreferences("main_settings", Context.MODE_PRIVATE).edit().putInt("camera_channel", 2).commit();
		app.getSharedPreferences("camera_2_settings", Context.MODE_PRIVATE).edit().putString("camera_name", "Door").commit();
		monitor second = Robolectric.buildActivity(monitor.class).setup().get();
		assertEquals("Door", ((TextView) second.findViewById(R.id.text2)).getText().toString());
	}
}
