/*
 * Drives the monitor activity under Robolectric to check swiping between saved camera slots and
 * its PTZ, DI/DO, SD Card and Exit menu items. Most tests run against an IpCamera served on a
 * loopback port. Each test seeds shared preferences, starts the activity through start(), which
 * keeps the controller for tearDown, and then acts through touch events or Host.chooseMenu. It
 * then checks labels, toasts, dialogs, started activities or the requests the camera recorded.
 * playCamera waits until view 1 has shown a picture, so the PTZ checks run on a playing view.
 */
package com.prineren.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import stubs.IpCamera;

/** Jobs 4, 9, 10, 14 and 15: monitor's swipe and its PTZ, DI/DO, SD Card and Exit menu items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveScreenTest {
	/**
	 * Only tests that serve a camera set it, and tearDown stops it when it is not null.
	 */
	private IpCamera camera;
	private ActivityController<monitor> controller;

	@Before
	public void setUp() {
		Host.dataFolder();
		// Each test begins on channel 1, the view that swipes start from and that playCamera
		// plays.
		Host.prefs("main_settings").edit().putInt("camera_channel", 1).commit();
	}

	@After
	public void tearDown() throws Exception {
		// The activity is paused and the looper idled before any camera stops, so the camera still
		// answers while playback pauses.
		if (controller != null) {
			controller.pause();
			Host.idleFor(200);
		}
		if (camera != null) {
			camera.stop();
		}
	}

	private monitor start() {
		controller = Robolectric.buildActivity(monitor.class).setup();
		return controller.get();
	}

	/**
	 * Sends a down, a move to the midpoint and an up at y=200, 40 ms apart in all. As the swipe
	 * test asserts, fromX greater than toX moves to the next slot, and the reverse moves to the
	 * previous one.
	 */
	private static void fling(monitor screen, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		screen.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private static String label(monitor screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void swipeShowsTheNextOrPreviousSavedCamera() {
		for (int slot = 1; slot <= 3; slot++) {
			Host.prefs("camera_" + slot + "_settings").edit().putString("camera_name", "Cam " + slot)
					.putString("url", "10.0.0." + slot).putString("http_port", "80").commit();
		}
		Host.prefs("main_settings").edit().putInt("profile_num", 3).commit();
		monitor screen = start();
		// From view 1, a leftward fling gives view 2. Two more wrap 2 to 3 to 1 (profile_num is
		// 3), and a rightward fling from 1 wraps back to 3.
		fling(screen, 300, 50);
		assertEquals(2, monitor.InVideoView);
		assertEquals("Cam 2", label(screen, R.id.text2));
		fling(screen, 300, 50);
		fling(screen, 300, 50);
		assertEquals("Cam 1", label(screen, R.id.text1));
		fling(screen, 50, 300);
		assertEquals(3, monitor.InVideoView);
		assertEquals("Cam 3", label(screen, R.id.text3));

		// With profile_num lowered to 1 and the activity resumed, a fling leaves the screen on
		// view 3.
		Host.prefs("main_settings").edit().putInt("profile_num", 1).commit();
		controller.pause().resume();
		fling(screen, 300, 50);
		assertEquals(3, monitor.InVideoView);
	}

	/**
	 * Serves a camera on a free loopback port (port 0) and saves it in slot 1 as Front. It then
	 * starts the activity, gives view 1 a surface and waits until the view has shown a picture and
	 * watch_dog_View1 is set.
	 */
	private monitor playCamera(String... options) throws Exception {
		camera = new IpCamera("127.0.0.1", 0, "admin", "pw", options);
		Host.saveCamera(1, camera, "Front");
		// ptz_status is the string "false" only when the options include noptz, the same case in
		// which the camera answers ptz.cgi with 404.
		Host.prefs("camera_1_settings").edit().putString("ptz_status", "" + !java.util.Arrays.asList(options).contains("noptz")).commit();
		monitor screen = start();
		Host.giveSurface(screen.mv_1);
		Host.idleUntil(() -> screen.mv_1 != null && screen.mv_1.ShowPicCount >= 1 && screen.watch_dog_View1, 20);
		return screen;
	}

	@Test
	public void ptzShowsTheZoomBarSetsZoomAndCentresOnALongPress() throws Exception {
		monitor screen = playCamera();
		// Set before the menu is chosen, so the bar's expected 4000 comes from the camera's
		// zoom=4000 reply.
		camera.zoom = 4000;
		Host.chooseMenu(screen, "PTZ");
		SeekBar bar = screen.findViewById(R.id.ptz_seek_1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(4000, bar.getProgress());
		assertEquals(" Long Press to Focus!! ", Host.toast());

		// Moving the bar sends 6250 to the camera as its zoom, and the label shows it as 3.5x.
		bar.setProgress(6250);
		assertEquals(6250, camera.zoom);
		assertEquals("3.5x", label(screen, R.id.zoomText1));

		long t = SystemClock.uptimeMillis();
		// A down with no up, followed by two seconds of looper time, acts as the long press. The
		// camera keeps the relative pan and tilt it receives in lastMove.
		screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(camera.lastMove, camera.lastMove.startsWith("rpan="));
		assertEquals("Focus On The Point! Please Wait!", Host.toast());

		Host.chooseMenu(screen, "PTZ");
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void zoomTextFollowsTheBar() throws Exception {
		monitor screen = playCamera();
		Host.chooseMenu(screen, "PTZ");
		SeekBar bar = screen.findViewById(R.id.ptz_seek_1);
		// Position and label pairs with uneven steps: 6000 gives 3.0x but 7000 already gives 4.5x.
		// The top value 9999 gives 12.0x, and 0 returns to 1.0x.
		int[] positions = { 2000, 4000, 5000, 6000, 7000, 7500, 8000, 8500, 9000, 9250, 9500, 9750, 9999, 0 };
		String[] texts = { "1.5x", "2.0x", "2.5x", "3.0x", "4.5x", "5.0x", "6.0x", "7.0x", "8.0x", "9.0x", "10.0x", "11.0x", "12.0x", "1.0x" };
		for (int i = 0; i < positions.length; i++) {
			bar.setProgress(positions[i]);
			assertEquals(texts[i], label(screen, R.id.zoomText1));
		}
	}

	@Test
	public void ptzIsRefusedWithoutPtzOrWithNothingPlaying() throws Exception {
		// A camera saved with ptz_status false gets the no-PTZ dialog even while it plays.
		monitor screen = playCamera("noptz");
		Host.chooseMenu(screen, "PTZ");
		assertEquals("The camera not support PTZ.", Host.dialog());

		camera.stop();
		// Stopping the camera clears watch_dog_View1, and with nothing playing the menu reports
		// that Video1 can't be played.
		Host.idleUntil(() -> !screen.watch_dog_View1, 30);
		Host.chooseMenu(screen, "PTZ");
		assertEquals("The Video1 can't be played.", Host.dialog());
	}

	@Test
	public void didoReadsTheDoAndSetsTheOtherState() throws Exception {
		camera = new IpCamera("127.0.0.1", 0, "admin", "pw");
		Host.saveCamera(1, camera, "Front");
		// Slot 1 is saved with enable set to "false", yet the DI/DO menu still reaches the camera.
		Host.prefs("camera_1_settings").edit().putString("enable", "false").commit();
		monitor screen = start();
		Host.chooseMenu(screen, "DI/DO");
		// Waits for the Set DO Status choice dialog. Its item 0, LOW, is checked while the camera
		// reports do1.status=0.
		Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Set DO Status".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = choice.getListView();
		assertEquals("LOW", items.getAdapter().getItem(0));
		assertEquals(0, items.getCheckedItemPosition());
		// Choosing item 1 posts triggerDO with status=high, which sets the camera's doStatus to 1.
		shadowOf(items).performItemClick(1);
		Host.idleUntil(() -> camera.doStatus == 1, 10);
		assertTrue(camera.requests.contains("POST /cgi-bin/gpio.cgi action=triggerDO&status=high"));
	}

	@Test
	public void didoStatusAnswers() throws Exception {
		camera = new IpCamera("127.0.0.1", 0, "admin", "pw");
		Host.saveCamera(1, camera, "Front");
		monitor screen = start();
		camera.doStatus = 1;
		assertEquals(1, screen.Get_DIDO_Status());
		assertEquals("127.0.0.1:" + camera.port, screen.getFinalSendIp("127.0.0.1", "admin", "pw", "" + camera.port));
		// For the host name camera on port 80, the result is an empty string instead of an
		// address.
		assertEquals("", screen.getFinalSendIp("camera", "admin", "pw", "80"));

		// A nodido camera leaves DI and DO out of its capability reply and answers gpio.cgi with
		// 404. Saved over slot 1, it gives a status of -1, and the menu shows a toast instead of
		// the dialog.
		IpCamera plain = new IpCamera("127.0.0.1", 0, "admin", "pw", "nodido");
		Host.saveCamera(1, plain, "Plain");
		assertEquals(-1, screen.Get_DIDO_Status());
		Host.chooseMenu(screen, "DI/DO");
		Host.idleUntil(() -> Host.toast().equals("This IPCAM doesn't support DI/DO"), 10);
		plain.stop();
		Host.prefs("camera_1_settings").edit().putString("url", "").commit();
		assertEquals(-1, screen.Get_DIDO_Status());
	}

	@Test
	public void sdCardListsFilesOpensFoldersAndPlaysAFile() throws Exception {
		// Creates, under external storage, a folder and two videos at the top and one video inside
		// the folder.
		File card = Environment.getExternalStorageDirectory();
		new File(card, "clips").mkdirs();
		new File(card, "a.mp4").createNewFile();
		new File(card, "b.3gp").createNewFile();
		new File(card, "clips/c.mp4").createNewFile();
		monitor screen = start();
		Host.chooseMenu(screen, "SD Card");
		Intent opened = Host.nextActivity();
		assertEquals(file_view.class.getName(), opened.getComponent().getClassName());

		file_view top = Robolectric.buildActivity(file_view.class, opened).setup().get();
		ListView list = top.getListView();
		// The top lists three entries with the folder clips at position 2. Clicking the folder
		// opens another file_view on it.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("clips", list.getAdapter().getItem(2));
		shadowOf(list).performItemClick(2);
		file_view clips = Robolectric.buildActivity(file_view.class, Host.nextActivity()).setup().get();
		assertEquals("c.mp4", clips.getListView().getAdapter().getItem(0));
		// Clicking a file stores its full path as play_path in main_settings and opens file_play,
		// which hands that path to its VideoView and starts it.
		shadowOf(clips.getListView()).performItemClick(0);
		String path = new File(card, "clips/c.mp4").getPath();
		assertEquals(path, Host.prefs("main_settings").getString("play_path", ""));

		file_play player = Robolectric.buildActivity(file_play.class, Host.nextActivity()).setup().get();
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.play_view));
		assertEquals(path, video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Without play_path, a new file_play shows the File not exists! toast.
		Host.prefs("main_settings").edit().remove("play_path").commit();
		Robolectric.buildActivity(file_play.class).setup();
		assertEquals("File not exists!", Host.toast());
	}

	@Test
	public void exitStopsTheServiceOrRunsInTheBackground() throws Exception {
		// InVideoView is static: it is 1 while the activity starts and 3 when Exit is chosen, and
		// Exit saves that 3 as camera_channel.
		monitor.InVideoView = 1;
		monitor screen = start();
		monitor.InVideoView = 3;
		Host.chooseMenu(screen, "Exit");
		assertEquals(3, Host.prefs("main_settings").getInt("camera_channel", 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView notice = (TextView) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals(screen.getString(R.string.notice_title_string), notice.getText().toString());

		// The negative button only finishes the activity. On a second Exit, the positive button
		// stops checkEventService and kills the process.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(screen.isFinishing());

		Host.chooseMenu(screen, "Exit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(checkEventService.class.getName(),
				shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
