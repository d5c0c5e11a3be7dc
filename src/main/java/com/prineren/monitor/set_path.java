/*
 * Edits and checks the settings of one of four IP cameras, stored per channel in shared
 * preferences named "camera_N_settings" and mirrored into static flags on the monitor class.
 * onCreate reads the 0-based channel from the intent and queues a load of the saved values into
 * the form. The Apply button starts a worker thread in aplyBtn_process that validates the form,
 * resolves the address, queries the camera's CGI endpoints over HTTP and may set up motion
 * detection. The worker reports one integer state through handleApplyState, and the main-thread
 * Handler turns it into either a save (savingData) or an error dialog.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Implements media, surface and text-watcher callbacks, but all of them have empty bodies here, so
 * only the activity lifecycle, the buttons and the Handler drive behaviour.
 */
public class set_path extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, TextWatcher {
	protected static final String TAG = "[-- Set_path --]";

	/**
	 * 0-based index of the channel being edited, taken from the "SET_PRO_EDIT" extra; preference
	 * files and monitor flags use it plus one, so index 2 reads and writes "camera_3_settings".
	 */
	public static int apply_channel = 0;

	public static int last_aply_ch;

	/**
	 * Phone's own IPv4 address, filled by onResume or by the background lookup in
	 * getPublicIPAddress, and sent to the camera as the UDP target in addEvent_MD; the lookup and
	 * that read both synchronize on set_path.class.
	 */
	public static String external_ip_address = "";

	public static boolean camNameEditDlg_act = false;
	public static boolean camNameEditDlg_finish = false;
	// [EasyLinkPrivateIp]
	public static boolean easyLink_act = false;
	/**
	 * Set by aplyBtn_process when the resolved host starts with "192"; saved with the channel and
	 * then cleared by savingData, together with easyLink_act and ddns_act.
	 */
	public static boolean easyLink_private = false;
	// [DynamicDns]
	public static boolean ddns_act = false;
	final static String mRtsp_Authentication_array[] = { "None" };
	final static String mChannelList_array[] = { "channel1", "channel2",
		"channel3", "channel4" };

	private CheckBox m_channel_enable, m_md_notification;
	private EditText m_ip_address_or_url, m_http_username, m_http_password,
			m_http_port, m_cam_name;
	private Spinner m_stream;

	private Button sApply, sDefault;
	private TextView focusTV;
	/**
	 * Created in setHandler on the main thread; every result of the Apply worker reaches the UI
	 * through it.
	 */
	private Handler handler;

	/**
	 * Arguments for DefaultOrClean: true fills the form from the init_ fields, false blanks it.
	 */
	final boolean defaultSRC = true;
	final boolean cleanSRC = false;
	/**
	 * Connect timeout in milliseconds for the camera requests in this class.
	 */
	final int TIME = 4000;

	/**
	 * True while the screen is in use: set in onCreate and onResume, cleared in onPause, onDestroy
	 * and playBtn_process.
	 */
	public static Boolean active = false;
	public static String isAudioEnable = "";

	/**
	 * Private address read from the camera's basicNetwork reply during Apply; saved as
	 * "event_address" by savingData and then reset to "".
	 */
	private String event_address;

	/**
	 * apply_video_channel is 0-based and requests send it plus one as the camera channel; this
	 * class never assigns either field, and at the default 0 the channel sent is 1.
	 */
	public int apply_video_channel, apply_rtsp_authentication;

	DBHelper db = new DBHelper(this);

	/**
	 * Handler message codes that double as the Apply worker's result states, so 1
	 * (MSG_APPLY_SUCCESS) means success and 0 (MSG_APPLY_ERROR) a generic failure, letting
	 * handleApplyState post most states unchanged.
	 */
	private final int MSG_APPLY_ERROR = 0, MSG_APPLY_SUCCESS = 1, GO_LOADING = 2,
			APPLY_BTN = 3, PLAY_BTN = 4, MSG_APPLY_UNAUTHORIZED_ERROR = 5,
			MSG_APPLY_HTTP_PORT_ERROR = 6, MSG_APPLY_RESOLUTION_ERROR = 7,
			MSG_APPLY_ACCPWD_ERROR = 8,
			MSG_APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR = 9,
			MSG_APPLY_IP_ADDRESS_ERROR = 10, MSG_APPLY_UNSUPPORTED_IP_ADDRESS = 11,
			MSG_APPLY_UNKNOWN_DDNS = 12, MSG_APPLY_CONNECT_DDNS_FAIL = 13,
			MSG_APPLY_CODECTYPE_ERROR = 14,
			MSG_APPLY_CHANNEL_ERROR = 15, MSG_APPLY_CHANNEL_FAILED_ERROR = 16,
			MSG_MD_CODEC_ERROR = 17, MSG_PORT_ERROR = 18, MSG_IP_EMPTY = 19,
			MSG_USR_EMPTY = 20, MSG_PWD_EMPTY = 21, MSG_PORT_EMPTY = 22,
			MSG_CAM_EMPTY = 23;

	/**
	 * Dialog texts, one per error code above, picked in the Handler's switch.
	 */
	private final String APPLY_ERROR = "Connection failed, no reply from camera.",
			APPLY_UNATHORIZED = "Incorrect ID/Password.",
			APPLY_HTTP_PORT_ERROR = "Incorrect HTTP Port.",
			APPLY_RESOLUTION_ERROR = "The video resolution shall be less than 800x600.",
			APPLY_ACCPWD_ERROR = "Incorrect ID/Password.",
			APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR = "Invalid IP Address / domain name.",
			APPLY_UNSUPPORTED_IP_ADDRESS = "Unsupported IP Address.",
			APPLY_UNKNOWN_DDNS = "Connection failed, please check your Internet access.",
			APPLY_CONNECT_DDNS_FAIL = "Connection failed, please check your Internet access.",
			APPLY_IP_ADDRESS_ERROR = "Invalid IP address.",
			APPLY_CODECTYPE_ERROR = "The video codec is not H.264 or MPEG4.",
			APPLY_CHANNEL_ERROR = "The camera does not support this channel.",
			APPLY_CHANNEL_FAILED_ERROR = "This Video Channel is disable.",
			MD_CODEC_ERROR = "MJPEG does not support Motion Detection!",
			PORT_ERROR = "Port range is 1~65535!",
			IP_EMPTY = "Please input camera IP or url!",
			USR_EMPTY = "Please input user name!",
			PWD_EMPTY = "Please input password!",
			PORT_EMPTY = "Please input port number!",
			CAM_EMPTY = "Please input camera name!";

	/**
	 * Shown by the Apply click on the main thread and dismissed in the worker's finally block, so
	 * it closes on every outcome, exceptions included.
	 */
	public ProgressDialog mSavingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.set_path);

		// Must come before the first sendMessage call, which posts through the handler field this
		// creates.
		setHandler();

		Log.d("$$milo-2", "onCreate() apply_channel:1 = " + apply_channel);
		// getExtras gives null when the intent has no extras; apply_channel then keeps its
		// previous static value instead of returning to 0.
		Bundle bundle = null;
		try {
			bundle = this.getIntent().getExtras();
		} catch (Exception ex) {
		}
		if (bundle != null) {
			apply_channel = bundle.getInt("SET_PRO_EDIT");
			Log.d("$$milo-2", "onCreate() apply_channel:2 = " + apply_channel);
		}

		// Only queued: the Handler runs readingSaving after onCreate returns, by which time the
		// views below have been looked up.
		sendMessage(GO_LOADING);

		m_channel_enable = (CheckBox) findViewById(R.id.channel_enable_checkbox);
		m_ip_address_or_url = (EditText) findViewById(R.id.ip_address_or_url_edit);
		m_http_username = (EditText) findViewById(R.id.http_username_edit);
		m_http_password = (EditText) findViewById(R.id.http_password_edit);
		m_http_port = (EditText) findViewById(R.id.http_port_edit);
		m_md_notification = (CheckBox) findViewById(R.id.md_notification_checkbox);
		m_cam_name = (EditText) findViewById(R.id.set_cam_name);

		sApply = (Button) findViewById(R.id.g_apply);
		sDefault = (Button) findViewById(R.id.g_default);
		
		m_stream = (Spinner) findViewById(R.id.stream_list_spinner);
		// Spinner position 0 or 1 is stored as "stream_no" by savingData and restored by
		// readingSaving.
		List<String> list = new ArrayList<String>();
		list.add("Stream 1");
		list.add("Stream 2");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_stream.setAdapter(dataAdapter);
		
		// Giving the label focus means no edit field holds focus when the screen opens.
		focusTV = (TextView) findViewById(R.id.channel_list_text);
		focusTV.setFocusableInTouchMode(true);
		focusTV.requestFocus();

		resetPlayBtnState();

		addEditTextListener();

		// Toggling the enable box takes effect at once, outside Apply: it writes "enable" to the
		// channel's preference file and sets or clears that channel's live-view flag on monitor.
		m_channel_enable
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						SharedPreferences preferences = getSharedPreferences(
								"camera_" + (apply_channel + 1) + "_settings",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("enable", m_channel_enable.isChecked() ? "true"
								: "false");
						editor.commit();

						if (m_channel_enable.isChecked()) {
							enableIPCam((apply_channel + 1));
						} else {
							disableIPCam((apply_channel + 1));
						}
					}
				});

		m_md_notification
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
					}
				});

		// The dialog is shown here on the main thread; the APPLY_BTN message then starts the
		// worker thread in aplyBtn_process.
		sApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view0) {
				mSavingDialog = ProgressDialog.show(set_path.this, null,
						"Submitting configuration ...", true);
				sendMessage(APPLY_BTN);
			}

		});

		sDefault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view0) {
				resetPlayBtnState();
				DefaultOrClean(defaultSRC);
			}
		});

		// Long-pressing the name field opens camera_name_editor and closes this screen, so
		// unapplied edits on the form are not saved.
		m_cam_name.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view0) {
				startActivity(new Intent(set_path.this, camera_name_editor.class));
				finish();
				return true;
			}
		});

		Log.d(TAG, "The channel onCreate : " + apply_channel);

		active = true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		active = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		active = false;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Takes the digits after "CH1.video.format.resolutionWidth=" from a fixed sample line and
	 * returns "320" for it; if the pattern did not match, the whole sample string would be
	 * returned.
	 */
	public String ansel() {
		String strTarget = "128 CH1.video.format.resolutionWidth=320 CH1";

		Pattern p = Pattern.compile(".*CH1.video.format.resolutionWidth=(\\d*)");
		Matcher m = p.matcher(strTarget);

		if (m.find()) {
			strTarget = m.group(1);
		}

		return strTarget;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Get the device IP address, falling back to the public one
		external_ip_address = getDeviceIPAddress();
		// An empty result means no non-loopback IPv4 address was found on any interface, so the
		// background lookup in getPublicIPAddress is started instead.
		if (external_ip_address.equals(""))
		{
			Log.d(TAG,
					" ---------- getPrivateIPAddress() bull work. ------------ ");
			getPublicIPAddress();
		}
		else
			Log.d(TAG, " ---------- getPrivateIPAddress() works fine. ------------ ");

		active = true;
	}

	/**
	 * The OK handler is empty; the button only closes the dialog.
	 */
	public void showSettingErrorMsg(String message) {
		new AlertDialog.Builder(this).setTitle("Error").setMessage(message)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface Dialoginterface, int i) {

					}
				}).show();
	}

	/**
	 * Fills the form from "camera_<channel>_settings" with a 1-based channel; missing keys give
	 * unchecked boxes, empty text, stream position 0 and a name such as "Camera-3" for channel 3.
	 */
	public void readingSaving(int channel) {
		SharedPreferences preferencesSRC = getSharedPreferences("camera_"
				+ channel + "_settings",
				Context.MODE_PRIVATE);
		m_channel_enable.setChecked(preferencesSRC.getString("enable", "")
				.equals("true"));
		m_ip_address_or_url.setText(preferencesSRC.getString("url", ""));
		m_http_username.setText(preferencesSRC.getString("http_username", ""));
		m_http_password.setText(preferencesSRC.getString("http_password", ""));
		m_http_port.setText(preferencesSRC.getString("http_port", ""));
		m_md_notification.setChecked(preferencesSRC.getString("notification",
				"").equals("true"));
		m_stream.setSelection(preferencesSRC.getInt("stream_no", 0));
		m_cam_name.setText(preferencesSRC.getString("camera_name", "Camera-" + channel));
	}

	/**
	 * Writes the whole form plus the address state gathered by the Apply worker into the channel's
	 * preference file. It runs on the main thread from MSG_APPLY_SUCCESS, after the worker has
	 * finished setting easyLink_*, ddns_* and event_address.
	 */
	public void savingData(int channel) {
		SharedPreferences preferences = getSharedPreferences("camera_"
				+ channel + "_settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("camera_name", m_cam_name.getText().toString());
		editor.putString("enable", m_channel_enable.isChecked() ? "true"
				: "false");
		editor.putString("url", m_ip_address_or_url.getText().toString());
		editor.putString("http_username", m_http_username.getText().toString());
		editor.putString("http_password", m_http_password.getText().toString());
		editor.putString("http_port", m_http_port.getText().toString());
		editor.putInt("rtsp_authentication", apply_rtsp_authentication);
		editor.putInt("video_channel", apply_video_channel);
		editor.putString("notification", m_md_notification.isChecked() ? "true"
				: "false");
		// [EasyLinkPrivateIp]
		editor.putString("easyLink_act", easyLink_act ? "true" : "false");
		editor.putString("easyLink_private", easyLink_private ? "true" : "false");
		editor.putString("easyLink_url", easyLink_url);
		editor.putString("easyLink_rtsp_external_port",
				easyLink_rtsp_external_port);
		// [DynamicDns]
		editor.putString("ddns_act", ddns_act ? "true" : "false");
		editor.putString("ddns_url", ddns_url);
		
		editor.putString("event_address", event_address);
		
		// Records the PTZ flag that the worker has just set on monitor for this channel.
		editor.putString("ptz_status", ptzStatus((apply_channel + 1)) ? "true" : "false"); //for PTZ or NOT --- for ONVIF stuff.
		
		editor.putInt("stream_no", m_stream.getSelectedItemPosition());

		// commit writes synchronously, so the values are stored before the shared state is reset
		// below.
		editor.commit();

		// Clearing the address state here makes the next Apply start from empty values;
		// aplyBtn_process also resets the three flags itself.
		easyLink_rtsp_external_port = "";
		easyLink_url = "";
		easyLink_act = false;
		easyLink_private = false;
		ddns_url = "";
		ddns_act = false;
		event_address = "";
	}

	// [EasyLinkPrivateIp]
	public void DefaultOrClean(boolean DorC) {
		// The stream selector always returns to the first entry and both boxes are unchecked in
		// either mode; only the text fields differ between the init_ values and blanks.
		m_stream.setSelection(0);
		if (DorC) {
			m_channel_enable.setChecked(false);
			m_ip_address_or_url.setText(ini_path);
			m_http_username.setText(init_http_username);
			m_http_password.setText(init_http_password);
			m_http_port.setText(init_http_port);
			m_md_notification.setChecked(false);
		} else {
			m_channel_enable.setChecked(false);
			m_ip_address_or_url.setText("");
			m_http_username.setText("");
			m_http_password.setText("");
			m_http_port.setText("");
			m_md_notification.setChecked(false);
		}
	}

	/**
	 * Posts to the Handler, which runs handleMessage on the main thread that created it, so the
	 * worker thread may call this.
	 */
	private void sendMessage(int msg) {
		Message m = new Message();
		m.what = msg;
		handler.sendMessage(m);
	}

	private void setHandler() {
		handler = new Handler() {
			public void handleMessage(Message m) {
				// Success saves the form, GO_LOADING loads it, APPLY_BTN and PLAY_BTN start
				// actions, and each error code shows its matching text; unknown codes are ignored.
				switch (m.what) {
				case MSG_APPLY_ERROR:
					showSettingErrorMsg(APPLY_ERROR);
					break;
				case MSG_APPLY_SUCCESS:
					Toast.makeText(getApplicationContext(), "Saving !! ",
							Toast.LENGTH_SHORT).show();

					savingData((apply_channel + 1));
					break;
				case GO_LOADING:
					readingSaving((apply_channel + 1));
					break;
				case APPLY_BTN:
					aplyBtn_process();
					break;
				case PLAY_BTN:
					playBtn_process();
					break;
				case MSG_APPLY_UNAUTHORIZED_ERROR:
					showSettingErrorMsg(APPLY_UNATHORIZED);
					break;
				case MSG_APPLY_HTTP_PORT_ERROR:
					showSettingErrorMsg(APPLY_HTTP_PORT_ERROR);
					break;
				case MSG_APPLY_RESOLUTION_ERROR:
					showSettingErrorMsg(APPLY_RESOLUTION_ERROR);
					break;
				case MSG_APPLY_ACCPWD_ERROR:
					showSettingErrorMsg(APPLY_ACCPWD_ERROR);
					break;
				case MSG_APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR:
					showSettingErrorMsg(APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR);
					break;
				case MSG_APPLY_IP_ADDRESS_ERROR:
					showSettingErrorMsg(APPLY_IP_ADDRESS_ERROR);
					break;
				case MSG_APPLY_UNSUPPORTED_IP_ADDRESS:
					showSettingErrorMsg(APPLY_UNSUPPORTED_IP_ADDRESS);
					break;
				case MSG_APPLY_UNKNOWN_DDNS:
					showSettingErrorMsg(APPLY_UNKNOWN_DDNS);
					break;
				case MSG_APPLY_CONNECT_DDNS_FAIL:
					showSettingErrorMsg(APPLY_CONNECT_DDNS_FAIL);
					break;
				case MSG_APPLY_CODECTYPE_ERROR:
					showSettingErrorMsg(APPLY_CODECTYPE_ERROR);
					break;
				case MSG_APPLY_CHANNEL_ERROR:
					showSettingErrorMsg(APPLY_CHANNEL_ERROR);
					break;
				case MSG_APPLY_CHANNEL_FAILED_ERROR:
					showSettingErrorMsg(APPLY_CHANNEL_FAILED_ERROR);
					break;
				case MSG_MD_CODEC_ERROR:
					showSettingErrorMsg(MD_CODEC_ERROR);
					break;
				case MSG_PORT_ERROR:
					showSettingErrorMsg(PORT_ERROR);
					break;
				case MSG_IP_EMPTY:
					showSettingErrorMsg(IP_EMPTY);
					break;
				case MSG_USR_EMPTY:
					showSettingErrorMsg(USR_EMPTY);
					break;
				case MSG_PWD_EMPTY:
					showSettingErrorMsg(PWD_EMPTY);
					break;
				case MSG_PORT_EMPTY:
					showSettingErrorMsg(PORT_EMPTY);
					break;
				case MSG_CAM_EMPTY:
					showSettingErrorMsg(CAM_EMPTY);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Runs the Apply sequence on a worker thread because each step makes blocking HTTP requests.
	 * apply_State starts at 1 and each later stage runs only while it is still 1 (or firstPartIsOK
	 * is true); the first failure stores its error code and the rest is skipped. Order matters:
	 * apply_checking sets cur_width and cur_height for md_setting, and the address gets its port
	 * appended before the later requests.
	 */
	public void aplyBtn_process() {
		new Thread() {
			public void run() {
				int apply_State = 1;
				// Address-kind flags are reset so the previous Apply does not carry over into this
				// one.
				easyLink_act = false;
				easyLink_private = false;
				ddns_act = false;
				try {
					boolean firstPartIsOK = false;

					String origin_ipCamAdd = m_ip_address_or_url.getText()
							.toString();
					String usr = m_http_username.getText().toString();
					String pwd = m_http_password.getText().toString();
					String port = m_http_port.getText().toString();

					String ipCamAdd = "";

					// Required fields are checked in this order, so only the first empty one is
					// reported: camera name, address, user name, password, port.
					if (m_cam_name.getText().length() > 0) {
						if (origin_ipCamAdd.length() != 0) { // ipCamAdd
							if (usr.length() != 0) {
								if (pwd.length() != 0) {
									if (port.length() != 0) {
										firstPartIsOK = true;
									}
									// EasyLink / DDNS domains may omit the port
									else if (origin_ipCamAdd
											.contains("mybrickcom.com")
											|| origin_ipCamAdd
													.contains("my-ipcam.com")) {
										// A port is optional when the address contains either of
										// the two fixed domain names; those addresses are resolved
										// through getIP_EL, whose result may already carry a port.
										firstPartIsOK = true;
									} else {
										firstPartIsOK = false;
										apply_State = MSG_PORT_EMPTY;
									}
								} else {
									firstPartIsOK = false;
									apply_State = MSG_PWD_EMPTY;
								}
							} else {
								firstPartIsOK = false;
								apply_State = MSG_USR_EMPTY;
							}
						} else {
							firstPartIsOK = false;
							apply_State = MSG_IP_EMPTY;
						}
					} else {
						firstPartIsOK = false;
						apply_State = MSG_CAM_EMPTY;
					}

					// With all fields present the address is classified: checkAddressFormat
					// returns "URL", "IPAddress" or "Wrong Format", and each branch either sets
					// ipCamAdd or records an error.
					if (firstPartIsOK) {
						if (isLegalAddressFormat(origin_ipCamAdd)) {

							String addressFormat = checkAddressFormat(origin_ipCamAdd);
							if (addressFormat.equals("URL")) {
								// EasyLink domain
								if (origin_ipCamAdd.contains("mybrickcom.com")) {
									// getIP_EL follows the domain to wherever the server redirects
									// and returns that host, with its port if any; an empty result
									// leaves easyLink_act false, so the port check and the ported
									// request below apply.
									ipCamAdd = getIP_EL(origin_ipCamAdd, usr,
											pwd);
									if (!ipCamAdd.equals("")) {
										if (ipCamAdd.charAt(0) == '1'
												&& ipCamAdd.charAt(1) == '9'
												&& ipCamAdd.charAt(2) == '2') {
											easyLink_act = true;
											easyLink_private = true;
										} else {
											easyLink_act = true;
										}
									}
								} else if (origin_ipCamAdd
										.contains("my-ipcam.com")) { // DDNS domain handled like EasyLink
									// The second domain takes the same path as the first,
									// including the "192" private test.
									ipCamAdd = getIP_EL(origin_ipCamAdd, usr,
											pwd);
									if (!ipCamAdd.equals("")) {
										if (ipCamAdd.charAt(0) == '1'
												&& ipCamAdd.charAt(1) == '9'
												&& ipCamAdd.charAt(2) == '2') {
											easyLink_act = true;
											easyLink_private = true;
										} else {
											easyLink_act = true;
										}
									}
								}
								// any other domain is resolved as a custom DDNS name
								else {
									// Any other host name goes through DNS; a null result becomes
									// MSG_APPLY_UNKNOWN_DDNS, otherwise the numeric address is
									// used and ddns_act marks it for the error mapping after the
									// request.
									String ddnsIP = domainToIP(origin_ipCamAdd);
									if (ddnsIP == null) {
										apply_State = MSG_APPLY_UNKNOWN_DDNS;
										firstPartIsOK = false;
									} else {
										ipCamAdd = ddnsIP;
										ddns_act = true;
									}
								}
							} else if (addressFormat.equals("IPAddress")) {
								// A dotted-quad must also pass the range filters: a multicast
								// first part or any part isUseless flags is rejected, while
								// isBroadcast never rejects.
								if (isValidIPAddr(origin_ipCamAdd)) {
									if (isMulticast(origin_ipCamAdd)
											|| isBroadcast(origin_ipCamAdd)
											|| isUseless(origin_ipCamAdd)) {
										Log.d(TAG,
												"In Valid IP, Multicast or Broadcast");
										apply_State = MSG_APPLY_UNSUPPORTED_IP_ADDRESS;
										firstPartIsOK = false;
									} else {
										ipCamAdd = origin_ipCamAdd;
									}
								} else {
									Log.d(TAG, "In Valid IP, IP address ERROR");
									apply_State = MSG_APPLY_IP_ADDRESS_ERROR;
									firstPartIsOK = false;
								}
							} else {
								Log.d(TAG,
										"In Valid IP, ILLEGAL_ADDRESS_FORMAT");
								apply_State = MSG_APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR;
								firstPartIsOK = false;
							}
						} else {
							Log.d(TAG, "In Valid IP, ILLEGAL_ADDRESS_FORMAT");
							apply_State = MSG_APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR;
							firstPartIsOK = false;
						}

						// check for a valid port (1~65535)
						if (!easyLink_act) {
							// The port range is checked only for addresses not resolved through
							// getIP_EL; "0" or "70000" becomes MSG_PORT_ERROR.
							if (Integer.parseInt(port) >= 1
									&& Integer.parseInt(port) <= 65535) {} else {
								firstPartIsOK = false;
								apply_State = MSG_PORT_ERROR;
							}
						}
					}
					// Setting
					if (firstPartIsOK) {
						// EasyLink addresses are used as returned, without the form's port; others
						// get ":port" in the URL. Both send the same channels.cgi query, and
						// apply_checking returns 1, 0 or an error code.
						if (easyLink_act) {
							easyLink_url = ipCamAdd;
							apply_State = apply_checking("http://" + ipCamAdd
									+ "/cgi-bin/channels.cgi?action=get", usr,
									pwd, (apply_video_channel + 1),
									m_http_port.getText().toString());
						} else {
							// ddns_url is set for plain IP addresses too, not only for DNS names.
							ddns_url = ipCamAdd;
							apply_State = apply_checking("http://" + ipCamAdd
									+ ":" + port + "/cgi-bin/channels.cgi?action=get",
									usr, pwd, (apply_video_channel + 1),
									m_http_port.getText().toString());
							ipCamAdd += ":" + port;
							// For a DNS-resolved address a generic failure (0) is reported as
							// MSG_APPLY_CONNECT_DDNS_FAIL, showing the internet-access text
							// instead of "no reply from camera".
							if (ddns_act && apply_State == 0) {
								apply_State = MSG_APPLY_CONNECT_DDNS_FAIL;
							}
						}
					}

					// Kept before getBasicNetwork replaces ipCamAdd with the camera's private
					// address, so the PTZ query still uses the address the phone reached.
					String ptz_ip = ipCamAdd;
					if (apply_State == 1) { // if valid
						// With notification on, the codec must not be MJPEG; then md_setting
						// programs detection and the event, and monitor's motion flag for the
						// channel is set. With it off, the flag is only cleared and nothing is
						// sent to the camera.
						if (m_md_notification.isChecked()) {
							apply_State = codec_check("http://" + ipCamAdd
									+ "/cgi-bin/channels.cgi?action=get", usr,
									pwd, (apply_video_channel + 1),
									m_http_port.getText().toString());
							if (apply_State == 1) { // MD is possible only when the codec is not MJPEG
								if (md_setting(ipCamAdd, usr, pwd,
										(apply_video_channel + 1))) {
									// set MD state
									setMDstate((apply_channel + 1));
									Log.e(TAG,
											"I enter md_setting success for set_path");
								} else {
									apply_State = 0;
									Log.e(TAG,
											"I enter md_setting fail for set_path");
								}
							} else {
								// Only the MJPEG result unchecks the box; unauthorized or
								// connection errors leave it checked.
								if (apply_State == MSG_MD_CODEC_ERROR) {
									m_md_notification.setChecked(false);
								}
							}
						} else { // uncheck md so make the state be cancel.
							cancelMDstate((apply_channel + 1));
						}
					}

					if (apply_State == 1) { //get the private ip address
						Log.e(TAG,
								"I enter before getBasicNetwork()");
						// getBasicNetwork returns the camera's own ipv4Address or the fixed
						// failure text compared on the next line; the private address becomes the
						// channel's event address.
						ipCamAdd = getBasicNetwork(ipCamAdd, usr, pwd);
						if (!ipCamAdd.equals("Failed to get Private IP Address")) {
							event_address = ipCamAdd;
							setIPCamAdd((apply_channel + 1), ipCamAdd);
							Log.e(TAG,
									"I enter getBasicNetwork success for set_path");
						} else {
							apply_State = 0;
							Log.e(TAG,
									"I enter getBasicNetwork fail for set_path");
						}
					}

					// The live-view flag follows the checkbox only after every step above
					// succeeded.
					if (apply_State == 1) { //(Show LV)
						if (m_channel_enable.isChecked()) {
							enableIPCam((apply_channel + 1));
						} else {
							disableIPCam((apply_channel + 1));
						}
					}

					// A 200 reply to the PTZ position query marks the channel as PTZ-capable;
					// savingData then stores this flag as "ptz_status".
					if (apply_State == 1) { //for Enable PTZ stuff for onvif(PTZ)
						if (checkCameraPTZ(ptz_ip, usr, pwd,
								(apply_video_channel + 1), m_http_port.getText()
										.toString())) {
							enablePTZ((apply_channel + 1));
						} else {
							disablePTZ((apply_channel + 1));
						}
					}

					// Keeps the progress dialog up for three more seconds on every path that does
					// not throw, whether the state is success or an error.
					sleep(3000);
				} catch (Exception e) {
					// Any exception, such as a number parse of odd camera text or of the port,
					// collapses to state 0 and the generic "no reply" message.
					Log.d(TAG, e.toString());
					apply_State = 0;
				} finally {
					mSavingDialog.dismiss();
					// Posting from finally gives exactly one result message per Apply.
					handleApplyState(apply_State);
				}
			}
		}.start();
	}

	/**
	 * Known error codes are posted unchanged as Handler codes, 1 becomes MSG_APPLY_SUCCESS, and
	 * anything else, including 0, becomes MSG_APPLY_ERROR.
	 */
	public void handleApplyState(int apply_State) {
		if (apply_State == 1)
			sendMessage(MSG_APPLY_SUCCESS);
		else if (apply_State == MSG_APPLY_IP_ADDRESS_ERROR)
			sendMessage(MSG_APPLY_IP_ADDRESS_ERROR);
		else if (apply_State == MSG_APPLY_UNAUTHORIZED_ERROR)
			sendMessage(MSG_APPLY_UNAUTHORIZED_ERROR);
		else if (apply_State == MSG_APPLY_HTTP_PORT_ERROR)
			sendMessage(MSG_APPLY_HTTP_PORT_ERROR);
		else if (apply_State == MSG_APPLY_RESOLUTION_ERROR)
			sendMessage(MSG_APPLY_RESOLUTION_ERROR);
		else if (apply_State == MSG_APPLY_ACCPWD_ERROR)
			sendMessage(MSG_APPLY_ACCPWD_ERROR);
		else if (apply_State == MSG_APPLY_CODECTYPE_ERROR)
			sendMessage(MSG_APPLY_CODECTYPE_ERROR);
		else if (apply_State == MSG_APPLY_CHANNEL_ERROR)
			sendMessage(MSG_APPLY_CHANNEL_ERROR);
		else if (apply_State == MSG_APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR)
			sendMessage(MSG_APPLY_ILLEGAL_ADDRESS_FORMAT_ERROR);
		else if (apply_State == MSG_APPLY_UNSUPPORTED_IP_ADDRESS)
			sendMessage(MSG_APPLY_UNSUPPORTED_IP_ADDRESS);
		else if (apply_State == MSG_APPLY_CONNECT_DDNS_FAIL)
			sendMessage(MSG_APPLY_CONNECT_DDNS_FAIL);
		else if (apply_State == MSG_APPLY_UNKNOWN_DDNS)
			sendMessage(MSG_APPLY_UNKNOWN_DDNS);
		else if (apply_State == MSG_APPLY_CHANNEL_FAILED_ERROR)
			sendMessage(MSG_APPLY_CHANNEL_FAILED_ERROR);
		else if (apply_State == MSG_MD_CODEC_ERROR)
			sendMessage(MSG_MD_CODEC_ERROR);
		else if (apply_State == MSG_PORT_ERROR)
			sendMessage(MSG_PORT_ERROR);
		else if (apply_State == MSG_IP_EMPTY)
			sendMessage(MSG_IP_EMPTY);
		else if (apply_State == MSG_USR_EMPTY)
			sendMessage(MSG_USR_EMPTY);
		else if (apply_State == MSG_PWD_EMPTY)
			sendMessage(MSG_PWD_EMPTY);
		else if (apply_State == MSG_PORT_EMPTY)
			sendMessage(MSG_PORT_EMPTY);
		else if (apply_State == MSG_CAM_EMPTY)
			sendMessage(MSG_CAM_EMPTY);
		else
			sendMessage(MSG_APPLY_ERROR);
	}

	/**
	 * Tells monitor which 1-based channel to show, then closes this screen.
	 */
	public void playBtn_process() {
		monitor.InVideoView = (apply_channel + 1);

		active = false;

		finish();
	}

	/**
	 * Sends an authenticated GET and parses the plain-text key=value reply. Returns
	 * MSG_APPLY_UNAUTHORIZED_ERROR on 401, MSG_APPLY_ACCPWD_ERROR on any other non-200 code, 0
	 * when no connection is made, a channel error when the channel is beyond the reported count or
	 * not enabled, and 1 otherwise. On success it stores the channel's resolution in cur_width and
	 * cur_height for md_setting.
	 */
	public int apply_checking(String address, String username, String password,
			int channel, String httpPort) {
		InputStream mInput = null;
		int apply_State = 1;
		try {
			Log.d("$$EasyLink$$", "set_path-1:apply_checking 0");
			URL mURL = new URL(address);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setRequestMethod("GET");
			Log.d("$$EasyLink$$", "set_path-1:apply_checking 1");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) { // response success
				con.connect();
				mInput = con.getInputStream();
				Log.d(TAG, "Response Code 200 : HTTP connect success !!");
			} else if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) { // Unauthorized
				Log.d(TAG, "Response Code 401 : UnAuthorized !");
				return MSG_APPLY_UNAUTHORIZED_ERROR;
			} else {
				Log.d("$$EasyLink$$", "set_path-1:apply_checking 1 return code="
						+ con.getResponseCode());
				Log.d(TAG,
						"Response Code -1 : Invalid response( Incorrect USER/PASSWORD )");
				return MSG_APPLY_ACCPWD_ERROR;
			}
		} catch (Exception e) {
			// An exception leaves mInput null, which the code below reports as 0.
			Log.d(TAG, "apply_checking: set_connection() in set_path :: connect failed");
		}
		if (mInput != null) {
			Log.d(TAG, "I enter mInput != null, in set_path, apply_checking");

			String getting = get_content(mInput);

			Log.d(TAG, "apply_checking() :: " + getting);

			// Check Video Channel - Started
			Log.d("$$EasyLink$$", "set_path-1:apply_checking 2");
			// Values are cut out by fixed offsets: "size = " is 7 characters, so the count runs
			// from just after it to the first newline; a reply starting "size = 4\n" allows
			// channels 1 to 4.
			int numOfCh = getting.indexOf("size = ");
			int end = getting.indexOf("\n");

			if (channel > Integer
					.parseInt(getting.substring(numOfCh + 7, end))) {
				return MSG_APPLY_CHANNEL_ERROR;
			}

			// "CH1.enabled=" is 12 characters, so the value runs from index_Ch + 12 to one
			// character before "CH1.name=", dropping the newline between them; the value must be
			// 1.
			final int index_Ch = getting.indexOf("CH" + channel + ".enabled=");
			final int index_Name = getting
					.indexOf("CH" + channel + ".name=");
			if (Integer.parseInt(getting.substring(index_Ch + 12,
					index_Name - 1)) != 1) {
				return MSG_APPLY_CHANNEL_FAILED_ERROR;
			}
			// Check Video Channel - Ended

			final int start_width = getting.indexOf("CH" + channel
					+ ".video.format.resolutionWidth=");
			final int start_height = getting.indexOf("CH" + channel
					+ ".video.format.resolutionHeight=");
			final int end_height = getting.indexOf("CH" + channel
					+ ".video.format.frameRate=");

			// Same offset scheme: "CH1.video.format.resolutionWidth=" is 33 characters and the
			// height key 34, each value ending one character before the next key;
			// "...resolutionWidth=640\nCH1.video.format.resolutionHeight=480\n..." yields "640"
			// and "480".
			String get_width = getting
					.substring(start_width + 33, start_height - 1);
			String get_height = getting.substring(start_height + 34,
					end_height - 1);

			// CH1.video.format.codecType=MJPEG\nCH1.video.format.constantBitrate
			int Pos_codecType = getting.indexOf("CH" + channel
					+ ".video.format.codecType=");

			// End position
			int Pos_codecType_end = getting.indexOf("CH" + channel
					+ ".video.format.constantBitrate=");

			// Codec type
			String get_codecType = getting.substring(Pos_codecType + 27,
					Pos_codecType_end - 1);

			// The codec text, taken 27 characters after "CH<n>.video.format.codecType=", is only
			// logged here; the MJPEG test is done by codec_check.
			Log.d("$$milo-2", "get_codecType = " + get_codecType);

			// This part is outside the try, so a non-numeric value throws out to aplyBtn_process,
			// which maps it to state 0.
			cur_width = Integer.valueOf(get_width);
			cur_height = Integer.valueOf(get_height);

			Log.d(TAG, "Current width x height = " + cur_width + " x "
					+ cur_height);

		} else {
			apply_State = 0;
		}

		return apply_State;
	}

	// [private ip ability] - members
	private int cur_width = 0, cur_height = 0;
	/**
	 * init_ values are the source for DefaultOrClean(true); easyLink_rtsp_external_port is saved
	 * by savingData, but this class only ever resets it.
	 */
	private String init_http_username = "", init_http_password = "",
			init_http_port = "";
	private String easyLink_url = "", easyLink_rtsp_external_port = "";
	private String ddns_url = "";
	private String ini_path = "";

	/**
	 * Reads the stream byte by byte to its end, closes it and decodes the bytes as UTF-8. A read
	 * error keeps the bytes received so far.
	 */
	private String get_content(InputStream is) {
		String content = null;

		ByteArrayBuffer baf = new ByteArrayBuffer(100);
		int current = 0;

		try {
			while ((current = is.read()) != -1) {
				baf.append((byte) current);
			}
			is.close();
		} catch (Exception e) {

		}
		byte[] httpByte = baf.toByteArray();

		try {
			content = new String(httpByte, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Posts a fixed motion-detection setup: channel index 1, region 1 enabled from (0,0) to the
	 * resolution found by apply_checking, constant sensitivity and threshold. After a 200 reply it
	 * deletes then re-adds the phone's event entry; true only when all three requests succeed.
	 */
	public boolean md_setting(String address, String username,
			String password, int channel) {
		// The event entry is named by this phone's derived ID, so a repeat Apply from the same
		// phone removes the entry it added before adding it again.
		String deviceID = getDeviceID();
		InputStream mInput = null;
		String strPostParam = "action=set&channelIndex=" + 1
				+ "&detectionInterval="
				+ 100
				+ "&region.size=" + 3
				+ ""
				+ "&region1.enabled=" + 1 + "&region1.sensitivity=" + 88
				+ "&region1.threshold=" + 8 + "&region1.x=" + 0
				+ "&region1.y=" + 0 + "&region1.x1=" + cur_width
				+ "&region1.y1=" + cur_height
				+ "&enabled=" + "1";
		String add = "http://" + address + "/cgi-bin/motiondetection.cgi";

		try {
			URL mURL = new URL(add);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strPostParam.getBytes());
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
			}
		} catch (Exception e) {
			Log.d(TAG, "md_setting() :: error" + e.toString());
		}

		if (mInput != null) {
			if (delEvent_MD(address, username, password, channel, deviceID)) {
				Log.e(TAG,
						"I enter delEvent_MD success for set_path");
				if (addEvent_MD(address, username, password, channel, deviceID)) {
					Log.e(TAG,
							"I enter addEvent_MD success for set_path");
					return true;
				} else {
					Log.e(TAG,
							"I enter addEvent_MD fail for set_path");
					return false;
				}
			} else {
				Log.e(TAG,
						"I enter delEvent_MD fail for set_path");
				return false;
			}
		}
		return false;
	}

	/**
	 * Registers an event setting named by deviceID that reports motion ("MD") by UDP to
	 * external_ip_address on port 14675; true only on a 200 reply.
	 */
	public boolean addEvent_MD(String address, String username,
			String password, int channel, String deviceID) {
		InputStream mInput = null;

		String strAddEvent = "";
		// Holding set_path.class makes this wait while getPublicIPAddress is still looping under
		// the same lock, so the address is read only after that lookup has finished or failed.
		synchronized (set_path.class) {
			strAddEvent = "action=addEventSetting" + "&name=" + deviceID
					+ "&enabled=" + "1" + "&sched.type=" + "0" + "&eventID="
					+ "MD" + "&actions=" + "UDP:NONE" + "&udp.ipAddress="
					+ external_ip_address + "&udp.portNo=" + "14675";

		}

		Log.d(TAG, "addEvent_MD() is continuing");

		String add = "http://" + address + "/cgi-bin/event.cgi";

		try {
			URL mURL = new URL(add);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strAddEvent.getBytes());
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
			}
		} catch (Exception e) {
			Log.d(TAG, "addEvent_MD() :: error" + e.toString());
		}

		if (mInput != null) {
			return true;
		}

		return false;
	}

	/**
	 * Removes the event setting named deviceID; true only on a 200 reply, which md_setting needs
	 * before adding the new one.
	 */
	public boolean delEvent_MD(String address, String username,
			String password, int channel, String deviceID) {
		InputStream mInput = null;
		String strDelEvent = "action=removeEventSetting" + "&name=" + deviceID;
		String add = "http://" + address + "/cgi-bin/event.cgi";

		try {
			URL mURL = new URL(add);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strDelEvent.getBytes());
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
			}
		} catch (Exception e) {
			Log.d(TAG, "delEvent() :: error" + e.toString());
		}

		if (mInput != null) {
			return true;
		}
		return false;
	}

	/**
	 * Posts an updateAll turning on audio for the channel with fixed AMR values; channel 1 gives
	 * keys c1AudioEnabled, c1AudioFormatCodecType and c1AudioFormatCodecSubType. True only on a
	 * 200 reply.
	 */
	public boolean enableAudio(String address, String username,
			String password, int channel) {
		InputStream mInput = null;
		String strEnAudio = "action=updateAll" + "&c" + channel + "AudioEnabled="
				+ "1" + "&c" + channel + "AudioFormatCodecType=" + "AMR"
				+ "&c" + channel + "AudioFormatCodecSubType=" + "AMR-MR122";
		String add = "http://" + address + "/cgi-bin/channels.cgi";

		try {
			URL mURL = new URL(add);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strEnAudio.getBytes());
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
			}
		} catch (Exception e) {
			Log.d(TAG, "enableAudio() :: error" + e.toString());
		}

		if (mInput != null) {
			return true;
		}
		return false;
	}

	/**
	 * Counterpart of enableAudio that only sets c<channel>AudioEnabled to 0; true only on a 200
	 * reply.
	 */
	public boolean disableAudio(String address, String username,
			String password, int channel) {
		InputStream mInput = null;
		String strDisAudio = "action=updateAll" + "&c" + channel + "AudioEnabled="
				+ "0";
		String add = "http://" + address + "/cgi-bin/channels.cgi";

		try {
			URL mURL = new URL(add);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strDisAudio.getBytes());
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
			}
		} catch (Exception e) {
			Log.d(TAG, "disableAudio() :: error" + e.toString());
		}

		if (mInput != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns "none" with no active network or with background data off, "WIFI" on Wi-Fi, "3G"
	 * only for a non-roaming UMTS mobile link, and "none" for every other mobile subtype.
	 */
	public String getNetworkType() {
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Skip if no connection, or background data disabled
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null || !mConnectivity.getBackgroundDataSetting()) {
			Log.e(TAG,
					" mConnectivity.getBackgroundDataSetting() is : "
							+ mConnectivity.getBackgroundDataSetting());
			return "none";
		}
		int netType = info.getType();
		int netSubtype = info.getSubtype();
		if (netType == ConnectivityManager.TYPE_WIFI) {
			Log.e(TAG, " The Netork is wifi ! ");
			return "WIFI";
		} else if (netType == ConnectivityManager.TYPE_MOBILE
				&& netSubtype == TelephonyManager.NETWORK_TYPE_UMTS &&
				!mTelephony.isNetworkRoaming()) {
			Log.e(TAG, " The Netork is not wifi ! ");
			return "3G";
		} else {
			return "none";
		}
	}

	// Fetches the public IP address of this device
	public void getPublicIPAddress() {
		// Runs on its own thread and holds set_path.class for the whole lookup, so addEvent_MD
		// waits for it. It repeats the request until a non-empty first line is read into
		// external_ip_address; any exception ends the loop.
		new Thread() {
			@Override
			public void run() {
				try {
					synchronized (set_path.class) {
						Log.d(TAG, "getPublicIPAddress() Lock on");
						while (external_ip_address.equals("")) {
							Log.d(TAG, "While LOOP");
							URL URL1 = new URL(
									"http://www.whatismyip.org/");
							HttpURLConnection Conn = (HttpURLConnection) URL1
									.openConnection();
							// The one-second read timeout bounds each attempt's read; no connect
							// timeout is set here.
							Conn.setReadTimeout(1000);
							InputStream InStream = Conn.getInputStream();
							InputStreamReader Isr = new InputStreamReader(
									InStream);
							BufferedReader Br = new BufferedReader(Isr);
							external_ip_address = Br.readLine();
							Br.close();
							Log.d(TAG,
									"In While LOOP external_ip_address : "
											+ external_ip_address);
						}
						Log.d(TAG, "getPublicIPAddress() Lock off");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Walks the network interfaces and returns the first non-loopback IPv4 address found, skipping
	 * IPv6; "" comes back when there is none or enumeration throws.
	 */
	public String getDeviceIPAddress() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "getLocalIpAddress() :: error" + e.toString());
		}

		return "";
	}

	public String getIP_EL(String address, String username, String password) {
		String add_ipcam = "http://" + address;
		String hostname = "";

		try {
			URL mURL = new URL(add_ipcam);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				URL redirectedUrl = con.getURL();
				// getAuthority includes the port when the URL has one, which is why the caller
				// does not add the form's port for these addresses.
				hostname = redirectedUrl.getAuthority();
			}

		} catch (Exception e) {
			Log.d(TAG, "easyLink() :: error" + e.toString());
		}

		return hostname;
	}

	// [Authentication][EasyLinkPrivateIp]
	public String get_RTSP_EXTERNAL_PORT(String ipAddress, String username,
			String password) {
		// Reads the camera's Discovery reply and returns the text from 19 characters after
		// "rtsp_external_port=" up to one character before "http_external_port="; "" when the
		// request fails. The registration status is parsed only for the log.
		InputStream mInput = null;
		String add_ipcam = "http://" + ipAddress
				+ "/cgi-bin/Discovery.cgi?action=get";
		String rtsp_port = "";

		try {
			URL mURL = new URL(add_ipcam);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
			}

		} catch (Exception e) {
			Log.d(TAG, "easyLink() :: error" + e.toString());
		}

		if (mInput != null) {
			String getting = get_content(mInput);
			Log.d(TAG, "apply_checking() :: " + getting);

			Log.d(TAG, "milo 4");

			// easyLink status
			int iEasyLink_start = getting.indexOf("register_status=");
			int iEasyLink_end = getting.indexOf("online=");

			String easylink_state = getting.substring(iEasyLink_start + 16,
					iEasyLink_end - 1);
			Log.d(TAG, "easylink_state=" + easylink_state);

			// RTSP port number
			int iRTSP_external_port_start = getting
					.indexOf("rtsp_external_port=");
			int iRTSP_external_port_end = getting.indexOf("http_external_port=");

			rtsp_port = getting.substring(iRTSP_external_port_start + 19,
					iRTSP_external_port_end - 1);
		}

		return rtsp_port;
	}

	/**
	 * Resolves a domain name to its IP address.
	 * 
	 * @param domainName
	 *            the domain name
	 * @return the IP address, or null if it cannot be resolved
	 */
	public static String domainToIP(String domainName) {
		String address = null;
		try {
			InetAddress iAddress = InetAddress.getByName(domainName);
			address = iAddress.getHostAddress();
		} catch (Exception e) {
			Log.d(TAG, "Domain to IP address : " + address);
			Log.d(TAG, "UnknownHostException " + e.toString());
		}
		return address;
	}

	// Checks that the address has the form xxx.xxx.xxx.xxx
	public boolean isValidIPAddr(String address) {
		boolean result = true;
		try {
			if (address.equals("")) {
				result = false;
			} else if (hasLetter(address)) {
				result = false;
			} else {
				String[] tmp = address.split("\\.");
				int len = tmp.length;
				if (len == 4) {
					for (int i = 0; i < len; i++) {
						if (tmp[i].length() > 3) {
							return false;
						}
						if (Integer.parseInt(tmp[i]) > 255) {
							return false;
						}
					}
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "isBroadcast() Exception :" + e.toString());
			return false;
		}
		return result;
	}

	public static String fixNormalIpAdd(String ipAdd) {
		if (ipAdd.equals(""))
			return ipAdd;
		else {
			String norIpAdd = "";
			String[] tmp = ipAdd.split("\\.");
			int len = tmp.length;
			if (len == 4) {

				for (int i = 0; i < len; i++) {
					int temp = Integer.parseInt(tmp[i]);
					norIpAdd += temp;
					if (i != 3)
						norIpAdd += ".";
				}
			}
			return norIpAdd;
		}
	}

	// Strips the port part from an address
	public String fixEasyLinkAdd(String ipCamAdd) {
		// "cam.host:8080" gives "cam.host"; an input made only of colons has no token and is
		// returned unchanged.
		String result = ipCamAdd;
		StringTokenizer tokens = new StringTokenizer(ipCamAdd, ":");

		if (tokens.hasMoreTokens()) {
			result = tokens.nextToken();
		}
		return result;
	}

	// Broadcast addresses are not filtered; always reports false.
	public boolean isBroadcast(String address) {
		return false;
	}

	/**
	 * used to check if IP is multicast
	 * 
	 * @param address
	 * @return
	 */
	public boolean isMulticast(String address) {
		// A non-numeric first part is logged and gives false.
		boolean result = false;
		try {
			String[] tmp = address.split("\\.");
			String temp = tmp[0];
			if (224 <= Integer.parseInt(temp)
					&& Integer.parseInt(temp) <= 239) {
				result = true;
			}
		} catch (Exception e) {
			Log.d(TAG, "isMulticast() Exception :" + e.toString());
		}
		return result;
	}

	// Checks whether the address lies outside the usable range
	// 1.0.0.1 ~ 223.255.255.255
	public boolean isUseless(String address) {
		boolean result = false;
		try {
			String[] tmp = address.split("\\.");

			// first element
			String temp = tmp[0];
			if (Integer.parseInt(temp) < 1 || Integer.parseInt(temp) > 223) {
				result = true;
			}
			// second element
			temp = tmp[1];
			if (Integer.parseInt(temp) < 0 || Integer.parseInt(temp) > 255) {
				result = true;
			}
			// Third element
			temp = tmp[2];
			if (Integer.parseInt(temp) < 0 || Integer.parseInt(temp) > 255) {
				result = true;
			}
			// fourth element
			temp = tmp[3];
			if (Integer.parseInt(temp) < 1 || Integer.parseInt(temp) > 255) {
				result = true;
			}

		} catch (Exception e) {
			Log.d(TAG, "isUseless() Exception :" + e.toString());
		}
		return result;
	}

	// [isMotionDetected]
	public void setMDstate(int ch_src) {
		// Channels 1 to 4 map to monitor's per-channel motion flags and any other number changes
		// nothing; cancelMDstate, setIPCamAdd, enableIPCam, disableIPCam, enablePTZ and disablePTZ
		// use the same mapping.
		if (ch_src == 1)
			monitor.md_active_1 = true;
		else if (ch_src == 2)
			monitor.md_active_2 = true;
		else if (ch_src == 3)
			monitor.md_active_3 = true;
		else if (ch_src == 4)
			monitor.md_active_4 = true;
	}

	// [isMotionDetected]
	public void cancelMDstate(int ch_src) {
		if (ch_src == 1)
			monitor.md_active_1 = false;
		else if (ch_src == 2)
			monitor.md_active_2 = false;
		else if (ch_src == 3)
			monitor.md_active_3 = false;
		else if (ch_src == 4)
			monitor.md_active_4 = false;
	}

	public String getBasicNetwork(String address, String usr, String pwd) {

		InputStream mInput = null;

		String add_ipcam = "http://" + address
				+ "/cgi-bin/basicNetwork.cgi?action=get";


		try {
			URL mURL = new URL(add_ipcam);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setRequestMethod("GET");


			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(usr, pwd));
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
				Log.d(TAG, "getPrivateIPAdd() : response 200!");
			}

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

		if (mInput != null) {
			// read ipv4Address from the basicNetwork reply
			String getting = get_content(mInput);
			Log.d(TAG, "apply_checking() :: " + getting);

			Log.d(TAG, "milo 1");
			int ipv4address = getting.indexOf("ipv4Address=");
			int end = getting.indexOf("subnetMask=");

			return getting.substring(ipv4address + 12, end - 1);
		} else {
			return "Failed to get Private IP Address";
		}
	}

	public void setIPCamAdd(int ch_src, String path) {
		if (ch_src == 1)
			monitor.event_addrss_1 = path;
		else if (ch_src == 2)
			monitor.event_addrss_2 = path;
		else if (ch_src == 3)
			monitor.event_addrss_3 = path;
		else if (ch_src == 4)
			monitor.event_addrss_4 = path;
	}

	public void enableIPCam(int ch_src) {
		if (ch_src == 1)
			monitor.cam1_LV_enable = true;
		else if (ch_src == 2)
			monitor.cam2_LV_enable = true;
		else if (ch_src == 3)
			monitor.cam3_LV_enable = true;
		else if (ch_src == 4)
			monitor.cam4_LV_enable = true;
	}

	public void disableIPCam(int ch_src) {
		if (ch_src == 1)
			monitor.cam1_LV_enable = false;
		else if (ch_src == 2)
			monitor.cam2_LV_enable = false;
		else if (ch_src == 3)
			monitor.cam3_LV_enable = false;
		else if (ch_src == 4)
			monitor.cam4_LV_enable = false;
	}

	/**
	 * True at the first character Character.isLetter accepts, which includes non-Latin letters;
	 * digits, dots and punctuation do not count.
	 */
	public boolean hasLetter(String address) {
		boolean result = false;
		try {
			char[] ch = address.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				if (Character.isLetter(ch[i])) {
					return true;
				}
			}
		} catch (Exception e) {
			Log
					.d(TAG,
							"hasLetter() : exception !!!!!");
			return result;
		}
		return result;
	}

	/**
	 * Accepts only letters, digits, '.', '-', space and newline; any other character, such as the
	 * ':' in "host:80" or '_', gives false. An empty string passes; aplyBtn_process rejects empty
	 * addresses earlier.
	 */
	public boolean isLegalAddressFormat(String address) {
		boolean result = false;
		try {
			char[] ch = address.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				if (Character.isLetter(ch[i]) || Character.isDigit(ch[i])) {

				} else if (ch[i] == '.' || ch[i] == '\n' || ch[i] == ' '
						|| ch[i] == '-') {

				} else {
					return result;
				}
			}
		} catch (Exception e) {
			Log
					.d(TAG,
							"isLegalAddressFormat() : exception !!!!!");
			return result;
		}
		return true;
	}

	public String checkAddressFormat(String address) {

		try {
			boolean hasDigit = false;
			boolean hasLetter = false;
			String[] tmp = address.split("\\.");
			int len = tmp.length;
			if (len > 1) {
				String temp = tmp[len - 1];
				char[] ch = temp.toCharArray();
				if (ch.length != 0) {
					for (int i = 0; i < ch.length; i++) {
						if (Character.isDigit(ch[i])) {
							hasDigit = true;
						}
						if (Character.isLetter(ch[i])) {
							hasLetter = true;
						}
						if (hasDigit && hasLetter) {
							return "Wrong Format";
						}
					}
					return hasLetter ? "URL" : "IPAddress";
				} else {
					return "Wrong Format";
				}
			} else {
				return "Wrong Format";
			}
		} catch (Exception e) {
			Log
					.d(TAG,
							"checkAddressFormat() : exception !!!!!");
			return "Wrong Format";
		}
	}

	public void resetPlayBtnState() {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * Registers this activity as the text watcher; all three watcher callbacks are empty, so
	 * typing has no side effect. The checkbox accepts a watcher because CheckBox is a TextView.
	 */
	public void addEditTextListener() {
		m_ip_address_or_url.addTextChangedListener(this);
		m_http_username.addTextChangedListener(this);
		m_http_password.addTextChangedListener(this);
		m_http_port.addTextChangedListener(this);
		m_md_notification.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * Back closes the screen without saving and reports the key as handled; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bReturn = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			bReturn = true;
		} else
			bReturn = super.onKeyDown(keyCode, event);

		return bReturn;
	}

	/**
	 * Writes the path, the enable state and the motion state as three CRLF-separated lines to the
	 * private file "stream_path<N>.txt", e.g. "...\r\ntrue\r\nfalse", replacing earlier content.
	 * Write errors are logged and the stream is still closed.
	 */
	public void saveStreamPathToFile(int ch_src, String path, boolean enable_State,
			boolean md_State) {
		FileOutputStream outputStream = null;
		try {
			outputStream = openFileOutput("stream_path" + ch_src + ".txt",
					Context.MODE_PRIVATE);
			outputStream.write(path.getBytes());
			outputStream.write("\r\n".getBytes());
			outputStream.write(String.valueOf(enable_State).getBytes());
			outputStream.write("\r\n".getBytes());
			outputStream.write(String.valueOf(md_State).getBytes());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}

	// Builds a device-specific ID, used as the name of the camera event setting.
	public String getDeviceID() {
		// Folds the hash codes of the telephony device ID, SIM serial and ANDROID_ID into a UUID,
		// so the text stays the same while those values do; a null value enters as "null" through
		// the string concatenation.
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceID = deviceUuid.toString();

		return deviceID;
	}

	// When codec_type is MJPEG, motion detection is turned off.
	public int codec_check(String address, String username, String password,
			int channel, String httpPort) {
		// Same request and status mapping as apply_checking, but the reply is only searched for
		// the CH1 codec entry, read from 27 characters after "CH1.video.format.codecType=" up to
		// the newline before "constantBitrate=". A value other than "MJPEG" gives 1, and no
		// connection gives 0.
		InputStream mInput = null;
		int apply_State = 1;
		try {
			URL mURL = new URL(address);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();

				Log.d(TAG, "Response Code 200 : HTTP connect success !!");
			} else if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				Log.d(TAG, "Response Code 401 : UnAuthorized !");
				return MSG_APPLY_UNAUTHORIZED_ERROR;
			} else {
				Log
						.d(TAG,
								"Response Code -1 : Invalid response( Incorrect USER/PASSWORD )");
				return MSG_APPLY_ACCPWD_ERROR;
			}
		} catch (Exception e) {
			Log.d(TAG, "check_codec: connect failed");
		}
		if (mInput != null) {
			Log.d(TAG, "I enter mInput != null, in check_codec()");

			String getting = get_content(mInput);

			Log.d(TAG, "getting = " + getting);

			Log.d(TAG, "milo 2");
			int Pos_codecType = getting
					.indexOf("CH1.video.format.codecType=");

			// End position
			int end = getting.indexOf("\nCH1.video.format.constantBitrate=");
			String get_codecType = getting.substring(Pos_codecType + 27, end);

			Log.d(TAG, "get_codecType = " + get_codecType);

			// MJPEG cannot carry MD information.
			if (get_codecType.equals("MJPEG")) {
				return MSG_MD_CODEC_ERROR;
			}
		} else {
			apply_State = 0;
		}

		return apply_State;
	}

	// For ONVIF: the camera supports PTZ if the position query succeeds
	public boolean checkCameraPTZ(String address, String username,
			String password, int channel, String httpPort) {

		// Only the status code is examined; the reply body is never read, and an exception gives
		// false.
		String add = "http://" + address + "/cgi-bin/ptz.cgi";

		String strPostParam = "query=position";

		boolean isPostSuccess = false;

		try {

			URL mURL = new URL(add);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();

			con.setConnectTimeout(TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");

			con.setRequestProperty("Authorization", "Basic "
					+ BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strPostParam.getBytes());
			out.flush();
			out.close();

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) 
			{
				con.connect();
				isPostSuccess = true;

			} 
			else
				isPostSuccess = false;

		} 
		catch (Exception e) 
		{
		}

		return isPostSuccess;
	}

	public void enablePTZ(int ch_src) {
		if (ch_src == 1)
			monitor.ptz_enabled_1 = true;
		else if (ch_src == 2)
			monitor.ptz_enabled_2 = true;
		else if (ch_src == 3)
			monitor.ptz_enabled_3 = true;
		else if (ch_src == 4)
			monitor.ptz_enabled_4 = true;
	}

	public void disablePTZ(int ch_src) {
		if (ch_src == 1)
			monitor.ptz_enabled_1 = false;
		else if (ch_src == 2)
			monitor.ptz_enabled_2 = false;
		else if (ch_src == 3)
			monitor.ptz_enabled_3 = false;
		else if (ch_src == 4)
			monitor.ptz_enabled_4 = false;
	}

	/**
	 * Unlike the setters, any channel number other than 1 to 3 returns channel 4's flag.
	 */
	public boolean ptzStatus(int ch_src) {
		if (ch_src == 1)
			return monitor.ptz_enabled_1;
		else if (ch_src == 2)
			return monitor.ptz_enabled_2;
		else if (ch_src == 3)
			return monitor.ptz_enabled_3;
		else
			return monitor.ptz_enabled_4;
	}

}
