/*
 * Shows a four-row list of a profile's digital outputs (DO) on IP cameras, lets the user toggle
 * each one, and plays one camera's stream above the list. onCreate reads the profile, fills the
 * names and camera numbers, and posts MSG_INIT_DO (and MSG_PLAY when a stream address is found) to
 * a main-thread Handler. Network work runs on new threads that call each camera's CGI pages over
 * HTTP with Basic authorization, write the shared DO_STATUS array, dismiss the waiting dialog and
 * post a message back so the handler rebuilds the affected rows. Camera addresses come from
 * per-camera SharedPreferences named "camera_N_settings" and are resolved by getFinalSendIp.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Activity that owns the DO list, the stream view and every HTTP call to the cameras; its state is
 * kept in instance fields shared by the UI thread and the worker threads.
 */
public class do_listview extends Activity {

	ListView do_listview=null;
	/**
	 * Static, so the profile loaded by the latest onCreate is the one seen by name_read,
	 * get_cam_no and the worker threads.
	 */
	private static smart_settings profile;
	public MjpegView dlg_mv;	
	//定義訊息的代碼
	private final int MSG_GET_DO_STATUS	= 11;
	private final int MSG_GET_DO_STATUS_OK	= 12;
	/**
	 * Posted by both set threads; the handler then rebuilds only row vHolder.ch-1 instead of all
	 * four rows.
	 */
	private final int MSG_SET_DO_OK		= 13;
	private final int MSG_INIT_DO		= 14;
	private final int MSG_PLAY			= 15;
    //結果狀態(DIDO)
    private final int PROCESS_START 	= 100;	  
    private final int PROCESS_ERROR 	= 101;
    private final int PROCESS_RESULT_1 	= 102;
    private final int PROCESS_RESULT_2 	= 103;
    private final int PROCESS_RESULT_3 	= 104;    	
    /**
     * Written by every worker thread but read only in their closing log lines, so it records the
     * outcome of the most recent run.
     */
    private int Thread_Status			= PROCESS_START;

	private final int CH_NO = 4;
	/**
	 * The three DO codes equal the values Get_DIDO_Status returns and are also indexes into
	 * DO_STATUS_ITEMS: 0 shows "ON", 1 shows "OFF", 2 shows "NOT SUPPORT".
	 */
	private final int DO_OFF 	    = 1;
	private final int DO_ON 	    = 0;
	private final int DO_UNKNOWN	= 2;
	/**
	 * One status per channel, indexed 0..3; worker threads write it and the handler and onClick
	 * read it, and it starts as unknown so a channel that is never reached shows "NOT SUPPORT".
	 */
	private int DO_STATUS[] 		= {DO_UNKNOWN,DO_UNKNOWN,DO_UNKNOWN,DO_UNKNOWN};
	private String DO_STATUS_ITEMS[] 			= {"ON","OFF","NOT SUPPORT"}; 
	private String DO_NAME[] 		= new String[CH_NO];	
	/**
	 * Camera number per channel from the profile; a value of 0 or less means the channel has no
	 * camera and is always marked unknown by the worker threads.
	 */
	private int DO_CAM_NO[] 		= new int[CH_NO];
	private final int    TIME 						= 2000;	/* 2 sec */	
	private final int    TIME_MAINTAIN_PHONE_IP   	= 4000;	/* 4 sec */	
	//
	private do_TableRowAdapter tableRowAdapter=null;
	/**
	 * Always holds exactly CH_NO rows, created in onCreate; later updates replace rows by index
	 * with set() so positions stay aligned with DO_STATUS.
	 */
	ArrayList<do_TableRow> rows = null;
	
	/**
	 * Only its ch field is used here: onClick stores the 1-based channel in it and the set threads
	 * and MSG_SET_DO_OK read it back, subtracting 1 for array indexes.
	 */
	ViewHolder vHolder=null;
	/**
	 * Each worker thread dismisses this dialog in its finally block, so it must be shown before or
	 * as a thread is started.
	 */
	public ProgressDialog mWaitingDialog = null;

	/**
	 * Index of the profile to show, taken from the "PRO_EDIT" intent extra; stays 0 when the
	 * activity is started without extras.
	 */
	private int profile_index = 0;
    /**
     * stream_no, cam_url, http_usr and http_pwd are filled by getURL and consumed by the MSG_PLAY
     * handler when playback starts.
     */
    private int stream_no = 0;
    private String cam_url = "";
    private String http_usr = "admin";
    private String http_pwd = "admin";
    /**
     * Channel read from "main_settings" and passed to the previous player's stopPlay before that
     * player is released.
     */
    private int ch_no = 0;    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every later step runs inside one try, so any exception stops the remaining setup and is
        // only logged.
        super.onCreate(savedInstanceState);
        try
        {
            Log.d("$$devuser-2","do_listview onCreate:1");
	    	// The handler must exist before the first sendMessage below; it is created on the main
	    	// thread, so posted messages run there after onCreate returns.
	    	setHandler();
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.do_listview);
			
			Bundle bundle=null;
			// A missing intent or extras leaves bundle null and profile_index at 0.
			try{ bundle  = this.getIntent().getExtras();}
			catch(Exception e){};
			if(bundle!=null)
			{
				profile_index=bundle.getInt("PRO_EDIT");
				Log.d("$$devuser-2","onCreate() profile_index = "+profile_index);
			}

            // May return null; every profile use below and in the helpers checks for null and
            // falls back to default names and camera number 0.
            profile =  smart_profile.getProfile(profile_index);
			if(profile!=null)
				 Log.d("$$devuser-2","do_listview profile="+profile);
			else Log.d("$$devuser-2","do_listview profile=null");	

            Log.d("$$devuser-2","do_listview onCreate:2");
            //
			for(int i=1; i<=CH_NO; i++)
			{
				// Channels are 1-based for the profile lookups and 0-based for the arrays, hence i
				// and i-1.
				DO_NAME[i-1] = name_read(i);
				DO_CAM_NO[i-1] = get_cam_no(i);
				Log.d("$$devuser-2",i+":DO_CAM_NO="+DO_CAM_NO[i-1]);
			}
			//
			rows = new ArrayList<do_TableRow>();
			
			// Placeholder rows shown until the init thread posts MSG_GET_DO_STATUS_OK and the
			// handler replaces them with real status text.
			rows.add(new do_TableRow(DO_NAME[0], "Checking ......"));
			rows.add(new do_TableRow(DO_NAME[1], "Checking ......"));
			rows.add(new do_TableRow(DO_NAME[2], "Checking ......"));
			rows.add(new do_TableRow(DO_NAME[3], "Checking ......"));		
			//
			tableRowAdapter = new do_TableRowAdapter(this.getApplicationContext(), R.layout.do_view, rows);
			//Get ListView
			do_listview = (ListView) findViewById(R.id.do_listview_list);
			//Set the adapter
			do_listview.setAdapter(tableRowAdapter);
			//
			vHolder = new ViewHolder();			
			//
            Log.d("$$devuser-2","do_listview onCreate:4");

			// Shown before MSG_INIT_DO is posted because the init thread's finally block dismisses
			// it.
			mWaitingDialog = ProgressDialog.show(do_listview.this, null, "Getting DO Status ......", true);
			// 初始化 DO
			sendMessage(MSG_INIT_DO);
			//
			dlg_mv = (MjpegView)findViewById(R.id.do_listview_MV);	
			//	                
		    //************************************************
			if(profile!=null)
			{		
                Log.d("$$devuser-2","do_listview onCreate:5");	
		        //	
		        cam_url = getURL(profile.get_pro_cam_sp(profile.get_pro_selcam()+1));
                Log.d("$$devuser-2","do_listview cam_url="+cam_url);	
		        //  media release if need
		        if(monitor.mv!=null)
		        {
                    // An earlier player held in monitor.mv is stopped and released first, and
                    // "show_dlg" is stored as true in the shared settings.
                    Log.d("$$devuser-2","do_listview monitor.mv!=null");	
                    //
                	SharedPreferences settings = this.getSharedPreferences("main_settings", Context.MODE_PRIVATE);
            	    // Defaults to channel 0 when "camera_channel" was never saved.
            	    ch_no = settings.getInt("camera_channel",0);
                    Log.d("$$devuser-2","do_listview stopPlay ch_no="+ch_no);	
		            monitor.mv.stopPlay(ch_no);
		            monitor.mv = null;
                    //
                    show_dlg_set(true);		            
		        }
		        //
			    if(cam_url.length()>0)	//select to play
			    {
                    Log.d("$$devuser-2","do_listview cam_url.length()>0");

                    // dlg_mv is assigned above before this message is handled, because the handler
                    // runs only after onCreate returns.
                    sendMessage(MSG_PLAY);
	            }	
			}			
			//
		}	
		catch (Exception ex) 
		{			
			// The exception text is used as both tag and message.
			Log.e(ex.toString(),ex.toString());
		}	
	}   
    //------------------------------------------------------------------------------
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d("$$devuser-2","onDestroy():1");	
	        
	    // Stops the stream on channel 0, the same first argument MSG_PLAY passes to startPlayback.
	    dlg_mv.stopPlay(0);
        Log.d("$$devuser-2","onDestroy():2");	
    }
    //------------------------------------------------------------------------------
    public void onClick (View v)    // DO Button
    {
    	Log.d("$$devuser-2", "do_view ImageButton onClick:1");	
		// The tag on the button is the row it belongs to; getPos() is the 0-based row index, used
		// directly on DO_STATUS and plus one for vHolder.ch.
		do_TableRow tmp = (do_TableRow) v.getTag();
    	Log.d("$$devuser-2", "do_view ImageButton onClick:pos:"+tmp.getPos());	
    	//
    	if(DO_STATUS[tmp.getPos()] == DO_ON)
    	{
    		Log.d("$$devuser-2", "do_view ImageButton onClick:ON->OFF");	
	    	// An ON output is driven high and an OFF output driven low; the thread then reads the
	    	// status again, so the row shows whatever the camera reports afterward.
	    	vHolder.ch = tmp.getPos()+1;	
    		Thread_SET_DO_HIGH();
    		mWaitingDialog = ProgressDialog.show(do_listview.this, null, "Setting ......", true);
    	}	
    	else if(DO_STATUS[tmp.getPos()] == DO_OFF)
    	{
    		Log.d("$$devuser-2", "do_view ImageButton onClick:OFF->ON");	
	    	vHolder.ch = tmp.getPos()+1;	
    		Thread_SET_DO_LOW();
    		mWaitingDialog = ProgressDialog.show(do_listview.this, null, "Setting ......", true);
    	}	    	
    	else
    	{
		    // Unknown channels get no request, only a short toast.
		    Toast.makeText(this, " Not Support DO! ", Toast.LENGTH_SHORT).show();
    	}
    	Log.d("$$devuser-2", "do_view ImageButton onClick:2");			        	    		
    }
    //------------------------------------------------------------------------------
	//
	// get cam no.
	//
    private int get_cam_no(int ch) 
    {
        Log.d("$$devuser-2","get_cam_no 1");	
        // Returns 0 without a profile, which the worker threads treat as "no camera".
        int pos = 0;
        //
        if(profile!=null)
        	pos = profile.get_pro_cam_sp(ch);
        //
        Log.d("$$devuser-2","get_cam_no 2");	
        //
        return pos;
    }      
    //------------------------------------------------------------------------------
	//
	// read name
	//
    private String name_read(int ch) 
    {
        Log.d("$$devuser-2","do_view name_read 1");	
        String do_name;
        //
        if(profile!=null)
        {
        	do_name=profile.get_pro_doname(ch);
        }else
        	do_name = "Camera-"+ch;

        Log.d("$$devuser-2","do_view name_read 2");	
        //
        return do_name;
    }  	 
    //------------------------------------------------------------------------------
	//
	// Get URLs
	//
	private String getURL(int ch)
	{
        // Builds the host:port used for streaming from the settings of camera ch and stores
        // stream_no, http_usr and http_pwd as a side effect; returns "" when no address is
        // configured.
        Log.d("$$devuser-2","getURL - start:ch="+ch);
		String stream_fpath1 = "";
		//
        SharedPreferences ipstream_settings = this.getSharedPreferences("camera_"+ch+"_settings", Context.MODE_PRIVATE);
		final String easyLink_act		= ipstream_settings.getString("easyLink_act","");
		final String easyLink_private	= ipstream_settings.getString("easyLink_private","");
		final String ddns_act 			= ipstream_settings.getString("ddns_act","");

		stream_no						= ipstream_settings.getInt("stream_no", 0);
		http_usr = ipstream_settings.getString("http_username","");
		http_pwd = ipstream_settings.getString("http_password","");       

        Log.d("$$devuser-2","easyLink="+easyLink_act);
        Log.d("$$devuser-2","easyLink_private="+easyLink_private);
        Log.d("$$devuser-2","ddns="+ddns_act);
        Log.d("$$devuser-2","stream_no="+stream_no);  
        Log.d("$$devuser-2","http_username="+http_usr);
        Log.d("$$devuser-2","http_password=****");
    
        // Plain IP mode applies only when neither easyLink nor DDNS is "true"-like, that is each
        // flag is "false" or unset.
        if((easyLink_act.equals("false")||easyLink_act.equals(""))&&(ddns_act.equals("false")||ddns_act.equals("")))
		{
            String s1 = ipstream_settings.getString("url","");
			if(s1.length()>0)
			{			
					// The saved address is passed through monitor.fixNormalIPAdd and the HTTP port
					// is appended, e.g. an address with port "80" gives "<address>:80".
					stream_fpath1 = monitor.fixNormalIPAdd(s1)
									+":"+ipstream_settings.getString("http_port","");
                    Log.d("$$devuser-2","getURL() - 1 IP");
			}
		}
		else
		{
            // easyLink wins over DDNS when both are set, and its URL is used without appending a
            // port.
            if(easyLink_act.equals("true"))
			{
				stream_fpath1 = ipstream_settings.getString("easyLink_url","");
                Log.d("$$devuser-2","getURL() - 2 easyLink");
			}
			else
			{
				stream_fpath1 = ipstream_settings.getString("ddns_url","")
									+":"+ipstream_settings.getString("http_port","");
                Log.d("$$devuser-2","getURL() - 3 DDNS");									
			}
		}
        //
        if(stream_fpath1.equals(" ")|| stream_fpath1.equals(""))
        {
        	stream_fpath1 = "";
        }
        //
        Log.d("$$devuser-2","getURL() - end:"+stream_fpath1);
        //
		return stream_fpath1;
	}
    //------------------------------------------------------------------------------
    public void show_dlg_set(boolean enable)
    {
    	// Persists the flag at once with commit() in "main_settings".
    	SharedPreferences settings = this.getSharedPreferences("main_settings", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("show_dlg", enable);
	    editor.commit();
    }
    //------------------------------------------------------------------------------
	/**
     * send message
     */
    private void sendMessage(int msg) {
		// Requires setHandler() to have run, otherwise handler is null.
		Message m = new Message();

		m.what = msg;
		handler.sendMessage(m);
	}
	//------------------------------------------------------------------------------
	/**
     * set handler,when the msg of handler is called,run the msg
     */
	private void setHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
                Log.d("$$devuser-2","handleMessage()");
				// Each case runs on the main thread; the network cases only start worker threads
				// so the UI thread never waits on HTTP.
				switch (msg.what) {
					case MSG_GET_DO_STATUS:
						Log.d("$$devuser-2","MSG_GET_DO_STATUS - start");
						Thread_GET_DIDO();
						Log.d("$$devuser-2","MSG_GET_DO_STATUS - end");
						break;
					case MSG_GET_DO_STATUS_OK:
						Log.d("$$devuser-2","MSG_GET_DO_STATUS_OK - start");
						// Rebuilds all rows from DO_STATUS, e.g. statuses {0,1,2,2} give "ON",
						// "OFF", "NOT SUPPORT", "NOT SUPPORT".
						for(int i=0; i<CH_NO; i++)
						{
							do_TableRow tmp1  = new do_TableRow(DO_NAME[i], DO_STATUS_ITEMS[DO_STATUS[i]]);
							rows.set(i, tmp1);
						}					
						tableRowAdapter.notifyDataSetChanged();
						Log.d("$$devuser-2","MSG_GET_DO_STATUS_OK - end");
						break;
					case MSG_SET_DO_OK:
						Log.d("$$devuser-2","MSG_SET_DO_OK - start");
						// vHolder.ch is 1-based, so channel 3 updates row index 2.
						do_TableRow tmp  = new do_TableRow(DO_NAME[vHolder.ch-1], DO_STATUS_ITEMS[DO_STATUS[vHolder.ch-1]]);
						rows.set(vHolder.ch-1, tmp);
						tableRowAdapter.notifyDataSetChanged();
						Log.d("$$devuser-2","MSG_SET_DO_OK - end");
						break;
					case MSG_INIT_DO:
						Log.d("$$devuser-2","MSG_INIT_DO - start");
						Thread_INIT_DO();
						Log.d("$$devuser-2","MSG_INIT_DO - end");
						break;
					case MSG_PLAY:						
	                    // cam_url is checked again here so the message does nothing when no
	                    // address was resolved.
	                    if(cam_url.length()>0)
	                    {
	                            Log.d("$$devuser-2","MSG_PLAY");
	                            // Registers the player's listener before playback starts, then
	                            // starts the stream with the credentials and stream number loaded
	                            // by getURL.
	                            dlg_mv.ipCam_Listener();
	                            dlg_mv.startPlayback(cam_url, 0, 240, 320, http_usr, http_pwd, stream_no);
	                            dlg_mv.setDisplayMode(MjpegView.SIZE_BEST_FIT);	 
                                dlg_mv.showFps(false);                             
	                    }						
						break;
				}
			}
		};
	}    
	//------------------------------------------------------------------------------
	public void Thread_INIT_DO()
	{
		// Initialises each channel in turn: checks DI/DO support, drives the output from the
		// profile, then reads back the status; the sleeps space out the requests to each camera.
		new Thread()
        {
            public void run()
            {
                try
                {
                    Log.d("$$devuser-2","Thread_INIT_DO() - start");

                    Thread_Status = PROCESS_START;
                    //
                    for(int i=0; i<CH_NO; i++)
                    {
                        Log.d("$$devuser-2","Thread_INIT_DO() - i="+i);

                        sleep(100);
                        //
						if(DO_CAM_NO[i] > 0)
                        {
                            // Unsupported or unreachable cameras skip the set and read steps and
                            // stay unknown.
                            if(Check_DIDO(DO_CAM_NO[i]))
                            {
                                sleep(200);
								if(profile != null) {
									Log.d("$$devuser-2","Thread_INIT_DO() - set profile");
									// The output is driven to the opposite of the profile's
									// camera-on flag: a camera marked on gets high=false, i.e. a
									// low output.
									Set_DO(DO_CAM_NO[i],!profile.get_pro_cam_on(i+1));
								} else {
									Log.d("$$devuser-2","Thread_INIT_DO() - set default");
									// Without a profile the channel number itself, not
									// DO_CAM_NO[i], is passed as the camera number.
									Set_DO((i+1),true);
								}
                                sleep(200);
                                DO_STATUS[i] = Get_DIDO_Status(DO_CAM_NO[i]);
                            }
                            else
                            {
                            	DO_STATUS[i] = DO_UNKNOWN;
                            }
                        }
                        else
                        {
                        	DO_STATUS[i] = DO_UNKNOWN;
                        }
                    }
                    //-----------
					Thread_Status = PROCESS_RESULT_1;	
				}
				//##############################################
				catch (Exception e)
				 {
				     Log.d("$$devuser-2","Thread_INIT_DO() - error:"+e.toString());
				     Thread_Status = PROCESS_ERROR;	
				 }
				 //-----------
				 finally  
				 {
					 // Runs on success and on error, so the dialog always closes and the list
					 // always refreshes from whatever DO_STATUS holds.
					 mWaitingDialog.dismiss();
					 sendMessage(MSG_GET_DO_STATUS_OK);
					 Log.d("$$devuser-2","Thread_INIT_DO() - end:"+Thread_Status);
				 }
				//##############################################
			}
		}.start();		
	}     	
    //------------------------------------------------------------------------------
	public void Thread_GET_DIDO()
	{
		// Reads the status of every channel without changing any output; Thread_Status ends as the
		// result of the last channel checked.
		new Thread()
        {
            public void run()
            {
                try
                {
                    Log.d("$$devuser-2","Thread_GET_DIDO() - start");

                    Thread_Status = PROCESS_START;
                    //
                    for(int i=0; i<CH_NO; i++)
                    {
                        Log.d("$$devuser-2","Thread_GET_DIDO() - i="+i);

                        sleep(100);
                        //
						if(DO_CAM_NO[i] > 0)
                        {
                            if(Check_DIDO(DO_CAM_NO[i]))
                            {
                                sleep(200);
                                DO_STATUS[i] = Get_DIDO_Status(DO_CAM_NO[i]);
                                // Only 0 or 1 count as valid; anything else is stored as unknown.
                                if(DO_STATUS[i] == DO_OFF || DO_STATUS[i] == DO_ON){
                                    Log.d("$$devuser-2","Thread_GET_DIDO() - PROCESS_RESULT_1");
                                    Thread_Status = PROCESS_RESULT_1;
                                }
                                else{
                                    Log.d("$$devuser-2","Thread_GET_DIDO() - PROCESS_RESULT_2");
                                    Thread_Status = PROCESS_RESULT_2;
                                    DO_STATUS[i] = DO_UNKNOWN;
                                }
                            }
                            else
                            {
                                Log.d("$$devuser-2","Thread_GET_DIDO() - PROCESS_RESULT_3");
                            	Thread_Status = PROCESS_RESULT_3;
                            	DO_STATUS[i] = DO_UNKNOWN;
                            }
                        }
                        else
                        {
                            Log.d("$$devuser-2","Thread_GET_DIDO() - PROCESS_RESULT_3");
                        	Thread_Status = PROCESS_RESULT_3;
                            DO_STATUS[i] = DO_UNKNOWN;
                        }
                    }
                    //-----------
				}
				//##############################################
				catch (Exception e)
				 {
				     Log.d("$$devuser-2","Thread_GET_DIDO() - error:"+e.toString());
				     Thread_Status = PROCESS_ERROR;	
				 }
				 //-----------
				 finally  
				 {
					 mWaitingDialog.dismiss();
					 sendMessage(MSG_GET_DO_STATUS_OK);
					 Log.d("$$devuser-2","Thread_GET_DIDO() - end:"+Thread_Status);
				 }
				//##############################################
			}
		}.start();		
	}    
    //------------------------------------------------------------------------------
	public void Thread_SET_DO_LOW()
	{
		// Drives the output of channel vHolder.ch low, then reads its status again from the
		// camera.
		new Thread()
        {
            public void run()
            {
                try
                {
                    Log.d("$$devuser-2","Thread_SET_DO_LOW() - start");

                    Thread_Status = PROCESS_START;
                    //
                    sleep(100);
                    //
                    Set_DO(DO_CAM_NO[vHolder.ch-1],false);
                	DO_STATUS[vHolder.ch-1] = Get_DIDO_Status(DO_CAM_NO[vHolder.ch-1]);
	     	        Thread_Status = PROCESS_RESULT_1;	
				}
				//##############################################
				catch (Exception e)
				 {
				     Log.d("$$devuser-2","Thread_SET_DO_LOW() - error:"+e.toString());	
				     Thread_Status = PROCESS_ERROR;	
				 }
				 //-----------
				 finally  
				 {
					 mWaitingDialog.dismiss();
					 sendMessage(MSG_SET_DO_OK);
					 Log.d("$$devuser-2","Thread_SET_DO_LOW() - end:"+Thread_Status);
				 }
				//##############################################
			}
		}.start();		
	}   
    //------------------------------------------------------------------------------
	public void Thread_SET_DO_HIGH()
	{
		// Same steps as Thread_SET_DO_LOW but drives the output high.
		new Thread()
        {
            public void run()
            {
                try
                {
                    Log.d("$$devuser-2","Thread_SET_DO_HIGH() - start");

                    Thread_Status = PROCESS_START;
                    //
                    sleep(100);
                    //
	                Set_DO(DO_CAM_NO[vHolder.ch-1],true);
                	DO_STATUS[vHolder.ch-1] = Get_DIDO_Status(DO_CAM_NO[vHolder.ch-1]);	     		        
   			        Thread_Status = PROCESS_RESULT_1;	
				}
				//##############################################
				catch (Exception e)
				 {
				     Log.d("$$devuser-2","Thread_SET_DO_HIGH() - error:"+e.toString());
				     Thread_Status = PROCESS_ERROR;	
				 }
				 //-----------
				 finally  
				 {
					 mWaitingDialog.dismiss();
					 sendMessage(MSG_SET_DO_OK);
					 Log.d("$$devuser-2","Thread_SET_DO_HIGH() - end:"+Thread_Status);
				 }				
				//##############################################
			}
		}.start();		
	}        
	//------------------------------------------------------------------------------
	static class ViewHolder
	{
		EditText editor;
		int ch;
	}
    //------------------------------------------------------------------------------
	//
	// Check camera DIDO enabled or disabled
	// Return false ： Not enabled 
	// Return true  ： enabled 
	//
    public boolean Check_DIDO(int i)
    {
        Log.d("$$devuser-2","Check_DIDO():start:IPCAM="+i);
        //
		SharedPreferences ipstream_settings = this.getSharedPreferences("camera_"+i+"_settings", Context.MODE_PRIVATE);
		String TempUrl 			= ipstream_settings.getString("url","");
        String TempUserName		= ipstream_settings.getString("http_username","");
        String TempPasswd		= ipstream_settings.getString("http_password","");
        String TempPort		 	= ipstream_settings.getString("http_port","");
        // An address that cannot be resolved gives "", and the method returns false without any
        // request.
        String FinalSendIp = getFinalSendIp(TempUrl,TempUserName,TempPasswd,TempPort);
        //
        if(FinalSendIp.equals(""))
        {
            Log.d("$$devuser-2","Check_DIDO():return false");
        	return false;
        }
        //
        String cmd = "http://"+FinalSendIp+"/cgi-bin/capability.cgi?action=get";
        Log.d("$$devuser-2","Check_DIDO():cmd="+cmd);
		try
	    {
	        URL mURL = new URL(cmd); 
	        HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
            //
            con.setConnectTimeout(2000);
            con.setReadTimeout(4000);
            con.setDoInput(true);
            //
	        con.setRequestMethod("GET");
	        //-----------
            con.setRequestProperty("Authorization", "Basic "+ BasicAuth.encode(TempUserName, TempPasswd));
            Log.d("$$devuser-2","Check_DIDO():"+TempUserName+":****");
            //-----------
	        if(con.getResponseCode() != HttpURLConnection.HTTP_OK)
	        {
	        	return false;
	        }	
	        con.connect();
	        //
	        InputStream mInput = con.getInputStream();
	        if(mInput==null)
	        {
                Log.d("$$devuser-2","Check_DIDO():mInput==null");
	        	return false;
	        }
	        else
	        {
	        	// The whole body is read into a string and searched for the DI token.
	        	cmd = get_content(mInput);        
                Log.d("$$devuser-2","Check_DIDO():mInput="+cmd);
                //		        	
	        	int inx = cmd.indexOf(",DI,");
	        	if(inx<0)
	        	{
                    Log.d("$$devuser-2","Check_DIDO():not support DI/DO");
	        		return false;
	        	}
                    Log.d("$$devuser-2","Check_DIDO():support DI/DO");
	        }
	    }	    
	    catch (Exception e)
	    {
	    	// Any network or parse error counts as "not supported".
	    	Log.d("$$devuser-2","Check_DIDO():error"+e.toString());
	    	return false;
	    }
        Log.d("$$devuser-2","Check_DIDO():end");
        //
        return true;
    }    
    //------------------------------------------------------------------------------
	//
	// Get camera DO status
	// Return 0 :ON
	// Return 1 :OFF
	// Return 2 :unknown / not supported
	//
    public int Get_DIDO_Status(int i)
    {
        Log.d("$$devuser-2","Get_DIDO_Status():start:IPCAM="+i);
        //					
		SharedPreferences ipstream_settings = this.getSharedPreferences("camera_"+i+"_settings", Context.MODE_PRIVATE);
		String TempUrl 			= ipstream_settings.getString("url","");
        String TempUserName		= ipstream_settings.getString("http_username","");
        String TempPasswd		= ipstream_settings.getString("http_password","");
        String TempPort		 	= ipstream_settings.getString("http_port","");
        String FinalSendIp = getFinalSendIp(TempUrl,TempUserName,TempPasswd,TempPort);
        //
        if(FinalSendIp.equals(""))
        {
            Log.d("$$devuser-2","Get_DIDO_Status():return 2");
        	return DO_UNKNOWN;
        }
        //
        String cmd = "http://"+FinalSendIp+"/cgi-bin/gpio.cgi?action=get";
        Log.d("$$devuser-2","Get_DIDO_Status():cmd="+cmd);
        int status;
		try
	    {
	        URL mURL = new URL(cmd); 
	        HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
            //
            con.setConnectTimeout(2000);
            con.setReadTimeout(4000);
            con.setDoInput(true);
            //
	        con.setRequestMethod("GET");
	        //-----------
            con.setRequestProperty("Authorization", "Basic "+ BasicAuth.encode(TempUserName, TempPasswd));
            //-----------
	        if(con.getResponseCode() != HttpURLConnection.HTTP_OK)
	        {
                Log.d("$$devuser-2","Get_DIDO_Status():con.getResponseCode()!=200");
	        	return DO_UNKNOWN;
	        }	
	        con.connect();
	        //
	        InputStream mInput = con.getInputStream();
	        if(mInput==null)
	        {
                Log.d("$$devuser-2","Get_DIDO_Status():mInput==null");
	        	return DO_UNKNOWN;
	        }
	        else
	        {
	        	cmd = get_content(mInput);        
                Log.d("$$devuser-2","Get_DIDO_Status():mInput="+cmd);
                //		        	
	        	int inx = cmd.indexOf("do1.status=");
	        	if(inx<0)
	        	{
                    Log.d("$$devuser-2","Get_DIDO_Status():not support DI/DO");
	        		return DO_UNKNOWN;
	        	}
	        	// "do1.status=" is 11 characters, so the single character after it is taken, e.g.
	        	// "do1.status=1" gives "1", which is OFF.
	        	String do_status = cmd.substring((inx+11),(inx+12));
		        // A non-digit character throws NumberFormatException, which the catch turns into
		        // DO_UNKNOWN; digits above 2 are clamped to 2.
		        status = Integer.parseInt(do_status);
		        if(status > DO_UNKNOWN)
		        	status = DO_UNKNOWN;
	            Log.d("$$devuser-2","Get_DIDO_Status():status="+status);
	        } 
	    }	    
	    catch (Exception e)
	    {
	    	Log.d("$$devuser-2","Get_DIDO_Status():error:"+e.toString());
	    	return DO_UNKNOWN;
	    }
        Log.d("$$devuser-2","Get_DIDO_Status():end");
        //
        return status;
    }       
    //------------------------------------------------------------------------------
	//
	// Set camera DO high or low
	// Return true  : request accepted
	// Return false : failed
	//
    public boolean Set_DO(int i,boolean high)
    {
        Log.d("$$devuser-2","Set_DO():start:IPCAM="+i);
        //					
		SharedPreferences ipstream_settings = this.getSharedPreferences("camera_"+i+"_settings", Context.MODE_PRIVATE);
		String TempUrl 			= ipstream_settings.getString("url","");
        String TempUserName		= ipstream_settings.getString("http_username","");
        String TempPasswd		= ipstream_settings.getString("http_password","");
        String TempPort		 	= ipstream_settings.getString("http_port","");
        String FinalSendIp = getFinalSendIp(TempUrl,TempUserName,TempPasswd,TempPort);
        //
        if(FinalSendIp.equals(""))
        {
            Log.d("$$devuser-2","Set_DO():return false");
        	return false;
        }
        //
        String cmd = "http://"+FinalSendIp+"/cgi-bin/gpio.cgi";
        String strPostParam;
        if(high)
        {
        	strPostParam = "action=triggerDO&status=high";
        }
        else
        {
        	strPostParam = "action=triggerDO&status=low";
        }
        Log.d("$$devuser-2","Set_DO():cmd="+cmd);
        Log.d("$$devuser-2","Set_DO():strPostParam="+strPostParam);
		try
	    {
	        URL mURL = new URL(cmd); 
	        HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
            //
            con.setConnectTimeout(2000);
            con.setReadTimeout(4000);
            con.setDoInput(true);
            // Output must be enabled before getOutputStream, which is needed to send the form
            // body.
            con.setDoOutput(true);
            //
	        con.setRequestMethod("POST");
	        //-----------
            con.setRequestProperty("Authorization", "Basic "+ BasicAuth.encode(TempUserName, TempPasswd));
            //------ POST DATA BEGIN
    		DataOutputStream out = new DataOutputStream(con.getOutputStream());
            out.write(strPostParam.getBytes());
            //flush(), grant no residue in buffer
            out.flush();
            //close data stream
            out.close();            
            //------ POST DATA END
            //-----------
	        if(con.getResponseCode() != HttpURLConnection.HTTP_OK)
	        {
                Log.d("$$devuser-2","Set_DO():failed");
	        	return false;
	        }	
	        con.connect();
	        //
	        InputStream mInput = con.getInputStream();
	        // The reply body is read only for logging; its content does not affect the result.
	        if(mInput==null)
	        	cmd = "none";
	        else
	        	cmd = get_content(mInput);        
            Log.d("$$devuser-2","Set_DO():ok cmd="+cmd);
	    }	    
	    catch (Exception e)
	    {
	    	Log.d("$$devuser-2","Set_DO():error"+e.toString());
	    	return false;
	    }
        Log.d("$$devuser-2","Set_DO():end");
        //
        return true;
    }   
	// get final send Ip
    //------------------------------------------------------------------------------
    public String getFinalSendIp(String address, String username, String password, String port)
    {
    	String ReturnIP = "";
    	String addressFormat = checkAddressFormatForMonitor(address);
    	if(addressFormat.equals("URL"))
    	{
    		// The easyLink host name is detected by a substring test on the address.
    		if(address.contains("easylink.example"))
    		{
                Log.e("$$devuser-2","I enter easylink");
    			ReturnIP = getIP_ELForMonitor(address,username,password);
    		}
    		else
    		{
                Log.e("$$devuser-2","I enter ddns");
    			// A failed lookup gives an empty IP, so the result is just ":" plus the port.
    			ReturnIP = DomainToIpForMonitor(address) + ":" + port;
    		}
    	}
    	else if(addressFormat.equals("IPAddress"))
    	{
            Log.e("$$devuser-2","I enter IP address");
    		ReturnIP = address + ":" + port;
    	}

    	return ReturnIP;
    }
    //------------------------------------------------------------------------------
	public String checkAddressFormatForMonitor(String address)
	{
		String format = "";
		boolean hasDigit = false;
		boolean hasLetter = false;

		try
		{
			String[] tmp = address.split("\\.");
			int len = tmp.length;
			if(len > 1)
			{
				String temp = tmp[len-1];
				char[] ch = temp.toCharArray();
				if(ch.length == 0)
				{
					//Wrong format
					format = "Wrong Format";
				}
				else
				{
					for(int i=0; i<ch.length; i++)
					{
						if(Character.isDigit(ch[i]))
							hasDigit = true;
						if(Character.isLetter(ch[i]))
							hasLetter = true;
						// Stops at the first character that completes a letter-digit mix, e.g.
						// last part "b1".
						if(hasDigit == true && hasLetter == true){
							//Wrong format
							return "Wrong Format";
						} 
					}
					if(hasLetter == false)
						format = "IPAddress";
					else
						format = "URL";
				}
			}
			else
			{
				//Wrong format
				format = "Wrong Format";
			}
		}
		catch(Exception e)
		{
			// A null address throws on split and is reported as "Wrong Format".
			format = "Wrong Format";
			Log.d("$$devuser-2", "checkAddressFormat() : exception !!!!!");
		}

		return format;
	}
    //------------------------------------------------------------------------------
	public String getIP_ELForMonitor(String address,String username,String password)
	{
		String add_ipcam = "http://" + address;
		String hostname = "";

		// The loop ends early as soon as a hostname is found.
		for(int ConnectCount = 0; hostname.equals("") && ConnectCount < 3; ConnectCount++)
		{
			try
			{
		        URL mURL = new URL(add_ipcam); 
		        HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
				con.setConnectTimeout(4000);
	            con.setReadTimeout(4000);
	            con.setDoInput(true);
		        con.setRequestMethod("GET");
		        //-----------
	            con.setRequestProperty("Authorization", "Basic "+ BasicAuth.encode(username, password));
	            // The credentials are sent both as Basic authorization and in a "Credential"
	            // header.
	            con.setRequestProperty("Credential", username + ":" + password);
                Log.e("$$devuser-2","I enter before con.getResponseCode() == 200 in getIP_EL,ConnectCount:" + ConnectCount + ", username:" + username + ", passwd:****");
		        if(con.getResponseCode() == HttpURLConnection.HTTP_OK)
		        {
                    Log.e("$$devuser-2","I enter after con.getResponseCode() == 200 in getIP_EL");
			        con.connect();
					// After redirects, con.getURL() is the final URL, so its authority is the
					// camera's reachable host:port.
					URL redirectedUrl= con.getURL();           
					hostname = redirectedUrl.getAuthority();
				}
			}
			catch(Exception e)
			{
	            Log.e("$$devuser-2","getIP_ELForMonitor() :: error" + e.toString());
			}
		}

		return hostname;
	}
    //------------------------------------------------------------------------------
	/**
	 * Translator: Domain to IP address
	 *
	 */
	public static String DomainToIpForMonitor(String domainName)
	{
		String address = "";
        try
        {	
	        InetAddress iAddress = InetAddress.getByName(domainName);    
	        address = iAddress.getHostAddress();    
        }
	    catch (Exception e)
	    {
            Log.d("$$devuser-2","Domain to IP address : " + address );
            Log.d("$$devuser-2","UnknownHostException " + e.toString());
	    }    
		return address;    	
	}	         
    //------------------------------------------------------------------------------
	private String get_content(InputStream is)
	{
    	String content = null;

		// Loop through content
		ByteArrayBuffer baf = new ByteArrayBuffer(100);
		try
        {
	     	int current = 0;
			while ((current = is.read()) != -1)
	     	{
		     	baf.append((byte) current);
		    }
			is.close();
		}
		catch(Exception e){}//do nothing

		// Convert content to string
		byte[] httpByte = baf.toByteArray();

	    try
		{
			content = new String(httpByte,"UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

	    return content;		
	}
	//****************************************
    //------------------------------------------------------------------------------
    private android.os.Handler handler;
    
}
