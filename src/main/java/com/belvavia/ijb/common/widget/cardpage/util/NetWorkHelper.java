/*
 * Gives two static checks that report whether mobile data or Wi-Fi is connected or connecting,
 * using the network info that ConnectivityManager returns for that network type.
 */
package com.belvavia.ijb.common.widget.cardpage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

/**
 * 网络连接状态判断
 */
public class NetWorkHelper {


	public static Uri uri = Uri.parse("content://telephony/carriers");

	/**
	 * Any exception raised during the lookup passes to the caller, as the throws clause allows.
	 */
	public static boolean isMobileDataEnable(Context context) throws Exception
	{
		boolean isMobileDataEnable = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		isMobileDataEnable = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		return isMobileDataEnable;
	}

	/**
	 * Unlike the mobile check, this one catches any exception, prints it, and returns false.
	 */
	public static boolean isWifiDataEnable(Context context)
	{
		boolean isWifiDataEnable = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			isWifiDataEnable = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		}catch (Exception e){

			e.printStackTrace();
		}
		return isWifiDataEnable;
	}
	
}
