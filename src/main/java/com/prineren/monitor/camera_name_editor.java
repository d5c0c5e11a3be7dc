/*
 * Lets the user type a new name for the camera on the channel chosen in set_path, saves it, and
 * returns to set_path. Both buttons clear set_path.camNameEditDlg_act, set camNameEditDlg_finish
 * and copy apply_channel into last_aply_ch before starting set_path in a new task. Only OK writes
 * the name, and only after rejecting empty or blank input.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class camera_name_editor extends Activity {

	private Button btn_ok, btn_cancel;
	private EditText m_editor;	
	public static boolean allspace = true;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_editor);
		
		m_editor = (EditText)findViewById(R.id.camera_editor); 
		btn_ok = (Button)findViewById(R.id.btn_ok); 
		btn_cancel = (Button)findViewById(R.id.btn_cancel);		
		
		set_path.camNameEditDlg_act = true;
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Empty input is checked first so it gets its own message; input of only spaces
				// and newlines then fails isLegalName.
				if (( m_editor.getText().toString()).equals("")) {
					Toast.makeText(getApplicationContext(), "Please enter a name", Toast.LENGTH_SHORT).show();
				}
				else if(!isLegalName(m_editor.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "Please enter a normal name!", Toast.LENGTH_SHORT).show();
				}
				else {
					set_path.camNameEditDlg_act = false;
					set_path.camNameEditDlg_finish = true;
					set_path.last_aply_ch = set_path.apply_channel;
					// apply_channel counts from 0 while the preference files count from 1, so
					// channel 0 writes camera_1_settings.
					SharedPreferences settings = getSharedPreferences("camera_" + (set_path.apply_channel+1) + "_settings",
    				Context.MODE_PRIVATE);				
					SharedPreferences.Editor editor1 = settings.edit();
		            editor1.putString("camera_name", m_editor.getText().toString());
					// commit writes synchronously, so the name is stored before set_path is
					// started.
					editor1.commit();
					Intent myIntent = new Intent(camera_name_editor.this, set_path.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent);
					camera_name_editor.this.finish();
				}
			}
        });
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_path.camNameEditDlg_act = false;
				set_path.camNameEditDlg_finish = true;
				set_path.last_aply_ch = set_path.apply_channel;				
				Intent myIntent = new Intent(camera_name_editor.this, set_path.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myIntent);
				camera_name_editor.this.finish();
			}
        });		
		
	}

	/**
	 * A name is legal when it has at least one character other than space and newline.
	 */
	public boolean isLegalName(String camName)
	{		
		boolean legal = false;		
		for(int i = 0; i < camName.length(); i++){
			// Only space and newline count as blank: for example "\t" passes, while "  \n" fails.
			if((camName.charAt(i) != ' ') && (camName.charAt(i) != '\n'))
			{
				legal = true;
				break;
			}
		}
		return legal;
	}	

}
