/*
 * Shows the list of smart home profiles and opens an editor for the one picked. onCreate fills the
 * list with eight placeholder names. Each time the screen returns, onResume reads the saved
 * profile file and, when it parses, replaces those names with the stored ones. Tapping a row opens
 * do_listview, and onClick opens smart_profile; both pass the row index as the PRO_EDIT extra.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class profile_view extends Activity{

	private final String           TAG = "[Profile_View]";
	private profile_TableRowAdapter tableRowAdapter = null;
    ArrayList<do_TableRow> rows = null;
    ListView pro_listview;
    /**
     * Static, so it outlives this activity; readProfileList leaves it unchanged when reading
     * throws, so a failed read shows the last list loaded.
     */
    private static List<smart_settings> profiles = null;

    @Override
	public void onCreate(Bundle icicle)
	{  
	    super.onCreate(icicle);
	    Log.d(TAG, "onCreate() start!");	    	    
	    
	    setTitle("Profiles of Smart Home");
	    
	    setContentView(R.layout.profile_view);	   
	    
	    pro_listview = (ListView) findViewById(R.id.pro_view_list);
	    
        Log.d(TAG, "onCreate() 1");
        
        // Create the table row adapter
        rows=new ArrayList<do_TableRow>();
        // Placeholders that onResume overwrites. Exactly eight rows exist, so rows.set there needs
        // PROFILE_MAX_NUM to be at most 8.
        rows.add(new do_TableRow("Profile 1",""));
        rows.add(new do_TableRow("Profile 2",""));
        rows.add(new do_TableRow("Profile 3",""));
        rows.add(new do_TableRow("Profile 4",""));
        rows.add(new do_TableRow("Profile 5",""));
        rows.add(new do_TableRow("Profile 6",""));
        rows.add(new do_TableRow("Profile 7",""));
        rows.add(new do_TableRow("Profile 8",""));
        
        tableRowAdapter=new profile_TableRowAdapter(getApplicationContext(), R.layout.profile_row, rows);
        pro_listview.setAdapter(tableRowAdapter);
                
        Log.d(TAG, "onCreate() 2");
        
        pro_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        			public void onItemClick(AdapterView<?> parent,View v,int position,long id){
		        	Log.d("$$daniel-2", "pro_listview onItemClick:" + position);
		        	
		        	Bundle bundle=new Bundle();
	                bundle.putInt("PRO_EDIT", position);
	                
	                Intent i=new Intent(profile_view.this, do_listview.class);
	                i.putExtras(bundle);
	                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(i);
        	}});
        
        Log.d(TAG, "onCreate() end!");
    }
    
    @Override
    protected void onResume(){
    	super.onResume();    	
    	
    	Log.d( TAG, "onResume() start");
    	
    	readProfileList();
    	if(profiles != null){
    		Log.d( TAG, "profiles != null");
    		// Reads profiles.get(i) for each index below PROFILE_MAX_NUM, so the parsed list must
    		// hold at least that many entries.
    		for(int i=0; i<smart_profile.PROFILE_MAX_NUM;i++){
    			do_TableRow item = new do_TableRow(profiles.get(i).get_pro_name(), "");
    			rows.set(i, item);
    		}	    	
    	}
    	
    	// Notify the table row adapter that the data has changed.
        tableRowAdapter.notifyDataSetChanged();
        
        Log.d(TAG, "onResume() end");          
    }    

    /**
     * Expects a view whose tag is a do_TableRow with its position set, as profile_TableRowAdapter
     * gives its image button; getPos becomes the PRO_EDIT index.
     */
    public void onClick(View v){
    	Log.d("$$daniel-2", "ImageBtn onClick:start");
    	do_TableRow row=(do_TableRow) v.getTag();
    	Log.d("$$daniel-2", "profile_view ImageButton onClick:pos:" + row.getPos());
    	
    	Bundle bundle=new Bundle();
        bundle.putInt("PRO_EDIT", row.getPos());	                
        
        Intent i=new Intent(this, smart_profile.class);
        i.putExtras(bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    	
        Log.d("$$daniel-2", "ImageBtn onClick:end");
    }
    
    private void readProfileList(){
    	try{
    		Log.d( TAG, "readProfileList() start");
    		// A missing or empty file sets profiles to null, which makes onResume keep the
    		// placeholder names.
    		File file = new File("/data/data/com.prineren.monitor/setting/SmartProfile.xml");
    		
        	// read the SmartProfile.xml when file exists
        	if( file.exists() && file.length() != 0){
        		Log.d( TAG, "readProfileList() file exist");
                
                InputStream fIn = new FileInputStream(file);
                
                // The stream opened here is handed to smart_profile_list.getlist and is not closed
                // in this method.
                profiles = smart_profile_list.getlist(fIn);                
        	}
        	else{
        		Log.d( TAG, "readProfileList() file not exist");
                profiles = null;
        	}
    	}catch(Exception ex){
    		Log.d( TAG, "readProfileList() exception:" + ex.toString());
    	}    	
    	Log.d( TAG, "readProfileList() end");
    }
}
