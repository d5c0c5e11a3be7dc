/*
 * Lets the user edit one entry of a list of camera profiles kept in a file named SmartProfile.xml.
 * Each entry holds a name, a chosen camera position, four DO names with on/off flags and four
 * camera picks. onCreate takes the entry's index from the "PRO_EDIT" extra, and onResume builds
 * the form, loads or seeds the list, then fills the form from that entry. A save click checks for
 * empty names and posts MSG_SAVE. The handler rejects a camera picked twice, then writes the form
 * to SharedPreferences and rewrites the whole file. The list and the index are static, so
 * getProfile's reload replaces the list this screen saves from.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class smart_profile extends Activity {
    /**
     * The keys below, stored under the SharedPreferences file named PREF, keep the form's last
     * saved values. restorePrefs reads them back with defaults such as "Camera-1" for the first DO
     * name.
     */
    public static final String PREF= "SMART_PROFILE_PREF";
    public static final String PRO_NAME_PREF= "Profile_Name";
    public static final String PRO_SELCAM_PREF = "Profile_SelCam";
    public static final String PRO_DONAME1_PREF = "Profile_DOName1";
    public static final String PRO_DONAME2_PREF = "Profile_DOName2";
    public static final String PRO_DONAME3_PREF = "Profile_DOName3";
    public static final String PRO_DONAME4_PREF = "Profile_DOName4";
    public static final String PRO_CAM1_PREF = "Profile_Cam1";
    public static final String PRO_CAM2_PREF = "Profile_Cam2";
    public static final String PRO_CAM3_PREF = "Profile_Cam3";
    public static final String PRO_CAM4_PREF = "Profile_Cam4";
    /**
     * Number of default entries seeded when the file is missing or empty, giving IDs 0 to 7 and
     * names "Profile 1" to "Profile 8".
     */
    public static final int PROFILE_MAX_NUM = 8;

    /**
     * Message code posted by the save button and handled by mHandler; the handler ignores any
     * other code.
     */
    private static final int MSG_SAVE = 1;
    private final String TAG="[Smart_Profile]";

    /**
     * Snapshot of the form, taken when MSG_SAVE is handled; makeSvrList copies it into the chosen
     * entry. Being static, these values outlive the activity and are shared by every instance.
     */
    private static String pro_name;
    private static int pro_selcam;
    private static String pro_do1_name;
    private static String pro_do2_name;
    private static String pro_do3_name;
    private static String pro_do4_name;
    /**
     * True when the matching "on" radio button was checked at save time.
     */
    private static boolean pro_cam1_on;
    private static boolean pro_cam2_on;
    private static boolean pro_cam3_on;
    private static boolean pro_cam4_on;

    private Button saveBtn;
    private EditText nameEditText;
    private Spinner CamSpinner;
    private EditText do1EditText;
    private RadioButton cam1_on;
    private RadioButton cam1_off;
    private EditText do2EditText;
    private RadioButton cam2_on;
    private RadioButton cam2_off;
    private EditText do3EditText;
    private RadioButton cam3_on;
    private RadioButton cam3_off;
    private EditText do4EditText;
    private RadioButton cam4_on;
    private RadioButton cam4_off;
    private TextView focusTV;
    /**
     * Camera pickers for the four slots. Position 0 is "None" and position n is camera slot n, so
     * a saved pick is either a slot number or 0.
     */
    private Spinner sel1;
    private Spinner sel2;
    private Spinner sel3;
    private Spinner sel4;

    private Handler mHandler;
    /**
     * Index of the entry being edited. It is set only when the launching intent has extras, so an
     * intent without them reuses the value left by a previous instance, which starts at 0.
     */
    private static int pro_index = 0;

    /**
     * Loaded profile list, shared by this screen and getProfile; getSvrList and getProfile each
     * replace it wholesale.
     */
    private static List<smart_settings> servers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() start!");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getExtras returns null when the intent carries no extras. The try block also turns any
        // exception into that null case, which leaves pro_index as it was.
        Bundle extras = null;
        try {
            extras = getIntent().getExtras();
        }
        catch (Exception e) {
        }
        if(extras != null) {
            // getInt returns 0 when the extras lack "PRO_EDIT", so the first entry is edited.
            pro_index = extras.getInt("PRO_EDIT");
            Log.d(TAG, "onCreate() pro_index = "+pro_index);
        }

        // Created on the main thread with no looper argument, so it is bound to that thread's
        // looper and each save runs on the UI thread after the click handler returns.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SAVE:
                    // The form is copied into the static snapshot before validation, so these
                    // fields change even when a duplicate pick then stops the save.
                    pro_name = nameEditText.getText().toString();
                    pro_selcam = CamSpinner.getSelectedItemPosition();
                    pro_do1_name = do1EditText.getText().toString();
                    pro_do2_name = do2EditText.getText().toString();
                    pro_do3_name = do3EditText.getText().toString();
                    pro_do4_name = do4EditText.getText().toString();
                    pro_cam1_on = cam1_on.isChecked();
                    pro_cam2_on = cam2_on.isChecked();
                    pro_cam3_on = cam3_on.isChecked();
                    pro_cam4_on = cam4_on.isChecked();

                    Log.d("$$dev-2","MSG_SAVE:pro_name="+pro_name);
                    Log.d("$$dev-2","MSG_SAVE:pro_selcam="+pro_selcam);
                    Log.d("$$dev-2","MSG_SAVE:pro_do1_name="+pro_do1_name);
                    Log.d("$$dev-2","MSG_SAVE:pro_do2_name="+pro_do2_name);
                    Log.d("$$dev-2","MSG_SAVE:pro_do3_name="+pro_do3_name);
                    Log.d("$$dev-2","MSG_SAVE:pro_do4_name="+pro_do4_name);
                    Log.d("$$dev-2","MSG_SAVE:pro_cam1_on="+pro_cam1_on);
                    Log.d("$$dev-2","MSG_SAVE:pro_cam2_on="+pro_cam2_on);
                    Log.d("$$dev-2","MSG_SAVE:pro_cam3_on="+pro_cam3_on);
                    Log.d("$$dev-2","MSG_SAVE:pro_cam4_on="+pro_cam4_on);

                    // Pairwise check of the four camera picks that skips "None"; the first
                    // clashing pair gets its toast and stops the save. Example: with sel1=2,
                    // sel2=0 and sel3=2, the first test fails on 2 versus 0 and the second
                    // matches, so the Camera-1/Camera-3 warning shows and nothing is written. All
                    // four at 0 pass every test.
                    if ((sel1.getSelectedItemPosition()!=0) && (sel1.getSelectedItemPosition()==sel2.getSelectedItemPosition())) {
                        Log.d("$$dev-2","find selected IPCAM is invalid - 1:2");
                        Toast.makeText(smart_profile.this, "Warning : Can't set the same IPCAM in Camera-1 and Camera-2!", Toast.LENGTH_SHORT).show();
                    }
                    else if ((sel1.getSelectedItemPosition()!=0) && (sel1.getSelectedItemPosition()==sel3.getSelectedItemPosition())) {
                        Log.d("$$dev-2","find selected IPCAM is invalid - 1:3");
                        Toast.makeText(smart_profile.this, "Warning : Can't set the same IPCAM in Camera-1 and Camera-3!", Toast.LENGTH_SHORT).show();
                    }
                    else if ((sel1.getSelectedItemPosition()!=0) && (sel1.getSelectedItemPosition()==sel4.getSelectedItemPosition())) {
                        Log.d("$$dev-2","find selected IPCAM is invalid - 1:4");
                        Toast.makeText(smart_profile.this, "Warning : Can't set the same IPCAM in Camera-1 and Camera-4!", Toast.LENGTH_SHORT).show();
                    }
                    else if ((sel2.getSelectedItemPosition()!=0) && (sel2.getSelectedItemPosition()==sel3.getSelectedItemPosition())) {
                        Log.d("$$dev-2","find selected IPCAM is invalid - 2:3");
                        Toast.makeText(smart_profile.this, "Warning : Can't set the same IPCAM in Camera-2 and Camera-3!", Toast.LENGTH_SHORT).show();
                    }
                    else if ((sel2.getSelectedItemPosition()!=0) && (sel2.getSelectedItemPosition()==sel4.getSelectedItemPosition())) {
                        Log.d("$$dev-2","find selected IPCAM is invalid - 2:4");
                        Toast.makeText(smart_profile.this, "Warning : Can't set the same IPCAM in Camera-2 and Camera-4!", Toast.LENGTH_SHORT).show();
                    }
                    else if ((sel3.getSelectedItemPosition()!=0) && (sel3.getSelectedItemPosition()==sel4.getSelectedItemPosition())) {
                        Log.d("$$dev-2","find selected IPCAM is invalid - 3:4");
                        Toast.makeText(smart_profile.this, "Warning : Can't set the same IPCAM in Camera-3 and Camera-4!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Preferences are written before the file, so a failure in makeSvrList
                        // still leaves the form saved in SharedPreferences. The toast reports only
                        // the outcome of the file write.
                        storePrefs();
                        Log.d("$$dev-2","MSG_SAVE 1");
                        boolean saved = makeSvrList();
                        Log.d("$$dev-2","MSG_SAVE 2");
                        Toast.makeText(smart_profile.this, saved ? "Saved!" : "Save failed!", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
                }
            }
        };

        Log.d(TAG, "onCreate() end!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() start!");
        // The layout is inflated here rather than in onCreate. Since onPause finishes the
        // activity, each instance builds its views here once.
        setContentView(R.layout.smart_profile);
        findViews();

        // Labels for CamSpinner; what gets saved is the position 0 to 3, not the label.
        List<String> list = new ArrayList<String>();
        list.add("Camera-1");
        list.add("Camera-2");
        list.add("Camera-3");
        list.add("Camera-4");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CamSpinner.setAdapter(dataAdapter);

        int i;
        List<String> sel_items = new ArrayList<String>();
        sel_items.add("None");
        // The bound comes from set_profile_view.PROFILE_MAX_NUM, not from this class's constant.
        // Each item reads the "camera_<i>_settings" prefs: a camera named "Door" in slot 3 shows
        // as "003: Door", and one with no name shows as "003: ".
        for (i=1;  i<=set_profile_view.PROFILE_MAX_NUM; i++) {
            Log.d(TAG, "onResume():get settings i="+i);
            String svrPrefsName = "camera_" + i + "_settings";
            SharedPreferences settings = getSharedPreferences(svrPrefsName,MODE_PRIVATE);
            String camera_name = settings.getString("camera_name", "");
            camera_name = String.format("%1$03d: ", i) + camera_name;
            sel_items.add(camera_name);
        }
        ArrayAdapter<String> selAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, sel_items);
        selAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // One adapter is shared by all four pickers, so a given position means the same camera
        // slot in every picker.
        sel1.setAdapter(selAdapter);
        sel2.setAdapter(selAdapter);
        sel3.setAdapter(selAdapter);
        sel4.setAdapter(selAdapter);

        // Gives focus to a plain label so that no EditText takes focus when the form opens.
        focusTV.setFocusableInTouchMode(true);
        focusTV.requestFocus();
        Log.d(TAG, "onResume() 1");

        // Order matters here. The list must be loaded before setSelection reads from it.
        // restorePrefs fills the form first, and setSelection then sets the same fields from the
        // entry, so the entry's values are what shows.
        getSvrList();
        Log.d(TAG, "onResume() 2");
        setListeners();
        Log.d(TAG, "onResume() 3");

        restorePrefs();
        setSelection(pro_index);

        Log.d(TAG, "onResume() end!");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen ends it, so any unsaved edit is dropped and a new launch starts again
        // from onCreate.
        finish();
        Log.d(TAG, "onPause()!");
    }

    @Override
    protected void onStop() {
    	super.onStop();

    	Log.d(TAG, "onPause()!");
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();

    	Log.d(TAG, "onDestroy()!");
    }

    /**
     * Must run after setContentView, because every later method uses these fields. The off buttons
     * are only read by setSelection.
     */
    public void findViews() {
        saveBtn = (Button)findViewById(R.id.pro_save);
        nameEditText = (EditText)findViewById(R.id.pro_name_edit);
        CamSpinner = (Spinner)findViewById(R.id.pro_select_cam_spinner);
        do1EditText = (EditText)findViewById(R.id.pro_do1_name);
        cam1_on = (RadioButton)findViewById(R.id.pro_cam1_on);
        cam1_off = (RadioButton)findViewById(R.id.pro_cam1_off);
        do2EditText = (EditText)findViewById(R.id.pro_do2_name);
        cam2_on = (RadioButton)findViewById(R.id.pro_cam2_on);
        cam2_off = (RadioButton)findViewById(R.id.pro_cam2_off);
        do3EditText = (EditText)findViewById(R.id.pro_do3_name);
        cam3_on = (RadioButton)findViewById(R.id.pro_cam3_on);
        cam3_off = (RadioButton)findViewById(R.id.pro_cam3_off);
        do4EditText = (EditText)findViewById(R.id.pro_do4_name);
        cam4_on = (RadioButton)findViewById(R.id.pro_cam4_on);
        cam4_off = (RadioButton)findViewById(R.id.pro_cam4_off);
        focusTV = (TextView)findViewById(R.id.pro_name_text);
        sel1 = (Spinner)findViewById(R.id.pro_cam1_sp);
        sel2 = (Spinner)findViewById(R.id.pro_cam2_sp);
        sel3 = (Spinner)findViewById(R.id.pro_cam3_sp);
        sel4 = (Spinner)findViewById(R.id.pro_cam4_sp);
    }

    /**
     * commit writes synchronously before returning. The values are read straight from the views,
     * the same ones the handler copied into the static snapshot.
     */
    private void storePrefs() {
        SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
        settings.edit()
                .putString(PRO_NAME_PREF, nameEditText.getText().toString())
                .putInt(PRO_SELCAM_PREF, CamSpinner.getSelectedItemPosition())
                .putString(PRO_DONAME1_PREF, do1EditText.getText().toString())
                .putString(PRO_DONAME2_PREF, do2EditText.getText().toString())
                .putString(PRO_DONAME3_PREF, do3EditText.getText().toString())
                .putString(PRO_DONAME4_PREF, do4EditText.getText().toString())
                .putBoolean(PRO_CAM1_PREF, cam1_on.isChecked())
                .putBoolean(PRO_CAM2_PREF, cam2_on.isChecked())
                .putBoolean(PRO_CAM3_PREF, cam3_on.isChecked())
                .putBoolean(PRO_CAM4_PREF, cam4_on.isChecked())
                .commit();
    }

    /**
     * The defaults apply only before the first save: an empty name, position 0, "Camera-1" to
     * "Camera-4" for the DO names, and every on button unchecked.
     */
    private void restorePrefs() {
        SharedPreferences settings = getSharedPreferences(PREF,MODE_PRIVATE);
        nameEditText.setText(settings.getString(PRO_NAME_PREF, ""));
        CamSpinner.setSelection(settings.getInt(PRO_SELCAM_PREF, 0));
        do1EditText.setText(settings.getString(PRO_DONAME1_PREF, "Camera-1"));
        do2EditText.setText(settings.getString(PRO_DONAME2_PREF, "Camera-2"));
        do3EditText.setText(settings.getString(PRO_DONAME3_PREF, "Camera-3"));
        do4EditText.setText(settings.getString(PRO_DONAME4_PREF, "Camera-4"));
        cam1_on.setChecked(settings.getBoolean(PRO_CAM1_PREF, false));
        cam2_on.setChecked(settings.getBoolean(PRO_CAM2_PREF, false));
        cam3_on.setChecked(settings.getBoolean(PRO_CAM3_PREF, false));
        cam4_on.setChecked(settings.getBoolean(PRO_CAM4_PREF, false));
    }

    private void setListeners() {
        // This listener only dispatches. Its validation covers empty text alone: length is checked
        // without trimming, so a name of spaces counts as non-empty. The duplicate-camera check is
        // left to the handler.
        saveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.d("$$dev-2","saveBtn.onClick:start");
                    if (nameEditText.getText().toString().length()>0) {
                        Log.d("$$dev-2","saveBtn_process() 1-1");
                        if ((do1EditText.getText().toString().length()>0)
                            &&(do2EditText.getText().toString().length()>0)
                            &&(do3EditText.getText().toString().length()>0)
                            &&(do4EditText.getText().toString().length()>0)) {
                            Log.d("$$dev-2","saveBtn_process() 1-1-1");
                            Message msg = new Message();
                            msg.what = MSG_SAVE;
                            // Sending the message rather than saving inline defers the work to the
                            // handler's next turn on the same thread.
                            mHandler.sendMessage(msg);
                        }
                        else {
                            Log.d("$$dev-2","saveBtn_process() 1-1-2");
                            Toast.makeText(smart_profile.this, "DO Name can't be empty!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Log.d("$$dev-2","saveBtn_process() 1-2");
                        Toast.makeText(smart_profile.this, "Profile Name can't be empty!", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("$$dev-2","saveBtn.onClick:end");
                    }
            });

        // Keeps pro_selcam in step with the spinner between saves; the handler reads the position
        // again at save time in any case.
        CamSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Log.d("$$dev-2","CamSpinner.onItemSelected:position=" + pos);
                    pro_selcam=pos;
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("$$dev-2","CamSpinner.onNothingSelected");
                }
            });
        // The four picker listeners only log; the picks are read from the spinners themselves when
        // saving.
        sel1.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Log.d("$$dev-2","sel1.onItemSelected:position=" + pos);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("$$dev-2","sel1.onNothingSelected");
                }
            });
        sel2.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Log.d("$$dev-2","sel2.onItemSelected:position=" + pos);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("$$dev-2","sel2.onNothingSelected");
                }
            });
        sel3.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Log.d("$$dev-2","sel3.onItemSelected:position=" + pos);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("$$dev-2","sel3.onNothingSelected");
                }
            });
        sel4.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Log.d("$$dev-2","sel4.onItemSelected:position=" + pos);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d("$$dev-2","sel4.onNothingSelected");
                }
            });
    }

    /**
     * Writes the form into the entry at pro_index and rewrites the whole list, so every other
     * entry is written back exactly as loaded. Returns true once makelist returns without
     * throwing, and false on any exception inside the try.
     */
    private boolean makeSvrList() {
        smart_settings svr = servers.get(pro_index);
        try {
            // The index is stored as its decimal string, e.g. 3 becomes "3", matching how
            // getSvrList seeds it.
            svr.set_pro_index(Integer.toString(pro_index));
            svr.set_pro_name(pro_name);
            svr.set_pro_selcam(pro_selcam);
            svr.set_pro_doname(1, pro_do1_name);
            svr.set_pro_doname(2, pro_do2_name);
            svr.set_pro_doname(3, pro_do3_name);
            svr.set_pro_doname(4, pro_do4_name);
            svr.set_pro_cam_on(1, pro_cam1_on);
            svr.set_pro_cam_on(2, pro_cam2_on);
            svr.set_pro_cam_on(3, pro_cam3_on);
            svr.set_pro_cam_on(4, pro_cam4_on);
            // The picks are read straight from the spinners rather than from the snapshot, since
            // no static copy is kept for them.
            svr.set_pro_cam_sp(1, sel1.getSelectedItemPosition());
            svr.set_pro_cam_sp(2, sel2.getSelectedItemPosition());
            svr.set_pro_cam_sp(3, sel3.getSelectedItemPosition());
            svr.set_pro_cam_sp(4, sel4.getSelectedItemPosition());

            // mkdir creates only the last directory, so the parent path must already exist.
            // FileWriter then truncates the file before makelist writes to it.
            File file = new File("/data/data/com.prineren.monitor/setting");
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File("/data/data/com.prineren.monitor/setting/SmartProfile.xml");
            if (!file.exists()) {
                file.createNewFile();
            }
            Writer writer = new FileWriter(file);
            smart_profile_list.makelist(servers, writer);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "makeSvrList Exception:" + e.toString());
        }
        return false;
    }

    /**
     * Fills servers from the file, or seeds PROFILE_MAX_NUM default entries and writes them out
     * when the file is missing. A zero-length file is treated the same as a missing one.
     */
    private void getSvrList() {
        Log.d("$$dev-2","getSvrList start");
        File file = new File("/data/data/com.prineren.monitor/setting/SmartProfile.xml");
        if ((!file.exists()) || (file.length()==0)) {
            Log.d("$$dev-2","getSvrList new SmartProfile.xml");
            servers = new ArrayList<smart_settings>();
            // Seeded entry i gets ID i and the name "Profile i+1", e.g. i=0 gives "Profile 1".
            // Each entry gets the DO names "Camera-1" to "Camera-4", with all flags off and all
            // picks at 0 ("None").
            for (int i=0; i<PROFILE_MAX_NUM; i++) {
                smart_settings svr = new smart_settings();
                svr.setID(i);
                svr.set_pro_index(Integer.toString(i));
                svr.set_pro_name("Profile "+(i+1));
                svr.set_pro_doname(1, "Camera-1");
                svr.set_pro_doname(2, "Camera-2");
                svr.set_pro_doname(3, "Camera-3");
                svr.set_pro_doname(4, "Camera-4");
                svr.set_pro_selcam(0);
                svr.set_pro_cam_on(1, false);
                svr.set_pro_cam_on(2, false);
                svr.set_pro_cam_on(3, false);
                svr.set_pro_cam_on(4, false);
                svr.set_pro_cam_sp(1, 0);
                svr.set_pro_cam_sp(2, 0);
                svr.set_pro_cam_sp(3, 0);
                svr.set_pro_cam_sp(4, 0);
                servers.add(svr);
            }

            // A failed write is only logged. servers still holds the seeded list, so the form
            // works and the next save tries the file again.
            try {
                File file1 = new File("/data/data/com.prineren.monitor/setting");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                file = new File("/data/data/com.prineren.monitor/setting/SmartProfile.xml");
                file.createNewFile();
                Writer writer = new FileWriter(file);
                smart_profile_list.makelist(servers, writer);

            } catch (Exception e1) {
                Log.d(TAG, "Get Exception in getSvrList-if:" + e1.toString());
            }
        } else {
            try {
                Log.d("$$dev-2","getSvrList read SmartProfile.xml");
                InputStream fIn = new FileInputStream(file);
                servers = smart_profile_list.getlist(fIn);
            } catch (Exception e2) {
                Log.d(TAG, "Get Exception in getSvrList-else:" + e2.toString());
                // an unreadable file is seeded again like a missing one
                if (file.delete()) {
                    // The recursive call finds no file and takes the seeding branch, which never
                    // recurses, so at most one extra level runs.
                    getSvrList();
                }
            }
        }
        Log.d("$$dev-2","getSvrList end");
    }

    private void setSelection( int index ) {
        Log.d("$$dev-2","setSelection():start");
        Log.d("$$dev-2","setSelection():index="+index);
        Log.d("$$dev-2","setSelection():pro_index="+pro_index);
        // index comes from the "PRO_EDIT" extra with no bounds check; a value outside 0..size-1 of
        // the loaded list throws here.
        smart_settings svr = servers.get(index);
        Log.d("$$dev-2","setSelection():getID()="+svr.getID());
        Log.d("$$dev-2","setSelection():get_pro_index()="+svr.get_pro_index());
        Log.d("$$dev-2","setSelection():get_pro_name()="+svr.get_pro_name());
        Log.d("$$dev-2","setSelection():get_pro_selcam()="+svr.get_pro_selcam());
        Log.d("$$dev-2","setSelection():get_pro_doname(1)="+svr.get_pro_doname(1));
        Log.d("$$dev-2","setSelection():get_pro_doname(2)="+svr.get_pro_doname(2));
        Log.d("$$dev-2","setSelection():get_pro_doname(3)="+svr.get_pro_doname(3));
        Log.d("$$dev-2","setSelection():get_pro_doname(4)="+svr.get_pro_doname(4));
        Log.d("$$dev-2","setSelection():get_pro_cam_on(1)="+svr.get_pro_cam_on(1));
        Log.d("$$dev-2","setSelection():get_pro_cam_on(2)="+svr.get_pro_cam_on(2));
        Log.d("$$dev-2","setSelection():get_pro_cam_on(3)="+svr.get_pro_cam_on(3));
        Log.d("$$dev-2","setSelection():get_pro_cam_on(4)="+svr.get_pro_cam_on(4));

        // For each DO, the on button is checked when its flag is true and the off button
        // otherwise.
        nameEditText.setText(svr.get_pro_name());
        CamSpinner.setSelection(svr.get_pro_selcam());
        do1EditText.setText(svr.get_pro_doname(1));
        do2EditText.setText(svr.get_pro_doname(2));
        do3EditText.setText(svr.get_pro_doname(3));
        do4EditText.setText(svr.get_pro_doname(4));
        if (svr.get_pro_cam_on(1)) {
            cam1_on.setChecked( true );
        } else {
            cam1_off.setChecked( true );
        }
        if (svr.get_pro_cam_on(2)) {
            cam2_on.setChecked( true );
        } else {
            cam2_off.setChecked( true );
        }
        if (svr.get_pro_cam_on(3)) {
            cam3_on.setChecked( true );
        } else {
            cam3_off.setChecked( true );
        }
        if (svr.get_pro_cam_on(4)) {
            cam4_on.setChecked( true );
        } else {
            cam4_off.setChecked( true );
        }
        // Stored picks are positions in the shared adapter, so a stored 0 restores "None".
        sel1.setSelection(svr.get_pro_cam_sp(1));
        sel2.setSelection(svr.get_pro_cam_sp(2));
        sel3.setSelection(svr.get_pro_cam_sp(3));
        sel4.setSelection(svr.get_pro_cam_sp(4));

        Log.d("$$dev-2","SvrSpinner.onItemSelected:end");
    }

    /**
     * Static reader for other screens. It reloads the file, stores the parsed list in the shared
     * servers field and returns the entry at index. It returns null when the file is missing or
     * empty, or when parsing or the index lookup throws.
     */
    public static smart_settings getProfile( int index ) {
        smart_settings pro_svr = null;
        Log.d("$$dev-2","getProfile():index="+index);
        File file = new File("/data/data/com.prineren.monitor/setting/SmartProfile.xml");
        if ((!file.exists()) || (file.length()==0)) {
            Log.d("$$dev-2","getProfile no SmartProfile.xml");
        } else {
            try {
                Log.d("$$dev-2","getProfile read SmartProfile.xml");
                InputStream fIn = new FileInputStream(file);
                servers = smart_profile_list.getlist(fIn);
                // servers is replaced before the lookup, so the next save from an open profile
                // screen writes this freshly read list.
                pro_svr = servers.get(index);
            } catch (Exception e) {
                Log.d("$$dev-2","getProfile exception:"+e.toString());
            }
        }
        return pro_svr;
    }
}
