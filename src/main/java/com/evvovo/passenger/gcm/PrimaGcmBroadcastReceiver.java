/*
 * Points the SDK's GCM broadcast receiver at PrimaGCMIntentService by returning that class's name.
 */
package com.evvovo.passenger.gcm;

import com.dalvovex.limopsdk.gcm.GcmBroadcastReceiver;

public class PrimaGcmBroadcastReceiver extends GcmBroadcastReceiver {

	@Override
	public String getServiceClassName() {
		return PrimaGCMIntentService.class.getName();
	}

}
