/*
 * Caches a contact row's name, detail and checkbox views, together with a reference to the owning
 * adapter.
 */
package com.evvovo.passenger.booking;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder {
	final ContactsAdapter adapter;

	TextView nameView;
	TextView detailView;
	CheckBox checkBox;

	ContactViewHolder( ContactsAdapter adapter) {
		this.adapter = adapter;
	}
}
