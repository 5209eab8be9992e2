/*
 * Defines the contacts provider query for the contact list: the base and filter URIs, a selection,
 * a sort key and the projection. Newer column names are chosen on Honeycomb and later.
 */
package com.evvovo.passenger.booking;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.evvovo.passenger.helpers.AndroidVersion;

public interface ContactsQuery {
	
	Uri contentUri = Contacts.CONTENT_URI;	
	Uri filterUri = Contacts.CONTENT_FILTER_URI;

	/**
	 * A selection clause that matches contacts with a non-empty display name
	 * that are in a visible group.
	 */
	@SuppressLint("InlinedApi")
	final static String SELECTION = buildSelection();

	@SuppressLint("InlinedApi")
	private static String buildSelection() {
		StringBuilder selection = new StringBuilder();

		if (AndroidVersion.isHoneycombOrLater()) {
			selection.append(Contacts.DISPLAY_NAME_PRIMARY);
		} else {
			selection.append(Contacts.DISPLAY_NAME);
		}

		// Produces "<name column><>'' AND in_visible_group=1", so only contacts with a non-empty
		// name in a visible group match.
		selection.append("<>''").append(" AND ").append(Contacts.IN_VISIBLE_GROUP)
				.append("=1");

		return selection.toString();
	}

	@SuppressLint("InlinedApi")
	final static String SORT_KEY = AndroidVersion.isHoneycombOrLater() ? Contacts.SORT_KEY_PRIMARY
			: Contacts.DISPLAY_NAME;

	@SuppressLint("InlinedApi")
	String[] projection = buildProjection();

	/**
	 * The column order is fixed: _ID at 0, LOOKUP_KEY at 1, display name at 2, thumbnail (or _ID
	 * on older releases) at 3, and sort key at 4. The index constants below and ContactsFragment
	 * depend on it, and SORT_KEY must be initialized before projection.
	 */
	@SuppressLint("InlinedApi")
	private static String[] buildProjection() {
		return new String[] {
				Contacts._ID,
				Contacts.LOOKUP_KEY,
				AndroidVersion.isHoneycombOrLater() ? Contacts.DISPLAY_NAME_PRIMARY
						: Contacts.DISPLAY_NAME,
				AndroidVersion.isHoneycombOrLater() ? Contacts.PHOTO_THUMBNAIL_URI
						: Contacts._ID, SORT_KEY, };
	}

	public static final int DISPLAY_NAME_PRIMARY_INDEX = 2;

	public static final int SORT_KEY_COLUMN_INDEX = 4;
}
