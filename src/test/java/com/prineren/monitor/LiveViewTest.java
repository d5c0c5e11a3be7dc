/*
 * Checks that MjpegView, inside the monitor activity or on its own, pulls snapshots from an
 * IpCamera into the data folder and draws them. It also checks how a camera that never answers, or
 * stops answering, is reported. setUp serves one camera for every test. play() starts the activity
 * on channel 1 and hands view 1 a bitmap that the drawing test reads pixels from. checkCameraZoom
 * is tested against a bare HttpServer instead.
 */
package com.prineren.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.IpCamera;

/** Jobs 2 and 3: live view from a camera, and the errors when it can't be played. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
	private IpCamera camera;
	private ActivityController<monitor> controller;

	@Before
	public void setUp() throws Exception {
		Host.dataFolder();
		camera = new IpCamera("127.0.0.1", 0, "admin", "pw");
		Host.prefs("main_settings").edit()
				.putInt("camera_channel", 1).commit();
	}

	@After
	public void tearDown() throws Exception {
		camera.stop();
		if (controller != null) {
			controller.pause();
			Host.idleFor(200);
		}
	}

	/**
	 * The bitmap view 1 draws into, kept so its pixels can be checked.
	 */
	private Bitmap screen;

	/** Starts monitor on camera 1 and gives its view a surface to draw on. */
	private MjpegView play() throws Exception {
		controller = Robolectric.buildActivity(monitor.class).setup();
		MjpegView view = controller.get().findViewById(R.id.MjpegView_1);
		screen = Host.giveSurface(view);
		return view;
	}

	@Test
	public void liveViewPullsSnapshotsIntoTheDataFolderAndDrawsThem() throws Exception {
		Host.saveCamera(1, camera, "Front");
		MjpegView view = play();
		Host.idleUntil(() -> view.ShowPicCount >= 2, 20);

		assertTrue(camera.requests.contains("GET /cgi-bin/channels.cgi?action=get"));
		assertTrue(camera.requests.contains("GET /snapshot.jpg"));
		// The camera's pictures are colour (40, 90 to 249, 200) apart from a white bar along the
		// bottom. A drawn picture at this point therefore has blue above 150 and red below 100.
		int pixel = screen.getPixel(160, 100);
		assertTrue("drawn picture " + Integer.toHexString(pixel), Color.blue(pixel) > 150 && Color.red(pixel) < 100);
		// The first snapshot file is expected to be gone once it has been drawn.
		assertFalse("a drawn picture is deleted", new File(Host.DATA + "/ipcam1/jpg_0.jpg").exists());
	}

	@Test
	public void streamTwoPullsTheSecondSnapshot() throws Exception {
		Host.saveCamera(1, camera, "Front");
		// stream_no 1 selects the second stream, fetched from /snapshot2.jpg and never from
		// /snapshot.jpg.
		Host.prefs("camera_1_settings").edit()
				.putInt("stream_no", 1).commit();
		MjpegView view = play();
		Host.idleUntil(() -> view.ShowPicCount >= 1, 20);
		assertTrue(camera.requests.contains("GET /snapshot2.jpg"));
		assertFalse(camera.requests.contains("GET /snapshot.jpg"));
	}

	@Test
	public void aCameraThatDoesNotAnswerCantBePlayed() throws Exception {
		camera.stop();
		int closed;
		// Port 0 binds a free port, and closing the socket leaves nothing listening there, so the
		// saved http_port cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		Host.saveCamera(1, camera, "Gone");
		Host.prefs("camera_1_settings").edit()
				.putString("http_port", "" + closed).commit();
		controller = Robolectric.buildActivity(monitor.class).setup();
		Host.idleUntil(() -> Host.dialog().equals("The Video1 can't be played."), 15);
	}

	@Test
	public void aCameraThatStopsAnsweringIsReported() throws Exception {
		Host.saveCamera(1, camera, "Front");
		MjpegView view = play();
		// At least one picture is made before the camera stops, so the failure comes mid-play.
		// Afterwards play_failed is set and the activity's mv_1 is null.
		Host.idleUntil(() -> camera.picturesMade() >= 1, 20);
		camera.stop();
		Host.idleUntil(() -> Host.dialog().equals("The IP Camera is not available or Network is unstable."), 30);
		assertTrue(view.play_failed);
		assertEquals(null, controller.get().mv_1);
	}

	@Test
	public void eachViewPlaysItsOwnCameraAndPlaysAgainAfterAStop() throws Exception {
		IpCamera second = new IpCamera("127.0.0.2", 0, "admin", "pw");
		MjpegView one = new MjpegView(RuntimeEnvironment.getApplication());
		MjpegView two = new MjpegView(RuntimeEnvironment.getApplication());
		// Two views play two cameras with indexes 1 and 2. Index 1 writes under ipcam1, so after
		// three pictures its files reach jpg_2.jpg.
		one.startPlayback(camera.address + ":" + camera.port, 1, 240, 320, "admin", "pw", 0);
		two.startPlayback(second.address + ":" + second.port, 2, 240, 320, "admin", "pw", 0);
		Host.idleUntil(() -> camera.picturesMade() >= 3 && second.picturesMade() >= 3, 20);
		assertTrue(new File(Host.DATA + "/ipcam1/jpg_2.jpg").exists());
		two.stopPlay(2);
		second.stop();

		// A view stopped on index 1 can be started on it again and makes new pictures.
		one.stopPlay(1);
		int made = camera.picturesMade();
		one.startPlayback(camera.address + ":" + camera.port, 1, 240, 320, "admin", "pw", 0);
		Host.idleUntil(() -> camera.picturesMade() >= made + 2, 20);
		one.stopPlay(1);
	}

	@Test
	public void zoomIsReadFromAReplyWithoutItsLastLineEndAndMissingZoomIsNone() throws Exception {
		// A one-element array, so the handler sends whatever answer the test has put in it last.
		String[] reply = { "zoom=250" };
		HttpServer ptz = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ptz.createContext("/cgi-bin/ptz.cgi", exchange -> {
			exchange.getRequestBody().readAllBytes();
			// The reply is sent with its exact length and no line end after zoom=250.
			exchange.sendResponseHeaders(200, reply[0].length());
			exchange.getResponseBody().write(reply[0].getBytes());
			exchange.close();
		});
		ptz.start();
		MjpegView view = new MjpegView(RuntimeEnvironment.getApplication());
		String address = "127.0.0.1:" + ptz.getAddress().getPort();
		assertEquals(250, view.checkCameraZoom(address, 1, "admin", "pw"));
		// A reply with no zoom line gives -1.
		reply[0] = "pan=0\n";
		assertEquals(-1, view.checkCameraZoom(address, 1, "admin", "pw"));
		ptz.stop(0);
	}
}
