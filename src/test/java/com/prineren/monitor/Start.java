/*
 * Reports what the launched app shows. print writes the text of shown TextViews, depth first.
 * render saves PNGs of the window, of view 1's live picture once it has drawn one, and of the
 * latest dialog while it shows. The latest toast's text is printed as well.
 */
package com.prineren.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on Robolectric, its host here (not a test: surefire runs it only when named):
 * mvn -q test -Dtest=Start -Dseconds=10 [-Dcamera=127.0.0.1:8081:admin:admin]
 * Launches monitor as Android would, creates the services it asks for, keeps the main looper
 * turning, then prints what is on screen and renders it to target/start.png. With -Dcamera, that
 * camera is saved in slot 1 first, as the camera settings screen saves it, and its live view drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		Host.dataFolder();
		Application app = RuntimeEnvironment.getApplication();
		// The camera property splits on ':' into address, port, user and password. Any other
		// number of parts, including the one part of the empty default, skips saving a camera.
		String[] camera = System.getProperty("camera", "").split(":");
		if (camera.length == 4) {
			Host.saveCamera(1, camera[0], camera[1], camera[2], camera[3], "Camera " + camera[0]);
		}
		// Uses the package's launch intent, so monitor starts as it would from the launcher.
		monitor activity = Robolectric.buildActivity(monitor.class, app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// Takes started-service intents until none is left and builds each service by class name.
		// ServiceController.create() runs only onCreate.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
					.create();
		}
		Bitmap video = activity.mv_1 == null ? null : Host.giveSurface(activity.mv_1);
		// The seconds property times 1000 goes to Host.idleFor; the default of 5 gives 5000.
		Host.idleFor(1000 * Integer.parseInt(System.getProperty("seconds", "5")));

		System.out.println("== screen of " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		render(activity.getWindow().getDecorView(), "target/start.png");
		if (activity.mv_1 != null && activity.mv_1.ShowPicCount > 0) {
			try (FileOutputStream out = new FileOutputStream("target/start-video.png")) {
				video.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== live view of camera 1 rendered to target/start-video.png");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// Title and message are printed only when the latest dialog is also the latest
			// AlertDialog; otherwise only the prefix prints.
			System.out.println("== dialog: " + (alert == dialog ? shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage() : ""));
			print(dialog.getWindow().getDecorView());
			render(dialog.getWindow().getDecorView(), "target/start-dialog.png");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		// The instanceof test in the loop condition ends the recursion at leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void render(View view, String path) throws Exception {
		// Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes, such as
		// those of a view that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== rendered " + path);
	}
}
