/*
 * Collects device and install identifiers into ObderenHttpApiParameters: the Android ID, the
 * telephony device id and the Wi-Fi MAC address, plus, for the general builder, the install
 * referrer and package name. Each private getter queries one system facility, catches any
 * exception and returns null. The builders add a name-value pair only when the value is non-null
 * and non-empty, and log a debug line otherwise.
 */
package com.obderen.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obderen.clientapi.ObderenHttpApiParameters;

public class UsageTrackingParameterBuilder {	
	private static final String TAG = "ParameterBuilder";

    /**
     * These are the keys each value is sent under.
     */
    private static final String OBDEREN_INSTALL_REFERRER_PARAM = "referrer";
    private static final String OBDEREN_INSTALL_AID_PARAM = "androidId";
    private static final String OBDEREN_INSTALL_HID_PARAM = "handsetId";
    private static final String OBDEREN_INSTALL_MAC_ADDR_PARAM = "macAddress";
    private static final String OBDEREN_INSTALL_PACKAGE_NAME_PARAM = "packageName";
	
    /**
     * Delegates with a null referrer, so no referrer pair is added.
     */
    public ObderenHttpApiParameters buildObderenHttpApiParameters(Context context) {
        return buildObderenHttpApiParameters(context, null);
    }
    
	/**
	 * Adds pairs in a fixed order: referrer, Android ID, device id, MAC, package name. A missing
	 * value only logs, and the rest are still added. An empty referrer is still sent, because only
	 * null is skipped.
	 */
	public ObderenHttpApiParameters buildObderenHttpApiParameters(Context context, String installReferrer) {		
		ObderenHttpApiParameters params = new ObderenHttpApiParameters();

		if (installReferrer != null) {
			params.addNameValuePair(OBDEREN_INSTALL_REFERRER_PARAM, installReferrer);
		}

		String aId = getAId(context);
		if (aId != null && aId.length() > 0) {
			params.addNameValuePair(OBDEREN_INSTALL_AID_PARAM, aId);
		} else {
			ObderenLogger.d(TAG, "Android ID is not available");
		}

		String hID = getDeviceId(context);
		if (hID != null && hID.length() > 0) {
			params.addNameValuePair(OBDEREN_INSTALL_HID_PARAM, hID);
		} else {
			ObderenLogger.d(TAG, "IMEI/ESN is not available");
		}

		String macAddr = getMacAddr(context);
		if (macAddr != null && macAddr.length() > 0) {
			params.addNameValuePair(OBDEREN_INSTALL_MAC_ADDR_PARAM, macAddr);
		} else {
			ObderenLogger.d(TAG, "MAC Address is not available");
		}
		
		String packageName = getPackageName(context);
		if (packageName != null && packageName.length() > 0){
			params.addNameValuePair(OBDEREN_INSTALL_PACKAGE_NAME_PARAM, packageName);
		} else {
			ObderenLogger.d(TAG, "Package Name is not available");
		}
		
		return params;
	}

	/**
	 * The same identifiers without the referrer or package name, used for ad requests.
	 */
	public ObderenHttpApiParameters buildObderenHttpApiParametersForGetAds(Context context){
		ObderenHttpApiParameters params = new ObderenHttpApiParameters();
		
		String aId = getAId(context);
		if (aId != null && aId.length() > 0) {
			params.addNameValuePair(OBDEREN_INSTALL_AID_PARAM, aId);
		} else {
			ObderenLogger.d(TAG, "Android ID is not available");
		}

		String hID = getDeviceId(context);
		if (hID != null && hID.length() > 0) {
			params.addNameValuePair(OBDEREN_INSTALL_HID_PARAM, hID);
		} else {
			ObderenLogger.d(TAG, "IMEI/ESN is not available");
		}

		String macAddr = getMacAddr(context);
		if (macAddr != null && macAddr.length() > 0) {
			params.addNameValuePair(OBDEREN_INSTALL_MAC_ADDR_PARAM, macAddr);
		} else {
			ObderenLogger.d(TAG, "MAC Address is not available");
		}
		
		return params;
	}
	
	/**
	 * A missing Wi-Fi service or connection info throws NullPointerException here, which the catch
	 * turns into a warning and a null result.
	 */
	private String getMacAddr(Context context) {
		String macAddr = null;
		try {
			WifiManager wifiManager;
			WifiInfo wifiInfo;
			wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			macAddr = wifiInfo.getMacAddress();
		} catch (Exception e) {
			ObderenLogger.w(TAG, "Unable to get MAC. " + e.getMessage());
		}

		return macAddr;
	}
	
	/**
	 * Gives null when there is no application context; failures log at debug level rather than
	 * warn.
	 */
	private String getPackageName(Context context){
		String packageName = null;
		try{
			Context appContext = context.getApplicationContext();
			if(appContext != null)
				packageName = appContext.getPackageName();
		} catch (Exception e){
			ObderenLogger.d(TAG, "Unable to get package name. " + e.getMessage());
		}
		return packageName;
	}
	
	/**
	 * Any failure, such as a SecurityException without phone-state permission or a device with no
	 * telephony service, yields null.
	 */
	private String getDeviceId(Context context) {
		String deviceId = null;
		TelephonyManager telephonyManager;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			ObderenLogger.w(TAG, "Unable to get IMEI/ESN. " + e.getMessage());
		}

		return deviceId;
	}	
	
	/**
	 * Reads the ANDROID_ID secure setting through the content resolver; an exception gives null.
	 */
	private String getAId(Context context) {
		String aId = null;
		try {
			aId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			ObderenLogger.w(TAG, "Unable to get Android ID. " + e.getMessage());
		}

		return aId;
	}
}
