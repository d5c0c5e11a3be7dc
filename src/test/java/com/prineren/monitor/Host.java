package com.prineren.monitor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.IpCamera;

/** What the phone itself would do for the app: its data folder, a drawing surface, the main looper. */
final class Host {
	static final String DATA = "/data/data/com.prineren.monitor";

	/** The app's data folder, made at install on a phone; left without pictures or smart profiles. */
	static File dataFolder() {
		File data = new File(DATA);
		data.mkdirs();
		new File(data, "setting/SmartProfile.xml").delete();
		for (int channel = 0; channel <= 4; channel++) {
			File[] pictures = new File(data, "ipcam" + channel).listFiles();
			for (int i = 0; pictures != null && i < pictures.length; i++) {
				pictures[i].delete();
			}
		}
		return data;
	}

	/** A camera slot as set_path saves it. */
	static void saveCamera(int slot, IpCamera camera, String name) {
		saveCamera(slot, camera.address, "" + camera.port, "admin", "pw", name);
	}

	static void saveCamera(int slot, String url, String port, String user, String password, String name) {
		prefs("camera_" + slot + "_settings").edit().putString("camera_name", name).putString("enable", "true").putString("url", url)
				.putString("http_port", port).putString("http_username", user).putString("http_password", password)
				.commit();
	}

	/** Types a camera into the settings screen's fields. */
	static void fill(set_path screen, String name, String address, String user, String password, String port) {
		((EditText) screen.findViewById(R.id.set_cam_name)).setText(name);
		((EditText) screen.findViewById(R.id.ip_address_or_url_edit)).setText(address);
		((EditText) screen.findViewById(R.id.http_username_edit)).setText(user);
		((EditText) screen.findViewById(R.id.http_password_edit)).setText(password);
		((EditText) screen.findViewById(R.id.http_port_edit)).setText(port);
	}

	/** Keeps the main looper turning until the condition holds. */
	static void idleUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("not reached in " + seconds + " s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The renderer's part: creates the view's surface and lets its drawing thread draw on a bitmap. */
	static Bitmap giveSurface(MjpegView view) throws Exception {
		final Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap)
						: method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? proxy == args[0] : null);
		Field thread = MjpegView.class.getDeclaredField("thread");
		thread.setAccessible(true);
		Object drawer = thread.get(view);
		Field surfaceHolder = drawer.getClass().getDeclaredField("mSurfaceHolder");
		surfaceHolder.setAccessible(true);
		surfaceHolder.set(drawer, holder);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		return bitmap;
	}

	/** Chooses a menu item by its title, from the menu the activity itself builds. */
	static void chooseMenu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		fail("no menu item " + title);
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The message of the alert dialog in front, or "". */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? ""
				: String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for the next activity the app asks Android to start. */
	static Intent awaitActivity(int seconds) throws InterruptedException {
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = nextActivity()) != null, seconds);
		return started[0];
	}

	/** The app's shared state as a newly started process has it. */
	static void newProcess() throws Exception {
		monitor.active = false;
		set_path.active = false;
		monitor.camChDlg_act = false;
		monitor.videoCantPlayMsg_act = false;
		monitor.InVideoView = 1;
		ipcamAlarmReceiver.canVibrate = true;
		ipcamAlarmReceiver.ViewTimerCount = null;
		Field maintainer = monitor.class.getDeclaredField("MaintainExternalIpThread");
		maintainer.setAccessible(true);
		maintainer.set(null, null);
	}

	/** The activity the app last asked Android to start. */
	static Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private Host() {
	}
}
