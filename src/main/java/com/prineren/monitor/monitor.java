/*
 * Shows one of several configured network cameras at a time as an MJPEG stream, choosing the
 * camera by the channel number InVideoView, whose value mod 4 picks one of four layouts, views and
 * sets of per-slot static fields. onResume calls setToPlay, which swaps the layout and reads that
 * camera's "camera_N_settings" preferences. The worker-thread Runnable rUI then queries the
 * camera's channels.cgi for its resolution, and the UI-thread Runnable loading posts a play
 * message to the UI handler, which starts the MjpegView and a watchdog thread that stops the slot
 * if playback fails. A long-running background thread tracks the phone's IP address and
 * re-registers it as a motion-detection UDP target on each camera with notifications on. The
 * options menu adds PTZ zoom and recentring, DI/DO output control, an SD-card browser and a
 * smart-home screen, and many fields are public static so other screens and services share this
 * state.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The MediaPlayer and SurfaceHolder callbacks below have empty or one-line bodies. The gesture
 * callbacks carry the behaviour: flings switch cameras and long presses send PTZ recentring.
 */
public class monitor extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {
	private static final String TAG = "[-- Monitor --]";
	final int SLEEP_TIME = 5500;
	final int TIME = 2000;
	/**
	 * Receives the "ReActive" extra in onCreate, where the exact value "ReActive" triggers an 800
	 * ms vibration.
	 */
	public static String state;
	public ProgressDialog mConnectingDlg = null;
	/**
	 * Per-slot stream targets. setSource builds them as "host:port", or as the stored EasyLink
	 * address; checkSetting may replace them with a freshly resolved address; sfPlayMediaN and the
	 * PTZ calls pass them to MjpegView.
	 */
	public static String stream_fpath1, stream_fpath2, stream_fpath3, stream_fpath4;
	/**
	 * Per-slot "event_address" preference values, refreshed by readEvtaddress and by setSource.
	 */
	public static String event_addrss_1, event_addrss_2, event_addrss_3, event_addrss_4;
	public static TextView mTextView1, mTextView2, mTextView3, mTextView4;
	/**
	 * Parsed from each camera's "ptz_status" preference string; the PTZ menu item shows its error
	 * dialog for a slot whose flag is false.
	 */
	public static boolean ptz_enabled_1 = false, ptz_enabled_2 = false, ptz_enabled_3 = false, ptz_enabled_4 = false;
	private int profile_num = 0;
	/**
	 * When true, a long press on the video sends a recentring command. The PTZ menu item toggles
	 * it, and each sfPlayMediaN clears it so a new stream starts with recentring off.
	 */
	public static boolean ptz_touch_lock = false;
	/**
	 * Set to the current slot's view just before the smart-home screen is opened, so that code
	 * outside this activity can reach the playing view.
	 */
	static MjpegView mv = null;

	private ProgressDialog mLoadingDialog = null;
	public AlertDialog mErrorMessageDlg = null;
	/**
	 * Holds the "host:port" target from setSource until checkSetting rewrites it in place into the
	 * full channels.cgi URL it requests.
	 */
	public String http_address = "";
	public String http_usr = "admin";
	public String http_pwd = "admin";
	public String http_port = "80";
	/**
	 * Zero-based camera channel read from preferences; checkSetting adds 1 to build the "CHn."
	 * keys it searches for.
	 */
	public int video_channel = 0;
	public boolean isEasyLink = false;
	/**
	 * Stream size defaults, replaced by the resolution that checkSetting parses and passed to
	 * startPlayback with height first and width second.
	 */
	public int surface_width = 320;
	public int surface_height = 192;
	/**
	 * These codes serve both as Message.what values for handler and as the first argument to
	 * showVideoErrorMsg. Both uses share one numbering, so each value must stay distinct.
	 */
	private final int MSG_PLAY_ERROR = 0;
	private final int MSG_PLAY_SUCCESS = 1;
	private final int MSG_PLAY_RESOLUTION_ERROR = 2;
	private final int MSG_PLAY_SERVER_ERROR = 3;
	private final int MSG_PLAY_CAMERA1 = 4;
	private final int MSG_PLAY_CAMERA2 = 5;
	private final int MSG_PLAY_CAMERA3 = 6;
	private final int MSG_PLAY_CAMERA4 = 7;
	private final int MSG_STOP_CAMERA1 = 8;
	private final int MSG_STOP_CAMERA2 = 9;
	private final int MSG_STOP_CAMERA3 = 10;
	private final int MSG_STOP_CAMERA4 = 11;
	private final int MSG_PTZ_ERROR = 12;
	private final int MSG_SHOW_DO_DLG = 13;
	private final int MSG_SHOW_DO_UNKNOWN = 14;
	private final int MSG_SHOW_NO_SUPPORT = 15;

	/**
	 * States written to Thread_Status by the DI/DO worker threads; each thread's finally block
	 * reads the state to pick the message it posts.
	 */
	private final int PROCESS_START = 100;
	private final int PROCESS_ERROR = 101;
	private final int PROCESS_RESULT_1 = 102;
	private final int PROCESS_RESULT_2 = 103; // UNKNOWN
	private final int PROCESS_RESULT_3 = 104; // NOT_SUPPORT
	private int Thread_Status = PROCESS_START;
	/**
	 * Index into DO_STATUS_ITEMS and the preselected choice in Set_DO_Dialog; Thread_GET_DIDO sets
	 * it from the camera's reply.
	 */
	private int DO_STATUS = 0; // 0:LOW, 1:HIGH
	private String[] DO_STATUS_ITEMS = { "LOW", "HIGH" };

	// error messages
	private final String PLAY_ERROR = "The video cannot be played.";
	/**
	 * PLAY_ERROR is passed along with MSG_PLAY_ERROR, but that branch of showVideoErrorMsg builds
	 * its own text naming the channel.
	 */
	private final String PLAY_RESOLUTION_ERROR = "The video resolution shall be less than 800x600.";
	private final String PLAY_SERVER_ERROR = "The IP Camera is not available or Network is unstable.";
	private final String PTZ_ERROR = "The camera not support PTZ.";

	// create message handler
	private Handler mUI_Handler = new Handler();
	/**
	 * mUI_Handler is created while the activity is constructed on the main thread, so loading
	 * posted to it runs on the UI thread. mThreadHandler is bound to the HandlerThread's looper in
	 * onCreate and runs rUI off the UI thread.
	 */
	private Handler mThreadHandler = null;
	private HandlerThread mThread = null;
	/**
	 * Written by rUI on the worker thread and read by loading on the UI thread: 1 means the stream
	 * info was read and parsed, 0 means failure.
	 */
	private Integer errCode = new Integer(1);
	/**
	 * Created by setHandler during onCreate; any thread uses it through sendMessage to get play,
	 * stop and dialog work onto the UI thread.
	 */
	public Handler handler;
	private boolean videoCodecType_MJPEG = false;
	// for gesture
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Fling thresholds compared in onFling: 120 px of horizontal travel, at most 250 px of
	 * vertical drift, and a horizontal speed above 200 px per second.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Receives every touch through onTouchEvent and reports back through the
	 * GestureDetector.OnGestureListener methods this class implements.
	 */
	private GestureDetector gestureScanner = new GestureDetector(this);
	/**
	 * Loop condition for each slot's watchdog thread. It becomes true when the thread starts and
	 * false on stop or failure, and the PTZ menu reads false as "no stream is playing".
	 */
	public boolean watch_dog_View1 = false;
	public boolean watch_dog_View2 = false;
	public boolean watch_dog_View3 = false;
	public boolean watch_dog_View4 = false;
	/**
	 * Per-slot copies of the "enable" preference, set by setSource; isCamEnable returns true at
	 * once when the copy is true.
	 */
	public static boolean cam1_LV_enable = false, cam2_LV_enable = false, cam3_LV_enable = false, cam4_LV_enable = false;
	/**
	 * Static flags set outside this class after a channel-change dialog; onResume reads and clears
	 * them.
	 */
	public static boolean chChangeDlg_OK_Clicked = false;
	public static boolean chChangeDlg_Cancel_Clicked = false;
	public static int changeChannel = 1;
	/**
	 * One-shot request for a vibration, consumed and cleared by toVibrate.
	 */
	public static boolean homeVibrate = false;
	public static boolean camChDlg_act = false;
	public static boolean videoCantPlayMsg_act = false;
	private AudioManager mAudioMana;
	private static Vibrator mVibrate;
	/**
	 * Ringer mode captured in onCreate; onPause and mainSaving restore it.
	 */
	private int audioMode;
	/**
	 * Static, so a later instance of this activity sees the existing thread in onResume and does
	 * not start a second IP-maintenance loop.
	 */
	private static Thread MaintainExternalIpThread = null;
	private boolean MaintainExternalIpFlag = false;
	final int TIME_MAINTAIN_PHONE_IP = 4000; // 4sec

	/**
	 * SDK level parsed in onCreate; the SD Card menu item is added and handled only when it is 7
	 * or higher.
	 */
	private int sdk_ver = 0;

	// for SHOW_DO
	public ProgressDialog mWaitingDialog = null;
	/**
	 * Stream number from the current camera's preferences, passed to startPlayback.
	 */
	private int stream_no = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: the worker thread and the UI handler must exist before onResume
		// first posts rUI or a play message, and requestWindowFeature has to run before any
		// setContentView, which happens later in setLayout.
		super.onCreate(savedInstanceState);

		// Resets "show_dlg" to true, so the first onResume takes the full playback path.
		show_dlg_set(true);

		// create worker thread
		mThread = new HandlerThread("Worker");
		// The HandlerThread must be started before getLooper is called on it, because that looper
		// backs mThreadHandler.
		mThread.start();
		mThreadHandler = new Handler(mThread.getLooper());
		Log.d(TAG, "Worker thread is running !");
		Log.d(TAG, "tom:Build.VERSION.SDK = " + Build.VERSION.SDK);
		// Build.VERSION.SDK is a string, so it is parsed to compare with 7 in the menu code.
		sdk_ver = Integer.parseInt(Build.VERSION.SDK);
		Log.d(TAG, "tom:sdk_ver = " + sdk_ver);
		// Starts checkEventService on each create; the "Stop" choice of the Exit dialog stops it
		// again.
		Intent intent = new Intent(this, checkEventService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
		Log.d(TAG, "checkEventService is running !");
		// handler must exist before anything calls sendMessage, including the watchdog threads and
		// the DI/DO threads.
		setHandler();

		// Must come before setContentView; setContentView runs later, from setLayout during
		// onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mAudioMana = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioMode = mAudioMana.getRingerMode();

		mVibrate = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

		// Keeps the display on while the activity is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle mbundle = null;
		try {
			mbundle = getIntent().getExtras();
		} catch (Exception e) {
		}
		// When started with extras, "camera" picks the channel (getInt gives 0 when the key is
		// absent), and a "ReActive" value equal to "ReActive" gives an 800 ms vibration.
		if (mbundle != null) {
			InVideoView = mbundle.getInt("camera");
			Log.d(TAG, "onCreate()-1:InVideoView=" + InVideoView);
			state = mbundle.getString("ReActive");
			if (state.equals("ReActive")) {
				mVibrate.vibrate(800);
				Log.d(TAG, "OnCreate():Vibrate 0.8 sec");
			}
		} else {
			// Without extras, restores the channel saved by mainSaving, falling back to channel 1.
			SharedPreferences settings = getSharedPreferences("main_settings", MODE_PRIVATE);
			InVideoView = settings.getInt("camera_channel", 1);
			Log.d(TAG, "onCreate()-2:InVideoView=" + InVideoView);
		}
		// Static flag that other code can read to learn whether this screen is live.
		active = true;
		Log.d(TAG, "Monitor onCreate() finish, active = " + active);
	}

	/**
	 * Stops the current stream only when "show_dlg" is true. The SD Card and Smart Home menu items
	 * set it false before opening their screens, so the stream keeps running under them. The stop
	 * goes through handler, so it runs as a later UI message.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		Log.d(TAG, "onPause() - begin");
		if (show_dlg_get()) {
			active = false;

			try {
				Log.d(TAG, "onPause() InVideoView=" + InVideoView);
				// Channel to slot mapping: channel 1 maps to slot 1, 2 to 2, 3 to 3, 4 to slot 4
				// (remainder 0), 5 back to slot 1, and so on.
				if (InVideoView % 4 == 1 && mv_1 != null) {
					sendMessage(MSG_STOP_CAMERA1);
				} else if (InVideoView % 4 == 2 && mv_2 != null) {
					sendMessage(MSG_STOP_CAMERA2);
				} else if (InVideoView % 4 == 3 && mv_3 != null) {
					sendMessage(MSG_STOP_CAMERA3);
				} else if (InVideoView % 4 == 0 && mv_4 != null) {
					sendMessage(MSG_STOP_CAMERA4);
				}

			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}

			mAudioMana.setRingerMode(audioMode);
			Log.w(TAG, "onPause() - end");
		}
	}

	/**
	 * profile_num is reread on every resume and bounds the swipe wrap-around. A false "show_dlg"
	 * means the activity is returning from the SD-card or smart-home screen: the flag is re-armed
	 * and the running stream is left alone. Otherwise the current channel is played again and the
	 * IP-maintenance thread is started if absent.
	 */
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume() called.");
		super.onResume();
		SharedPreferences settings = getSharedPreferences("main_settings", MODE_PRIVATE);
		profile_num = settings.getInt("profile_num", 0);
		Log.d(TAG, "onResume():profile_num=" + profile_num);
		if (!show_dlg_get()) {
			show_dlg_set(true);
		} else {
			// Refreshes md_active_1 to md_active_4, which the IP-maintenance thread below reads.
			readEvtaddress();
			if (mErrorMessageDlg != null)
				mErrorMessageDlg.dismiss();
			active = true;

			// Applies the channel chosen in the channel-change dialog before playback begins.
			if (chChangeDlg_OK_Clicked) {
				Log.d(TAG, "onResume():chChangeDlg_OK_Clicked:changeChannel=" + changeChannel);
				InVideoView = changeChannel;
				Log.d(TAG, "onResume():InVideoView=" + InVideoView);
				chChangeDlg_OK_Clicked = false;
			}

			toVibrate();

			// Cancel in that dialog forces a replay of the current channel; otherwise the replay
			// is skipped while the "video can't play" message flag is set.
			if (chChangeDlg_Cancel_Clicked) {
				Log.d(TAG, "onResume():setToPlay()-chChangeDlg_Cancel_Clicked");
				chChangeDlg_Cancel_Clicked = false;

				setToPlay(InVideoView);

			} else if (!videoCantPlayMsg_act) {
				Log.d(TAG, "onResume():setToPlay()-else");
				setToPlay(InVideoView);
			}
			// keeps the phone's IP registered at cameras with motion detection
			if (MaintainExternalIpThread == null) {
				Log.e(TAG, "I enter MaintainExternalIpThread = null");
				// Each pass waits for a connected network, finds the phone's IPv4 address, and
				// compares it with set_path.external_ip_address. On a change it flags every camera
				// with notifications on and re-registers the new address. A pass then sleeps 30 s,
				// or starts again at once when an exception ends it.
				MaintainExternalIpThread = new Thread() {
					public void run() {
						boolean Ipcam1_ShouldUpdatePhoneIp = false;
						boolean Ipcam2_ShouldUpdatePhoneIp = false;
						boolean Ipcam3_ShouldUpdatePhoneIp = false;
						boolean Ipcam4_ShouldUpdatePhoneIp = false;
						MaintainExternalIpFlag = true;
						while (MaintainExternalIpFlag) {
							try {
								String NowPhoneIp = "";
								// With no connected network, the pass does nothing but sleep 30 s.
								boolean NetworkStatus = getNetworkStatus();
								Log.e(TAG, "I enter NetworkStatus:" + NetworkStatus);
								if (NetworkStatus == true) {
									// first, the address of a local interface
									for (Enumeration<NetworkInterface> en = NetworkInterface
											.getNetworkInterfaces(); en.hasMoreElements();) {
										NetworkInterface intf = en.nextElement();
										for (Enumeration<InetAddress> enumIpAddr = intf
												.getInetAddresses(); enumIpAddr.hasMoreElements();) {
											InetAddress inetAddress = enumIpAddr.nextElement();
											// Takes the last non-loopback IPv4 address across all
											// interfaces in enumeration order, such as the Wi-Fi
											// address.
											if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
												NowPhoneIp = inetAddress.getHostAddress();
											}
										}
									}
									sleep(1000);
									// otherwise, ask a public service for the address
									if (NowPhoneIp.equals("")) {
										Log.d(TAG,
												" ---------- For temp_ip_address, getPrivateIPAddress() bull work. ------------ ");
										Log.d(TAG, "get temp_ip_address Lock on");
										// Falls back to a public IP-echo web page when no local
										// address was found, taking the first line of its reply as
										// the address. It tries up to 3 times, 2 s for connect and
										// 2 s for read each; an exception leaves the whole pass
										// through the outer catch.
										int connect_count = 0;
										while (NowPhoneIp.equals("") && connect_count < 3) {
											Log.d(TAG, "While LOOP");
											URL URL1 = new URL("http://www.whatismyip.org/");
											HttpURLConnection Conn = (HttpURLConnection) URL1.openConnection();
											Conn.setConnectTimeout(2000);
											Conn.setReadTimeout(2000);
											InputStream InStream = Conn.getInputStream();
											InputStreamReader Isr = new InputStreamReader(InStream);
											BufferedReader Br = new BufferedReader(Isr);
											NowPhoneIp = Br.readLine();
											Br.close();
											connect_count += 1;
											Log.d(TAG, "In While LOOP NowPhoneIp : " + NowPhoneIp);
										}
										Log.d(TAG, "getPublicIPAddress() Lock off");
									} else {
										Log.d(TAG,
												" ---------- get temp_ip_address works fine. ------------ ");
									}
									Log.e(TAG,
											"I enter monitor.md_active_1:" + md_active_1 + ", monitor.md_active_2:"
													+ md_active_2 + ", monitor_md_active_3:" + md_active_3
													+ ", monitor.md_active_4:" + md_active_4);
									Log.e(TAG, "external_ip_address:" + set_path.external_ip_address
											+ ", NowPhoneIp:" + NowPhoneIp);
									Log.e(TAG, "I enter stream_fpath1:" + stream_fpath1 + ", stream_fpath2:"
											+ stream_fpath2 + ", stream_fpath3:" + stream_fpath3 + ", stream_fpath4:"
											+ stream_fpath4);
									// Holds the set_path class lock while comparing and updating
									// external_ip_address, so the read, the registrations and the
									// write that MaintainPhoneIpForIpcam makes happen as one step
									// for code that locks the same class.
									synchronized (set_path.class) {
										// Sets the per-camera flags only on a change. The flags
										// are locals of the thread and persist across passes, so a
										// camera whose registration failed is retried on later
										// passes even after another camera's success has stored
										// the new address.
										if (!set_path.external_ip_address.equals(NowPhoneIp.toString())) {
											Log.e(TAG, "I enter external_ip_address != temp_ip_address");
											if (md_active_1) {
												Ipcam1_ShouldUpdatePhoneIp = true;
											}

											if (md_active_2) {
												Ipcam2_ShouldUpdatePhoneIp = true;
											}

											if (md_active_3) {
												Ipcam3_ShouldUpdatePhoneIp = true;
											}

											if (md_active_4) {
												Ipcam4_ShouldUpdatePhoneIp = true;
											}

										}

										// MaintainPhoneIpForIpcam returns true to ask for another
										// try, so a success clears the flag and a failure keeps it
										// set.
										if (md_active_1 && Ipcam1_ShouldUpdatePhoneIp) {
											Ipcam1_ShouldUpdatePhoneIp = MaintainPhoneIpForIpcam(1, NowPhoneIp);
										}
										if (md_active_2 && Ipcam2_ShouldUpdatePhoneIp) {
											Ipcam2_ShouldUpdatePhoneIp = MaintainPhoneIpForIpcam(2, NowPhoneIp);
										}
										if (md_active_3 && Ipcam3_ShouldUpdatePhoneIp) {
											Ipcam3_ShouldUpdatePhoneIp = MaintainPhoneIpForIpcam(3, NowPhoneIp);
										}
										if (md_active_4 && Ipcam4_ShouldUpdatePhoneIp) {
											Ipcam4_ShouldUpdatePhoneIp = MaintainPhoneIpForIpcam(4, NowPhoneIp);
										}
									}
								}
								sleep(30000);
							} catch (Exception e) {
								Log.e(TAG, "I enter get my phone IP exception");
							}
						}

					}
				};
				MaintainExternalIpThread.start();
			}

			Log.d(TAG, "onResume() exit");
		}
	}

	@Override
	protected void onDestroy() {
		// Removes any rUI and loading posts that have not run yet; an rUI already running on the
		// worker finishes. Quitting the looper ends the worker thread, and mainSaving stores the
		// channel for the next onCreate.
		super.onDestroy();

		if (mThreadHandler != null) {
			mThreadHandler.removeCallbacks(rUI);
		}
		mUI_Handler.removeCallbacks(loading);
		mThread.quit();

		active = false;
		Log.d(TAG, "onDestroy()");
		mainSaving();
	}

	public static Boolean active = false;

	/**
	 * Parsed from each camera's "notification" preference; they decide which cameras the
	 * IP-maintenance thread registers with.
	 */
	public static boolean md_active_1 = false, md_active_2 = false, md_active_3 = false, md_active_4 = false;

	/**
	 * Loads event address, notification flag and PTZ flag for cameras 1 to 4. Boolean.parseBoolean
	 * yields true only for "true" in any letter case, so a missing key ("") gives false.
	 */
	public void readEvtaddress() {

		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + 1 + "_settings",
				MODE_PRIVATE);
		event_addrss_1 = preferencesSRC.getString("event_address", "");
		md_active_1 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
		ptz_enabled_1 = Boolean.parseBoolean(preferencesSRC.getString("ptz_status", ""));

		preferencesSRC = getSharedPreferences("camera_" + 2 + "_settings", MODE_PRIVATE);
		event_addrss_2 = preferencesSRC.getString("event_address", "");
		md_active_2 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
		ptz_enabled_2 = Boolean.parseBoolean(preferencesSRC.getString("ptz_status", ""));

		preferencesSRC = getSharedPreferences("camera_" + 3 + "_settings", MODE_PRIVATE);
		event_addrss_3 = preferencesSRC.getString("event_address", "");
		md_active_3 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
		ptz_enabled_3 = Boolean.parseBoolean(preferencesSRC.getString("ptz_status", ""));

		preferencesSRC = getSharedPreferences("camera_" + 4 + "_settings", MODE_PRIVATE);
		event_addrss_4 = preferencesSRC.getString("event_address", "");
		md_active_4 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
		ptz_enabled_4 = Boolean.parseBoolean(preferencesSRC.getString("ptz_status", ""));

	}

	/**
	 * Item ids are the cases in onOptionsItemSelected: 0 Settings, 1 PTZ, 4 DI/DO, 5 Smart Home, 3
	 * SD Card (SDK 7 and up only), 2 Exit. The third argument is the display order.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Settings");
		menu.add(0, 1, 1, "PTZ");
		menu.add(0, 4, 1, "DI/DO");
		menu.add(0, 5, 1, "Smart Home").setIcon(R.drawable.led_m);

		Log.d(TAG, "$$tom-2:onCreateOptionsMenu 1");

		if (sdk_ver >= 7) {
			Log.d(TAG, "$$tom-2:sdk_ver>=7");
			menu.add(0, 3, 2, "SD Card");
		}
		Log.d(TAG, "$$tom-2:onCreateOptionsMenu 2");
		menu.add(0, 2, 2, "Exit");
		return super.onCreateOptionsMenu(menu);

	}

	// menu item event
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The menu item id selects the action. Every id returns true, unknown ones included.
		switch (item.getItemId()) {
		case 0: {
			Intent myIntent = new Intent(monitor.this, set_profile_view.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
			break;
		}
		// PTZ needs the current slot's watchdog to be running and PTZ to be enabled. Each press
		// flips ptz_touch_lock and, through addViewN, flips the zoom bar's visibility, so the two
		// change together: starting hidden and unlocked, the first press shows the bar and turns
		// on long-press recentring.
		case 1:
			if (InVideoView % 4 == 1) {
				if (watch_dog_View1) {
					if (ptz_enabled_1) {
						Log.d(TAG, "PTZ start!");
						if (ptz_touch_lock) {
							ptz_touch_lock = false;
						} else {
							ptz_touch_lock = true;
							Toast.makeText(this, " Long Press to Focus!! ", Toast.LENGTH_LONG).show();
						}
						addView1();
					} else {
						Log.d(TAG, "Not support PTZ!");
						showVideoErrorMsg(MSG_PTZ_ERROR, PTZ_ERROR);
					}
				} else {
					showVideoErrorMsg(MSG_PLAY_ERROR, PLAY_ERROR);
				}
			} else if (InVideoView % 4 == 2) {
				if (watch_dog_View2) {
					if (ptz_enabled_2) {
						Log.d(TAG, "PTZ start!");
						if (ptz_touch_lock) {
							ptz_touch_lock = false;
						} else {
							ptz_touch_lock = true;
							Toast.makeText(this, " Long Press to Focus!! ", Toast.LENGTH_LONG).show();
						}
						addView2();
					} else {
						Log.d(TAG, "Not support PTZ!");
						showVideoErrorMsg(MSG_PTZ_ERROR, PTZ_ERROR);
					}
				} else {
					showVideoErrorMsg(MSG_PLAY_ERROR, PLAY_ERROR);
				}
			} else if (InVideoView % 4 == 3) {
				if (watch_dog_View3) {
					if (ptz_enabled_3) {
						Log.d(TAG, "PTZ start!");
						if (ptz_touch_lock) {
							ptz_touch_lock = false;
						} else {
							ptz_touch_lock = true;
							Toast.makeText(this, " Long Press to Focus!! ", Toast.LENGTH_LONG).show();
						}
						addView3();
					} else {
						Log.d(TAG, "Not support PTZ!");
						showVideoErrorMsg(MSG_PTZ_ERROR, PTZ_ERROR);
					}
				} else {
					showVideoErrorMsg(MSG_PLAY_ERROR, PLAY_ERROR);
				}
			} else {
				if (watch_dog_View4) {
					if (ptz_enabled_4) {
						Log.d(TAG, "PTZ start!");
						if (ptz_touch_lock) {
							ptz_touch_lock = false;
						} else {
							ptz_touch_lock = true;
							Toast.makeText(this, " Long Press to Focus!! ", Toast.LENGTH_LONG).show();
						}
						addView4();
					} else {
						Log.d(TAG, "Not support PTZ!");
						showVideoErrorMsg(MSG_PTZ_ERROR, PTZ_ERROR);
					}
				} else {
					showVideoErrorMsg(MSG_PLAY_ERROR, PLAY_ERROR);
				}

			}
			break;
		// Saves the channel first, then asks the user. "Stop" stops checkEventService and kills
		// the process; "Run in background" only finishes this activity and leaves the service
		// running.
		case 2: {
			mainSaving();

			final View NoticeView = LayoutInflater.from(this).inflate(R.layout.notice_dlg, null);
			AlertDialog.Builder ExitOrBackgroundDlg = new AlertDialog.Builder(this);

			ExitOrBackgroundDlg.setView(NoticeView);
			DialogInterface.OnClickListener StopClick = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(monitor.this, checkEventService.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					stopService(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
					Log.d(TAG, "I enter after deleteing main activity");
				}
			};
			DialogInterface.OnClickListener RunBackgroundClick = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};

			// Stop or Run background
			ExitOrBackgroundDlg.setPositiveButton("Stop", StopClick);
			ExitOrBackgroundDlg.setNegativeButton("Run in background", RunBackgroundClick);
			// show dialog
			ExitOrBackgroundDlg.show();
			break;
		}
		// Hands the current channel to file_view through "sd_ch" with an empty "sd_folder".
		// Setting "show_dlg" false keeps onPause from stopping the stream and onResume from
		// rebuilding it.
		case 3:
			if (sdk_ver >= 7) {
				SharedPreferences settings = getSharedPreferences("main_settings",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("sd_folder", "");
				editor.putInt("sd_ch", InVideoView);
				editor.commit();

				Intent fileviewIntent = new Intent(this, file_view.class);
				fileviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				show_dlg_set(false);
				startActivity(fileviewIntent);
			}
			break;

		case 4: // SHOW_DO
			// The waiting dialog is shown on the UI thread before the worker starts; that worker
			// dismisses it in its finally block.
			mWaitingDialog = ProgressDialog.show(monitor.this, null, "Waiting ......", true);
			Thread_GET_DIDO();

			break;

		// The current slot's view goes into the static mv before profile_view opens. "show_dlg" is
		// cleared for the same reason as for the SD card.
		case 5: { // smart home
			// store the current view
			if (InVideoView % 4 == 1) {
				mv = mv_1;
			} else if (InVideoView % 4 == 2) {
				mv = mv_2;
			} else if (InVideoView % 4 == 3) {
				mv = mv_3;
			} else if (InVideoView % 4 == 0) {
				mv = mv_4;
			}

			Intent ProfileViewIntent1 = new Intent(this, profile_view.class);
			ProfileViewIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			show_dlg_set(false);
			startActivity(ProfileViewIntent1);
			break;
		}

		default: {
			break;
		}

		}
		return true;
	}

	/**
	 * Static and synchronized, so callers on any thread consume the one-shot homeVibrate request
	 * at most once; it uses the static vibrator fetched in onCreate.
	 */
	public static synchronized void toVibrate() {
		if (homeVibrate == true) {
			Log.d(TAG, "OnResume(), Vibrate 0.8 sec");
			mVibrate.vibrate(800);
			homeVibrate = false;
		}
	}

	/**
	 * Restores the ringer mode captured in onCreate and stores InVideoView as "camera_channel",
	 * which onCreate reads when started without extras.
	 */
	private void mainSaving() {
		Log.d(TAG, "mainSaving() - start");
		mAudioMana.setRingerMode(audioMode);
		SharedPreferences settings = getSharedPreferences("main_settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("camera_channel", InVideoView);
		editor.commit();
		Log.d(TAG, "mainSaving() - end");
	}

	/**
	 * commit writes synchronously, so show_dlg_get sees the new value in the onPause and onResume
	 * that follow.
	 */
	private void show_dlg_set(boolean enable) {
		SharedPreferences settings = getSharedPreferences("main_settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("show_dlg", enable);
		editor.commit();
	}

	/**
	 * Defaults to true when the key was never written.
	 */
	private boolean show_dlg_get() {
		SharedPreferences settings = getSharedPreferences("main_settings",
				Context.MODE_PRIVATE);
		boolean show_dlg = settings.getBoolean("show_dlg", true);
		return show_dlg;
	}

	/**
	 * One-based channel number of the camera being shown, shared statically; slot = InVideoView %
	 * 4 throughout this class.
	 */
	public static int InVideoView = 1;

	/**
	 * The layout switches even when the camera is disabled or has no address; in that case no
	 * connecting dialog appears and no stream starts. setSource must run before isCamEnable
	 * because it fills in the cached enable flag and the credentials, and the && keeps that order.
	 */
	private void setToPlay(int camera_channel) {
		Log.d(TAG, "setToPlay() 1");

		setLayout(camera_channel);
		Log.d(TAG, "setToPlay() 2");

		// only play when the camera is enabled
		if (setSource(camera_channel) && isCamEnable(camera_channel)) {
			try {
				// Any earlier connecting dialog is dismissed so they do not stack; rUI dismisses
				// the new one in its finally block.
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();
				Log.d(TAG, "setToPlay() 3");

				mLoadingDialog = ProgressDialog.show(this, null, "Connecting ................", true);
				Log.d(TAG, "setToPlay() 4");

				// The HTTP check runs on the worker thread; its result comes back to the UI thread
				// through the loading Runnable.
				mThreadHandler.post(rUI);
				Log.d(TAG, "setToPlay() 5");

			} catch (Exception e) {
				Log.d(TAG, "setToPlay() exception");
				Log.d(TAG, e.toString());
			}
		}
	}

	/**
	 * Per-slot video views, looked up by setLayout from the layout just set and cleared by
	 * sfStopMediaN; play, stop and PTZ code checks them for null.
	 */
	public MjpegView mv_1, mv_2, mv_3, mv_4;

	/**
	 * Each slot has its own layout resource, view ids and title label; the label shows
	 * "camera_name", defaulting to "Camera-" plus the channel, and tapping it opens the options
	 * menu. Example: layoutNum 6 gives view_no 2, so monitor_layout_2 with the default title
	 * "Camera-6". The default case is reached only for negative input, since -1 % 4 is -1 in Java.
	 */
	private void setLayout(int layoutNum) {
		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + layoutNum + "_settings",
				Context.MODE_PRIVATE);
		Log.d(TAG, "setLayout() layoutNum=" + layoutNum);

		int view_no = layoutNum % 4;
		Log.d(TAG, "setLayout() view_no=" + view_no);

		switch (view_no) {
		case 0: {
			setContentView(R.layout.monitor_layout_4);
			mTextView4 = (TextView) findViewById(R.id.text4);
			mTextView4.setText(preferencesSRC.getString("camera_name", "Camera-" + layoutNum));

			mTextView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
			mv_4 = (MjpegView) findViewById(R.id.MjpegView_4);
			Log.d(TAG, "setLayout() case:4");
			break;
		}

		case 1: {
			setContentView(R.layout.main);
			mTextView1 = (TextView) findViewById(R.id.text1);
			mTextView1.setText(preferencesSRC.getString("camera_name", "Camera-" + layoutNum));
			mTextView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});

			mv_1 = (MjpegView) findViewById(R.id.MjpegView_1);
			Log.d(TAG, "setLayout() case:1");
			break;
		}
		case 2: {
			setContentView(R.layout.monitor_layout_2);
			mTextView2 = (TextView) findViewById(R.id.text2);
			mTextView2.setText(preferencesSRC.getString("camera_name", "Camera-" + layoutNum));

			mTextView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
			mv_2 = (MjpegView) findViewById(R.id.MjpegView_2);
			Log.d(TAG, "setLayout() case:2");
			break;
		}
		case 3: {
			setContentView(R.layout.monitor_layout_3);
			mTextView3 = (TextView) findViewById(R.id.text3);
			mTextView3.setText(preferencesSRC.getString("camera_name", "Camera-" + layoutNum));

			mTextView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
			mv_3 = (MjpegView) findViewById(R.id.MjpegView_3);
			Log.d(TAG, "setLayout() case:3");
			break;
		}

		default: {
			setContentView(R.layout.main);
			mTextView1 = (TextView) findViewById(R.id.text1);
			mTextView1.setText(preferencesSRC.getString("camera_name", "Camera-" + layoutNum));

			mTextView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
			mv_1 = (MjpegView) findViewById(R.id.MjpegView_1);
			Log.d(TAG, "setLayout():default:layoutNum=" + layoutNum);
			break;
		}
		}
	}

	private boolean setSource(int channel) {
		Log.d(TAG, "setSource() channel=" + channel);

		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + channel + "_settings",
				Context.MODE_PRIVATE);
		int view_no = channel % 4;
		Log.d(TAG, "setSource() view_no=" + view_no);

		boolean temp = false;
		String easyLink, easyLink_private, ddns;
		switch (view_no) {
		case 0:
			easyLink = preferencesSRC.getString("easyLink_act", "");
			easyLink_private = preferencesSRC.getString("easyLink_private", "");
			ddns = preferencesSRC.getString("ddns_act", "");
			event_addrss_4 = preferencesSRC.getString("event_address", "");

			stream_no = preferencesSRC.getInt("stream_no", 0);
			Log.d("$$tom-2", "stream_no_4=" + stream_no);

			if ((easyLink.equals("false") || easyLink.equals("")) && (ddns.equals("false") || ddns.equals(""))) {

				stream_fpath4 = fixNormalIPAdd(preferencesSRC.getString("url", ""))
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath4;
				Log.e(TAG, "I enter setSource, View4 stream_fpath4 for IP address:" + stream_fpath4);
			} else if (easyLink.equals("true")) {
				stream_fpath4 = preferencesSRC.getString("easyLink_url", "");
				http_address = stream_fpath4;
				Log.e(TAG, "I enter setSource, View4 stream_fpath4 for easylink:" + stream_fpath4);
				isEasyLink = true;
			} else {
				stream_fpath4 = preferencesSRC.getString("ddns_url", "")
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath4;
				Log.e(TAG, "I enter setSource, View4 stream_fpath4 for DDNS:" + stream_fpath4);
			}

			// An empty or single-space target returns false and leaves the credentials, port and
			// flags from the previous camera unchanged.
			if (stream_fpath4.equals(" ") || stream_fpath4.equals("")) {
				temp = false;
			} else {
				// For a usable target, caches the enable and notification flags and loads the
				// credentials, port and video channel into shared fields that checkSetting and
				// sfPlayMedia4 read next.
				cam4_LV_enable = Boolean.parseBoolean(preferencesSRC.getString("enable", ""));
				md_active_4 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
				http_usr = preferencesSRC.getString("http_username", "");
				http_pwd = preferencesSRC.getString("http_password", "");
				http_port = preferencesSRC.getString("http_port", "");
				video_channel = preferencesSRC.getInt("video_channel", 0);
				temp = true;
			}

			break;

		case 1:

			easyLink = preferencesSRC.getString("easyLink_act", "");
			easyLink_private = preferencesSRC.getString("easyLink_private", "");
			ddns = preferencesSRC.getString("ddns_act", "");
			event_addrss_1 = preferencesSRC.getString("event_address", "");

			stream_no = preferencesSRC.getInt("stream_no", 0);
			Log.d("$$tom-2", "stream_no_1=" + stream_no);

			Log.d("$$EasyLink$$", "tom-1:easyLink:" + easyLink);
			Log.d("$$EasyLink$$", "tom-1:easyLink_private:" + easyLink_private);

			if ((easyLink.equals("false") || easyLink.equals("")) && (ddns.equals("false") || ddns.equals(""))) {
				stream_fpath1 = fixNormalIPAdd(preferencesSRC.getString("url", ""))
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath1;
				Log.e(TAG, "I enter setSource, View1 stream_fpath1 for IP address:" + stream_fpath1);
			} else if (easyLink.equals("true")) {
				stream_fpath1 = preferencesSRC.getString("easyLink_url", "");
				http_address = stream_fpath1;
				Log.e(TAG, "I enter setSource, View1 stream_fpath1 for easylink:" + stream_fpath1);
				isEasyLink = true;
			} else {
				stream_fpath1 = preferencesSRC.getString("ddns_url", "")
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath1;
				Log.e(TAG, "I enter setSource, View1 stream_fpath1 for DDNS:" + stream_fpath1);
			}

			if (stream_fpath1.equals(" ") || stream_fpath1.equals("")) {
				temp = false;
			} else {
				cam1_LV_enable = Boolean.parseBoolean(preferencesSRC.getString("enable", ""));
				md_active_1 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
				http_usr = preferencesSRC.getString("http_username", "");
				http_pwd = preferencesSRC.getString("http_password", "");
				http_port = preferencesSRC.getString("http_port", "");
				video_channel = preferencesSRC.getInt("video_channel", 0);
				temp = true;
			}

			break;

		case 2:

			easyLink = preferencesSRC.getString("easyLink_act", "");
			easyLink_private = preferencesSRC.getString("easyLink_private", "");
			ddns = preferencesSRC.getString("ddns_act", "");
			event_addrss_2 = preferencesSRC.getString("event_address", "");

			stream_no = preferencesSRC.getInt("stream_no", 0);
			Log.d("$$tom-2", "stream_no_2=" + stream_no);

			if ((easyLink.equals("false") || easyLink.equals("")) && (ddns.equals("false") || ddns.equals(""))) {

				stream_fpath2 = fixNormalIPAdd(preferencesSRC.getString("url", ""))
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath2;
				Log.e(TAG, "I enter setSource, View2 stream_fpath2 for IP address:" + stream_fpath2);
			} else if (easyLink.equals("true")) {
				stream_fpath2 = preferencesSRC.getString("easyLink_url", "");
				http_address = stream_fpath2;
				Log.e(TAG, "I enter setSource, View2 stream_fpath2 for easylink:" + stream_fpath2);
				isEasyLink = true;
			} else {
				stream_fpath2 = preferencesSRC.getString("ddns_url", "")
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath2;
				Log.e(TAG, "I enter setSource, View2 stream_fpath2 for DDNS:" + stream_fpath2);
			}

			if (stream_fpath2.equals(" ") || stream_fpath2.equals("")) {
				temp = false;
			} else {
				cam2_LV_enable = Boolean.parseBoolean(preferencesSRC.getString("enable", ""));
				md_active_2 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
				http_usr = preferencesSRC.getString("http_username", "");
				http_pwd = preferencesSRC.getString("http_password", "");
				http_port = preferencesSRC.getString("http_port", "");
				video_channel = preferencesSRC.getInt("video_channel", 0);
				temp = true;
			}

			break;

		case 3:
			easyLink = preferencesSRC.getString("easyLink_act", "");
			easyLink_private = preferencesSRC.getString("easyLink_private", "");
			ddns = preferencesSRC.getString("ddns_act", "");
			event_addrss_3 = preferencesSRC.getString("event_address", "");

			stream_no = preferencesSRC.getInt("stream_no", 0);
			Log.d("$$tom-2", "stream_no_3=" + stream_no);

			if ((easyLink.equals("false") || easyLink.equals("")) && (ddns.equals("false") || ddns.equals(""))) {
				stream_fpath3 = fixNormalIPAdd(preferencesSRC.getString("url", ""))
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath3;
				Log.e(TAG, "I enter setSource, View3 stream_fpath3 for IP address:" + stream_fpath3);
			} else if (easyLink.equals("true")) {
				stream_fpath3 = preferencesSRC.getString("easyLink_url", "");
				http_address = stream_fpath3;
				Log.e(TAG, "I enter setSource, View3 stream_fpath3 for easylink:" + stream_fpath3);
				isEasyLink = true;
			} else {
				stream_fpath3 = preferencesSRC.getString("ddns_url", "")
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath3;
				Log.e(TAG, "I enter setSource, View3 stream_fpath3 for DDNS:" + stream_fpath3);
			}

			if (stream_fpath3.equals(" ") || stream_fpath3.equals("")) {
				temp = false;
			} else {
				cam3_LV_enable = Boolean.parseBoolean(preferencesSRC.getString("enable", ""));
				md_active_3 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
				http_usr = preferencesSRC.getString("http_username", "");
				http_pwd = preferencesSRC.getString("http_password", "");
				http_port = preferencesSRC.getString("http_port", "");
				video_channel = preferencesSRC.getInt("video_channel", 0);
				temp = true;
			}

			break;

		default:
			Log.d(TAG, "setSource():default:channel=" + channel);

			easyLink = preferencesSRC.getString("easyLink_act", "");
			easyLink_private = preferencesSRC.getString("easyLink_private", "");
			ddns = preferencesSRC.getString("ddns_act", "");
			event_addrss_1 = preferencesSRC.getString("event_address", "");

			stream_no = preferencesSRC.getInt("stream_no", 0);
			Log.d("$$tom-2", "stream_no_1=" + stream_no);

			Log.d("$$EasyLink$$", "tom-1:easyLink:" + easyLink);
			Log.d("$$EasyLink$$", "tom-1:easyLink_private:" + easyLink_private);

			if ((easyLink.equals("false") || easyLink.equals("")) && (ddns.equals("false") || ddns.equals(""))) {
				stream_fpath1 = fixNormalIPAdd(preferencesSRC.getString("url", ""))
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath1;
				Log.e(TAG, "I enter setSource, View1 stream_fpath1 for IP address:" + stream_fpath1);
			} else if (easyLink.equals("true")) {
				stream_fpath1 = preferencesSRC.getString("easyLink_url", "");
				http_address = stream_fpath1;
				Log.e(TAG, "I enter setSource, View1 stream_fpath1 for easylink:" + stream_fpath1);
				isEasyLink = true;
			} else {
				stream_fpath1 = preferencesSRC.getString("ddns_url", "")
						+ ":"
						+ preferencesSRC.getString("http_port", "");
				http_address = stream_fpath1;
				Log.e(TAG, "I enter setSource, View1 stream_fpath1 for DDNS:" + stream_fpath1);
			}

			if (stream_fpath1.equals(" ") || stream_fpath1.equals("")) {
				temp = false;
			} else {
				cam1_LV_enable = Boolean.parseBoolean(preferencesSRC.getString("enable", ""));
				md_active_1 = Boolean.parseBoolean(preferencesSRC.getString("notification", ""));
				http_usr = preferencesSRC.getString("http_username", "");
				http_pwd = preferencesSRC.getString("http_password", "");
				http_port = preferencesSRC.getString("http_port", "");
				video_channel = preferencesSRC.getInt("video_channel", 0);
				temp = true;
			}

			break;
		}
		return temp;
	}

	/**
	 * A cached true flag from setSource decides at once; otherwise the "enable" preference must be
	 * exactly "true", case-sensitive, unlike the parseBoolean used elsewhere. The last else serves
	 * only negative channels.
	 */
	private boolean isCamEnable(int channel) {
		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + channel + "_settings",
				Context.MODE_PRIVATE);
		int view_no = channel % 4;
		Log.d(TAG, "setSource() view_no=" + view_no);

		boolean result = false;

		if (view_no == 1) {
			if (cam1_LV_enable) {
				result = true;
			} else {
				if (preferencesSRC.getString("enable", "").equals("true")) {
					result = true;
				} else {
					result = false;
				}
			}
		} else if (view_no == 2) {
			if (cam2_LV_enable) {
				result = true;
			} else {
				if (preferencesSRC.getString("enable", "").equals("true")) {
					result = true;
				} else {
					result = false;
				}
			}
		} else if (view_no == 3) {
			if (cam3_LV_enable) {
				result = true;
			} else {
				if (preferencesSRC.getString("enable", "").equals("true")) {
					result = true;
				} else {
					result = false;
				}
			}
		} else if (view_no == 0) {
			if (cam4_LV_enable) {
				result = true;
			} else {
				if (preferencesSRC.getString("enable", "").equals("true")) {
					result = true;
				} else {
					result = false;
				}
			}
		} else {
			if (preferencesSRC.getString("enable", "").equals("true")) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Posts a play message instead of calling sfPlayMediaN directly, so playback starts as its own
	 * UI message after loading returns.
	 */
	private void playStreamMedia(int channel) {
		Log.d(TAG, "playStreamMedia() channel=" + channel);

		int view_no = channel % 4;
		Log.d(TAG, "playStreamMedia() view_no=" + view_no);

		switch (view_no) {
		case 0:
			sendMessage(MSG_PLAY_CAMERA4);
			break;
		case 1:
			sendMessage(MSG_PLAY_CAMERA1);
			break;
		case 2:
			sendMessage(MSG_PLAY_CAMERA2);
			break;
		case 3:
			sendMessage(MSG_PLAY_CAMERA3);
			break;
		default:
			Log.d(TAG, "playStreamMedia():default:channel=" + channel);
			sendMessage(MSG_PLAY_CAMERA1);
			break;
		}
	}

	/**
	 * Runs on the worker thread. errCode is written under the lock on the loading object, the same
	 * lock loading takes to read it. On success the worker sleeps 6 s, so the connecting dialog
	 * stays up while the stream starts; on an exception errCode becomes 0 and loading is posted to
	 * show the error.
	 */
	private Runnable rUI = new Runnable() {

		public void run() {
			try {
				Log.d(TAG, "-----------------rUI in Lock----------------------");
				synchronized (loading) {
					errCode = checkSetting();
				}
				mUI_Handler.post(loading);
				if (errCode == 1) {
					Thread.sleep(6000);
				}
				Log.d(TAG, "-----------------rUI in unLock----------------------");
			} catch (Exception e) {
				Log.d(TAG, e.toString());
				errCode = 0;
				mUI_Handler.post(loading);
			} finally {
				// Dismisses the connecting dialog on every path, success, failure or exception.
				mLoadingDialog.dismiss();
			}
		}
	};
	/**
	 * Runs on the UI thread and does nothing once the activity is finishing. errCode 1 starts
	 * playback; the error dialogs sit in finally so they appear even if starting playback throws.
	 */
	private Runnable loading = new Runnable() {
		public void run() {
			if (isFinishing())
				return;
			try {
				Log.d(TAG, "-----------------loading Executed-----------------");
				synchronized (loading) {

					if (errCode == 1) {
						Log.d(TAG, "loading:call playStreamMedia():InVideoView=" + InVideoView);
						playStreamMedia(InVideoView);
					}
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			} finally {
				if (errCode == 2) {
					showVideoErrorMsg(MSG_PLAY_RESOLUTION_ERROR, PLAY_RESOLUTION_ERROR);
					Log.d(TAG, "-------------Resolution Error-------------");
				} else if (errCode == 0) {
					showVideoErrorMsg(MSG_PLAY_ERROR, PLAY_ERROR);
				}
			}
		}
	};

	/**
	 * Runs on the UI thread through handler. The watchdog starts first and polls mv_1.play_failed
	 * every 500 ms; on failure it stops slot 1 from its own thread and posts MSG_PLAY_SERVER_ERROR
	 * so the dialog opens on the UI thread. Playback then begins with the path, channel,
	 * checkSetting's resolution, credentials and stream number.
	 */
	public void sfPlayMedia1() {
		ptz_touch_lock = false;
		Log.d(TAG, "sfPlayMedia1():stream_fpath1=" + stream_fpath1);
		Log.d(TAG, "sfPlayMedia1():InVideoView=" + InVideoView);
		try {
			Thread watch_dog_thread = new Thread() {
				public void run() {
					watch_dog_View1 = true;
					Log.e(TAG, " Watch dog running !!!! Media1");
					try {
						// The loop ends when sfStopMedia1 or a detected failure clears the flag.
						// If mv_1 turns null between polls, the exception lands in the empty catch
						// and the thread ends.
						while (watch_dog_View1) {
							sleep(500);
							if (mv_1.play_failed) {
								Log.w(TAG, " Monitor watch_dog out of control !!!!! ");
								sfStopMedia1();
								watch_dog_View1 = false;
								Log.e(TAG, "I enter before send the show dialog message of Media1");
								sendMessage(MSG_PLAY_SERVER_ERROR);
							}
						}
						Log.e(TAG, "I enter out of while for watch_dog Media1");

					} catch (Exception e) {
					}
				}
			};
			watch_dog_thread.start();

			mv_1.ipCam_Listener();
			mv_1.startPlayback(stream_fpath1, InVideoView, surface_height, surface_width, http_usr, http_pwd, stream_no);
			mv_1.setDisplayMode(MjpegView.SIZE_BEST_FIT);
			mv_1.showFps(false);
			Log.d(TAG, "sfPlayMedia1() :: playing channel 1:" + stream_fpath1);
		} catch (Exception e) {
			Log.d(TAG, "sfPlayMedia1() Exception :" + e.toString());
		}
	}

	/**
	 * Same sequence as sfPlayMedia1 for slot 2, with mv_2, stream_fpath2 and watch_dog_View2.
	 */
	public void sfPlayMedia2() {
		ptz_touch_lock = false;
		try {
			Thread watch_dog_thread2 = new Thread() {
				public void run() {
					watch_dog_View2 = true;
					Log.e(TAG, " Watch dog running !!!! Media2");
					try {
						while (watch_dog_View2) {
							sleep(500);
							if (mv_2.play_failed) {
								sfStopMedia2();
								watch_dog_View2 = false;
								Log.e(TAG, "I enter before send the show dialog message of Media2");
								sendMessage(MSG_PLAY_SERVER_ERROR);
							}
						}
						Log.e(TAG, "I enter out of while for watch_dog Media2");

					} catch (Exception e) {
					}
				}
			};
			watch_dog_thread2.start();

			mv_2.ipCam_Listener();
			mv_2.startPlayback(stream_fpath2, InVideoView, surface_height, surface_width, http_usr, http_pwd, stream_no);
			mv_2.setDisplayMode(MjpegView.SIZE_BEST_FIT);
			mv_2.showFps(false);
		} catch (Exception e) {
			Log.d(TAG, "sfPlayMedia2() Exception :" + e.toString());
		}
	}

	/**
	 * Same sequence as sfPlayMedia1 for slot 3, with mv_3, stream_fpath3 and watch_dog_View3.
	 */
	public void sfPlayMedia3() {
		ptz_touch_lock = false;
		try {
			Thread watch_dog_thread3 = new Thread() {
				public void run() {
					watch_dog_View3 = true;
					Log.e(TAG, " Watch dog running !!!! Media3");
					try {
						while (watch_dog_View3) {
							sleep(500);
							if (mv_3.play_failed) {
								sfStopMedia3();
								watch_dog_View3 = false;
								Log.e(TAG, "I enter before send the show dialog message of Media3");
								sendMessage(MSG_PLAY_SERVER_ERROR);
							}
						}
						Log.e(TAG, "I enter out of while for watch_dog Media3");

					} catch (Exception e) {
					}
				}
			};
			watch_dog_thread3.start();

			mv_3.ipCam_Listener();
			mv_3.startPlayback(stream_fpath3, InVideoView, surface_height, surface_width, http_usr, http_pwd, stream_no);
			mv_3.setDisplayMode(MjpegView.SIZE_BEST_FIT);
			mv_3.showFps(false);
		} catch (Exception e) {
			Log.d(TAG, "sfPlayMedia3() Exception :" + e.toString());
		}
	}

	/**
	 * Same sequence as sfPlayMedia1 for slot 4, with mv_4, stream_fpath4 and watch_dog_View4.
	 */
	public void sfPlayMedia4() {
		ptz_touch_lock = false;
		try {
			Thread watch_dog_thread4 = new Thread() {
				public void run() {
					watch_dog_View4 = true;
					Log.e(TAG, " Watch dog running !!!! Media4");
					try {
						while (watch_dog_View4) {
							sleep(500);
							if (mv_4.play_failed) {
								sfStopMedia4();
								watch_dog_View4 = false;
								Log.e(TAG, "I enter before send the show dialog message of Media4");
								sendMessage(MSG_PLAY_SERVER_ERROR);
							}
						}
						Log.e(TAG, "I enter out of while for watch_dog Media4");

					} catch (Exception e) {
					}
				}
			};
			watch_dog_thread4.start();

			mv_4.ipCam_Listener();
			mv_4.startPlayback(stream_fpath4, InVideoView, surface_height, surface_width, http_usr, http_pwd, stream_no);
			mv_4.setDisplayMode(MjpegView.SIZE_BEST_FIT);
			mv_4.showFps(false);
		} catch (Exception e) {
			Log.d(TAG, "sfPlayMedia4() Exception :" + e.toString());
		}
	}

	/**
	 * Cancels the alarm receiver's shared static view timer, whichever slot started it, and
	 * re-enables its vibration. The watchdog flag is cleared before the view stops, so the
	 * watchdog loop exits, and mv_1 becomes null so later stop and jump checks skip this slot.
	 */
	public void sfStopMedia1() {
		if (ipcamAlarmReceiver.ViewTimerCount != null) {
			Log.w(TAG, "I enter View1, ipcamAlarmReceiver.ViewTimerCount != null");
			ipcamAlarmReceiver.ViewTimerCount.cancel();
			ipcamAlarmReceiver.ViewTimerCount = null;

			ipcamAlarmReceiver.canVibrate = true;
		} else {
			Log.w(TAG, "I enter View1, ipcamAlarmReceiver.ViewTimerCount == null");
		}

		watch_dog_View1 = false;
		if (mv_1 != null) {
			mv_1.stopPlay(InVideoView);
		}
		mv_1 = null;
	}

	/**
	 * Same teardown as sfStopMedia1 for slot 2.
	 */
	public void sfStopMedia2() {
		if (ipcamAlarmReceiver.ViewTimerCount != null) {
			Log.w(TAG, "I enter View2, ipcamAlarmReceiver.ViewTimerCount != null");
			ipcamAlarmReceiver.ViewTimerCount.cancel();
			ipcamAlarmReceiver.ViewTimerCount = null;

			ipcamAlarmReceiver.canVibrate = true;
		} else {
			Log.w(TAG, "I enter View2, ipcamAlarmReceiver.ViewTimerCount == null");
		}

		watch_dog_View2 = false;
		if (mv_2 != null) {
			mv_2.stopPlay(InVideoView);
		}
		mv_2 = null;
	}

	/**
	 * Same teardown as sfStopMedia1 for slot 3.
	 */
	public void sfStopMedia3() {
		if (ipcamAlarmReceiver.ViewTimerCount != null) {
			Log.w(TAG, "I enter View3, ipcamAlarmReceiver.ViewTimerCount != null");
			ipcamAlarmReceiver.ViewTimerCount.cancel();
			ipcamAlarmReceiver.ViewTimerCount = null;

			ipcamAlarmReceiver.canVibrate = true;
		} else {
			Log.w(TAG, "I enter View3, ipcamAlarmReceiver.ViewTimerCount == null");
		}

		watch_dog_View3 = false;
		if (mv_3 != null) {
			mv_3.stopPlay(InVideoView);
		}
		mv_3 = null;
	}

	/**
	 * Same teardown as sfStopMedia1 for slot 4.
	 */
	public void sfStopMedia4() {
		if (ipcamAlarmReceiver.ViewTimerCount != null) {
			Log.w(TAG, "I enter View4, ipcamAlarmReceiver.ViewTimerCount != null");
			ipcamAlarmReceiver.ViewTimerCount.cancel();
			ipcamAlarmReceiver.ViewTimerCount = null;

			ipcamAlarmReceiver.canVibrate = true;
		} else {
			Log.w(TAG, "I enter View4, ipcamAlarmReceiver.ViewTimerCount == null");
		}

		watch_dog_View4 = false;
		if (mv_4 != null) {
			mv_4.stopPlay(InVideoView);
		}
		mv_4 = null;
	}

	// show error messages
	synchronized public void showVideoErrorMsg(int errCode, String errorMessage) {
		// Synchronized on the activity and called on the UI thread. Each call builds a new
		// cancelable dialog and keeps it in mErrorMessageDlg, which onResume dismisses.
		// MSG_PLAY_ERROR names the channel in its own text; the resolution, server and PTZ codes
		// show errorMessage; any other code shows nothing.
		Log.w(TAG, " showVideoErrorMsg was called !!!! ");
		if (errCode == MSG_PLAY_ERROR) {
			Log.w(TAG, " The message is MSG_PLAY_ERROR !!! ");
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle("Error");
				builder.setMessage("The Video" + InVideoView + " can't be played.");
				builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				mErrorMessageDlg = builder.create();
			} catch (Exception e) {
				Log.w(TAG, " We got catch mErrorMessageDlg " + e.toString());
			}
			Log.w(TAG, " mErrorMessageDlg create !!!!!!!!!!! ");

			if (!mErrorMessageDlg.isShowing()) {
				mErrorMessageDlg.show();
				Log.w(TAG, " mErrorMessageDlg show !!!!!!!!!!! ");
			}

		} else {
			if (errCode == MSG_PLAY_RESOLUTION_ERROR) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle("Error");

				builder.setMessage(errorMessage);
				builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				mErrorMessageDlg = builder.create();

				if (!mErrorMessageDlg.isShowing()) {
					Log.d(TAG, "---------ErrorMessageDlg SHOW ----------");
					mErrorMessageDlg.show();
				}
			} else {
				if (errCode == MSG_PLAY_SERVER_ERROR) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(true);
					builder.setTitle("Error");
					builder.setMessage(errorMessage);
					builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					mErrorMessageDlg = builder.create();

					if (!mErrorMessageDlg.isShowing()) {
						Log.d(TAG, "---------ErrorMessageDlg SHOW ----------");
						mErrorMessageDlg.show();
					}
				} else {
					if (errCode == MSG_PTZ_ERROR) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setCancelable(true);
						builder.setTitle("Error");
						builder.setMessage(errorMessage);
						builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});

						mErrorMessageDlg = builder.create();

						if (!mErrorMessageDlg.isShowing()) {
							Log.d(TAG, "---------ErrorMessageDlg SHOW ----------");
							mErrorMessageDlg.show();
						}
					}

				}

			}
		}

	}

	/**
	 * Needs a positive channel and more than one camera. It queues a stop for the current slot,
	 * then steps back one channel with wrap-around: channel 1 with profile_num 3 becomes 0, which
	 * wraps to 3.
	 */
	public void jumpToLeftVideoView(int channel) {
		if (channel > 0 && profile_num > 1) {
			Log.d(TAG, "jumpToRightVideoView():channel=" + channel);
			int view_no = channel % 4;
			Log.d(TAG, "jumpToRightVideoView():view_no=" + view_no);

			try {
				if (view_no == 1 && mv_1 != null) {
					sendMessage(MSG_STOP_CAMERA1);
				} else if (view_no == 2 && mv_2 != null) {
					sendMessage(MSG_STOP_CAMERA2);
				} else if (view_no == 3 && mv_3 != null) {
					sendMessage(MSG_STOP_CAMERA3);
				} else if (view_no == 0 && mv_4 != null) {
					sendMessage(MSG_STOP_CAMERA4);
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}

			InVideoView = channel - 1;
			if (InVideoView <= 0)
				InVideoView = profile_num;
			Log.d(TAG, "jumpToRightVideoView():setToPlay InVideoView=" + InVideoView);
			setToPlay(InVideoView);
		}
	}

	/**
	 * Same as jumpToLeftVideoView but steps forward: channel 3 with profile_num 3 becomes 4, which
	 * is above 3 and wraps to 1.
	 */
	public void jumpToRightVideoView(int channel) {
		if (channel > 0 && profile_num > 1) {
			Log.d(TAG, "jumpToRightVideoView():channel=" + channel);
			int view_no = channel % 4;
			Log.d(TAG, "jumpToRightVideoView():view_no=" + view_no);

			try {
				if (view_no == 1 && mv_1 != null) {
					sendMessage(MSG_STOP_CAMERA1);
				} else if (view_no == 2 && mv_2 != null) {
					sendMessage(MSG_STOP_CAMERA2);
				} else if (view_no == 3 && mv_3 != null) {
					sendMessage(MSG_STOP_CAMERA3);
				} else if (view_no == 0 && mv_4 != null) {
					sendMessage(MSG_STOP_CAMERA4);
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}

			InVideoView = channel + 1;
			if (InVideoView > profile_num)
				InVideoView = 1;
			Log.d(TAG, "jumpToRightVideoView():setToPlay InVideoView=" + InVideoView);
			setToPlay(InVideoView);
		}
	}

	/**
	 * A fling whose vertical drift exceeds 250 px is rejected with false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {

			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// A right-to-left drag of more than 120 px at more than 200 px/s shows the next
				// channel; left-to-right shows the previous one. The vertical cases have empty
				// bodies, and exceptions are swallowed, so a null start event is ignored.
				jumpToRightVideoView(InVideoView);
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				jumpToLeftVideoView(InVideoView);
			} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

			}

		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Reads the stream one byte at a time into a buffer that grows from 100 bytes, then closes it.
	 * A read error keeps the bytes read so far. Every Java platform supports UTF-8, so the
	 * decoding catch is not reached in practice.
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

	public static String fixNormalIPAdd(String ipAdd) {
		if (!ipAdd.equals("")) {
			String norIpAdd = "", tmp[];
			int len, temp;

			tmp = ipAdd.split("\\.");
			len = tmp.length;

			if (len == 4) {
				for (int i = 0; i < len; i++) {
					temp = Integer.parseInt(tmp[i]);
					norIpAdd += temp;
					if (i != 3) {
						norIpAdd += ".";
					}
				}
			}

			ipAdd = norIpAdd;
		}
		return ipAdd;
	}

	/**
	 * Runs on the worker thread. It first requests channels.cgi at the setSource target with 2 s
	 * connect and 4 s read timeouts. If that yields no stream, it classifies the stored "url",
	 * refreshes the EasyLink or DDNS address and tries once more. Any body that arrives is parsed
	 * for resolution, and the result is 1 with surface_width and surface_height set, or 0.
	 */
	public int checkSetting() {

		InputStream mInput = null;
		HttpURLConnection con = null;

		try {
			http_address = "http://" + http_address + "/cgi-bin/channels.cgi?action=get";

			con = (HttpURLConnection) new URL(http_address).openConnection();

			con.setConnectTimeout(2000);
			con.setReadTimeout(4000); // 4sec
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(http_usr, http_pwd));
			con.setRequestProperty("Credential", http_usr + ":" + http_pwd);

			// getResponseCode already sends the request, so the connect that follows does nothing.
			// A 401, another status or an exception leaves mInput null, which leads to the
			// fallback below.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
				mInput = con.getInputStream();
				Log.d(TAG, "Response Code 200 : HTTP connect success1 !!");
			} else if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				Log.d(TAG, "Response Code 401 : UnAuthorized !");
			} else {
				Log.d(TAG, "Response Code -1 : Invalid response( Incorrect USER/PASSWORD )");
			}

		} catch (Exception e) {

		}

		Log.d(TAG, "checkSetting():0");
		if (mInput == null) {
			Log.d(TAG, "checkSetting():1");
			SharedPreferences TempPreference = getSharedPreferences("camera_" + InVideoView + "_settings",
					MODE_PRIVATE);
			Log.d(TAG, "checkSetting():2");
			String TempUrl = TempPreference.getString("url", "");
			String addressFormat = checkAddressFormatForMonitor(TempUrl);
			// The value stays 0 for an IP address and for "Wrong Format"; then the slot's stream
			// path is kept and no second request is made.
			int UrlFormat = 0; // 0:IPCAM, 1:EasyLink, 2:DDNS

			if (addressFormat.equals("URL")) {
				if (TempUrl.contains("mycamlink.example")) {
					UrlFormat = 1;
				} else {
					UrlFormat = 2;
				}
			} else if (addressFormat.equals("IPAddress")) {
				UrlFormat = 0;
			}

			// EasyLink results are used as returned, with no port added; DDNS results get ":" plus
			// http_port. http_address is reset from the slot's path before the retry prefixes it.
			if (InVideoView % 4 == 1) {
				if (UrlFormat == 1) {
					stream_fpath1 = MaintainIpOfEasyLink(InVideoView);
				} else if (UrlFormat == 2) {
					stream_fpath1 = MaintainIpOfDdns(InVideoView) + ":" + http_port;
				}
				http_address = stream_fpath1;
			} else if (InVideoView % 4 == 2) {
				if (UrlFormat == 1) {
					stream_fpath2 = MaintainIpOfEasyLink(InVideoView);
				} else if (UrlFormat == 2) {
					stream_fpath2 = MaintainIpOfDdns(InVideoView) + ":" + http_port;
				}
				http_address = stream_fpath2;
			} else if (InVideoView % 4 == 3) {
				if (UrlFormat == 1) {
					stream_fpath3 = MaintainIpOfEasyLink(InVideoView);
				} else if (UrlFormat == 2) {
					stream_fpath3 = MaintainIpOfDdns(InVideoView) + ":" + http_port;
				}
				http_address = stream_fpath3;
			} else if (InVideoView % 4 == 0) {
				if (UrlFormat == 1) {
					stream_fpath4 = MaintainIpOfEasyLink(InVideoView);
				} else if (UrlFormat == 2) {
					stream_fpath4 = MaintainIpOfDdns(InVideoView) + ":" + http_port;
				}
				http_address = stream_fpath4;
			}

			if ((UrlFormat == 1) || (UrlFormat == 2)) {
				try {
					Log.d(TAG, "tom-3");
					http_address = "http://" + http_address + "/cgi-bin/channels.cgi?action=get";
					Log.d(TAG, "tom-4 http_address:" + http_address);

					URL mURL = new URL(http_address);
					con = (HttpURLConnection) mURL.openConnection();
					con.setConnectTimeout(2000);
					con.setReadTimeout(4000); // 4sec
					con.setDoInput(true);
					con.setRequestMethod("GET");
					con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(http_usr, http_pwd));
					con.setRequestProperty("Credential", http_usr + ":" + http_pwd);

					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
						con.connect();
						mInput = con.getInputStream();
						Log.d(TAG, "Response Code 200 : HTTP connect success2 !!");
					} else if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						Log.d(TAG, "Response Code 401 : UnAuthorized !");
					} else {
						Log.d(TAG, "Response Code -1 : Invalid response( Incorrect USER/PASSWORD )");
					}

				} catch (Exception e) {

				}
			}
		}

		if (mInput != null) {

			Log.d(TAG, "tom 4");
			String getting = get_content(mInput);
			Log.d(TAG, "apply_checking() :: " + getting);

			// The search keys use channel video_channel + 1. The offsets 33 and 34 are the lengths
			// of "CH1.video.format.resolutionWidth=" and "CH1.video.format.resolutionHeight=" for
			// a one-digit channel, and "- 1" drops the one character before the next key. Example:
			// "...resolutionWidth=640\nCH1.video.format.resolutionHeight=480\nCH1.video.format.frameRate=..."
			// yields "640" and "480". A missing key gives -1 and substring throws; rUI catches
			// that and sets errCode 0.
			int width = getting.indexOf("CH" + (video_channel + 1) + ".video.format.resolutionWidth=");
			int height = getting.indexOf("CH" + (video_channel + 1) + ".video.format.resolutionHeight=");
			int end = getting.indexOf("CH" + (video_channel + 1) + ".video.format.frameRate=");
			Log.d(TAG, "tom 5");
			String get_width = getting.substring((width + 33), (height - 1));
			String get_height = getting.substring((height + 34), (end - 1));

			Log.d(TAG, "tom 6");
			// videoCodecType checking
			int codecType = getting.indexOf("CH" + (video_channel + 1) + ".video.format.codecType=");
			end = getting.indexOf("CH" + (video_channel + 1) + ".video.format.constantBitrate=");
			// 27 is the length of "CH1.video.format.codecType="; the codec text is only logged,
			// and videoCodecType_MJPEG is not changed here.
			String get_codecType = getting.substring((codecType + 27), (end - 1));
			Log.d(TAG, "tom 7:get_codecType=" + get_codecType);

			Log.d(TAG, "videoCodecType_MJPEG=" + videoCodecType_MJPEG);

			surface_width = Integer.valueOf(get_width);
			surface_height = Integer.valueOf(get_height);
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Safe to call from any thread: it queues the code on handler, which handles it on the UI
	 * thread. setHandler must have run first.
	 */
	private void sendMessage(int msg) {
		Message m = new Message();
		m.what = msg; // message identification
		handler.sendMessage(m);
	}

	/**
	 * A Handler made with the no-argument constructor binds to the looper of the creating thread;
	 * onCreate's main thread makes this one, so every play, stop, error and DO-dialog action runs
	 * on the UI thread in arrival order. Codes without a case are ignored.
	 */
	private void setHandler() {
		handler = new Handler() {
			public void handleMessage(Message m) {
				switch (m.what) {
				case MSG_PLAY_CAMERA1:
					sfPlayMedia1();
					break;
				case MSG_PLAY_CAMERA2:
					sfPlayMedia2();
					break;
				case MSG_PLAY_CAMERA3:
					sfPlayMedia3();
					break;
				case MSG_PLAY_CAMERA4:
					sfPlayMedia4();
					break;
				case MSG_STOP_CAMERA1:
					sfStopMedia1();
					break;
				case MSG_STOP_CAMERA2:
					sfStopMedia2();
					break;
				case MSG_STOP_CAMERA3:
					sfStopMedia3();
					break;
				case MSG_STOP_CAMERA4:
					sfStopMedia4();
					break;
				case MSG_PLAY_SERVER_ERROR:
					showVideoErrorMsg(MSG_PLAY_SERVER_ERROR, PLAY_SERVER_ERROR);
					break;
				// SHOW_DO
				case MSG_SHOW_DO_DLG:
					Log.d("$$tom-2", "MSG_SHOW_DO_DLG-1");
					Set_DO_Dialog(DO_STATUS);
					Log.d("$$tom-2", "MSG_SHOW_DO_DLG-2");
					break;
				case MSG_SHOW_DO_UNKNOWN:
					Toast.makeText(getApplicationContext(), "Unknown DO status", Toast.LENGTH_SHORT).show();
					break;
				case MSG_SHOW_NO_SUPPORT:
					Toast.makeText(getApplicationContext(), "This IPCAM doesn't support DI/DO", Toast.LENGTH_SHORT)
							.show();
					break;

				}
			}
		};

	}

	// SHOW_DO
	public void Thread_GET_DIDO() {
		// Runs Check_DIDO and then Get_DIDO_Status off the UI thread. A status of 0 or 1 opens the
		// DO dialog with that choice selected; any other value, -1 for example, shows "Unknown DO
		// status". A failed capability check shows the not-supported toast, and an exception posts
		// nothing. Check_DIDO also returns false on network errors, which then show as "doesn't
		// support".
		Thread t = new Thread() {
			public void run() {
				try {
					Log.d("$$tom-2", "Thread_GET_DIDO() - start");
					Thread_Status = PROCESS_START;
					sleep(100);
					if (Check_DIDO()) {

						DO_STATUS = Get_DIDO_Status();

						if (DO_STATUS != 0 && DO_STATUS != 1) {
							Log.d("$$tom-2", "Thread_GET_DIDO() - PROCESS_RESULT_2");
							Thread_Status = PROCESS_RESULT_2; // UNKNOWN
						} else {
							Log.d("$$tom-2", "Thread_GET_DIDO() - PROCESS_RESULT_1");
							Thread_Status = PROCESS_RESULT_1;
						}
					} else {
						Log.d("$$tom-2", "Thread_GET_DIDO() - PROCESS_RESULT_3");
						Thread_Status = PROCESS_RESULT_3; // NOT SUPPORT
					}
				} catch (Exception e) {
					Log.d("$$tom-2", "Thread_GET_DIDO() - error:" + e.toString());
					Thread_Status = PROCESS_ERROR;
				} finally {
					// Dismisses the waiting dialog before any result message is posted, on every
					// path.
					mWaitingDialog.dismiss();
					if (Thread_Status == PROCESS_RESULT_1) {
						sendMessage(MSG_SHOW_DO_DLG);
					} else if (Thread_Status == PROCESS_RESULT_2) {
						sendMessage(MSG_SHOW_DO_UNKNOWN);
					} else if (Thread_Status == PROCESS_RESULT_3) {
						sendMessage(MSG_SHOW_NO_SUPPORT);
					}
					Log.d("$$tom-2", "Thread_GET_DIDO() - end");
				}

			}
		};
		t.start();
	}

	/**
	 * Sends the LOW command off the UI thread and closes the waiting dialog. The outcome is
	 * written to Thread_Status, but no message is posted for it.
	 */
	public void Thread_SET_DO_LOW() {
		Thread t = new Thread() {
			public void run() {
				try {
					Log.d("$$tom-2", "Thread_SET_DO_LOW() - start");
					Thread_Status = PROCESS_START;
					sleep(100);
					Thread_Status = Set_DO(false) ? PROCESS_RESULT_1 : PROCESS_ERROR;
				} catch (Exception e) {
					Log.d("$$tom-2", "Thread_SET_DO_LOW() - error:" + e.toString());
					Thread_Status = PROCESS_ERROR;
				} finally {
					mWaitingDialog.dismiss();
					Log.d("$$tom-2", "Thread_SET_DO_LOW() - end");
				}
			}
		};
		t.start();
	}

	/**
	 * Same as Thread_SET_DO_LOW with the HIGH command.
	 */
	public void Thread_SET_DO_HIGH() {
		Thread t = new Thread() {
			public void run() {
				try {
					Log.d("$$tom-2", "Thread_SET_DO_HIGH() - start");
					Thread_Status = PROCESS_START;
					sleep(100);
					Thread_Status = Set_DO(true) ? PROCESS_RESULT_1 : PROCESS_ERROR;
				} catch (Exception e) {
					Log.d("$$tom-2", "Thread_SET_DO_HIGH() - error:" + e.toString());
					Thread_Status = PROCESS_ERROR;
				} finally {
					mWaitingDialog.dismiss();
					Log.d("$$tom-2", "Thread_SET_DO_HIGH() - end");
				}
			}
		};
		t.start();
	}

	/**
	 * Single-choice dialog of LOW and HIGH with stat preselected. Picking the current value only
	 * closes it; picking the other shows a waiting dialog and starts the matching set thread.
	 * DO_STATUS is not updated afterwards, but the next DI/DO press reads the status from the
	 * camera again.
	 */
	public void Set_DO_Dialog(int stat) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Set DO Status");
		builder.setSingleChoiceItems(DO_STATUS_ITEMS, stat, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("$$tom-2", "Set_DO_Dialog():which:DO_STATUS=" + which + ":" + DO_STATUS);

				if (which != DO_STATUS) {
					mWaitingDialog = ProgressDialog.show(monitor.this, null, "Setting ......", true);
					if (which == 0) {
						Thread_SET_DO_LOW();
					} else {
						Thread_SET_DO_HIGH();
					}
				}
				dialog.cancel();
				Log.d("$$tom-2", "Set_DO_Dialog():dialog.cancel()");
			}
		});
		builder.create().show();
		Log.d("$$tom-2", "Set_DO_Dialog():builder.create().show()");
	}

	/**
	 * Resolves the current camera's address through getFinalSendIp and requests capability.cgi
	 * with basic auth. Support means the reply contains ",DI,". An empty target, a non-200 status
	 * or an exception returns false.
	 */
	public boolean Check_DIDO() {
		Log.d("$$tom-2", "Check_DIDO():start");

		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + InVideoView + "_settings",
				Context.MODE_PRIVATE);

		String TempUrl = preferencesSRC.getString("url", "");
		String TempUserName = preferencesSRC.getString("http_username", "");
		String TempPasswd = preferencesSRC.getString("http_password", "");
		String TempPort = preferencesSRC.getString("http_port", "");

		String FinalSendIp = getFinalSendIp(TempUrl, TempUserName, TempPasswd, TempPort);

		if (FinalSendIp.equals("")) {
			Log.d("$$tom-2", "Check_DIDO():return false");
			return false;
		}

		String cmd = "http://" + FinalSendIp + "/cgi-bin/capability.cgi?action=get";
		Log.d("$$tom-2", "Check_DIDO():cmd=" + cmd);

		try {
			URL mURL = new URL(cmd);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
			con.setConnectTimeout(2000);
			con.setReadTimeout(4000); // 4sec
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(TempUserName, TempPasswd));
			Log.d("$$tom-2", "Check_DIDO():" + TempUserName);

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
			} else {
				return false;
			}

			InputStream mInput = con.getInputStream();
			if (mInput != null) {
				cmd = get_content(mInput);
				Log.d("$$tom-2", "Check_DIDO():mInput=" + cmd);
				if (cmd.contains(",DI,")) {
					Log.d("$$tom-2", "Check_DIDO():support DI/DO");
				} else {
					Log.d("$$tom-2", "Check_DIDO():not support DI/DO");
					return false;
				}
			} else {
				Log.d("$$tom-2", "Check_DIDO():mInput==null");
				return false;
			}
		} catch (Exception e) {
			Log.d("$$tom-2", "Check_DIDO():error" + e.toString());
			return false;
		}
		Log.d("$$tom-2", "Check_DIDO():end");

		return true;
	}

	// DIDO OPERATE::FUNCTION01
	public int Get_DIDO_Status() {
		// Requests gpio.cgi for the current camera and reads the one character after "do1.status="
		// (11 characters). "do1.status=1" gives 1, and "do1.status=10" also gives 1 because only
		// the first character is read. Every failure returns -1.
		Log.d("$$tom-2", "Get_DIDO_Status():start");

		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + InVideoView + "_settings",
				Context.MODE_PRIVATE);

		String TempUrl = preferencesSRC.getString("url", "");
		String TempUserName = preferencesSRC.getString("http_username", "");
		String TempPasswd = preferencesSRC.getString("http_password", "");
		String TempPort = preferencesSRC.getString("http_port", "");

		String FinalSendIp = getFinalSendIp(TempUrl, TempUserName, TempPasswd, TempPort);

		if (FinalSendIp.equals("")) {
			Log.d("$$tom-2", "Get_DIDO_Status():return -1");
			return -1;
		}

		String cmd = "http://" + FinalSendIp + "/cgi-bin/gpio.cgi?action=get";
		Log.d("$$tom-2", "Get_DIDO_Status():cmd=" + cmd);

		int status = 0;
		try {
			URL mURL = new URL(cmd);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
			con.setConnectTimeout(2000);
			con.setReadTimeout(4000); // 4sec
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(TempUserName, TempPasswd));

			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
			} else {
				Log.d("$$tom-2", "Get_DIDO_Status():con.getResponseCode()!=200");
				return -1;
			}

			InputStream mInput = con.getInputStream();
			if (mInput != null) {
				cmd = get_content(mInput);
				Log.d("$$tom-2", "Get_DIDO_Status():mInput=" + cmd);

				int inx = cmd.indexOf("do1.status=");
				if (inx < 0) {
					Log.d("$$tom-2", "Get_DIDO_Status():not support DI/DO");
					return -1;
				}
				String do_status = cmd.substring(inx + 11, inx + 11 + 1);
				status = Integer.parseInt(do_status);
				Log.d("$$tom-2", "Get_DIDO_Status():status=" + status);
			} else {
				Log.d("$$tom-2", "Get_DIDO_Status():mInput==null");
				return -1;
			}

		} catch (Exception e) {
			Log.d("$$tom-2", "Get_DIDO_Status():error:" + e.toString());
			return -1;
		}
		Log.d("$$tom-2", "Get_DIDO_Status():end");
		return status;
	}

	// DIDO OPERATE::FUNCTION02
	public boolean Set_DO(boolean high) {
		// POSTs "action=triggerDO&status=high" or "status=low" to gpio.cgi. The body is written
		// before getResponseCode, because reading the status sends the request; a 200 returns
		// true, and the reply is only logged.
		Log.d("$$tom-2", "Set_DO():start");

		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + InVideoView + "_settings",
				Context.MODE_PRIVATE);

		String TempUrl = preferencesSRC.getString("url", "");
		String TempUserName = preferencesSRC.getString("http_username", "");
		String TempPasswd = preferencesSRC.getString("http_password", "");
		String TempPort = preferencesSRC.getString("http_port", "");

		String FinalSendIp = getFinalSendIp(TempUrl, TempUserName, TempPasswd, TempPort);
		if (FinalSendIp.equals("")) {
			Log.d("$$tom-2", "Set_DO():return false");
			return false;
		}

		String cmd = "http://" + FinalSendIp + "/cgi-bin/gpio.cgi";
		String strPostParam;
		if (high) {
			strPostParam = "action=triggerDO&status=high";
		} else {
			strPostParam = "action=triggerDO&status=low";
		}
		Log.d("$$tom-2", "Set_DO():cmd=" + cmd);
		Log.d("$$tom-2", "Set_DO():strPostParam=" + strPostParam);

		try {
			URL mURL = new URL(cmd);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
			con.setConnectTimeout(2000);
			con.setReadTimeout(4000); // 4sec
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(TempUserName, TempPasswd));

			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(strPostParam.getBytes());
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				con.connect();
			} else {
				Log.d("[-- Monitor --]", "Set_DO():failed");
				return false;
			}

			InputStream mInput = con.getInputStream();
			if (mInput != null) {
				cmd = get_content(mInput);
			} else {
				cmd = "none";
			}

			Log.d("[-- Monitor --]", "Set_DO():ok cmd=" + cmd);

		} catch (Exception e) {
			Log.d("$$tom-2", "Set_DO():error" + e.toString());
			return false;
		}
		Log.d("$$tom-2", "Set_DO():end");
		return true;
	}

	/**
	 * Returns the text before the first ':'. "host:8080" gives "host", but ":80" gives "80"
	 * because StringTokenizer skips leading delimiters, and "" comes back as "".
	 */
	public String fixEasyLinkAdd(String ipCamAdd) {
		String result = ipCamAdd;
		StringTokenizer tokens = new StringTokenizer(ipCamAdd, ":");
		if (tokens.hasMoreTokens()) {
			result = tokens.nextToken();
		}
		return result;
	}

	/**
	 * Passes every touch to the GestureDetector, which calls back into onFling and onLongPress.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}

	/**
	 * Returning true on down lets the detector keep tracking the gesture, so it can report flings
	 * and long presses.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Active only while ptz_touch_lock is set. The press offset from the screen centre, moved 30
	 * px down, is scaled into pan and tilt values for getCenterFocus; a zoom of -1 from the camera
	 * skips the command.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (ptz_touch_lock) {
			if (InVideoView % 4 == 1) {
				int center_x = getWindowManager().getDefaultDisplay().getWidth() / 2;
				int center_y = getWindowManager().getDefaultDisplay().getHeight() / 2 + 30;
				int zoom = mv_1.checkCameraZoom(stream_fpath1, InVideoView, http_usr, http_pwd);
				if (zoom != -1) {
					// zoom_ratio = 1 - zoom * 9 / 100000, so zoom 0 gives 1.0 and zoom 10000 gives
					// 0.1. Pan uses the half-width of the view's display area: with width 480, x0
					// = 0, x1 = 480 and zoom 0, a press at x = 360 gives (360 - 240) * 25 / 240 =
					// 12.5. Tilt has the opposite sign, so a press above centre gives a positive
					// value.
					float zoom_ratio = 1.0F - zoom * 9.0F / 100000.0F;
					int dx = (mv_1.display_x1 - mv_1.display_x0) / 2;
					int dy = (mv_1.display_y1 - mv_1.display_y0) / 2;
					float x_ratio = 25.0F * zoom_ratio / dx;
					float y_ratio = -20.0F * zoom_ratio / dy;
					float rpan = (float) ((int) e.getX() - center_x) * x_ratio;
					float rtilt = (float) ((int) e.getY() - center_y) * y_ratio;
					mv_1.getCenterFocus(stream_fpath1, InVideoView, http_usr, http_pwd, rpan, rtilt);
				}
			} else if (InVideoView % 4 == 2) {
				int center_x = getWindowManager().getDefaultDisplay().getWidth() / 2;
				int center_y = getWindowManager().getDefaultDisplay().getHeight() / 2 + 30;
				int zoom = mv_2.checkCameraZoom(stream_fpath2, InVideoView, http_usr, http_pwd);
				if (zoom != -1) {
					float zoom_ratio = 1.0F - zoom * 9.0F / 100000.0F;
					int dx = (mv_2.display_x1 - mv_2.display_x0) / 2;
					int dy = (mv_2.display_y1 - mv_2.display_y0) / 2;
					float x_ratio = 25.0F * zoom_ratio / dx;
					float y_ratio = -20.0F * zoom_ratio / dy;
					float rpan = (float) ((int) e.getX() - center_x) * x_ratio;
					float rtilt = (float) ((int) e.getY() - center_y) * y_ratio;
					mv_2.getCenterFocus(stream_fpath2, InVideoView, http_usr, http_pwd, rpan, rtilt);
				}
			} else if (InVideoView % 4 == 3) {
				int center_x = getWindowManager().getDefaultDisplay().getWidth() / 2;
				int center_y = getWindowManager().getDefaultDisplay().getHeight() / 2 + 30;
				int zoom = mv_3.checkCameraZoom(stream_fpath3, InVideoView, http_usr, http_pwd);
				if (zoom != -1) {
					Log.d("LEO_DEBUG", "zoom=" + zoom);
					float zoom_ratio = 1.0F - zoom * 9.0F / 100000.0F;

					int dx = (mv_3.display_x1 - mv_3.display_x0) / 2;
					int dy = (mv_3.display_y1 - mv_3.display_y0) / 2;
					float x_ratio = 25.0F * zoom_ratio / dx;
					float y_ratio = -20.0F * zoom_ratio / dy;
					float rpan = (float) ((int) e.getX() - center_x) * x_ratio;
					float rtilt = (float) ((int) e.getY() - center_y) * y_ratio;
					mv_3.getCenterFocus(stream_fpath3, InVideoView, http_usr, http_pwd, rpan, rtilt);
				}
			} else {
				int center_x = getWindowManager().getDefaultDisplay().getWidth() / 2;
				int center_y = getWindowManager().getDefaultDisplay().getHeight() / 2 + 30;
				int zoom = mv_4.checkCameraZoom(stream_fpath4, InVideoView, http_usr, http_pwd);
				if (zoom != -1) {
					Log.d("LEO_DEBUG", "zoom=" + zoom);
					float zoom_ratio = 1.0F - zoom * 9.0F / 100000.0F;

					int dx = (mv_4.display_x1 - mv_4.display_x0) / 2;
					int dy = (mv_4.display_y1 - mv_4.display_y0) / 2;
					float x_ratio = 25.0F * zoom_ratio / dx;
					float y_ratio = -20.0F * zoom_ratio / dy;
					float rpan = (float) ((int) e.getX() - center_x) * x_ratio;
					float rtilt = (float) ((int) e.getY() - center_y) * y_ratio;
					mv_4.getCenterFocus(stream_fpath4, InVideoView, http_usr, http_pwd, rpan, rtilt);
				}
			}
			Toast.makeText(this, "Focus On The Point! Please Wait!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * One seek bar and label pointer shared by all slots; findPTZviewsN rebinds them to the
	 * current slot's widgets.
	 */
	private SeekBar ptz_SEEK;
	private TextView ptz_zoomText;

	/**
	 * Returning false reports the MediaPlayer error as not handled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Starts a MediaPlayer as soon as it reports being prepared.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Resolves a host name with InetAddress.getByName and returns the dotted address, or "" when
	 * resolution fails.
	 */
	public static String DomainToIpForMonitor(String domainName) {
		String address = "";
		try {
			InetAddress iAddress = InetAddress.getByName(domainName);
			address = iAddress.getHostAddress();
		} catch (Exception e) {
			Log.d(TAG, "Domain to IP address : " + address);
			Log.d(TAG, "UnknownHostException " + e.toString());
		}
		return address;
	}

	public String getIP_ELForMonitor(String address, String username, String password) {
		String hostname = "";
		String add_ipcam = "http://" + address;
		for (int ConnectCount = 0; hostname.equals("") && ConnectCount < 3; ConnectCount++) {
			try {
				URL mURL = new URL(add_ipcam);
				HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
				con.setConnectTimeout(4000);
				con.setReadTimeout(4000); // 4sec
				con.setDoInput(true);
				con.setRequestMethod("GET");
				con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
				con.setRequestProperty("Credential", username + ":" + password);
				Log.e(TAG, "I enter before con.getResponseCode() == 200 in getIP_EL," + "ConnectCount:" + ConnectCount
						+ ", username:" + username);
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "I enter after con.getResponseCode() == 200 in getIP_EL");
					con.connect();
					URL redirectedUrl = con.getURL();
					hostname = redirectedUrl.getAuthority();
				}
			} catch (Exception e) {
				Log.e(TAG, "getIP_ELForMonitor() :: error" + e.toString());
			}
		}
		return hostname;
	}

	/**
	 * Single-attempt form of getIP_ELForMonitor, used on the playback path through
	 * MaintainIpOfEasyLink.
	 */
	public String getIP_ELForMonitorForOnce(String address, String username, String password) {
		String hostname = "";
		String add_ipcam = "http://" + address;
		try {
			URL mURL = new URL(add_ipcam);
			HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
			con.setConnectTimeout(4000);
			con.setReadTimeout(4000); // 4sec
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
			con.setRequestProperty("Credential", username + ":" + password);
			Log.e(TAG, "I enter before con.getResponseCode() == 200 in getIP_EL for once," + ", username:" + username);
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "I enter after con.getResponseCode() == 200 in getIP_EL for once");
				con.connect();
				URL redirectedUrl = con.getURL();
				hostname = redirectedUrl.getAuthority();
			}
		} catch (Exception e) {
			Log.e(TAG, "getIP_ELForMonitorForOnce() :: error" + e.toString());
		}
		return hostname;
	}

	/**
	 * Builds a UUID from the hash codes of ANDROID_ID, the device id and the SIM serial. The
	 * leading "" + turns a null into "null" before hashing, and the same phone gives the same ID
	 * on each call, which lets delEvent and addEvent replace this phone's earlier event by name.
	 */
	public String getDeviceIDForMonitor() {
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceID = deviceUuid.toString();
		return deviceID;
	}

	/**
	 * Reads the camera's resolution, where 0 for either side returns false. It then posts a
	 * motion-detection setup whose single region covers the whole frame, retrying up to 3 times.
	 * On success it removes any event named after this device and adds a new one aimed at
	 * NowPhoneAddress; the result is true only when all three steps succeed.
	 */
	public boolean md_settingForMonitor(String address, String NowPhoneAddress, String username, String password) {
		String deviceID = getDeviceIDForMonitor();

		Log.e(TAG, "I enter before GetResolutionFromIpcam");
		ResolutionOfIpcam TempIpcamResolution = GetResolutionFromIpcam("http://" + address
				+ "/cgi-bin/channels.cgi?action=get", username, password);
		Log.e(TAG, "I enter after GetResolutionFromIpcam");
		if (TempIpcamResolution.Ipcam_width == 0 || TempIpcamResolution.Ipcam_height == 0) {
			return false;
		} else {
			Log.e(TAG, "I enter get resolution, width:" + TempIpcamResolution.Ipcam_width + ", height:"
					+ TempIpcamResolution.Ipcam_height);
		}

		// The region spans (0,0) to the full frame, so a 640x480 camera gets region1.x1=640 and
		// region1.y1=480; the other parameters are fixed values.
		String strPostParam = "action=set&channelIndex=1&detectionInterval=100&region.size=3&region1.enabled=1&region1.sensitivity=88&region1.threshold=8&region1.x=0&region1.y=0&region1.x1="
				+ TempIpcamResolution.Ipcam_width
				+ "&region1.y1="
				+ TempIpcamResolution.Ipcam_height
				+ "&enabled=1";
		String add = "http://" + address + "/cgi-bin/motiondetection.cgi";

		boolean ConnectFlag = false;
		InputStream mInput = null;
		for (int ConnectCount = 0; ConnectFlag == false && ConnectCount < 3; ConnectCount++) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(add).openConnection();
				con.setConnectTimeout(4000);
				con.setReadTimeout(4000); // 4sec
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
				con.setRequestProperty("Credential", username + ":" + password);

				DataOutputStream out = new DataOutputStream(con.getOutputStream());
				out.write(strPostParam.getBytes());
				out.flush();
				out.close();

				Log.e(TAG, "md_settingForMonitor before if (con.getResponseCode() == 200)");
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ConnectFlag = true;
					con.connect();
					mInput = con.getInputStream();
					Log.e(TAG, "md_settingForMonitor for set_connection() :: connected !!");
				} else {
					Log.e(TAG, "I enter md_settingForMonitor after con.getResponseCode():" + con.getResponseCode());
				}
			}

			catch (Exception e3) {

				Log.e(TAG, "md_setting() :: error" + e3.toString());
			}
		}

		if (mInput != null) {
			if (delEvent_MD_ForMonitor(address, username, password, deviceID)) {
				if (addEvent_MD_ForMonitor(address, NowPhoneAddress, username, password, deviceID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * POSTs an addEventSetting named after the device that links the motion event MD to a UDP
	 * action aimed at NowPhoneAddress on a fixed port. It allows a 25 s read and up to 3 attempts,
	 * and returns true once a 200 reply's stream is obtained.
	 */
	public boolean addEvent_MD_ForMonitor(String address, String NowPhoneAddress, String username, String password,
			String deviceID) {
		Log.e(TAG, "I enter addEvent_MD_ForMonitor");
		InputStream mInput = null;
		boolean ConnectFlag = false;
		for (int ConnectCount = 0; ConnectFlag == false && ConnectCount < 3; ConnectCount++) {
			try {
				Log.e(TAG, " addEvent_MD  for the phone's public address is:  " + NowPhoneAddress);
				Log.e(TAG, "I enter the deviceID:" + deviceID);
				String strAddEvent = "action=addEventSetting&name=" + deviceID
						+ "&enabled=1&sched.type=0&eventID=MD&actions=UDP:NONE&udp.ipAddress=" + NowPhoneAddress
						+ "&udp.portNo=14675";
				Log.e(TAG, "addEvent_MD() is continuing, ip address:" + address);
				String add = "http://" + address + "/cgi-bin/event.cgi";

				URL mURL = new URL(add);
				HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
				con.setConnectTimeout(4000);
				con.setReadTimeout(25000); // 25sec
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
				con.setRequestProperty("Credential", username + ":" + password);

				DataOutputStream out = new DataOutputStream(con.getOutputStream());
				out.write(strAddEvent.getBytes());
				out.flush();
				out.close();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ConnectFlag = true;
					con.connect();
					mInput = con.getInputStream();
					Log.e(TAG, "set_connection() :: connected !!");
				} else {
					Log.e(TAG, "I enter set_connection fail 1");
				}
			}

			catch (Exception e1) {
				Log.e(TAG, "addEvent_MD() :: error" + e1.toString());
			}
		}
		if (mInput != null) {
			Log.e(TAG, "I enter mInput != null after addEvent_MD_ForMonitor()");
			return true;
		} else {
			Log.e(TAG, "I enter mInput = null after addEvent_MD_ForMonitor()");
			return false;
		}
	}

	/**
	 * POSTs removeEventSetting for the event named deviceID, up to 3 attempts; true needs a 200
	 * reply.
	 */
	public boolean delEvent_MD_ForMonitor(String address, String username, String password, String deviceID) {
		Log.e(TAG, "I enter delEvent_MD_ForMonitor");
		String strDelEvent = "action=removeEventSetting&name=" + deviceID;
		String add = "http://" + address + "/cgi-bin/event.cgi";
		InputStream mInput = null;
		boolean ConnectFlag = false;
		for (int ConnectCount = 0; ConnectFlag == false && ConnectCount < 3; ConnectCount++) {
			try {
				URL mURL = new URL(add);
				HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
				con.setConnectTimeout(4000);
				con.setReadTimeout(4000); // 4sec
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
				con.setRequestProperty("Credential", username + ":" + password);

				DataOutputStream out = new DataOutputStream(con.getOutputStream());
				out.write(strDelEvent.getBytes());
				out.flush();
				out.close();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ConnectFlag = true;
					con.connect();
					mInput = con.getInputStream();
				}
			}

			catch (Exception e1) {
				Log.d(TAG, "delEvent() :: error" + e1.toString());
			}
		}
		if (mInput != null) {
			Log.e(TAG, "I enter mInput != null after deleteEvent_MD_ForMonitor()");
			return true;
		} else {
			Log.e(TAG, "I enter mInput = null after deleteEvent_MD_ForMonitor()");
			return false;
		}
	}

	/**
	 * Returns a zero width and height on failure, which md_settingForMonitor checks. The camera
	 * count is the text between "size = " and the first newline of the whole body, "size = 1\n..."
	 * giving "1". When that count is positive, it reads the CH1 width and height with the same
	 * offsets as checkSetting, whatever video_channel is set to. Parse errors are not caught here
	 * and go to the caller.
	 */
	public ResolutionOfIpcam GetResolutionFromIpcam(String address, String username, String password) {
		ResolutionOfIpcam ReturnResolution = new ResolutionOfIpcam();
		ReturnResolution.Ipcam_height = 0;
		ReturnResolution.Ipcam_width = 0;

		InputStream mInput = null;
		boolean ConnectFlag = false;
		for (int ConnectCount = 0; ConnectFlag == false && ConnectCount < 3; ConnectCount++) {
			try {
				URL mURL = new URL(address);
				HttpURLConnection con = (HttpURLConnection) mURL.openConnection();
				con.setConnectTimeout(4000);
				con.setReadTimeout(4000); // 4sec
				con.setDoInput(true);
				con.setRequestMethod("GET");
				con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
				con.setRequestProperty("Credential", username + ":" + password);

				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ConnectFlag = true;
					con.connect();
					mInput = con.getInputStream();
					Log.e(TAG, "Get Channel infotmation, Response Code 200 : HTTP connect success !!");
				}
			} catch (Exception e) {
				Log.e(TAG, "GetResolutionFromIpcam, set_connection() :: connect failed");
			}
		}
		if (mInput != null) {
			String GetStringFromIpcam = get_content(mInput);

			int numOfCh = GetStringFromIpcam.indexOf("size = ");
			int end = GetStringFromIpcam.indexOf("\n");
			String get_numOfCh = GetStringFromIpcam.substring((numOfCh + 7), end);

			Log.e(TAG, "I enter get_numOfCh:" + get_numOfCh);

			if (Integer.parseInt(get_numOfCh) > 0) {
				int width = GetStringFromIpcam.indexOf("CH1.video.format.resolutionWidth=");
				int height = GetStringFromIpcam.indexOf("CH1.video.format.resolutionHeight=");
				end = GetStringFromIpcam.indexOf("CH1.video.format.frameRate=");
				String get_width = GetStringFromIpcam.substring((width + 33), (height - 1));
				String get_height = GetStringFromIpcam.substring((height + 34), (end - 1));

				Log.e(TAG, "I enter get_width:" + get_width + ",get_height:" + get_height);

				if (get_width != null && get_height != null) {
					ReturnResolution.Ipcam_width = Integer.parseInt(get_width);
					ReturnResolution.Ipcam_height = Integer.parseInt(get_height);
				}
			}
		}
		return ReturnResolution;
	}

	public String checkAddressFormatForMonitor(String address) {
		String addressFormat = "";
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

						if ((hasDigit == true) && (hasLetter == true)) {

							addressFormat = "Wrong Format";

							return addressFormat;
						}
					}

					if (hasLetter == false) {
						addressFormat = "IPAddress";
					} else {
						addressFormat = "URL";
					}
				} else {
					addressFormat = "Wrong Format";
				}

			} else {
				addressFormat = "Wrong Format";
			}
		} catch (Exception e) {
			Log.d("[-- Monitor --]", "checkAddressFormat() : exception !!!!!");
			addressFormat = "Wrong Format";
		}
		return addressFormat;
	}

	/**
	 * Turns a stored address into a "host:port" target. An address containing the EasyLink host
	 * name uses the authority found by the redirect lookup, with no port added; other names are
	 * resolved by DNS and get ":" plus port; an IP address gets ":" plus port; "Wrong Format"
	 * yields "".
	 */
	public String getFinalSendIp(String address, String username, String password, String port) {
		String ReturnIP = "";
		String addressFormat = checkAddressFormatForMonitor(address);
		if (addressFormat.equals("URL")) {
			if (address.contains("mycamlink.example")) {
				Log.e(TAG, "I enter easylink");
				ReturnIP = getIP_ELForMonitor(address, username, password);
			} else {
				Log.e(TAG, "I enter ddns");
				ReturnIP = DomainToIpForMonitor(address) + ":" + port;
			}
		} else if (addressFormat.equals("IPAddress")) {
			Log.e(TAG, "I enter IP address");
			ReturnIP = address + ":" + port;
		}

		return ReturnIP;
	}

	/**
	 * Returns true when the caller should try again on a later pass. The caller holds the set_path
	 * class lock, and a successful registration records the new phone address in
	 * set_path.external_ip_address. An empty target counts as a failure.
	 */
	public boolean MaintainPhoneIpForIpcam(int ViewNumber, String NowPhoneIpAddress) {
		boolean UpdataAgainFlag = true;
		SharedPreferences preferencesSRC = getSharedPreferences("camera_" + ViewNumber + "_settings",
				MODE_PRIVATE);
		String TempUrl = preferencesSRC.getString("url", "");
		String TempUserName = preferencesSRC.getString("http_username", "");
		String TempPasswd = preferencesSRC.getString("http_password", "");
		String TempPort = preferencesSRC.getString("http_port", "");

		String FinalSendIp = getFinalSendIp(TempUrl, TempUserName, TempPasswd, TempPort);

		if (!FinalSendIp.equals("")) {
			if (md_settingForMonitor(FinalSendIp, NowPhoneIpAddress, TempUserName, TempPasswd)) {
				set_path.external_ip_address = NowPhoneIpAddress;
				UpdataAgainFlag = false;
			}
		}
		Log.e(TAG, "I enter View" + ViewNumber + " IP:" + TempUrl + ", the final sended IP:" + FinalSendIp);
		return UpdataAgainFlag;
	}

	/**
	 * Tries the redirect lookup once. A new address differing from the stored "easyLink_url" is
	 * saved and returned; a matching or failed lookup returns the stored value, so the last known
	 * address serves while the lookup fails.
	 */
	public String MaintainIpOfEasyLink(int ViewNumber) {
		String ReturnIpAddress = "";
		SharedPreferences TempPreference = getSharedPreferences("camera_" + ViewNumber + "_settings",
				MODE_PRIVATE);
		String TempIpAddress = getIP_ELForMonitorForOnce(TempPreference.getString("url", ""),
				TempPreference.getString("http_username", ""), TempPreference.getString("http_password", ""));
		Log.e(TAG, "I enter in setSource, View" + ViewNumber + "'s TempIpAddress :" + TempIpAddress);
		if (!TempIpAddress.equals("")) {
			if (!TempIpAddress.equals(TempPreference.getString("easyLink_url", ""))) {
				Log.e(TAG, "I enter in setSource TempIpAddress != easyLink_url, View" + ViewNumber
						+ "'s easyLink_url:" + TempPreference.getString("easyLink_url", "") + ", TempIpAddress:"
						+ TempIpAddress);
				ReturnIpAddress = TempIpAddress;
				SharedPreferences.Editor Tempeditor = TempPreference.edit();
				Tempeditor.putString("easyLink_url", ReturnIpAddress);
				Tempeditor.commit();
				Log.e(TAG, "After commit, View" + ViewNumber + "'s easyLink_url:"
						+ TempPreference.getString("easyLink_url", "") + ", TempIpAddress:" + TempIpAddress);
			} else {
				ReturnIpAddress = TempPreference.getString("easyLink_url", "");
				Log.e(TAG, "I enter in setSource TempIpAddress = easyLink_url, View" + ViewNumber + "'s easyLink_url:"
						+ TempPreference.getString("easyLink_url", "") + ", TempIpAddress:" + TempIpAddress);
			}
		} else {
			ReturnIpAddress = TempPreference.getString("easyLink_url", "");
			Log.e(TAG, "I enter in setSource TempIpAddress=\"\", View" + ViewNumber + "'s easyLink_url:"
					+ TempPreference.getString("easyLink_url", "") + ", TempIpAddress:" + TempIpAddress);
		}

		return ReturnIpAddress;
	}

	/**
	 * DNS counterpart of MaintainIpOfEasyLink: resolves "url" and keeps the last good result in
	 * "ddns_url", which is returned when resolution fails.
	 */
	public String MaintainIpOfDdns(int ViewNumber) {
		String ReturnIpAddress = "";
		SharedPreferences TempPreference = getSharedPreferences("camera_" + ViewNumber + "_settings",
				MODE_PRIVATE);
		String TempIpAddress = DomainToIpForMonitor(TempPreference.getString("url", ""));
		Log.e(TAG, "I enter in setSource, View" + ViewNumber + "'s TempIpAddress :" + TempIpAddress);
		if (!TempIpAddress.equals("")) {
			if (!TempIpAddress.equals(TempPreference.getString("ddns_url", ""))) {
				Log.e(TAG, "I enter in setSource TempIpAddress != ddns_url, View" + ViewNumber + "'s ddns_url:"
						+ TempPreference.getString("ddns_url", "") + ", TempIpAddress:" + TempIpAddress);
				ReturnIpAddress = TempIpAddress;
				SharedPreferences.Editor Tempeditor = TempPreference.edit();
				Tempeditor.putString("ddns_url", ReturnIpAddress);
				Tempeditor.commit();
				Log.e(TAG, "After commit, View" + ViewNumber + "'s ddns_url:"
						+ TempPreference.getString("ddns_url", "") + ", TempIpAddress:" + TempIpAddress);
			} else {
				ReturnIpAddress = TempPreference.getString("ddns_url", "");
				Log.e(TAG, "I enter in setSource TempIpAddress = ddns_url, View" + ViewNumber + "'s ddns_url:"
						+ TempPreference.getString("ddns_url", "") + ", TempIpAddress:" + TempIpAddress);
			}
		} else {
			ReturnIpAddress = TempPreference.getString("ddns_url", "");
			Log.e(TAG, "I enter in setSource TempIpAddress=\"\", View" + ViewNumber + "'s ddns_url:"
					+ TempPreference.getString("ddns_url", "") + ", TempIpAddress:" + TempIpAddress);
		}

		return ReturnIpAddress;
	}

	/**
	 * True when there is an active network and it is both connected and available; false when
	 * there is no active network.
	 */
	public boolean getNetworkStatus() {

		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.isAvailable();
	}

	/**
	 * PTZ toggle for slot 1: bind the slot's zoom widgets, which also queries the camera's zoom,
	 * flip the bar's visibility, then attach the zoom listener.
	 */
	public void addView1() {
		findPTZviews1();
		setPTZVisiable();
		setPTZListeners();
	}

	public void addView2() {
		findPTZviews2();
		setPTZVisiable();
		setPTZListeners();
	}

	public void addView3() {
		findPTZviews3();
		setPTZVisiable();
		setPTZListeners();
	}

	public void addView4() {
		findPTZviews4();
		setPTZVisiable();
		setPTZListeners();
	}

	/**
	 * Sets the bar to the camera's current zoom, as read through mv_1.
	 */
	public void findPTZviews1() {
		ptz_SEEK = (SeekBar) findViewById(R.id.ptz_seek_1);
		ptz_zoomText = (TextView) findViewById(R.id.zoomText1);
		ptz_SEEK.setProgress(mv_1.checkCameraZoom(stream_fpath1, InVideoView, http_usr, http_pwd));
	}

	public void findPTZviews2() {
		ptz_SEEK = (SeekBar) findViewById(R.id.ptz_seek_2);
		ptz_zoomText = (TextView) findViewById(R.id.zoomText2);
		ptz_SEEK.setProgress(mv_2.checkCameraZoom(stream_fpath2, InVideoView, http_usr, http_pwd));
	}

	public void findPTZviews3() {
		ptz_SEEK = (SeekBar) findViewById(R.id.ptz_seek_3);
		ptz_zoomText = (TextView) findViewById(R.id.zoomText3);
		ptz_SEEK.setProgress(mv_3.checkCameraZoom(stream_fpath3, InVideoView, http_usr, http_pwd));
	}

	public void findPTZviews4() {
		ptz_SEEK = (SeekBar) findViewById(R.id.ptz_seek_4);
		ptz_zoomText = (TextView) findViewById(R.id.zoomText4);
		ptz_SEEK.setProgress(mv_4.checkCameraZoom(stream_fpath4, InVideoView, http_usr, http_pwd));
	}

	/**
	 * isShown also needs every ancestor view to be visible, so a bar inside a hidden parent is
	 * made VISIBLE rather than GONE.
	 */
	public void setPTZVisiable() {
		if (ptz_SEEK.isShown()) {
			ptz_SEEK.setVisibility(View.GONE);
		} else
			ptz_SEEK.setVisibility(View.VISIBLE);
	}

	/**
	 * setPTZListeners runs after findPTZviewsN, so on the first PTZ toggle the initial setProgress
	 * does not reach zoomChange. On later toggles the listener is already attached, and a changed
	 * progress value sends one zoom command.
	 */
	public void setPTZListeners() {
		ptz_SEEK.setOnSeekBarChangeListener(zoomChange);
	}

	/**
	 * Each progress change sends the new value to the current slot's camera, then updates the
	 * label with a piecewise-linear focal length from 1.0x to 12.0x.
	 */
	private SeekBar.OnSeekBarChangeListener zoomChange = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (InVideoView % 4 == 1)
				mv_1.setCameraZoom(stream_fpath1, InVideoView, http_usr, http_pwd, ptz_SEEK.getProgress());
			else if (InVideoView % 4 == 2)
				mv_2.setCameraZoom(stream_fpath2, InVideoView, http_usr, http_pwd, ptz_SEEK.getProgress());
			else if (InVideoView % 4 == 3)
				mv_3.setCameraZoom(stream_fpath3, InVideoView, http_usr, http_pwd, ptz_SEEK.getProgress());
			else
				mv_4.setCameraZoom(stream_fpath4, InVideoView, http_usr, http_pwd, ptz_SEEK.getProgress());
			DecimalFormat nf = new DecimalFormat("0.0");
			double focal_length;
			// Each band maps linearly onto one unit of magnification: 2000 gives 1.5x, 5000 gives
			// 2.5x, 6250 gives 3.5x and 9125 gives 8.5x. From 9998 up the label is 12.0x, and 9997
			// rounds to "12.0x" as well.
			if (progress < 4000) {
				focal_length = 1.0 + progress / 4000.0;
			} else if (progress >= 4000 && progress < 6000) {
				focal_length = 2.0 + (progress - 4000) / 2000.0;
			} else if (progress >= 6000 && progress < 6500) {
				focal_length = 3.0 + (progress - 6000) / 500.0;
			} else if (progress >= 6500 && progress < 7500) {
				focal_length = 4.0 + (progress - 6500) / 1000.0;
			} else if (progress >= 7500 && progress < 8000) {
				focal_length = 5.0 + (progress - 7500) / 500.0;
			} else if (progress >= 8000 && progress < 8500) {
				focal_length = 6.0 + (progress - 8000) / 500.0;
			} else if (progress >= 8500 && progress < 9000) {
				focal_length = 7.0 + (progress - 8500) / 500.0;
			} else if (progress >= 9000 && progress < 9250) {
				focal_length = 8.0 + (progress - 9000) / 250.0;
			} else if (progress >= 9250 && progress < 9500) {
				focal_length = 9.0 + (progress - 9250) / 250.0;
			} else if (progress >= 9500 && progress < 9750) {
				focal_length = 10.0 + (progress - 9500) / 250.0;
			} else if (progress >= 9750 && progress < 9998) {
				focal_length = 11.0 + (progress - 9750) / 250.0;
			} else {
				focal_length = 12.0;
			}
			ptz_zoomText.setText(nf.format(focal_length) + "x");
		}

		// The zoom label appears only while the user drags the bar.
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			ptz_zoomText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// On release, tells the user the camera is applying the new zoom and hides the label
			// again.
			Toast.makeText(monitor.this, "Changing Camera Zoom Setting! Please Wait!", Toast.LENGTH_LONG).show();
			ptz_zoomText.setVisibility(View.GONE);
		}
	};
}
