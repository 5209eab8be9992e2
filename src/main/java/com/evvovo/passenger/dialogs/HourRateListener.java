/*
 * Callback that is handed one chosen HourRate item.
 */
package com.evvovo.passenger.dialogs;

import com.dalvovex.limopsdk.model.HourRate;

public interface HourRateListener {
	void onHourRateSelected(HourRate hourRate);
}
