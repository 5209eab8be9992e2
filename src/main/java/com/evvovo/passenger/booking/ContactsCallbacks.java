/*
 * Host activity callbacks for a cleared selection, a single selected contact, and invited
 * contacts.
 */
package com.evvovo.passenger.booking;

import android.net.Uri;

import java.util.ArrayList;

public interface ContactsCallbacks {
	public void onSelectionCleared();
	public void onContactSelected(Uri contactLookupUri);
	public void onContactsInvited(ArrayList<Uri> uris);
}
