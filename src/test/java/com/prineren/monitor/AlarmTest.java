/*
 * Drives the alarm path against IpCamera stubs on loopback. Each test resets the app's static
 * state, saves cameras through the real settings screen, makes a stub send motion, and then checks
 * which activity Android is asked to start, what the vibrator shadow reports and
 * ipcamAlarmReceiver's quiet-time fields. dispatchEventBranches and eventAddressIsTheLastToken
 * call the receiver and service directly instead of going through the network.
 */
package com.prineren.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import stubs.IpCamera;

/** Jobs 16 to 18: motion alarms, keeping the phone registered, and the two background services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmTest {
	private IpCamera first, second;
	private checkEventService events;

	@Before
	public void setUp() throws Exception {
		// Empties the picture folders and the smart-profile file, then puts back the static fields
		// an earlier test may have left set.
		Host.dataFolder();
		Host.newProcess();
		Host.prefs("main_settings").edit().putInt("camera_channel", 1).commit();
		first = new IpCamera("127.0.0.1", 0, "admin", "pw");
		second = new IpCamera("127.0.0.2", 0, "admin", "pw");
	}

	@After
	public void tearDown() {
		first.stop();
		second.stop();
		// events is set only when a test calls startEventService, and that service is never
		// destroyed, so its socket is closed here.
		if (events != null) {
			events.socket.close();
		}
	}

	/** Saves a camera through its settings screen, with "Motion detection" ticked. */
	private static void register(int slot, IpCamera camera, String name, boolean enable) throws Exception {
		// SET_PRO_EDIT is zero-based, so slot 1 is sent as 0.
		ActivityController<set_path> controller = Robolectric.buildActivity(set_path.class,
				new Intent().putExtra("SET_PRO_EDIT", slot - 1)).setup();
		set_path screen = controller.get();
		Host.fill(screen, name, camera.address, "admin", "pw", "" + camera.port);
		((CheckBox) screen.findViewById(R.id.md_notification_checkbox)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.channel_enable_checkbox)).setChecked(enable);
		screen.findViewById(R.id.g_apply).performClick();
		// Apply finishes asynchronously; the slot's event_address key shows saving is done, and by
		// then the stub must hold exactly one registration.
		Host.idleUntil(() -> Host.prefs("camera_" + slot + "_settings").contains("event_address"), 30);
		assertEquals(1, camera.registrations.size());
		controller.pause().stop().destroy();
	}

	private void startEventService() {
		events = Robolectric.buildService(checkEventService.class).create().get();
	}

	private static ShadowVibrator vibrator() {
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void alarmWithMonitorAwayOpensMonitorOnThatCameraAndVibrates() throws Exception {
		// Both slots are saved with the enable box cleared and no monitor screen is running, so
		// motion from slot 2 must make the receiver start monitor with extra camera = 2.
		register(1, first, "Porch", false);
		register(2, second, "Garage", false);
		startEventService();
		second.sendMotion();
		Intent alarm = Host.awaitActivity(10);
		assertEquals(monitor.class.getName(), alarm.getComponent().getClassName());
		assertEquals(2, alarm.getIntExtra("camera", 0));

		// Monitor built from that intent shows slot 2's name and runs one 800 ms vibration.
		monitor screen = Robolectric.buildActivity(monitor.class, alarm).setup().get();
		assertEquals("Garage", ((TextView) screen.findViewById(R.id.text2)).getText().toString());
		assertTrue(vibrator().isVibrating());
		assertEquals(800, vibrator().getMilliseconds());
	}

	@Test
	public void alarmWithMonitorShowingOffersTheSwitchOrVibratesOnce() throws Exception {
		register(1, first, "Porch", true);
		register(2, second, "Garage", false);
		startEventService();
		// Slot 1 is enabled and monitor shows it; the fake surface lets its drawing thread draw,
		// and the wait ends after one picture.
		ActivityController<monitor> controller = Robolectric.buildActivity(monitor.class).setup();
		monitor screen = controller.get();
		Host.giveSurface(screen.mv_1);
		Host.idleUntil(() -> screen.mv_1 != null && screen.mv_1.ShowPicCount >= 1, 20);

		// Motion from a camera not on view offers camera_channel_dlg instead of switching, and
		// pausing the controller stands for the dialog covering monitor.
		second.sendMotion();
		Intent offer = Host.awaitActivity(10);
		controller.pause();
		camera_channel_dlg dialog = Robolectric.buildActivity(camera_channel_dlg.class, offer).setup().get();
		assertEquals("Do you want to switch to Garage ?",
				((TextView) dialog.findViewById(R.id.channelDlg_TextView)).getText().toString());
		dialog.findViewById(R.id.channelDlg_btn_cancel).performClick();
		assertTrue(dialog.isFinishing());
		int before = first.picturesMade();
		controller.resume();
		assertEquals(1, monitor.InVideoView);
		Host.giveSurface(screen.mv_1);
		Host.idleUntil(() -> first.picturesMade() > before, 20);

		// Motion from the camera on view vibrates and arms the quiet timer. A second alarm two
		// seconds later finds canVibrate false, so the same CountDown stays and nothing vibrates.
		first.sendMotion();
		Host.idleUntil(() -> ipcamAlarmReceiver.ViewTimerCount != null, 10);
		assertTrue(vibrator().isVibrating());
		assertFalse(ipcamAlarmReceiver.canVibrate);
		CountDown quiet = ipcamAlarmReceiver.ViewTimerCount;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		first.sendMotion();
		Host.idleFor(1000);
		assertSame(quiet, ipcamAlarmReceiver.ViewTimerCount);
		assertFalse(vibrator().isVibrating());

		// This time, pausing monitor must clear the quiet time by itself, and OK in the dialog
		// makes slot 2 the camera on view after resume.
		second.sendMotion();
		offer = Host.awaitActivity(10);
		controller.pause();
		Host.idle();
		assertNull("stopping the view ends the quiet time", ipcamAlarmReceiver.ViewTimerCount);
		assertTrue(ipcamAlarmReceiver.canVibrate);
		dialog = Robolectric.buildActivity(camera_channel_dlg.class, offer).setup().get();
		dialog.findViewById(R.id.channelDlg_btn_ok).performClick();
		controller.resume();
		assertEquals(2, monitor.InVideoView);
		assertEquals("Garage", ((TextView) screen.findViewById(R.id.text2)).getText().toString());
		controller.pause();
	}

	@Test
	public void dispatchEventBranches() throws Exception {
		// Feeds the receiver through its static inputs: slots 1 and 2 share one address, and slot
		// 3 has motion detection off.
		Context context = RuntimeEnvironment.getApplication();
		monitor.md_active_1 = true;
		monitor.md_active_2 = true;
		monitor.md_active_3 = false;
		monitor.event_addrss_1 = "10.0.0.5";
		monitor.event_addrss_2 = "10.0.0.5";
		monitor.event_addrss_3 = "10.0.0.7";
		ipcamAlarmReceiver.dispatchEvent("10.0.0.5", context);
		assertEquals("the highest matching slot", 2, Host.awaitActivity(1).getIntExtra("camera", 0));

		ipcamAlarmReceiver.dispatchEvent("10.0.0.7", context);
		assertNull("slot 3 has no motion detection", Host.nextActivity());

		// While camChDlg_act is set, an alarm starts nothing.
		monitor.camChDlg_act = true;
		monitor.active = false;
		ipcamAlarmReceiver.dispatchEvent("10.0.0.5", context);
		assertNull("a dialog is open", Host.nextActivity());
		monitor.camChDlg_act = false;

		// With monitor active on slot 2 and the alarm from slot 2, it vibrates and arms the quiet
		// timer; ten simulated minutes let CountDown.onFinish clear it.
		monitor.active = true;
		monitor.InVideoView = 2;
		ipcamAlarmReceiver.dispatchEvent("10.0.0.5", context);
		assertNull(Host.nextActivity());
		assertNotNull(ipcamAlarmReceiver.ViewTimerCount);
		assertFalse(ipcamAlarmReceiver.canVibrate);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue("the quiet time ran out", ipcamAlarmReceiver.canVibrate);
		assertNull(ipcamAlarmReceiver.ViewTimerCount);

		monitor.InVideoView = 1;
		ipcamAlarmReceiver.dispatchEvent("10.0.0.5", context);
		assertEquals(camera_channel_dlg.class.getName(), Host.nextActivity().getComponent().getClassName());
	}

	@Test
	public void eventAddressIsTheLastToken() {
		checkEventService service = new checkEventService();
		// The cases show that the last non-empty piece between '=', '/' and newlines is taken, and
		// "" when there is none.
		assertEquals("127.0.0.2", service.getIpAdd("eventID=MD\nname=x\nipAddress=127.0.0.2"));
		assertEquals("192.168.2.6", service.getIpAdd("HTTP/192.168.2.6/"));
		assertEquals("", service.getIpAdd("=/\n"));
	}

	@Test
	public void monitorKeepsThePhoneRegisteredWhenItsAddressChanges() throws Exception {
		register(1, first, "Porch", false);
		// A stale external address is planted. Starting monitor must find the phone's current one,
		// replace the static value and register the camera again with it.
		set_path.external_ip_address = "192.0.2.254";
		first.requests.clear();
		ActivityController<monitor> controller = Robolectric.buildActivity(monitor.class).setup();
		Host.idleUntil(() -> !set_path.external_ip_address.equals("192.0.2.254"), 30);
		Map<String, String> registration = first.registrations.values().iterator().next();
		assertEquals(set_path.external_ip_address, registration.get("udp.ipAddress"));
		assertNotEquals("192.0.2.254", registration.get("udp.ipAddress"));
		// After that, the stub's requests at positions 1 and 2 are a motiondetection POST and a
		// removeEventSetting request; the failure message prints them all.
		assertTrue(first.requests.toString(), first.requests.get(1).startsWith("POST /cgi-bin/motiondetection.cgi"));
		assertTrue(first.requests.get(2).contains("action=removeEventSetting"));
		controller.pause();
	}

	@Test
	public void backgroundServicesLogWhatTheyGet() throws Exception {
		// Each round sends one word to UDP port 5056 and waits for the listener's log line;
		// waiting until no DatagramListener thread is left confirms destroy ended the listening.
		for (String word : new String[] { "voice", "again" }) { // a stopped service lets the next one bind the port
			ServiceController<receiveAVService> audio = Robolectric.buildService(receiveAVService.class).create();
			byte[] data = word.getBytes();
			try (DatagramSocket out = new DatagramSocket()) {
				out.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 5056));
			}
			Host.idleUntil(() -> ShadowLog.getLogsForTag("[ DatagramListener thread ]").stream()
					.anyMatch(log -> log.msg.contains("Receive ::" + word)), 10);
			audio.destroy();
			Host.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(thread -> thread instanceof receiveAVService.DatagramListener), 5);
		}

		// receiveStreamService must ask the first stub for GET /stream/bidirect/channel1 and log
		// the "HTTP/1.1 200 OK" status line it gets.
		Host.saveCamera(1, first, "Porch");
		Robolectric.buildService(receiveStreamService.class).create();
		Host.idleUntil(() -> ShadowLog.getLogsForTag("[-- receiveStreamService --]").stream()
				.anyMatch(log -> log.msg.equals("HTTP/1.1 200 OK")), 10);
		assertTrue(first.requests.contains("GET /stream/bidirect/channel1"));
	}
}
