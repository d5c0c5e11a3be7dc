/*
 * Lists the stored camera profiles and opens screens to add, edit or delete them. Each profile
 * lives in its own SharedPreferences file named camera_<n>_settings, with n counting from 1.
 * onResume rebuilds the list each time the screen comes back by reading slots in order until the
 * first empty camera_name, then records the count as profile_num in main_settings. The add and
 * delete buttons depend on that count, so they act on what the last onResume found.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/*-------------------------------------------------------------------------------------------
-- FUNCTION
--              Show all created Profile list.
--              All profiles are stored in shared preferences and loaded from them.
-------------------------------------------------------------------------------------------*/
public class set_profile_view extends Activity  {
	private final String TAG = "[Set_Profile_View]";

	/**
	 * Upper bound on the slots scanned in onResume and on the profiles the add button allows;
	 * set_profile_view_delete scans up to this same value.
	 */
	public static final int PROFILE_MAX_NUM = 100;
	ListView pro_listview;
	Button pro_newbtn, pro_delbtn;
	private profile_TableRowAdapter tableRowAdapter  = null;
	ArrayList<do_TableRow> rows = null;
	/**
	 * Number of consecutive filled slots found by the last onResume; it stays zero until onResume
	 * has run.
	 */
	private int profile_cnt = 0;

    // Called when the activity is first created. 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate() start!");
        setTitle("Profiles of Settings");

        // Setting profile views are in the layout set_profile_view.xml    
        setContentView(R.layout.set_profile_view);
        pro_listview=(ListView) findViewById(R.id.set_pro_view_list);	
        pro_newbtn = (Button)findViewById(R.id.set_pro_view_add);
        pro_delbtn = (Button)findViewById(R.id.set_pro_view_del);
        
        Log.d(TAG,"onCreate() 1");	        
        
        pro_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Log.d("$$dev-2","pro_listview onItemClick:"+position);
					// Stores the tapped row as a 1-based slot number, because rows are loaded
					// starting at slot 1; tapping the third row gives 3. The screen then closes.
					monitor.InVideoView = position+1;
					set_profile_view.this.finish();
			}
        });

        pro_newbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
    			Log.d("$$dev-2","pro_newbtn.onClick:start");
				// With 100 profiles stored the button only shows a toast. Otherwise the current
				// count goes to set_path under SET_PRO_EDIT, for example 4 when slots 1 to 4 are
				// filled.
				if( profile_cnt < PROFILE_MAX_NUM){
				
					Bundle bundle=new Bundle();
					bundle.putInt("SET_PRO_EDIT",profile_cnt);      					    				
					Intent in=new Intent(set_profile_view.this, set_path.class);
					in.putExtras(bundle);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);
				}
				else{
		        	Toast.makeText(set_profile_view.this, 
		        		 "The number of profile can't be over "+PROFILE_MAX_NUM+"!"  , Toast.LENGTH_SHORT).show();			        			        			        	
				}
    			Log.d("$$dev-2","pro_newbtn.onClick:end");
			}
        	
        });
        
        pro_delbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
    			Log.d("$$dev-2","pro_delbtn.onClick:start");
				// Deletion is offered only when the last scan found at least one profile; the
				// delete screen reloads the slots itself.
				if( profile_cnt > 0){
					
					Log.d("$$dev-2","pro_delbtn.onClick:1");
					Intent in=new Intent(set_profile_view.this, set_profile_view_delete.class);
			    	Log.d("$$dev-2","pro_delbtn.onClick:2");
			    	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	Log.d("$$dev-2","pro_delbtn.onClick:3");
		        	startActivity(in);  
				}
				else{
		        	Toast.makeText(set_profile_view.this, 
		        		 "No profiles can be deleted!"  , Toast.LENGTH_SHORT).show();			        			        			        	
				}
    			Log.d("$$dev-2","pro_delbtn.onClick:end");
			}        	
        });
        
 	        
        Log.d(TAG,"onCreate() end!");
    }
    
    protected void onResume() {
		super.onResume();
		Log.d(TAG,"onResume() start");
		
        // The list and count are rebuilt from scratch on each resume, so edits and deletions made
        // in the screens launched from here show up.
        rows = new ArrayList<do_TableRow>();
        profile_cnt = 0;
		for(int i=1; i<=PROFILE_MAX_NUM;i++) {
			Log.d(TAG,"onResume():get settings i="+i);
	    	String profile = "camera_"+i+"_settings";
	    	SharedPreferences preferences = this.getSharedPreferences(profile, MODE_PRIVATE);
	        String msg = preferences.getString("camera_name", "");
	        // A slot whose camera_name is missing or empty ends the scan, so profiles after a gap
	        // are neither listed nor counted; the delete screen compacts the slots to keep them
	        // contiguous.
	        if (msg.equals("")){
	        	break;
	        }
	        profile_cnt++;
	        // Prefixes the slot number padded to three digits, so slot 7 named Door is shown as
	        // 007: Door.
	        msg = String.format("%03d",i)+": "+msg;

	        do_TableRow item = new do_TableRow(msg,"");
	        
	        rows.add(item);	        
		}
		
		
      	Log.d(TAG,"onResume():profile_cnt="+profile_cnt);
      	       	
     	tableRowAdapter = new profile_TableRowAdapter( getApplicationContext() , R.layout.profile_row , rows );
     	pro_listview.setAdapter(tableRowAdapter);  
     	
  	  	// Persists the count for use outside this screen; commit writes synchronously before
  	  	// onResume returns.
  	  	SharedPreferences preferences_main = this.getSharedPreferences("main_settings", MODE_PRIVATE);
 	  	SharedPreferences.Editor editor_main = preferences_main.edit();
 	  	
 	  	//record the number of profiles
 	  	editor_main.putInt("profile_num", profile_cnt);
 	  	editor_main.commit();
		
		Log.d(TAG,"onResume() end");
	}
	
    public void onClick(View v) {
		Log.d("$$dev-2","ImageBtn onClick:start");

		// The clicked view's tag must be a do_TableRow. Its getPos value goes unchanged to
		// set_path under SET_PRO_EDIT, the same key the add button uses.
		do_TableRow row = (do_TableRow)v.getTag();
		
		Log.d("$$dev-2","set_profile_view ImageButton onClick:pos:"+row.getPos());
		
		Bundle bundle=new Bundle();
		bundle.putInt("SET_PRO_EDIT",row.getPos());
		Intent in=new Intent(set_profile_view.this, set_path.class);
		in.putExtras(bundle);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(in);
		
		Log.d("$$dev-2","ImageBtn onClick:end");

	}
       
}
