/*
 * Routes a camera alarm broadcast to the viewer. onReceive takes the camera address from the "IP"
 * extra and hands it to dispatchEvent, which matches it against the four event paths held in
 * monitor. When neither monitor nor set_path is active, a match opens monitor on that channel
 * through startMonitor. Otherwise a match on a channel other than the one on view opens
 * camera_channel_dlg, and a match on the channel on view vibrates once. State is shared through
 * static fields of this class, monitor and set_path.
 */
package com.prineren.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

public class ipcamAlarmReceiver extends BroadcastReceiver{
	private static final String TAG = "[-- IpCamAlarmReceiver --]";
    /**
     * Cleared after a vibration so later events for the channel on view stay silent; nothing here
     * sets it back to true.
     */
    public static boolean canVibrate = true;
    public static CountDown ViewTimerCount = null;	
    public SharedPreferences preferencesSRC = null;
    /**
     * Static and kept between calls: an event that matches no path leaves the previous channel in
     * place, but canJump stays false so it is not acted on.
     */
    static int channel=1;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive!!! ipcamAlarmReceiver");
		String ipAdd = intent.getStringExtra("IP");	
		if (ipAdd == null) {
			Log.d(TAG, "onReceive!!! no IP in intent");
			return;
		}

		dispatchEvent(ipAdd, context);
	}
	
	/**
	 * Synchronized on the class so events dispatched together cannot interleave their writes to
	 * channel and canVibrate.
	 */
	public static synchronized void dispatchEvent(String ipAdd, Context context){
		int	inVideoView = monitor.InVideoView;
		String path1= monitor.event_addrss_1;
		String path2= monitor.event_addrss_2;
		String path3= monitor.event_addrss_3;
		String path4= monitor.event_addrss_4;
		boolean canJump = false;
		
		Log.d(TAG, "ipAdd : " + ipAdd + ", ");
		Log.d(TAG, "path1 : " + path1 + ", ");
		Log.d(TAG, "path2 : " + path2 + ", ");
		Log.d(TAG, "path3 : " + path3 + ", ");
		Log.d(TAG, "path4 : " + path4);
		
		if (monitor.md_active_1){
			Log.d(TAG, "path1 in.");
			if (path1!=null && path1.contains(ipAdd)) {canJump = true;channel=1;}
		}
		if (monitor.md_active_2){
			Log.d(TAG, "path2 in.");
			if (path2!=null && path2.contains(ipAdd)) {canJump = true;channel=2;}
		}
		if (monitor.md_active_3){
			Log.d(TAG, "path3 in.");
			if (path3!=null && path3.contains(ipAdd)) {canJump = true;channel=3;}
		}
		if (monitor.md_active_4){
			Log.d(TAG, "path4 in.");
			if (path4!=null && path4.contains(ipAdd)) {canJump = true;channel=4;}
		}
		
		Log.d(TAG, "monitor.md_active_1 : " + monitor.md_active_1 + ", ");
		Log.d(TAG, "monitor.md_active_2 : " + monitor.md_active_2 + ", ");
		Log.d(TAG, "monitor.md_active_3 : " + monitor.md_active_3 + ", ");
		Log.d(TAG, "monitor.md_active_4 : " + monitor.md_active_4);
						

		Log.d(TAG, ipAdd);
		
		Log.d(TAG, " monitor state, set_path state " + monitor.active + ", " + set_path.active);
		if ( !monitor.active && !set_path.active){     
			Log.d(TAG, "onReceive!!! ipcamAlarmReceiver, execute monitor");	
			
			Log.d(TAG, "canJump : " + canJump + ", ");
			Log.d(TAG, "monitor.camChDlg_act  : " + monitor.camChDlg_act + ", ");
			Log.d(TAG, "set_path.camNameEditDlg_act : " + set_path.camNameEditDlg_act + ", ");
			Log.d(TAG, "monitor.msgIsLock : " + monitor.videoCantPlayMsg_act);
			if ( canJump && !monitor.camChDlg_act && !set_path.camNameEditDlg_act && !monitor.videoCantPlayMsg_act){
				startMonitor(context, channel);
			}
		}
		else{
			Log.d(TAG, "onReceive!!! monitor is awake, RETURN!!");
			if ( inVideoView != channel && canJump  && !set_path.active && !monitor.videoCantPlayMsg_act){	//another channel is on view: offer to switch
		    	
		        Intent newIntent = new Intent(context, camera_channel_dlg.class);
		        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        Bundle bData = new Bundle();
		        
		        Log.d(TAG, "onReceive!!! monitor is awake, and will go to " + channel);
		        
		        bData.putInt("channel", channel);	        
		        newIntent.putExtras(bData);

		        Log.d(TAG, "start Channel Dlg Activity!!");
		        context.startActivity(newIntent);
		    } 
			else if (inVideoView == channel && !set_path.active && !monitor.videoCantPlayMsg_act && canJump && canVibrate){//viewer state		    
			
			    Vibrator vibrator = (Vibrator) context.getSystemService(
				      Context.VIBRATOR_SERVICE);
				  vibrator.vibrate(800);
				  
				  // 10 * 60000 = 600000 ms, so the countdown runs ten minutes with a tick each
				  // second.
				  ViewTimerCount = new CountDown(10*60000, 1000);
				  ViewTimerCount.start();
				  Log.w(TAG, "I enter after ViewTimerCount = new CountDown( 30000, 1000 )");
				  
				  canVibrate = false;				   
			}
		}	
	}
	
	public static void startMonitor(Context context, int camera){
		
		Log.d(TAG, "We got Ch" + camera + "event ..........");
		Intent newIntent = new Intent(context, monitor.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bData = new Bundle();
        
		bData.putInt("camera", camera);
		bData.putString("ReActive", "ReActive");
		
		newIntent.putExtras(bData);
		
		Log.d(TAG, "startActivity!!");				
		// Set before the activity starts so that dispatchEvent sees this camera as the channel on
		// view for later events.
		monitor.InVideoView=camera;			
		monitor.homeVibrate = true;
		
		context.startActivity(newIntent);		
	}
}
