/*
 * Runs a background thread that listens for UDP datagrams on port 14675 and turns each one into a
 * MONITOR_RECEIVER broadcast carrying an IP extra. The extra is the last token of the message text
 * after splitting on '=', '/' and newline. The socket is opened in onCreate; if that fails, the
 * exception is printed and no listener starts. Stopping the service kills the whole process.
 */
package com.prineren.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.StringTokenizer;

/**
 * Receive UDP packets to check event
 */
public class checkEventService extends Service{

	NetworkInterface netiface;
	InetAddress iaddr,gaddr;
	SocketAddress sockaddr;
	byte[] baddr = new byte[4];
	DatagramSocket socket;
	/** Called when Service is first created */
	@Override
	public void onCreate(){
		super.onCreate();
		try{
			Log.d("checkEventService.java","onCreate():" + "Start CheckEventService Service");
			/* Create DatagramSocket and DatagramListener */
			socket = new DatagramSocket(14675);
			new DatagramListener(socket).start();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/** Returns the last token of the message split on '=', '/' and newline */
	public String getIpAdd(String ipAdd)
	{
		String s = "";
		
		StringTokenizer st_1 = new StringTokenizer(ipAdd,"=/\n");
		while(st_1.hasMoreTokens()){
			s = st_1.nextToken();
		}
		return s;
	}

	/** Not implemented */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Called when Service stops */
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Killing the process also ends the listener thread blocked in receive.
		android.os.Process.killProcess(android.os.Process.myPid());
		Log.d("TAG","Stop CheckEventService Service");
	}


	/* Listen on the socket and broadcast the IP of each received message */
	class DatagramListener extends Thread{		
		private static final  String TAG = "[ DatagramListener thread ]"; 
		private DatagramSocket d_socket;
		String data;
		DatagramListener(DatagramSocket s){
			this.d_socket = s;
		}
   	 
	   	public void run() {
			// One buffer is reused for every packet; datagrams longer than 1000 bytes are cut to
			// fit it.
			byte [] buf = new byte[1000];
			try{
				// Loops until receive or a later call throws, after which the thread ends and no
				// more events are broadcast.
				while(true){
				 
					DatagramPacket recv = new DatagramPacket(buf,buf.length);
					Log.d(TAG,"===========DatagramPacker=========");
					d_socket.receive(recv);
		   
					Log.d(TAG,"UDP Port : "+ String.valueOf(recv.getPort()));
					Log.d(TAG,"UDP address : "+ recv.getAddress());
					Log.d(TAG,"UDP socket address : " + recv.getSocketAddress());
					  
					Log.d(TAG,"===========d_socket.receive=========");
	    		
					// Only the received length is decoded, so bytes left from an earlier, longer
					// packet are excluded; the platform default charset is used.
					data = new String(recv.getData(),recv.getOffset(),recv.getLength());
					Log.d(TAG,">>>>>>>>>>>>> Receive ::" + data + "<<<<<<<<<<<<<<<<");	
					// The length check keeps substring(16, 29) from throwing on short messages.
					if (data.length() >= 29) {
						Log.d(TAG,">>>>>>>>>>>>> IP is :" + data.substring(16,29) + "<<<<<<<<<<<<<<<<");
					}

					Intent i = new Intent("MONITOR_RECEIVER");
					String ipAdd = getIpAdd(data);
					i.putExtra("IP", ipAdd);
					sendBroadcast(i);
				}
			}
			catch(Exception e){
				Log.d(TAG," === Exception with CheckEventService === ");
				e.printStackTrace();				
			}
		}
  }
}
