/*
 * Receives install referrer broadcasts and reports an install when the referrer string starts with
 * the prefix in any letter case. When a connection is available, onReceive builds the tracking
 * parameters into installParams and then starts installPostBack, which reads that field and sends
 * the install from a background thread. Broadcasts with other actions, missing extras or other
 * referrers are only logged.
 */
package com.obderen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obderen.clientapi.ObderenHttpApiParameters;
import com.obderen.clientapi.InstallAdProviderImpl;

public class ObderenReferrerHandler extends BroadcastReceiver {

	private static final String OBDEREN_REFERRER_PREFIX = "OBDEREN";
	private static final String TAG = "ObderenReferrerHandler";
	
	private UsageTrackingParameterBuilder parameterBuilder = new UsageTrackingParameterBuilder();
	
    @Override
    public void onReceive(Context ctx, Intent intent) {

    	if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
    		ObderenLogger.d(TAG, "Not processing install further. This is not the INSTALL_REFERRER intent.");
    		return;
    	}
    	
        try {
        	Bundle data = intent.getExtras();
        	if (data != null) {
	            String referrer = data.getString("referrer");
	            // The comparison uppercases the referrer first, so "obderen_abc" matches the
	            // prefix while a null or empty referrer stops processing.
	            if (referrer == null || referrer.length() <= 0 || !referrer.toUpperCase().startsWith(OBDEREN_REFERRER_PREFIX)) {
	        		ObderenLogger.d(TAG, "Not processing install further. We're not processing an Adnet referrer.");
	        		return;
	            }
	            
	    		if (ConnectionManager.isActiveConnection(ctx)) {
	    			// installParams must be assigned before start, because the thread reads the
	    			// field, and starting a thread makes earlier writes visible to it.
	    			installParams = buildObderenHttpApiParameters(ctx, referrer);
	    			installPostBack.start();
	    		} else {
	    			ObderenLogger.d(TAG, "There is no active network connection.");
	    		}

	            // This line is logged for every matching referrer, whether or not a connection was
	            // available.
	            ObderenLogger.d(TAG, "I'm an Adnet referrer");
        	} else {
        		ObderenLogger.d(TAG, "Not processing install further.  Referrer is not available.");
        	}
        } catch (Exception e) {
        	ObderenLogger.e(TAG, e.getMessage());
        }
    }

    ObderenHttpApiParameters installParams;
    /**
     * One thread object is created for each receiver instance, and its run method sends whatever
     * installParams holds when the thread runs.
     */
    private Thread installPostBack = new Thread() {
    	@Override
    	public void run() {
    		try {
				new InstallAdProviderImpl().sendObderenInstall(installParams);
    		} catch (Exception e) {
    			// Send failures are logged at debug level and are not retried.
    			ObderenLogger.d(TAG, "Error when sending Obderen install " + e.getMessage());
    		}
    	}
    };
    
    private ObderenHttpApiParameters buildObderenHttpApiParameters(Context ctx, String referrer) {
		return parameterBuilder.buildObderenHttpApiParameters(ctx, referrer);
	}	
}
