/*
 * Opens a TCP connection to the camera stored in slot 1 and starts an HTTP tunnel on it. onCreate
 * loads host, port and credentials from the camera_1_settings preferences, connects, and writes a
 * GET request with Basic authorization. It then hands the socket to SocketListener, which reads
 * and logs one line of the reply. The service and that thread share the socket, which onDestroy
 * closes.
 */
package com.prineren.monitor;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

public class receiveStreamService extends Service{
	private static final String TAG = "[-- receiveStreamService --]";
	Socket socket = null;
	String httpHost = "192.168.1.53";
	int httpPort = 80;
	String username = "admin";
	String password = "admin";
	
	@Override
	public void onCreate(){
		Log.d(TAG," receiveStreamService start");
		try{
					
			// the camera saved in slot 1; the fields above are the defaults
			SharedPreferences camera = getSharedPreferences("camera_1_settings", MODE_PRIVATE);
			httpHost = camera.getString("url", httpHost);
			// The port is stored as a string; a value that is not a number throws here, the catch
			// below logs it, and no socket or listener is created.
			httpPort = Integer.parseInt(camera.getString("http_port", "" + httpPort));
			username = camera.getString("http_username", username);
			password = camera.getString("http_password", password);

			// Connects synchronously; if the host cannot be reached, the exception skips both the
			// request and the listener and leaves socket null for onDestroy.
			socket = new Socket(httpHost, httpPort);

			String http_get = String.format("GET /stream/bidirect/channel1" + " HTTP/1.1\r\n" 
											+ "x-sessioncookie: 85dd8c4daa0144463ec58ca" + "\r\n" 
									    	+ "Accept: application/x-rtsp-tunnelled" + "\r\n" 
									    	+ "User-Agent: Mozilla/4.0 (compatible; )" + "\r\n" 
									    	+ "Host: 192.168.5.51" + "\r\n" 
									    	+ "Connection: Keep-Alive" + "\r\n" 
									    	+ "Cache-Control: no-cache" + "\r\n"
									    	+ "Authorization: " + "Basic " 
									    	+ BasicAuth.encode(username, password) + "\r\n\r\n");

			String http_post = String.format("POST /stream/bidirect/channel1" + " HTTP/1.1\r\n" 
											+ "x-sessioncookie: 85dd8c4daa0144463ec58ca" + "\r\n" 
									    	+ "Content-Type: application/x-rtsp-tunnelled" + "\r\n" 
									    	+ "Cache-Control: no-cache" + "\r\n" 	
									    	+ "Content-Length: 32767" + "\r\n"							    
											+ "User-Agent: Mozilla/4.0 (compatible; )" + "\r\n" 
									    	+ "Host: " + "192.168.1.191" + "\r\n" 
									    	+ "Connection: Keep-Alive" + "\r\n"
									    	+ "Cookie: Prineren_Channel=0; Prineren_protocol=0\r\n"
									    	+ "Authorization: " + "Basic " 
									    	+ BasicAuth.encode(username, password));

			OutputStream ops = socket.getOutputStream();
			DataOutputStream outToServer = new DataOutputStream(ops);
			// Writes the raw bytes straight to the socket stream; the blank line that ends
			// http_get marks the end of the request headers.
			ops.write(http_get.getBytes());
			Log.d(TAG, http_get);
			
			new SocketListener(socket).start();
			
		}catch(Exception e){
			Log.d(TAG,e.toString());	
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		try{
			if (socket != null)
				socket.close();
		}catch(Exception e){
			Log.d(TAG,e.toString());
		}
	}

	@Override
	public IBinder onBind(Intent intent){		
		return null;
	}
	
	class SocketListener  extends Thread {
		
		private Socket socket;
		InputStream mInput = null;
		
		public SocketListener (Socket s) {
			socket = s;
		}
				
		public void run() {
			try {

				BufferedReader br = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
				String msg= "";
				// Reads only the first line of the reply, normally the status line; the thread
				// then ends while the socket stays open until onDestroy.
				msg = br.readLine();
				Log.d(TAG, msg);
			} catch (Exception e){
				Log.d(TAG,e.toString());
			}
			
		}
	}
}
