/*
 * Opens the country selection dialog over the fragment's loaded country list when the dial-code
 * view is tapped. The fragment is registered as the dialog's listener, so a chosen country comes
 * back through onCountrySelected.
 */
package com.evvovo.passenger.booking;

import android.view.View;
import android.view.View.OnClickListener;

import com.evvovo.passenger.dialogs.CountryDialog;

class CountryPickerClickListener implements OnClickListener {
	final PhoneFragment fragment;

	CountryPickerClickListener(PhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CountryDialog dlg = CountryDialog.newInstance(fragment.countries);
		dlg.listener = fragment;
		// Shown under the tag "countries", then executePendingTransactions() so
		// it appears at once.
		dlg.show(fragment.getFragmentManager(), "countries");
		fragment.getFragmentManager().executePendingTransactions();
	}
}
