/*
 * Callback that receives the trip direction chosen in TripTypeDialog.
 */
package com.evvovo.passenger.booking;

import com.evvovo.passenger.helpers.TripDirection;

public interface TripTypeListener {
	void onTripTypeSelected(TripDirection direction);

}
