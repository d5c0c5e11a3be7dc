/*
 * Tests the Smart Home path: the monitor menu opens profile_view, which lists eight profiles.
 * Clicking a row opens the do_listview DO panel, and a row's button opens the smart_profile
 * editor; both receive the row as the PRO_EDIT extra. Profiles live in SmartProfile.xml under the
 * data folder, which smart_profile_list writes and reads. setUp serves two cameras, Porch in slot
 * 1 and Garage in slot 2, so the pickers and the DO panel have real cameras to name and switch.
 */
package com.prineren.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.IpCamera;

/** Jobs 11 to 13: the Smart Home profiles, the profile editor and the DO panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartHomeTest {
	/**
	 * The profile file the editor writes. It is compared as text to show that a refused save
	 * changes nothing.
	 */
	private static final File PROFILES = new File(Host.DATA + "/setting/SmartProfile.xml");
	private IpCamera first, second;

	@Before
	public void setUp() throws Exception {
		Host.dataFolder();
		first = new IpCamera("127.0.0.1", 0, "admin", "pw");
		second = new IpCamera("127.0.0.2", 0, "admin", "pw");
		Host.saveCamera(1, first, "Porch");
		Host.saveCamera(2, second, "Garage");
	}

	@After
	public void tearDown() {
		first.stop();
		second.stop();
	}

	/**
	 * Collects each row's getId(), which in these lists holds the profile name.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((do_TableRow) list.getAdapter().getItem(i)).getId());
		}
		return names;
	}

	/** Opens the editor on a profile as profile_view's row button does. */
	private static smart_profile editor(profile_view profiles, int row) {
		ListView list = profiles.findViewById(R.id.pro_view_list);
		list.getChildAt(row).findViewById(R.id.pro_row_btn).performClick();
		Intent opened = Host.nextActivity();
		assertEquals(smart_profile.class.getName(), opened.getComponent().getClassName());
		assertEquals(row, opened.getIntExtra("PRO_EDIT", -1));
		return Robolectric.buildActivity(smart_profile.class, opened).setup().get();
	}

	/**
	 * Idles after the click so the save's toast and file write are in place before the checks.
	 */
	private static void save(smart_profile screen) {
		screen.findViewById(R.id.pro_save).performClick();
		Host.idle();
	}

	@Test
	public void smartHomeListsEightProfilesAndOpensThem() {
		monitor home = Robolectric.buildActivity(monitor.class).setup().get();
		Host.chooseMenu(home, "Smart Home");
		Intent opened = Host.nextActivity();
		assertEquals(profile_view.class.getName(), opened.getComponent().getClassName());
		profile_view profiles = Robolectric.buildActivity(profile_view.class, opened).setup().get();
		ListView list = profiles.findViewById(R.id.pro_view_list);
		assertEquals("[Profile 1, Profile 2, Profile 3, Profile 4, Profile 5, Profile 6, Profile 7, Profile 8]",
				names(list).toString());

		// A row click opens do_listview instead, also with the row number as PRO_EDIT.
		shadowOf(list).performItemClick(5);
		Intent panel = Host.nextActivity();
		assertEquals(do_listview.class.getName(), panel.getComponent().getClassName());
		assertEquals(5, panel.getIntExtra("PRO_EDIT", -1));
		assertEquals(5, editor(profiles, 5).getIntent().getIntExtra("PRO_EDIT", -1));
	}

	@Test
	public void profileEditorSavesTheProfileAndRefusesBadInput() throws Exception {
		ActivityController<profile_view> profiles = Robolectric.buildActivity(profile_view.class).setup();
		smart_profile screen = editor(profiles.get(), 2);
		assertEquals("Profile 3", ((EditText) screen.findViewById(R.id.pro_name_edit)).getText().toString());
		Spinner picker1 = screen.findViewById(R.id.pro_cam1_sp);
		// 101 items: None first, then slots shown with three-digit numbers and their names, for
		// example 002: Garage.
		assertEquals(101, picker1.getAdapter().getCount());
		assertEquals("None", picker1.getAdapter().getItem(0));
		assertEquals("002: Garage", picker1.getAdapter().getItem(2));
		assertTrue(((RadioButton) screen.findViewById(R.id.pro_cam1_off)).isChecked());
		String defaults = new String(Files.readAllBytes(PROFILES.toPath()));

		((EditText) screen.findViewById(R.id.pro_name_edit)).setText("");
		// Saves are checked in this order: an empty profile name, then an empty DO name, then the
		// same camera in both pickers. Each is refused with its own toast.
		save(screen);
		assertEquals("Profile Name can't be empty!", Host.toast());
		((EditText) screen.findViewById(R.id.pro_name_edit)).setText("Evening");
		((EditText) screen.findViewById(R.id.pro_do2_name)).setText("");
		save(screen);
		assertEquals("DO Name can't be empty!", Host.toast());
		((EditText) screen.findViewById(R.id.pro_do2_name)).setText("Gate light");
		picker1.setSelection(1);
		((Spinner) screen.findViewById(R.id.pro_cam2_sp)).setSelection(1);
		save(screen);
		assertEquals("Warning : Can't set the same IPCAM in Camera-1 and Camera-2!", Host.toast());
		// After the refused saves, the profile file is unchanged.
		assertEquals(defaults, new String(Files.readAllBytes(PROFILES.toPath())));

		((Spinner) screen.findViewById(R.id.pro_cam2_sp)).setSelection(2);
		((RadioButton) screen.findViewById(R.id.pro_cam1_on)).setChecked(true);
		// Cam1 on and off behave as one radio group, so checking on clears off.
		assertFalse(((RadioButton) screen.findViewById(R.id.pro_cam1_off)).isChecked());
		save(screen);
		assertEquals("Saved!", Host.toast());

		// Index 2, the third profile, reads back with the new name, the DO 2 name, pickers 1 and
		// 2, camera 1 on and camera 2 off. Index 3 keeps its default name.
		smart_settings saved = smart_profile.getProfile(2);
		assertEquals("Evening", saved.get_pro_name());
		assertEquals("Gate light", saved.get_pro_doname(2));
		assertEquals(1, saved.get_pro_cam_sp(1));
		assertEquals(2, saved.get_pro_cam_sp(2));
		assertTrue(saved.get_pro_cam_on(1));
		assertFalse(saved.get_pro_cam_on(2));
		assertEquals("Profile 4", smart_profile.getProfile(3).get_pro_name());

		// Pausing and resuming the list reloads the names from the saved profiles.
		profiles.pause().resume();
		assertEquals("Evening", names(profiles.get().findViewById(R.id.pro_view_list)).get(2));
	}

	@Test
	public void doPanelSetsEachCameraAsTheProfileSaysAndTogglesIt() throws Exception {
		// Profile 0 gets Porch (slot 1) as camera 1, switched on, and Garage (slot 2) as camera 2,
		// left off.
		smart_profile screen = editor(Robolectric.buildActivity(profile_view.class).setup().get(), 0);
		((Spinner) screen.findViewById(R.id.pro_cam1_sp)).setSelection(1);
		((Spinner) screen.findViewById(R.id.pro_cam2_sp)).setSelection(2);
		((RadioButton) screen.findViewById(R.id.pro_cam1_on)).setChecked(true);
		save(screen);
		// The starting DO values are the reverse of the expected ones: the test expects ON to
		// leave Porch's DO at 0 and OFF to put Garage's at 1.
		first.doStatus = 1;
		second.doStatus = 0;

		ActivityController<do_listview> panel = Robolectric.buildActivity(do_listview.class,
				new Intent().putExtra("PRO_EDIT", 0)).setup();
		ListView list = panel.get().findViewById(R.id.do_listview_list);
		Host.giveSurface(panel.get().dlg_mv);
		// Rows 2 and 3 show NOT SUPPORT, and the wait ends once row 3 has that text.
		Host.idleUntil(() -> "NOT SUPPORT".equals(((do_TableRow) list.getAdapter().getItem(3)).getDescription()), 20);
		assertEquals(0, first.doStatus);
		assertEquals(1, second.doStatus);
		assertEquals("ON", ((do_TableRow) list.getAdapter().getItem(0)).getDescription());
		assertEquals("OFF", ((do_TableRow) list.getAdapter().getItem(1)).getDescription());
		assertEquals("NOT SUPPORT", ((do_TableRow) list.getAdapter().getItem(2)).getDescription());

		// Tapping row 0's icon turns the row to OFF and Porch's DO to 1.
		list.getChildAt(0).findViewById(R.id.doViewIcon).performClick();
		Host.idleUntil(() -> "OFF".equals(((do_TableRow) list.getAdapter().getItem(0)).getDescription()), 10);
		assertEquals(1, first.doStatus);

		// The panel's own video view, dlg_mv, shows a picture while Porch has made at least one.
		Host.idleUntil(() -> panel.get().dlg_mv.ShowPicCount >= 1, 20);
		assertTrue(first.picturesMade() >= 1);
		// Destroying the panel leaves none of dlg_mv's pictures under ipcam0.
		panel.pause().stop().destroy();
		assertFalse(new File(Host.DATA + "/ipcam0/jpg_1.jpg").exists());
	}

	/**
	 * Writes two profiles with makelist and reads them back with getlist. The name containing &
	 * and <> checks that markup characters survive. cam_sp = cam * 10 + i gives 41 for camera 4 of
	 * profile 1, and cam_on is true only for camera i + 1.
	 */
	@Test
	public void profileListIsWrittenAndReadBack() throws Exception {
		List<smart_settings> list = new ArrayList<smart_settings>();
		for (int i = 0; i < 2; i++) {
			smart_settings profile = new smart_settings();
			profile.setID(i);
			profile.set_pro_index("" + i);
			profile.set_pro_name("Night & <day> " + i);
			for (int cam = 1; cam <= 4; cam++) {
				profile.set_pro_doname(cam, "DO " + cam);
				profile.set_pro_cam_on(cam, cam == i + 1);
				profile.set_pro_cam_sp(cam, cam * 10 + i);
			}
			profile.set_pro_selcam(3);
			list.add(profile);
		}
		StringWriter xml = new StringWriter();
		smart_profile_list.makelist(list, xml);
		List<smart_settings> read = smart_profile_list.getlist(new ByteArrayInputStream(xml.toString().getBytes("UTF-8")));

		assertEquals(2, read.size());
		smart_settings back = read.get(1);
		assertEquals(1, back.getID());
		assertEquals("1", back.get_pro_index());
		assertEquals("Night & <day> 1", back.get_pro_name());
		assertEquals("DO 4", back.get_pro_doname(4));
		assertEquals(3, back.get_pro_selcam());
		assertTrue(back.get_pro_cam_on(2));
		assertFalse(back.get_pro_cam_on(1));
		assertEquals(41, back.get_pro_cam_sp(4));
	}
}
