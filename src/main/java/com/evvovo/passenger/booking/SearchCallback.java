/*
 * Host callbacks for a chosen location, a click on the search field and a request to close.
 */
package com.evvovo.passenger.booking;

import com.dalvovex.limopsdk.model.LocationData;

public interface SearchCallback {
    void onLocationSelected(int type, LocationData location);

    void onSearchFieldClicked();

    void onCloseRequested();
}
