/*
 * Checks the camera settings screens through their views and the per-slot preference files
 * camera_<n>_settings. Most tests seed slots with saveNamed, open a screen with Robolectric, click
 * views and then read preferences or the next intent Android was asked to start. Apply tests talk
 * to an IpCamera stub on loopback and wait for the toast or dialog that ends the attempt. Slots
 * are 1-based in preference names but are passed to set_path zero-based as SET_PRO_EDIT.
 */
package com.prineren.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.IpCamera;

/** Jobs 5 to 8: the camera list, camera settings, deleting cameras and the camera name editor. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
	/**
	 * Only some tests create a stub, so tearDown checks for null.
	 */
	private IpCamera camera;

	@After
	public void tearDown() {
		if (camera != null) {
			camera.stop();
		}
	}

	private static void saveNamed(int slot, String name) {
		Host.prefs("camera_" + slot + "_settings").edit().putString("camera_name", name)
				.putString("url", "10.0.0." + slot).putString("http_port", "80" + slot).putString("ptz_status", "true")
				.putInt("stream_no", 1).commit();
	}

	private static set_path settings(int slot) {
		return Robolectric.buildActivity(set_path.class, new Intent().putExtra("SET_PRO_EDIT", slot - 1)).setup().get();
	}

	/** Presses Apply and waits for the toast or error dialog it ends with. */
	private static String apply(set_path screen) throws Exception {
		// Both records are reset first, so a toast or dialog from an earlier apply cannot end the
		// wait.
		ShadowAlertDialog.reset();
		org.robolectric.shadows.ShadowToast.reset();
		screen.findViewById(R.id.g_apply).performClick();
		// A shown dialog that is not a progress dialog means a refusal; otherwise only the toast
		// "Saving !! " counts as done, and the dialog's message wins when both exist.
		Host.idleUntil(() -> !Host.dialog().isEmpty() || Host.toast().equals("Saving !! "), 30);
		return Host.dialog().isEmpty() ? Host.toast() : Host.dialog();
	}

	@Test
	public void cameraListShowsSavedSlotsAndOpensTheirScreens() {
		monitor home = Robolectric.buildActivity(monitor.class).setup().get();
		// The Settings menu item must open set_profile_view, and its intent is reused below to
		// build that screen.
		Host.chooseMenu(home, "Settings");
		Intent opened = Host.nextActivity();
		assertEquals(set_profile_view.class.getName(), opened.getComponent().getClassName());

		saveNamed(1, "Door");
		saveNamed(2, "Yard");
		// Slot 4 follows an empty slot 3, so the list stops after slot 2: two rows and profile_num
		// 2.
		saveNamed(4, "Beyond a gap");
		set_profile_view list = Robolectric.buildActivity(set_profile_view.class, opened).setup().get();
		ListView rows = list.findViewById(R.id.set_pro_view_list);
		assertEquals(2, rows.getAdapter().getCount());
		// A row's text is the slot number padded to three digits, then the name.
		assertEquals("002: Yard", ((do_TableRow) rows.getAdapter().getItem(1)).getId());
		assertEquals(2, Host.prefs("main_settings").getInt("profile_num", 0));

		// A row's button opens set_path with that row's zero-based index, 1 for Yard.
		rows.getChildAt(1).findViewById(R.id.pro_row_btn).performClick();
		assertEquals(1, Host.nextActivity().getIntExtra("SET_PRO_EDIT", -1));
		// Add opens set_path at the first free index, here 2, which is slot 3.
		list.findViewById(R.id.set_pro_view_add).performClick();
		Intent add = Host.nextActivity();
		assertEquals(set_path.class.getName(), add.getComponent().getClassName());
		assertEquals(2, add.getIntExtra("SET_PRO_EDIT", -1));
		list.findViewById(R.id.set_pro_view_del).performClick();
		assertEquals(set_profile_view_delete.class.getName(), Host.nextActivity().getComponent().getClassName());

		// Tapping row 1 puts camera 2 on view and closes the list.
		shadowOf(rows).performItemClick(1);
		assertEquals(2, monitor.InVideoView);
		assertTrue(list.isFinishing());
	}

	@Test
	public void cameraListRefusesDeletingNoneAndAddingPastAHundred() {
		// With no slots saved, Delete only shows a toast and starts nothing.
		set_profile_view empty = Robolectric.buildActivity(set_profile_view.class).setup().get();
		empty.findViewById(R.id.set_pro_view_del).performClick();
		assertEquals("No profiles can be deleted!", Host.toast());
		assertNull(Host.nextActivity());

		// With slots 1 to 100 all saved, Add is refused the same way.
		for (int slot = 1; slot <= 100; slot++) {
			saveNamed(slot, "Camera " + slot);
		}
		set_profile_view full = Robolectric.buildActivity(set_profile_view.class).setup().get();
		full.findViewById(R.id.set_pro_view_add).performClick();
		assertEquals("The number of profile can't be over 100!", Host.toast());
		assertNull(Host.nextActivity());
	}

	@Test
	public void applySavesTheCameraItAsked() throws Exception {
		camera = new IpCamera("127.0.0.1", 0, "admin", "pw");
		set_path screen = settings(1);
		// The static flag starts true, yet the saved slot must record "false" for it.
		set_path.easyLink_act = true; // as an EasyLink apply that failed leaves it
		Host.fill(screen, "Front", "127.0.0.1", "admin", "pw", "" + camera.port);
		((CheckBox) screen.findViewById(R.id.md_notification_checkbox)).setChecked(true);
		assertEquals("Saving !! ", apply(screen));

		SharedPreferences saved = Host.prefs("camera_1_settings");
		assertEquals("Front", saved.getString("camera_name", ""));
		assertEquals("127.0.0.1", saved.getString("url", ""));
		assertEquals("" + camera.port, saved.getString("http_port", ""));
		assertEquals("pw", saved.getString("http_password", ""));
		// event_address is the address as typed, notification follows the ticked box, and
		// stream_no is 0 for this stub.
		assertEquals("127.0.0.1", saved.getString("event_address", ""));
		assertEquals("true", saved.getString("ptz_status", ""));
		assertEquals("true", saved.getString("notification", ""));
		assertEquals("false", saved.getString("easyLink_act", ""));
		assertEquals(0, saved.getInt("stream_no", -1));
		// Ticking motion detection makes apply POST to the camera's motiondetection.cgi, leaving
		// one registration with UDP port 14675 and a dotted numeric phone address.
		assertTrue(camera.requests.toString(), camera.requests.stream().anyMatch(r -> r.startsWith("POST /cgi-bin/motiondetection.cgi")));
		assertEquals(1, camera.registrations.size());
		Map<String, String> registration = camera.registrations.values().iterator().next();
		assertEquals("14675", registration.get("udp.portNo"));
		assertTrue(registration.get("udp.ipAddress"), registration.get("udp.ipAddress").matches("[0-9.]+"));
	}

	@Test
	public void settingsLoadTheSlotAndDefaultClearsIt() {
		saveNamed(2, "Yard");
		// Opening slot 2 fills the fields from its file; stream_no 1 selects spinner position 1.
		set_path screen = settings(2);
		assertEquals("Yard", ((EditText) screen.findViewById(R.id.set_cam_name)).getText().toString());
		assertEquals("10.0.0.2", ((EditText) screen.findViewById(R.id.ip_address_or_url_edit)).getText().toString());
		assertEquals(1, ((android.widget.Spinner) screen.findViewById(R.id.stream_list_spinner)).getSelectedItemPosition());

		((CheckBox) screen.findViewById(R.id.channel_enable_checkbox)).performClick();
		// Clicking the enable box writes "enable" at once, without Apply.
		assertEquals("true", Host.prefs("camera_2_settings").getString("enable", ""));
		// Default empties the address field and clears the enable box on screen.
		screen.findViewById(R.id.g_default).performClick();
		assertEquals("", ((EditText) screen.findViewById(R.id.ip_address_or_url_edit)).getText().toString());
		assertFalse(((CheckBox) screen.findViewById(R.id.channel_enable_checkbox)).isChecked());
	}

	@Test
	public void applyRefusesWhatItCannotUse() throws Exception {
		// This stub is an MJPEG camera, which only the motion-detection refusal depends on.
		camera = new IpCamera("127.0.0.1", 0, "admin", "pw", "mjpeg");
		String port = "" + camera.port;
		set_path screen = settings(1);
		// Each fill changes one field of a good camera, so each apply meets one refusal in turn:
		// empty name, empty user, a three-part number, a bad domain, a multicast address, then a
		// port above 65535.
		Host.fill(screen, "", "127.0.0.1", "admin", "pw", port);
		assertEquals("Please input camera name!", apply(screen));
		Host.fill(screen, "Front", "127.0.0.1", "", "pw", port);
		assertEquals("Please input user name!", apply(screen));
		Host.fill(screen, "Front", "1.2.3", "admin", "pw", port);
		assertEquals("Invalid IP address.", apply(screen));
		Host.fill(screen, "Front", "abc.12x", "admin", "pw", port);
		assertEquals("Invalid IP Address / domain name.", apply(screen));
		Host.fill(screen, "Front", "224.1.1.1", "admin", "pw", port);
		assertEquals("Unsupported IP Address.", apply(screen));
		Host.fill(screen, "Front", "127.0.0.1", "admin", "pw", "70000");
		assertEquals("Port range is 1~65535!", apply(screen));
		Host.fill(screen, "Front", "127.0.0.1", "admin", "pw", "99999999999");
		assertEquals("Connection failed, no reply from camera.", apply(screen));
		// A wrong password reaches the stub, which turns it down.
		Host.fill(screen, "Front", "127.0.0.1", "admin", "wrong", port);
		assertEquals("Incorrect ID/Password.", apply(screen));
		Host.fill(screen, "Front", "127.0.0.1", "admin", "pw", port);
		((CheckBox) screen.findViewById(R.id.md_notification_checkbox)).setChecked(true);
		assertEquals("MJPEG does not support Motion Detection!", apply(screen));
		// The port comes from a ServerSocket that is closed again, so nothing listens there when
		// apply connects.
		camera.stop();
		try (ServerSocket socket = new ServerSocket(0)) {
			port = "" + socket.getLocalPort();
		}
		Host.fill(screen, "Front", "127.0.0.1", "admin", "pw", port);
		assertEquals("Connection failed, no reply from camera.", apply(screen));
		// No refused apply wrote the slot, so its url is still unset.
		assertEquals("", Host.prefs("camera_1_settings").getString("url", ""));
	}

	@Test
	public void addressRules() {
		set_path screen = settings(1);
		// The cases show that digits and dots count as an IPAddress even with three parts,
		// "cam.example" counts as a URL, and both a mixed last part and a name without a dot are
		// wrong.
		assertEquals("IPAddress", screen.checkAddressFormat("1.2.3"));
		assertEquals("URL", screen.checkAddressFormat("cam.example"));
		assertEquals("Wrong Format", screen.checkAddressFormat("abc.12x"));
		assertEquals("Wrong Format", screen.checkAddressFormat("camera"));
		// A valid IP needs four parts; a part of 256 and a four-digit part are both refused.
		assertTrue(screen.isValidIPAddr("192.168.0.10"));
		assertFalse(screen.isValidIPAddr("1.2.3"));
		assertFalse(screen.isValidIPAddr("1.2.3.256"));
		assertFalse(screen.isValidIPAddr("1.2.3.0004"));
		assertTrue(screen.isMulticast("239.255.255.250"));
		assertFalse(screen.isMulticast("223.1.1.1"));
		// isUseless holds for a first part of 0, a multicast address, or a last part of 0.
		assertTrue(screen.isUseless("0.1.2.3"));
		assertTrue(screen.isUseless("224.1.2.3"));
		assertTrue(screen.isUseless("1.2.3.0"));
		assertFalse(screen.isUseless("1.2.3.4"));
		// Hyphens are legal in names; underscores are not.
		assertTrue(screen.isLegalAddressFormat("cam-1.example.com"));
		assertFalse(screen.isLegalAddressFormat("cam_1.example.com"));
	}

	@Test
	public void deleteClearsTheTickedSlotsAndPacksTheRest() {
		for (int slot = 1; slot <= 3; slot++) {
			saveNamed(slot, "Camera " + slot);
		}
		set_profile_view_delete screen = Robolectric.buildActivity(set_profile_view_delete.class).setup().get();
		// Row 0 is slot 1. After confirming, slots 2 and 3 move down whole (name, url, port, PTZ
		// and stream), and slot 3 is left without a name.
		shadowOf((ListView) screen.findViewById(R.id.set_pro_view_list_delete)).performItemClick(0);
		screen.findViewById(R.id.set_pro_view_btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();

		assertEquals("Camera 2", Host.prefs("camera_1_settings").getString("camera_name", ""));
		assertEquals("10.0.0.2", Host.prefs("camera_1_settings").getString("url", ""));
		assertEquals("802", Host.prefs("camera_1_settings").getString("http_port", ""));
		assertEquals("true", Host.prefs("camera_1_settings").getString("ptz_status", ""));
		assertEquals(1, Host.prefs("camera_1_settings").getInt("stream_no", 0));
		assertEquals("Camera 3", Host.prefs("camera_2_settings").getString("camera_name", ""));
		assertFalse(Host.prefs("camera_3_settings").contains("camera_name"));
		// The screen closes once the delete is done.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deleteCancelKeepsAllAndTickingTogglesRows() {
		for (int slot = 1; slot <= 4; slot++) {
			saveNamed(slot, "Camera " + slot);
		}
		set_profile_view_delete screen = Robolectric.buildActivity(set_profile_view_delete.class).setup().get();
		// All ticks every row, and the negative button then keeps all four slots.
		screen.findViewById(R.id.set_pro_view_btn_all).performClick();
		screen.findViewById(R.id.set_pro_view_btn_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals("Camera 4", Host.prefs("camera_4_settings").getString("camera_name", ""));

		ListView rows = screen.findViewById(R.id.set_pro_view_list_delete);
		// Rows stay ticked after the cancel, so clicking rows 1 and 3 unticks them. Camera 1 and
		// Camera 3 are deleted, Camera 2 becomes slot 1, Camera 4 becomes slot 2, and slot 3 is
		// emptied.
		shadowOf(rows).performItemClick(1);
		shadowOf(rows).performItemClick(3);
		screen.findViewById(R.id.set_pro_view_btn_delete).performClick();
		// The test clicks the dialog object it kept from the first press.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("Camera 2", Host.prefs("camera_1_settings").getString("camera_name", ""));
		assertEquals("Camera 4", Host.prefs("camera_2_settings").getString("camera_name", ""));
		assertFalse(Host.prefs("camera_3_settings").contains("camera_name"));
	}

	/** Long-presses set_path's name field and opens the editor from the intent set_path asks for. */
	private static camera_name_editor longPressName(set_path screen) {
		// set_path finishes itself and asks for camera_name_editor; the editor is built from that
		// same intent, with whatever slot set_path put in it.
		screen.findViewById(R.id.set_cam_name).performLongClick();
		assertTrue(screen.isFinishing());
		Intent asked = Host.nextActivity();
		assertEquals(camera_name_editor.class.getName(), asked.getComponent().getClassName());
		return Robolectric.buildActivity(camera_name_editor.class, asked).setup().get();
	}

	@Test
	public void nameEditorFromTheNameFieldSavesANameOrReturnsWithoutOne() {
		saveNamed(3, "Old");
		camera_name_editor editor = longPressName(settings(3));
		EditText name = editor.findViewById(R.id.camera_editor);
		Button ok = editor.findViewById(R.id.btn_ok);
		// Empty and whitespace-only names get different toasts, and both leave the saved name as
		// it was.
		ok.performClick();
		assertEquals("Please enter a name", Host.toast());
		name.setText("  \n ");
		ok.performClick();
		assertEquals("Please enter a normal name!", Host.toast());
		assertEquals("Old", Host.prefs("camera_3_settings").getString("camera_name", ""));

		// A real name is saved to slot 3 at once; the editor finishes and asks for set_path again,
		// which shows the new name.
		name.setText("Gate");
		ok.performClick();
		assertEquals("Gate", Host.prefs("camera_3_settings").getString("camera_name", ""));
		assertTrue(editor.isFinishing());
		set_path reopened = Robolectric.buildActivity(set_path.class, Host.nextActivity()).setup().get();
		assertEquals("Gate", ((EditText) reopened.findViewById(R.id.set_cam_name)).getText().toString());

		camera_name_editor again = longPressName(reopened);
		((EditText) again.findViewById(R.id.camera_editor)).setText("Other");
		// Cancel saves nothing but still returns to set_path.
		again.findViewById(R.id.btn_cancel).performClick();
		assertEquals("Gate", Host.prefs("camera_3_settings").getString("camera_name", ""));
		assertEquals(set_path.class.getName(), Host.nextActivity().getComponent().getClassName());
	}
}
