/*
 * Plays a video whose path is read from the app's private "main_settings" preferences under
 * "play_path". onCreate hides the title bar, loads the layout and, if a path exists, configures
 * the MyVideoView with screen size, orientation, a MediaController and error and completion
 * listeners before starting playback.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.MediaController;
import android.widget.Toast;

public class file_play extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {       
		Log.d("$$oliver-2","file_play:onCreate:1");
		// Hide the title bar; must happen before setContentView
		setFullScreen();
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_play);
		
		Log.d("$$oliver-2","file_play:onCreate:2");
		String path = getPlayPath();
		// An empty string means the key is missing or stored empty; only a toast is shown and no
		// playback starts.
		if(path.length()==0)
		{
			Toast.makeText(file_play.this,"File not exists!",Toast.LENGTH_LONG).show();
		}
		else
		{
			Log.d("$$oliver-2","file_play:onCreate:3");	
			try 
			{
				mVideoView = (MyVideoView)findViewById(R.id.play_view);
				mVideoView.setKeepScreenOn(true);
				// The display width, height and orientation are stored on the view before the path
				// is set and playback starts.
				mVideoView.sc_w = getWindowManager().getDefaultDisplay().getWidth();
				mVideoView.sc_h = getWindowManager().getDefaultDisplay().getHeight();
				mVideoView.sc_ori = getResources().getConfiguration().orientation;
				mVideoView.setVideoPath(path);
				MediaController controller = new MediaController(file_play.this);
			    mVideoView.setMediaController(controller);
			    mVideoView.requestFocus();
				
				// error listener
				mVideoView.setOnErrorListener(new OnErrorListener()
				{			
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) 
					{
						Log.d("$$oliver-2","file_play:onError");
						// Returning false reports the error as not handled by this listener.
						return false;
					}
				});
				
				// complete listener
				mVideoView.setOnCompletionListener(new OnCompletionListener()
				{	
					@Override
					public void onCompletion(MediaPlayer mp) 
					{
						Toast.makeText(getBaseContext(), "Finish Playing!", Toast.LENGTH_SHORT).show();
						// Seeking to the full duration leaves the position at the end after
						// playback finishes.
						mVideoView.seekTo(mVideoView.getDuration());
					}
	            }); 

				mVideoView.start();
			}
			catch (Exception e) 
			{
				// Any setup failure is only printed, so the activity stays open without playback.
				e.printStackTrace();
			} 
		}
		Log.d("$$oliver-2","file_play:onCreate:4");
	}
		
	private MyVideoView mVideoView;
	
	private String getPlayPath()
	{
		Log.d("$$oliver-2","getPlayPath:1");
		
		final int mode = Context.MODE_PRIVATE;
		SharedPreferences settings = getSharedPreferences("main_settings", mode);
	
		String play_path = settings.getString("play_path", "");
		Log.d("$$oliver-2","getPlayPath:play_path = "+play_path);
		
		return play_path;
	}
	
	private void setFullScreen()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
