/*
 * Shows a network camera's picture on a SurfaceView by way of numbered JPEG files on disk.
 * startPlayback starts a connection thread that fetches a snapshot over HTTP every cycle and
 * passes the response to MjpegInputStream, which writes into a per-channel folder. It also starts
 * a drawing thread that reads jpg_0 to jpg_19 in turn, draws each one scaled per the display mode,
 * and deletes it. The two threads share the folder, the indexes and volatile flags. stopPlay
 * clears the flags, joins the threads and removes the slot files; ipCam_Listener adds a watchdog
 * over failed fetches, and the remaining methods post PTZ requests to the camera.
 */
package com.prineren.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The surface callbacks below feed the drawing thread: surfaceCreated and surfaceDestroyed gate
 * drawing, and surfaceChanged passes the view size used by destRect.
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = "[-- MjpegView --]";
    //Controller
    private int camera_channel = 0;
    private String camera_address = "";
    /**
     * Root of the ipcam<channel> folders; the writer, the reader and stopPlay all build paths from
     * it, so they agree on where each slot lives.
     */
    private static String jpegFilePath = "/data/data/com.prineren.monitor";  //Where the jpg preserve
    //--Show thread
    private MjpegInputStream mIn = null;
    private boolean showFps = false;
    /**
     * Loop flag for the drawing thread; volatile so that stopPlay, running on another thread, is
     * seen by the loop.
     */
    private volatile boolean mRun = false;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the drawing loop locks a canvas only
     * while it is true.
     */
    private volatile boolean surfaceDone = false;
    private Paint overlayPaint;
    private int overlayTextColor;
    private int overlayBackgroundColor;
    private int ovlPos;
    private int dispWidth;
    private int dispHeight;
  //-- Controller the jpg pic to show
    public int ShowPicCount = 0;
    /**
     * Writer index: readMjpegFrame receives it and returns the value passed in on the next fetch.
     */
    public int InsertPicCount = 0;
    private MjpegViewThread thread;
    /**
     * Loop flag for the connection thread; startPlayback sets it and stopPlay clears it.
     */
    private volatile boolean catchPicLock=false;   // Mean to cath picture lock
    /**
     * Frame size given to startPlayback; destRect scales from these values, not from the decoded
     * image's own size.
     */
    private int jpeg_width=0;
	private int jpeg_height=0;
	private String usr="";
	private String pwd="";
	
	/**
	 * Count of failed fetches, reset to 0 on each 200 response and by ipCam_Listener; the watchdog
	 * compares it with 4.
	 */
	public volatile int conection_failed=0;  //To control use watchdog
	/**
	 * Set true by the watchdog; only ipCam_Listener sets it back to false.
	 */
	public volatile boolean  play_failed=false;
	
	private Thread ConnectThread=null;
	public volatile boolean watch_dog=false;
	private Thread IpCamListenerThread=null;
	/**
	 * Stream selector: 1 fetches snapshot2.jpg, any other value fetches snapshot.jpg.
	 */
	private int sel_no = 0;
    
    
    /**
     * Display modes read by destRect; a mode matching none of them gives a null rectangle.
     */
    public static final int SIZE_STANDARD = 1;
    public static final int SIZE_BEST_FIT = 4;
    public static final int SIZE_FULLSCREEN = 8;
    
    private int displayMode;
    /**
     * Image area of the last frame in view coordinates, rewritten by destRect on every frame.
     */
    public int display_x0,display_x1,display_y0,display_y1;
    
    /**
     * Bit masks read by the fps overlay code: bit 1 puts it at the top and bit 8 at the left, so 9
     * is upper left and 6 is lower right.
     */
    public static final int POSITION_UPPER_LEFT  = 9;
    public static final int POSITION_UPPER_RIGHT = 3;
    public static final int POSITION_LOWER_LEFT  = 12;
    public static final int POSITION_LOWER_RIGHT = 6;
    

    public MjpegView(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public MjpegView(Context context) { super(context); init(context); }
    /**
     * Registers this view for surface callbacks and builds the drawing thread without starting it.
     * Before layout, getWidth and getHeight return 0, so the real size arrives later through
     * surfaceChanged.
     */
    private void init(Context context){
	SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        thread = new MjpegViewThread(holder, context);
        setFocusable(true);
        overlayPaint = new Paint();
        overlayPaint.setTextAlign(Paint.Align.LEFT);
        overlayPaint.setTextSize(12);
        overlayPaint.setTypeface(Typeface.DEFAULT);
        overlayTextColor = Color.WHITE;
        overlayBackgroundColor = Color.BLACK;
        ovlPos = MjpegView.POSITION_LOWER_RIGHT;
        displayMode = MjpegView.SIZE_STANDARD;
        dispWidth = getWidth();
        dispHeight = getHeight();
    }
    /**
     * Creates only the last folder level, because mkdir makes no parents; its boolean result is
     * ignored.
     */
    public void openFolder(int channel)
    {    	
    	 File ipcam_dir = new File( jpegFilePath + "/ipcam" + channel);  
    	 if(!ipcam_dir.exists())
    	 {
    		 ipcam_dir.mkdir();   // Create jpg preserve folder
    	 }
    }
    
    /**
     * Drawing loop that turns the slot files into frames; each pass draws one frame or repeats the
     * last one.
     */
    public class MjpegViewThread extends Thread {
        private SurfaceHolder mSurfaceHolder;
        private int frameCounter = 0;
        private long start;
        private Bitmap ovl;
        /**
         * True while a frame is being drawn under the holder's monitor; setSurfaceSize waits for
         * it to clear.
         */
        private boolean drawLock = false;
        private boolean sizeLock = false;

        public MjpegViewThread(SurfaceHolder surfaceHolder, Context context) { mSurfaceHolder = surfaceHolder; }

        /**
         * Computes the target rectangle and records it in display_x0..y1. Example for STANDARD
         * mode with a 1280x720 view and a 640x480 image: x = 640-320 = 320 and y = 360-240 = 120,
         * giving (320,120,960,600).
         */
        private Rect destRect(int bmw, int bmh) {
            int tempx;
            int tempy;
            Rect rect = null;
            if (displayMode == MjpegView.SIZE_STANDARD) {
                tempx = (dispWidth / 2) - (bmw / 2);
                tempy = (dispHeight / 2) - (bmh / 2);
                
                display_x0 = tempx;
                display_y0 = tempy;
                display_x1 = bmw+tempx;
                display_y1 = bmh+tempy;
               
                rect = new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
            }
            else if (displayMode == MjpegView.SIZE_BEST_FIT) {
                // Best fit first fills the width, then fits the height if that is too tall. For
                // 640x480 in 1280x720, the aspect is 1.333 and the height would be 960, which is
                // over 720. The image becomes 960x720 placed at (160,0,1120,720).
                float bmasp = (float) bmw / (float) bmh;
                bmw = dispWidth;
                bmh = (int)(dispWidth / bmasp);
                if (bmh > dispHeight) {
                    bmh = dispHeight;
                    bmw = (int)(dispHeight * bmasp);
                }
                tempx = (dispWidth / 2) - (bmw / 2);
                tempy = (dispHeight / 2) - (bmh / 2);
                
                display_x0 = tempx;
                display_y0 = tempy;
                display_x1 = bmw+tempx;
                display_y1 = bmh+tempy;
                
                rect = new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
            }
            else {
            	// FULLSCREEN stretches over the whole view; any other unknown mode returns null
            	// but still reports the full view as the display area.
            	display_x0 = 0;
                display_y0 = 0;
                display_x1 = dispWidth;
                display_y1 = dispHeight;
            	
                if (displayMode == MjpegView.SIZE_FULLSCREEN)
                	rect = new Rect(0, 0, dispWidth, dispHeight);
            }
            return rect;
        }

        /**
         * Waits until no frame is being drawn, then changes both dimensions under the holder lock;
         * sizeLock makes the drawing loop pause meanwhile.
         */
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            while(drawLock);
        	synchronized(mSurfaceHolder) {
                sizeLock = true;
                dispWidth = width;
                dispHeight = height;
                sizeLock = false;
            }
        }

        /**
         * Renders the fps text into a bitmap with a 1-pixel margin, so text bounds of 30x10 give a
         * 32x12 bitmap. Ascent is negative, so subtracting half of ascent plus descent centres the
         * baseline vertically.
         */
        private Bitmap makeFpsOverlay(Paint p, String text) {
            Rect b = new Rect();
            p.getTextBounds(text, 0, text.length(), b);
            int bwidth  = b.width()+2;
            int bheight = b.height()+2;
            Bitmap bm = Bitmap.createBitmap(bwidth, bheight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            p.setColor(overlayBackgroundColor);
            c.drawRect(0, 0, bwidth, bheight, p);
            p.setColor(overlayTextColor);
            c.drawText(text, -b.left+1, (bheight/2)-((p.ascent()+p.descent())/2)+1, p);
            return bm;
        }
        
        public void run() {
        	
            start = System.currentTimeMillis();
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
            int width=0;
            int height=0;
            Rect destRect=null;
            Canvas c = null;
            Paint p = new Paint();
            Drawable TempImgBuf=null;
            String fps = "";
            
            // The 3 s pause gives the connection thread time to write the first slots before any
            // are looked for.
            try{sleep(3000);}catch(Exception err){}//when start thread give this thread  3sec to sleep.
          //---Que thread is for show the jpg file on surface
            ShowPicCount = 0;
            //-- Show the jpg
            while (mRun) {
                // While no surface exists the loop keeps checking mRun and surfaceDone and draws
                // nothing.
                if(surfaceDone) {
                	
                    try {
                    	while(sizeLock){              
                    		//--wait until the surface size change is finished
                        	try{sleep(500);}catch(Exception err){}
                 	
                }
                        c = mSurfaceHolder.lockCanvas();
                        synchronized (mSurfaceHolder) {
                        	drawLock=true;
                  try {
                	  //--- read pic form a local spiecail folder
                	  
                	  
                        if(ShowPicCount==20)      // collect size is 20 pics
                        	ShowPicCount=0;
                        
                        // Before this point the index wraps to 0 after 19, matching the 20 slots
                        // that stopPlay clears. waitCount records whether the single 800 ms wait
                        // for a missing file has already passed.
                        File JpgFile=null;
                        boolean waitCount=false;
                        //--one by one check the picture was read complete(area 0 to 19)
                        while(mRun)
                        {
                        	// A missing file gets one 800 ms wait and then the loop gives up; a
                        	// present file is read after a 200 ms pause, so each new frame costs
                        	// at least 200 ms.
                        	JpgFile= new File(jpegFilePath + "/ipcam"+ camera_channel + "/jpg_" + ShowPicCount + ".jpg");
                        	if(!JpgFile.exists())
                        	{
                      		  Log.d(TAG, "I enter the file does not exist, ShowPicCount:" + ShowPicCount);
                        			if(!waitCount)
                              	  {
                              		  sleep(800);
                              		  waitCount=true;
                              	  }
                        			else
                        				break;   // still missing, show the last picture again
                        	}
                        	//----if file exist, draw the jpg...
                        	else
        					{
                        		Log.d(TAG, "I enter the file exists, ShowPicCount:" + ShowPicCount);
                        		sleep(200);
                             	waitCount=false;
        					     break;
        					}
                        }
            
                	Log.w(TAG,  " The resolution is : " + jpeg_width + ", " + jpeg_height);
              	
                       // Scales from the size configured in startPlayback, and the screen is
                       // cleared to black before each frame.
                       destRect= destRect(jpeg_width, jpeg_height);
                       c.drawColor(Color.BLACK);
                       // waitCount still true means the slot never appeared, so the previous
                       // Drawable is redrawn and the index stays put; the next pass looks for the
                       // same slot again.
                       if(waitCount)
                       {
                    	   Log.d(TAG, "TempImgBuf.draw(c)");
                    	   TempImgBuf.setBounds(destRect);
                    	   TempImgBuf.draw(c);
                       }
                       else {
                    	   // Decodes the slot, keeps it as the fallback frame and draws it. It
                    	   // then advances the index and deletes the file, so a file found later
                    	   // at this index was written after this one.
                    	   Drawable TempImg = Drawable.createFromPath( jpegFilePath + "/ipcam"+ camera_channel + "/jpg_" + ShowPicCount + ".jpg");
                      	   TempImgBuf=TempImg;
                      	   TempImg.setBounds(destRect);
                      	   Log.d(TAG, "TempImg.draw(c)");
                      	   TempImg.draw(c);
                      	   //--- auto draw next picture
                      	   ShowPicCount++;
                      	   if(JpgFile.delete())
                      	   {
                      		   Log.d(TAG, "After show pic Delete File Success, ShowPicCount:" + ShowPicCount);
                      	   }
                      	   else{
                      		   Log.d(TAG, "After show pic Delete File Failed, ShowPicCount:" + ShowPicCount);
                      	   }
                       }
                         // The overlay drawn here is the bitmap from the previous full second.
                         // frameCounter counts every pass, repeats included, so 5 passes within
                         // one second become "5fps".
                         if (showFps) {
                            p.setXfermode(mode);
                            if (ovl != null) {
                                // Bit 1 of ovlPos chooses the top edge over the bottom, and bit 8
                                // chooses the left edge over the right, both relative to the image
                                // rectangle.
                                height = ((ovlPos & 1) == 1) ? destRect.top : destRect.bottom-ovl.getHeight();
                                width  = ((ovlPos & 8) == 8) ? destRect.left : destRect.right -ovl.getWidth();
                                c.drawBitmap(ovl, width, height, null);
                            }
                            p.setXfermode(null);
                            frameCounter++;
                            if ((System.currentTimeMillis() - start) >= 1000) {
                                fps = frameCounter+"fps";
                                frameCounter = 0;
                                start = System.currentTimeMillis();
                                ovl = makeFpsOverlay(overlayPaint, fps);
                            }
                        }
                    }catch(Exception e)
                  {
                	  // Any drawing error is dropped and the frame is skipped; the finally blocks
                	  // clear drawLock and post the canvas whenever one was locked.
                	  drawLock=false;
                    }finally{drawLock=false;}
                       }
                    } finally { if (c!= null)mSurfaceHolder.unlockCanvasAndPost(c); }
                }
            }
            Log.d(TAG, " mRun is unlock");
            }
    }
    
    //--To save the picture file.
    public void startPlayback(String address, int channel, int height, int width , String username, String password, int stream_no)
    {
    	openFolder(channel);     //to open picture folder
    	camera_channel = channel;
    	camera_address = address;
    	usr=username;
    	pwd=password;
    	jpeg_width=width;
    	jpeg_height=height;
    	sel_no = stream_no;
        
    	Log.d(TAG, "startPlayback is called !!" );

    	Log.d(TAG, "Now channel is camera_channel :" + camera_channel );
    	
    	// Set before the thread starts so that its loop runs from the first check.
    	catchPicLock=true;
    	ConnectThread=  new Thread() { //--ConnectThread is for pulling picture from camera
            public void run() {
            	// Each new fetch thread starts writing at slot 0, matching the reader's reset to
            	// 0.
            	InsertPicCount = 0;
	          
            	while(catchPicLock)
	          {
            		  try {    	  
            			long startTime = System.currentTimeMillis();
            			  HttpURLConnection con = null;
            			  URL mUrl= null;
  
            			  Log.d(TAG, "Now address is 1:" + camera_address + ", channel:" + camera_channel);
            			  
  
            			  if (sel_no == 1) {
            				  mUrl = new URL("http://" + camera_address + "/snapshot2.jpg");  
            				  Log.d(TAG, "sel_no==1, mURL=" + mUrl.toString());
            			  } 
            			  else {
            				  mUrl = new URL("http://" + camera_address + "/snapshot.jpg");  
            				  Log.d(TAG, "sel_no!=1, mURL=" + mUrl.toString());
            			  }
            			  
            			  // Connect and read each time out after 3 s, so a silent camera costs a
            			  // few seconds per attempt.
            			  con = (HttpURLConnection)mUrl.openConnection();
              			  con.setConnectTimeout(3000);
              			  con.setReadTimeout(3000);
                          con.setDoInput(true);
                          
                          con.setRequestMethod("GET"); 
                          con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(usr, pwd));
                          con.setRequestProperty("Credential", usr+":"+pwd);
                          
                          // getResponseCode sends the request. On 200 the failure count is reset
                          // and MjpegInputStream writes the body into the channel folder,
                          // returning the next writer index.
                          if(con.getResponseCode() == HttpURLConnection.HTTP_OK)
                          {
       
                        	   	conection_failed=0;
                        	   	Log.d(TAG, "ConnectThread:Response Code == 200");  
                        		 con.connect();
                        		 InputStream mInput =  con.getInputStream();
                        		 mIn = new MjpegInputStream(mInput);
                        		 Log.d(TAG, "Before readMjpegFrame, address is :" + camera_address + ", channel:" + camera_channel);
                        		 
                        		 InsertPicCount = mIn.readMjpegFrame(jpegFilePath,camera_channel,InsertPicCount);
                        		 con.disconnect();
                          }
                          else{
                          	Log.d(TAG, "ConnectThread:Connection fail");
                          	// A response other than 200 counts as a failure for the watchdog.
                          	conection_failed++;  //This param is down to false when connection normal
                          	con.disconnect();
                          }
                          
                          long run_time = System.currentTimeMillis() - startTime;
                          Log.d(TAG, "ConnectThread:run_time=" + run_time + "ms");
                          
                          // Attempts are spaced at least 500 ms apart after a completed cycle and
                          // 1 s apart after an exception.
                          sleep(500);
                     }
                     catch (Exception e) 
                     {
                    	  Log.d(TAG, "ConnectThread Exception" );
                    	  // Timeouts and connection errors also count toward the watchdog's limit
                    	  // of four.
                    	  conection_failed++;    //This param is down to false when connection normal
                          e.printStackTrace();
                          try  {sleep(1000);  } catch (Exception err) {Log.d(TAG, "Exception:err=" + err.toString());}
                     } finally {Log.d(TAG, "Now address is 2:" + camera_address + ", channel:" + camera_channel);}
		          }
            	  Log.d(TAG, " catchPicLock is unlock");
                }};  //Start to get picture, this picture is for show on surface
                ConnectThread.start();  //-- connection thread  for pic collect is on running
		  
                mRun = true;
                thread.start();
       }
    
    /**
     * Clears every loop flag first so that each join can return once the thread finishes its
     * current sleep or request. It joins the fetch thread, then the drawing thread, then the
     * watchdog. If called before startPlayback, ConnectThread is null and joining an unstarted
     * thread returns at once. An interrupt skips the file cleanup.
     */
    public void stopPlay(int channel) {
    	Log.d(TAG, "stopPlay() channel="+channel);
        mRun = false;
        catchPicLock=false;
        watch_dog=false;
        
        try {					
        	if(ConnectThread!=null){
        			Log.d(TAG, "stopPlay() I enter before ConnectThread.join()");
        			ConnectThread.join();
        			Log.d(TAG, "stopPlay() I enter after ConnectThread.join() for inserting pictures");
        			
        	}

        	thread.join();							
        	// Replaced right after the join so that the next startPlayback has a fresh, startable
        	// thread.
        	thread = new MjpegViewThread(getHolder(), getContext());  // a stopped thread can't start again
        	Log.d(TAG, "stopPlay() I ente after thread.join() for showing pictures");
        	
       		if(IpCamListenerThread != null)
    		{
    			IpCamListenerThread.join();
        		Log.e(TAG, "stopPlay() I enter after IpCamListenerThread.join() for listening connecting timeout condition");
        	}
        	
        	//---- delete the picture file after stop play
    		File ipcam_dir = new File( jpegFilePath + "/ipcam"+channel);
    		String[] pictures;
    		if(ipcam_dir.exists()){//---the ipcam folder is existed
    			// The listing only feeds the log count; the deletion below goes by slot name.
    			pictures = ipcam_dir.list();//---to check the has how many files in specail folder
    		Log.d(TAG, "stopPlay() Camera "+ channel +" Have "+pictures.length+" Pictures ");
            // Tries all 20 slot names whether or not they exist; absent files make delete return
            // false and are logged as failures.
            for(int i=0; i<20;i++)
            {
           	 File jpgPic = new File(jpegFilePath + "/ipcam" + channel +  "/jpg_"+i+".jpg"  );   //--access the jpg
                Log.d(TAG, "stopPlay() Delete jpg_" + i + ".jpg ");  
           	 if (jpgPic.delete())
           	 {
           		 Log.d(TAG, "----------------- Delete picture success -----------------" + channel);
           	 }
           	 else
           	 {
           			 Log.d(TAG, "----------------- Delete picture fail -----------------" + channel);
           	 }   		}
    		}
    		
    		Log.d(TAG, "----------------- Delete All picture ipcam -----------------" + channel);    		
    
            
        } catch (InterruptedException e) {}
    }
    /**
     * Resets both failure values and starts a watchdog that checks every 500 ms. Once the fetch
     * thread has counted four failures, it sets the public play_failed flag and ends its own loop;
     * stopPlay also ends it by clearing watch_dog.
     */
    public void ipCam_Listener()
    {
    	 Log.w(TAG,  "ipCam_Listener was called." ); 
    	 play_failed=false;
       	 conection_failed=0;
       	 IpCamListenerThread=new Thread() { //-- watch dog
    	 public void run() {
          try{
        	  watch_dog=true;
            	 while(watch_dog)
            	 {
            		 sleep(500);
            		 if(conection_failed >= 4) //connection error up to 4
            		 {
                         Log.w(TAG,  " ipCam_Listener watch_dog out of control ! " ); 
                         watch_dog=false;
            			 play_failed=true;
            		 }
            	 }
          }catch(Exception err){ }
          }
    	 };
    	 IpCamListenerThread.start();
    }
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Can block until the frame currently being drawn is finished.
        thread.setSurfaceSize(width, height);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, " surfaceDestroyed() !!!!" );
           surfaceDone = false;
    }

    
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceDone = true;
    }   
    
    public void showFps(boolean b) {
        // With fps on, the first overlay bitmap appears only after one second of drawing.
        showFps = b;
    }
    public void setOverlayPaint(Paint p) { overlayPaint = p; }
    public void setOverlayTextColor(int c) { overlayTextColor = c; }
    public void setOverlayBackgroundColor(int c) { overlayBackgroundColor = c; }
    public void setOverlayPosition(int p) { ovlPos = p; }
    public void setDisplayMode(int m) { displayMode = m; }
    
    /*
     * PTZ-Control  / Expand/ Shrink  / Near/ Away
     */
    public void getCenterFocus(String address, int channel, String username, String password, 
    							  	float rpan, float rtilt)
    {
    	// Posts relative pan and tilt as a form body; rpan 1.5 and rtilt -2.0 give
    	// "rpan=1.5&rtilt=-2.0". Writing the body sends the request, and failures are only logged,
    	// so the caller gets no result.
    	String add="http://" + address + "/cgi-bin/ptz.cgi";
    	String strPostParam = "rpan=" + rpan + "&rtilt=" + rtilt;

    	try{
    		URL mURL = new URL(add);
    		HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
    		con.setConnectTimeout(4000);  //-- time out about 4 sec
    		con.setDoInput(true);
    		con.setDoOutput(true);
    		con.setRequestMethod("POST"); 
    		con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
    		con.setRequestProperty("Credential", username+":"+password);
    		DataOutputStream out = new DataOutputStream(con.getOutputStream());
    		out.write(strPostParam.getBytes());  
    		
    		out.flush();
    		out.close();
    		
                    
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
            	con.connect();
            }   		
            con.disconnect();
    	}catch (Exception e) {
            Log.d(TAG, "decrease() :: error" + e.toString());
    	}
    } 
    
    /**
     * Posts "query=position" and reads the integer after "zoom=" up to the next newline or the end
     * of the body. For the body "pan=10\nzoom=3\n", the key is found at index 7 and the text from
     * 12 to 13 is "3", so 3 is returned. A response other than 200, an exception or a missing key
     * returns -1.
     */
    public int checkCameraZoom(String address, int channel, String username, String password)
    {
    	String add="http://" + address + "/cgi-bin/ptz.cgi";
    	String strPostParam = "query=position";
    	int used=-1;
    	InputStream mInput;
    	try{
    		URL mURL = new URL(add);
    		HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
    		con.setConnectTimeout(4000);//-- time out about 4 sec
    		con.setDoInput(true);
    		con.setDoOutput(true);
    		con.setRequestMethod("POST"); 
    		con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
    		con.setRequestProperty("Credential", username+":"+password);
    		DataOutputStream out = new DataOutputStream(con.getOutputStream());
    		out.write(strPostParam.getBytes());  
    		  
    		out.flush();
    		out.close();
    		  
    	    if(con.getResponseCode() != HttpURLConnection.HTTP_OK)
    	    {
    	    	return -1;
    	    }
    	    con.connect();
    	    mInput =  con.getInputStream();   
    	}catch (Exception e) {
	    Log.d(TAG, "checkCameraPTZ() :: error" + e.toString());
	    return -1;
    	}
    	
    	if(mInput != null)
    	{
    			Log.d(TAG, "I enter mInput != null, in checkCameraZoom()");
    			String getting = get_content(mInput);
    			int Pos_zoom = getting.indexOf("zoom=");
    			if (Pos_zoom < 0)
    				return -1;
    			int end = getting.indexOf("\n", Pos_zoom);
    			if (end < 0)
    				end = getting.length();
    			used = Integer.parseInt(getting.substring(Pos_zoom+5, end));
    			return used;
    	}
    	else{
    			Log.d(TAG, "I enter mInput == null, in checkCameraZoom()");
    			return -1;	
    	}  
    } 
    
    /**
     * Reads the stream one byte at a time into a growable buffer, closes it and decodes it as
     * UTF-8. A read error ends the loop and keeps the bytes already read.
     */
    private String get_content( InputStream is)
    {
    	String content= null;
    	ByteArrayBuffer baf = new ByteArrayBuffer(100);
    	int current = 0;
    	try{
    		while((current = is.read()) != -1)
        	{
        				baf.append((byte)current );  
        	}
    		is.close();
    	}catch(Exception err){
    	}
	byte[] httpByte = baf.toByteArray();
	try 
	{
	    content = new String(httpByte,"UTF-8");
	} catch (UnsupportedEncodingException e) 
	{
	    e.printStackTrace();
	}
	return content;
    }
    
    /**
     * Posts "zoom=<n>", so zoom 3 sends "zoom=3", using the same request steps as getCenterFocus;
     * errors are only logged.
     */
    public void setCameraZoom(String address, int channel, String username, String password, int zoom)
    {
    	String add="http://" + address + "/cgi-bin/ptz.cgi";
    	String strPostParam = "zoom=" + zoom;
    	try{
    		URL mURL = new URL(add);
    		HttpURLConnection con = (HttpURLConnection)mURL.openConnection();
    		con.setConnectTimeout(4000);  //-- time out about 4 sec
    		con.setDoInput(true);
    		con.setDoOutput(true);
    		con.setRequestMethod("POST"); 
    		con.setRequestProperty("Authorization", "Basic " + BasicAuth.encode(username, password));
    		con.setRequestProperty("Credential", username+":"+password);
    		DataOutputStream out = new DataOutputStream(con.getOutputStream());
    		out.write(strPostParam.getBytes());  
    		
    		out.flush();
    		out.close();
    		
                    
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
            	con.connect();
            }   		
            con.disconnect();
    	}catch (Exception e) {
    		Log.d(TAG, "checkCameraPTZ() :: error" + e.toString());
    	}
    }    
}
