/*
 * Sends and receives text datagrams to one host and port over one DatagramSocket opened in the
 * constructor. Sends are queued on a dedicated HandlerThread, so sendMessage returns at once, and
 * onSend runs on that thread. A plain thread started by startReceiveService receives packets and
 * posts each decoded string to the constructing thread for onReceive. The volatile isRunning flag
 * is the only stop signal for that loop.
 */
package com.belvavia.ijb.common.util.net;

import android.os.Handler;
import android.os.HandlerThread;

import com.belvavia.ijb.common.util.L;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpHelper {
	
	private Thread mReceiveThread;
	private InetAddress mServerAddress;
	private int mRemotePort;
	private DatagramSocket mSocket;
	private HandlerThread mHandlerThreadSend;
	private Handler mHandlerSend;
	
	private volatile boolean isRunning = false;
	
	/**
	 * Bound to the constructing thread's looper, so that thread must have one, and every onReceive
	 * callback runs there.
	 */
	Handler handler = new Handler();
	private OnUdpListener onUdpListener;
	
	public UdpHelper(String host, int remotePort) throws SocketException, UnknownHostException {
		mSocket = new DatagramSocket();
		mServerAddress = InetAddress.getByName(host);
		mRemotePort = remotePort;
		mHandlerThreadSend = new HandlerThread("send_data");
		mHandlerThreadSend.start();
		mHandlerSend = new Handler(mHandlerThreadSend.getLooper());
	}
	
	public void setServerAddress(String host) {
		try {
			mServerAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	public void setOnUdpListener(OnUdpListener onUdpListener) {
		this.onUdpListener = onUdpListener;
	}
	
	public void sendMessage(final String message) {
		if (mHandlerSend != null) {
			mHandlerSend.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The text is encoded with the platform default charset, matching the
						// decoding in the receive loop. mServerAddress is read when the task runs,
						// so setServerAddress also redirects messages already queued.
						DatagramPacket packet = new DatagramPacket(message.getBytes(), message.getBytes().length, mServerAddress, mRemotePort);
						mSocket.send(packet);
						if (onUdpListener != null) {
							onUdpListener.onSend();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * The receive loop is stopped before the socket is closed, which makes a blocked receive
	 * return with an exception and the loop end, rather than go on with no socket.
	 */
	public void close() {
		stopReceiveService();
		if (mSocket != null) {
			if (!mSocket.isClosed()) {
				mSocket.close();
			}
			mSocket = null;
		}
		if (mHandlerThreadSend != null) {
			mHandlerThreadSend.quit();
			mHandlerThreadSend = null;
		}
	}
	
	public void startReceiveService() {
		// A call while running does nothing. After stopReceiveService the thread field is null, so
		// a fresh thread is built here.
		if (!isRunning) {
			if (mReceiveThread == null) {
				isRunning = true ;
				mReceiveThread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// One 262144-byte buffer (1024*256) is reused for every packet, and longer
						// datagrams are cut to its size.
						byte[] msg =  new byte[1024*256];
						// close() nulls the field; this thread keeps the socket it was started with.
						final DatagramSocket socket = mSocket;
						while(isRunning) {
							try {
								final DatagramPacket packet = new DatagramPacket(msg, msg.length);
								socket.receive(packet);
								// The string is built before posting, so the next receive into the
								// shared buffer does not change what the listener gets.
								final String info = new String(packet.getData(), packet.getOffset(), packet
										.getLength());
								
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (onUdpListener != null) {
											onUdpListener.onReceive(info);
										}
									}
								});
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			mReceiveThread.start();
			L.d("UdpHelper startReceiveService ... ");
		}
	}
	
	public void stopReceiveService() {
		if (isRunning && mReceiveThread != null) {
			// This only clears the flag. The thread leaves its loop once the current receive
			// returns, which close() forces by closing the socket.
			isRunning = false;
			mReceiveThread = null;
		}
		L.d("UdpHelper stopReceiveService ... ");
	}
	
	public interface OnUdpListener {
		public void onSend();
		public void onReceive(String info);
	}
	
}
