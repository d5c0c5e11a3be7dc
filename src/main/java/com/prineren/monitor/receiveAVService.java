/*
 * Listens for UDP datagrams on local port 5056 while the service exists. onCreate binds the socket
 * and starts DatagramListener, a thread that blocks on receive in a loop and logs each payload as
 * text. onDestroy closes the socket, which ends that loop. getIpAdd is a standalone helper that
 * keeps the last token of a slash-separated address string.
 */
package com.prineren.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.StringTokenizer;

public class receiveAVService extends Service{
	private static final String TAG = "[---receiveAudioService---]";
	NetworkInterface netiface;
	InetAddress gaddr;
	SocketAddress sockaddr;
	DatagramSocket socket;
	InetAddress iaddr;
	
	String host = "192.168.1.53";
	byte baddr[] = new byte[4];
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		try{			
			Log.d(TAG, "Start receiveAudioService Service");
			
			socket = new DatagramSocket(5056);

			Log.d(TAG, "Start DatagramListener");
			new DatagramListener(socket, iaddr).start();	
  	 	}catch(Exception e){
  	 		Log.d(TAG," === Exception with CheckEventService === ");
  	 		Log.d(TAG,e.toString());
  	 	}
		
	}
	
	public String getIpAdd(String ipAdd){
    	/**
    	 The 'ipAdd' param will given like "HTTP/192.168.2.6/"
    	 so we have to parse it to "192.168.2.6"
    	 **/
    	StringTokenizer st_1 = new StringTokenizer(ipAdd, "=/\n");    	
    	String returnstr = "";
    	while (st_1.hasMoreTokens()){
    		returnstr = st_1.nextToken();
    	}    	
    	return returnstr;
    } 
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// frees port 5056; the listener's receive then throws and its thread ends
		if (socket != null)
			socket.close();
	}
	
	@Override
	public IBinder onBind(Intent intent){	
		return null;
	}
	
	class DatagramListener extends Thread{  
		  
        private DatagramSocket d_socket;  
        private InetAddress ia;
        private static final String TAG =	"[ DatagramListener thread ]";
        String data;  
      
        DatagramListener(DatagramSocket s, InetAddress iaddr) {  
            d_socket = s;
            ia = iaddr;	
        }                    
            
        public void run(){  
        	try {
				byte buf[] = new byte[100];
	
	            while(true){
	            	// Making a new packet on each pass resets its length to the full 100 bytes.
	            	// receive fills in the sender's address and port, and cuts any longer datagram
	            	// to 100 bytes.
	            	DatagramPacket recv = new DatagramPacket(buf, buf.length, ia, 10002);
	            	
		            Log.d(TAG, "===========DatagramPacker=========");
		            d_socket.receive(recv);
		            Log.d(TAG, "===========d_socket.receive=========");
	            	// Uses offset and length so only this datagram's bytes are decoded, not
	            	// leftovers from a longer earlier one.
	            	data = new String(recv.getData(), recv.getOffset(), recv.getLength());
	            	Log.d(TAG, ">>>>>>>>>>>>> Receive ::" + data + "<<<<<<<<<<<<<<<<");
	            }
			} catch (Exception e) {
				Log.d(TAG," === Exception with CheckEventService === ");
				e.printStackTrace();
			}
        }  
    } 	
}
