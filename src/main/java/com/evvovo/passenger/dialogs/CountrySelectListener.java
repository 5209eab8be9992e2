/*
 * Callback receiving the country the user tapped in the country dialog.
 */
package com.evvovo.passenger.dialogs;

import com.evvovo.passenger.booking.Country;

public interface CountrySelectListener {
    void onCountrySelected(Country country);
}
