/*
 * Dismiss listener that finishes its host activity; showOneButtonDialog attaches it.
 */
package com.evvovo.passenger.core;

import com.evvovo.passenger.dialogs.DismissListener;

class FinishOnDismiss implements DismissListener {
	final BaseActivity host;
	FinishOnDismiss(BaseActivity host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
	    host.finish();
	}
}
