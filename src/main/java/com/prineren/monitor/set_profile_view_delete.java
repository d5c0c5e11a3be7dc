/*
 * Lets the user tick profiles and delete them, then renumbers the remaining ones so the slots stay
 * contiguous from 1. onResume loads the filled slots in order into rows, so each row's position is
 * its slot number minus one. List taps toggle a row's selected flag, and the select-all button
 * sets every flag. Confirming the dialog clears the chosen slot files, calls set_profile_sort to
 * close the gaps, and finishes the activity.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/*-------------------------------------------------------------------------------------------
-- FUNCTION
--        Delete the selected profiles and move the remaining ones forward.
-------------------------------------------------------------------------------------------*/
public class set_profile_view_delete extends Activity  {
	private final String TAG = "[Set_Profile_View_Delete]";

	ListView pro_listview;
	Button pro_delbtn, pro_selbtn;
	private profile_CheckBoxAdapter tableRowAdapter  = null;
	ArrayList<do_TableRow> rows = null;
	private int profile_cnt = 0;

    // Called when the activity is first created. 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate() start!");
        setTitle("Delete Profile");

        // Setting profile views are in the layout set_profile_view_delete.xml    
        setContentView(R.layout.set_profile_view_delete);
        pro_listview=(ListView) findViewById(R.id.set_pro_view_list_delete);	
        pro_delbtn = (Button)findViewById(R.id.set_pro_view_btn_delete);
        pro_selbtn = (Button)findViewById(R.id.set_pro_view_btn_all);
        
        // The dialog is built once, but its OK handler reads the rows field at click time, so it
        // acts on the list rebuilt by the latest onResume.
        final AlertDialog alertDialog = getAlertDialog("Alert","Are you sure to delete the selected profiles?");

        
        pro_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Log.d("$$dev-2","pro_listview onItemClick:"+position);
					   		// only when the selected camera is not empty
		        		if(rows.size() > 0) {
							
							// Position indexes rows directly because the adapter is built on that
							// same list; notifyDataSetChanged redraws the rows so the new check
							// state shows.
							boolean sel = rows.get(position).getSelected();
							rows.get(position).setSelected(!sel);									
		        		}
						tableRowAdapter.notifyDataSetChanged();
			}
        });



        
        pro_delbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				Log.d(TAG,"pro_delbtn.onClick:start");
				
				Log.d(TAG,"pro_delbtn.onClick:rows.size()="+rows.size());

				alertDialog.show();
				
				Log.d(TAG,"pro_delbtn.onClick:end");
				
				
			}        	
        });

        pro_selbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				Log.d(TAG,"pro_selbtn.onClick:start");
				
				Log.d(TAG,"pro_selbtn.onClick:rows.size()="+rows.size());

				// only when the selected camera is not empty
        		if(rows.size() > 0) {
					
	    			// This only marks rows; nothing is deleted until OK is pressed in the dialog.
	    			for(int i=0; i<rows.size(); i++)
	    				rows.get(i).setSelected(true);
	    				

        		}				
				tableRowAdapter.notifyDataSetChanged();
				
				Log.d(TAG,"pro_selbtn.onClick:end");
				
				
			}        	
        });
        
        
        Log.d(TAG,"onCreate() end!");
    }

    /**
     * Builds the confirmation dialog. Cancel only dismisses it and leaves every selection as it
     * was.
     */
    private AlertDialog getAlertDialog(String title, String message){
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
	       		// only when the selected camera is not empty
	       		if(rows.size() > 0) {

	       			// for all camera
	       			for(int i=0; i<rows.size(); i++) {

	       				// delete the selected camera, and move all the rest camera forward
	       				if(rows.get(i).getSelected()) {
			    			Log.d(TAG,"delete i="+i);

			    			 // Row index i maps to slot i+1 because rows were filled from slot 1
			    			 // without gaps. Clearing the file empties camera_name, which marks
			    			 // the slot as empty for set_profile_sort and for onResume. Deleting
			    			 // rows 0 and 2 clears slots 1 and 3.
			    			 SharedPreferences.Editor preferences_del = getSharedPreferences("camera_"+(i+1)+"_settings", MODE_PRIVATE).edit();
			    			 preferences_del.clear();
			    			 preferences_del.commit();		    			
			    				
	       				}
	       			}
	       			// Compaction runs only after all selected slots are cleared, so it sees every
	       			// gap in one pass.
	       			set_profile_sort();
		            set_profile_view_delete.this.finish();
	       		}
                }   
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        //User clicked Cancel button
                }   
        });
        return builder.create();
    }

    /**
     * Same slot scan as set_profile_view.onResume, except that profile_num is not written. rows is
     * replaced here, so any earlier selections are lost on resume.
     */
    protected void onResume() {
		super.onResume();
		Log.d(TAG,"onResume() start");
		
        rows = new ArrayList<do_TableRow>();
        profile_cnt = 0;
		for(int i=1; i<=set_profile_view.PROFILE_MAX_NUM;i++) {
			Log.d(TAG,"onResume():get settings i="+i);
	    	String profile = "camera_"+i+"_settings";
	    	SharedPreferences preferences = this.getSharedPreferences(profile, MODE_PRIVATE);

	        String msg = preferences.getString("camera_name", "");
	        
	        if (msg.equals("")){
	        	break;
	        }
	        profile_cnt++;
	        msg = String.format("%03d",i)+": "+msg;

	        do_TableRow item = new do_TableRow(msg,"");
	        
	        rows.add(item);	        
		}

		
      	Log.d(TAG,"onResume():profile_cnt="+profile_cnt);
      	       	
     	// The adapter gets the same rows list that the click handlers change, which is why
     	// notifyDataSetChanged is enough to refresh it.
     	tableRowAdapter = new profile_CheckBoxAdapter( getApplicationContext() , R.layout.set_profile_row_delete , rows );
     	pro_listview.setAdapter(tableRowAdapter);  
		
		Log.d(TAG,"onResume() end");
	}


    /**
     * Moves each filled slot down into the lowest empty slot below it, keeping the profiles in
     * order. empty_head holds the first empty slot seen since the last move, or -1 when no empty
     * slot is pending.
     */
    private void set_profile_sort(){
        SharedPreferences preferences_src, preferences_del;
        SharedPreferences.Editor editor_del;
        String camera_settings = "camera";
        String profile;
        String msg;
        int i;
        
        Log.d(TAG,"set_profile_sort() start");

        int empty_head = -1;
  
        for(i = 1; i <= set_profile_view.PROFILE_MAX_NUM; i++) {
    
                profile = camera_settings+"_"+i+"_settings";
                preferences_src = this.getSharedPreferences(profile, MODE_PRIVATE);
                // Both handles name the same slot file: one is read as the copy source, and the
                // other's editor clears that slot once it has been copied.
                preferences_del = getSharedPreferences(profile, MODE_PRIVATE);
                editor_del = preferences_del.edit();

                msg = preferences_src.getString("camera_name", "");
              
                // empty
                if (msg.equals("")) {
                	Log.d(TAG,"set_profile_sort():get settings i="+i+" empty");
                	if (empty_head==-1) {
                		empty_head = i;
                		Log.d(TAG,"set_profile_sort():1:empty_head="+empty_head);
                	}
                	
                }
                //existed
                else {
                	Log.d(TAG,"set_profile_sort():get settings i="+i+" ->"+msg);
                	if (empty_head != -1) {
                		Log.d(TAG,"set_profile_sort():2:empty_head="+empty_head);
                		set_profile_copyto(preferences_src, empty_head);
                        editor_del.clear();
                        editor_del.commit();
                		// i is set to the slot just filled, so the loop's i++ moves to the next
                		// slot, which is empty: it was either empty already or is the source just
                		// cleared. Example with slots 1 full, 2 empty, 3 and 4 full: slot 3 moves
                		// to 2; i=3 is now empty and becomes empty_head; slot 4 then moves to 3,
                		// leaving slots 1 to 3 filled.
                		i = empty_head;
                		empty_head = -1;                		
                	}
                }
        }
		
		Log.d(TAG,"set_profile_sort() end");
     }

    	
    //copy a profile to the slot dest_inx
    private void set_profile_copyto(SharedPreferences preferences_src, int dest_inx ){
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        String camera_settings = "camera";
        String profile;
        Log.d(TAG,"set_profile_copyto():"+dest_inx+" start");
        

        // Writes a fixed set of keys into slot dest_inx; any other keys in the source are not
        // carried over. A key missing from the source gets the default shown, so a missing
        // camera_name becomes Camera-2 when dest_inx is 2.
        profile = camera_settings+"_"+dest_inx+"_settings";
        preferences = getSharedPreferences(profile, MODE_PRIVATE);
        editor = preferences.edit();        
        
        editor.putString("camera_name", preferences_src.getString("camera_name","Camera-"+dest_inx));
        editor.putString("enable", preferences_src.getString("enable","false"));
        
        editor.putString("url",preferences_src.getString("url",""));
        editor.putString("http_username",preferences_src.getString("http_username",""));
        editor.putString("http_password",preferences_src.getString("http_password",""));
        editor.putString("http_port",preferences_src.getString("http_port",""));
        editor.putInt("rtsp_authentication", preferences_src.getInt("rtsp_authentication",0));
        editor.putInt("video_channel", preferences_src.getInt("video_channel",0));
        
        editor.putString("notification", preferences_src.getString("notification","false"));	
        editor.putString("easyLink_act", preferences_src.getString("easyLink_act","false"));
        editor.putString("easyLink_private", preferences_src.getString("easyLink_private","false"));
		
        editor.putString("easyLink_url", preferences_src.getString("easyLink_url",""));
        editor.putString("easyLink_rtsp_external_port", preferences_src.getString("easyLink_rtsp_external_port",""));
 
        editor.putString("ddns_act", preferences_src.getString("ddns_act","false"));
        editor.putString("ddns_url", preferences_src.getString("ddns_url",""));
        
        editor.putString("event_address", preferences_src.getString("event_address",""));
        editor.putString("ptz_status", preferences_src.getString("ptz_status","false"));

        editor.putInt("stream_no", preferences_src.getInt("stream_no",0));
        // This commits before set_profile_sort clears the source slot, so the data is already in
        // the destination when the source is removed.
        editor.commit();
		
		Log.d(TAG,"set_profile_copyto():"+dest_inx+" end");
    }
    

       
}
