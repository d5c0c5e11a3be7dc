/*
 * A VideoView whose measured size depends on device orientation: in landscape it takes the full
 * size the parent offers, and in portrait it keeps the full width and sets the height to three
 * quarters of it, giving a 4:3 frame.
 */
package com.prineren.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

/**
 * For specifying the screen ratio of playing MP4 file
 */
public class MyVideoView extends VideoView {
	
	/**
	 * Set from outside and only logged during measurement; they do not change the measured size.
	 */
	public int sc_ori = 0;
	public int sc_w = 0;
	public int sc_h = 0;
	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		Log.v("mp4","sc_ori : " + sc_ori);
		Log.v("mp4","sc_w : " + sc_w);
		Log.v("mp4","sc_h : " + sc_h);
		int ori = this.getResources().getConfiguration().orientation; 
	    // With 0 as the minimum, getDefaultSize returns the spec's size for AT_MOST and EXACTLY,
	    // and 0 for UNSPECIFIED.
	    int width = getDefaultSize(0, widthMeasureSpec);
	    int height = getDefaultSize(0, heightMeasureSpec);
	    Log.v("mp4","width:height = " + width + ":" + height);
	    
	    if(ori == 2){//当前为横屏 
	    	Log.v("mp4","H-dir : " + ori);
	    	setMeasuredDimension(width, height);
	    }else if(ori == 1){//当前为坚屏
	    	Log.v("mp4","V-dir : " + ori);
	    	// Example: a portrait width of 1080 gives a height of 1080 * 3 / 4 = 810.
	    	height = (width * 3) / 4;
	    	Log.v("mp4","V-dir width:height = " + width + ":" + height);
	    	setMeasuredDimension(width, height);
	    }
	}
}
