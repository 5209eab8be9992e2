/*
 * Lists the device contacts with a checkbox on each row, so the user can pick several contacts and
 * invite them. A loader with id 1 queries the contacts provider, filtered when a query string is
 * set, and feeds its cursor to a ContactsAdapter. When binding rows, the adapter reads query and
 * checkedStates back from this fragment. checkedStates is rebuilt on each load, toggled by row
 * clicks and read by the invite button, which sends lookup URIs to the host. The host activity
 * must implement ContactsCallbacks.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jaaeek.passenger.R;

import java.util.ArrayList;

public class ContactsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		 View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds one flag per cursor row, indexed by cursor position; the adapter reads it to restore
	 * each row's checkbox. It stays null until the first load finishes.
	 */
	ArrayList<Boolean> checkedStates;
	/**
	 * The search text. When null, the loader uses the unfiltered contacts URI; otherwise the
	 * adapter highlights matches of it in names.
	 */
	String query;
	private boolean selectOnLoad;
	private int selectedPosition = 0;

	private boolean awaitingLoad;
	private ContactsAdapter contactsAdapter;

	
	private ContactsCallbacks listener;

	public static ContactsFragment newInstance() {
		return new ContactsFragment();
	}

	private void clearSelection() {
		listener.onSelectionCleared();
		getListView().clearChoices();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		Uri contactsUri;
		Loader<Cursor> loader = null;
		
		// Only id 1 is handled; any other id is logged and null is returned. Example: the query
		// "ann" loads the filter URI with "ann" appended as an encoded path segment.
		if(id == 1)
		{
			contactsUri = query == null ? ContactsQuery.contentUri
					: Uri.withAppendedPath(ContactsQuery.filterUri,
							Uri.encode(query));
			loader = new CursorLoader(  getActivity(), contactsUri, ContactsQuery.projection,
				ContactsQuery.SELECTION, null, ContactsQuery.SORT_KEY);
		}
		else
		{
			Log.e("ContactsListFragment","onCreateLoader - incorrect ID provided (" + id + ")");
		}
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the fragment layout
		return inflater.inflate(R.layout.contact_list_fragment,
				container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ContactsCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnContactsInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		contactsAdapter = new ContactsAdapter(this, getActivity());
		// Restores the query and selected position written by onSaveInstanceState, which saves
		// them only for a non-empty query.
		if (bundle != null) {
			query = bundle.getString("query");
			selectedPosition = bundle
					.getInt("com.example.android.contactslist.ui.SELECTED_ITEM", 0);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 1)
		{
			contactsAdapter.swapCursor(null);
		}
			
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		
		// Only handles the contacts loader
		if (loader.getId() == 1) {

			// This swaps the new cursor into the adapter.
			contactsAdapter.swapCursor(data);

			// Rebuilt with false for every row on each load, so ticks from a previous cursor are
			// cleared and the list size matches the new row count.
			checkedStates = new ArrayList<Boolean>();

			for (int i = 0; i < contactsAdapter.getCount(); i++) {
				checkedStates.add(i, false);
			}

			// Restores the saved selection for a search query
			if (selectOnLoad && !TextUtils.isEmpty(query)
					&& awaitingLoad == true) {

				// moveToPosition fails when the saved position lies beyond the new result set, and
				// the selection is then cleared instead.
				if (data != null && data.moveToPosition(selectedPosition)) {

					// Creates the content URI for the contact at the selected
					// position
					Uri selectedUri = Uri.withAppendedPath(
							Contacts.CONTENT_URI, String.valueOf(data.getLong(0)));

					// Notifies the listener that a contact has been selected
					listener.onContactSelected(selectedUri);

					// Checks the selected position
					getListView().setItemChecked(selectedPosition, true);

				} else {

					// Clears the selection
					clearSelection();
				}

				// Resets the saved selection state
				selectedPosition = 0;
				awaitingLoad = false;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		setListAdapter(contactsAdapter);

		getListView().setOnItemClickListener(this);
		
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		getView().findViewById(R.id.btn_invite)
				.setOnClickListener(this);
		getView().findViewById(R.id.imgBack).setOnClickListener(this);

		// Starts the contacts loader
		if (selectedPosition == 0) {
			getLoaderManager().initLoader(1, null, this);
		} 

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved for an empty query, so after recreation the list comes back unfiltered.
		if (!TextUtils.isEmpty(query)) {
			outState.putString("query", query);
			outState.putInt("com.example.android.contactslist.ui.SELECTED_ITEM",
					getListView().getCheckedItemPosition());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_invite:
			ArrayList<Uri> invitedContacts = new ArrayList<Uri>();
			Cursor cursor = contactsAdapter.getCursor();
			// Walks every row and moves the cursor to each checked one. Columns 0 and 1 are _ID
			// and LOOKUP_KEY from ContactsQuery.projection, which are combined into a lookup URI.
			for (int i = 0; i < getListAdapter().getCount(); i++) {
				if (checkedStates.get(i)) {
					cursor.moveToPosition(i);
					invitedContacts.add(Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)));
				}
			}
			
			// The host is called only when at least one contact is checked.
			if (invitedContacts.size() > 0)
				listener.onContactsInvited(invitedContacts);
			
			break;
			
		case R.id.imgBack:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		contactsAdapter.getCursor().moveToPosition(position);

		CheckBox cb = ((CheckBox) view.findViewById(R.id.cb_contact));
		
		// The flag is set to the opposite of the box's current state before the box is flipped, so
		// both end up equal. Example: an unchecked row becomes true in checkedStates and checked
		// on screen.
		checkedStates.set(position, !cb.isChecked());
		
		cb.setChecked(!cb.isChecked());

	}

	@Override
	public void onPause() {
		super.onPause();

	}

}
