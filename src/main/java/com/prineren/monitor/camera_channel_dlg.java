/*
 * Shows a yes/no prompt asking whether to switch to the camera on a given channel, and reports the
 * answer through static fields of monitor rather than through an activity result. The channel
 * number arrives as an intent extra, and the prompt shows that camera's stored name from
 * per-channel preferences. While the prompt is open monitor.camChDlg_act is true; each button,
 * onPause and onDestroy clear it, and the back key is swallowed so a button must be pressed.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class camera_channel_dlg extends Activity {
	private static final String TAG = "[-- Channel_Dlg --]";
  
	private Button ch_btn_ok, ch_btn_cancel;
	private TextView mTextView01;
	/**
	 * Stays 1 when no extras arrive; OK hands this value to monitor as the channel to change to.
	 */
	public int channel = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_dlg);
		
		ch_btn_ok = (Button)findViewById(R.id.channelDlg_btn_ok); 
		ch_btn_cancel = (Button)findViewById(R.id.channelDlg_btn_cancel);
		mTextView01 = (TextView)findViewById(R.id.channelDlg_TextView);
		
		// Set before reading extras, so the prompt counts as active even when no channel is
		// passed.
		monitor.camChDlg_act = true;
		
		Bundle mbundle = null;
		try{
	        mbundle=getIntent().getExtras();
		}catch (Exception e){
			
		}
        if(mbundle != null)
        {
        	// getInt gives 0 when the key is absent, which getCameraName turns into an empty name.
        	channel = mbundle.getInt("channel");
        	
        	mTextView01.setText("Do you want to switch to " + getCameraName(channel) + " ?");
        	
            Log.d(TAG,"Receive from ipcamAlarmReceiver");
            
        }
		
		ch_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"We will go to channel " + channel + " !!!!");
				monitor.chChangeDlg_OK_Clicked = true;
				monitor.changeChannel = channel;
				monitor.camChDlg_act = false;
				camera_channel_dlg.this.finish();
			}
        });
		
		ch_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"cancel btn is pressed.");
				monitor.chChangeDlg_Cancel_Clicked = true;
				monitor.camChDlg_act = false;
				camera_channel_dlg.this.finish();
			}
        });
	}

	@Override
	protected void onPause() {	
		super.onPause();
				
		Log.d(TAG,"camChDlg onPause()");
		monitor.camChDlg_act = false;
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"camChDlg onDestory()");
		monitor.camChDlg_act = false;
	}
	
	/**
	 * Maps channels 1 to 4 to preference files named camera_N_settings and returns their
	 * camera_name entry; any other channel, or a missing entry, gives an empty string.
	 */
	private String getCameraName(int channel)
	{
		String temp = "";
		SharedPreferences settings;
		
		switch(channel){
			case 1:
				settings = getSharedPreferences("camera_1_settings",
							Context.MODE_PRIVATE);
				temp = settings.getString("camera_name", "");
				break;
			case 2:
				settings = getSharedPreferences("camera_2_settings",
							Context.MODE_PRIVATE);
				temp = settings.getString("camera_name", "");
		     break;
			case 3:
				settings = getSharedPreferences("camera_3_settings",
							Context.MODE_PRIVATE);
				temp = settings.getString("camera_name", "");
			 break;
			case 4:
				settings = getSharedPreferences("camera_4_settings",
							Context.MODE_PRIVATE);
				temp = settings.getString("camera_name", "");
			 break;
		}
		return temp;
	}
	
	 /* 
     * Swallow the back key so the dialog must be answered with a button
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
