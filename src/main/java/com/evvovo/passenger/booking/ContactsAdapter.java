package com.evvovo.passenger.booking;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jaaeek.passenger.R;

import java.util.Locale;

/**
 * Binds contact rows with checkboxes, highlights the search match in each name, and supplies
 * fast-scroll sections.
 */
class ContactsAdapter extends CursorAdapter  implements SectionIndexer {

	final ContactsFragment fragment;
	private LayoutInflater inflater;
	private AlphabetIndexer alphabetIndexer;
	private TextAppearanceSpan highlightSpan;

	public ContactsAdapter(ContactsFragment fragment, Context ctx) {
		// Starts with no cursor; swapCursor supplies one after the loader finishes.
		super(ctx, null, 0);
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(ctx);
		
		String alphabet = ctx.getString(R.string.alphabet);
		// Sections are read from the sort key column, index 4 of the projection, using the letters
		// in R.string.alphabet.
		alphabetIndexer = new AlphabetIndexer(null,
				ContactsQuery.SORT_KEY_COLUMN_INDEX, alphabet);

		highlightSpan = new android.text.style.TextAppearanceSpan(
				fragment.getActivity(), R.style.searchTextHiglight);
	}

	private int findQueryIndex(String name) {
		// Case-insensitive match under the default locale; -1 means no query or no match. E.g.
		// name "Anna Lee" with query "lee" gives 5.
		return TextUtils.isEmpty(fragment.query) ? -1 :
			name.toLowerCase(Locale.getDefault())
			.indexOf(fragment.query.toLowerCase(Locale.getDefault()));
	}

	@Override
	public View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		View view = inflater.inflate(R.layout.contact_list_item, parent, false);

		ContactViewHolder holder = new ContactViewHolder( this);
		holder.nameView = (TextView) view.findViewById(android.R.id.text1);
		holder.detailView = (TextView) view.findViewById(android.R.id.text2);
		holder.checkBox = (CheckBox) view.findViewById(R.id.cb_contact);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context,
			Cursor cursor) {
		// The holder is always set in newView. The checkbox is restored from checkedStates by
		// cursor position, so that list must be as long as the cursor.
		ContactViewHolder holder = (ContactViewHolder) view.getTag();

		String name = cursor
				.getString(ContactsQuery.DISPLAY_NAME_PRIMARY_INDEX);
		int startIndex = findQueryIndex(name);

		if (startIndex == -1) {
			// If the user didn't do a search, or the search string didn't match
			// a display
			// name, show the display name without highlighting
			holder.nameView.setText(name);

			if (TextUtils.isEmpty(fragment.query)) {

				// If the search is empty, hide the second line of text
				holder.detailView.setVisibility(View.GONE);
			} else {

				// Otherwise shows the second line of text
				holder.detailView.setVisibility(View.VISIBLE);
			}
		} else {
			// If the search string matched the display name, applies a
			// SpannableString to
			// highlight the search string with the displayed display name

			// Wraps the display name in the SpannableString
			SpannableString highlightedName = new SpannableString(name);

			// The span runs for the query's length from the match, which assumes lowercasing kept
			// the name's length.
			highlightedName.setSpan(highlightSpan, startIndex, startIndex
					+ fragment.query.length(), 0);

			holder.nameView.setText(highlightedName);
			holder.detailView.setVisibility(View.GONE);
		}
		
		// The cursor position tells which checkbox state to show

		int position = cursor.getPosition();

		// Restores the stored checked state for this row
		holder.checkBox.setChecked(fragment.checkedStates.get(position));
	
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// The indexer must see the same cursor as the adapter so sections line up with rows.
		alphabetIndexer.setCursor(cursor);
		return super.swapCursor(cursor);
	}

	@Override
	public int getCount() {
		// No cursor means zero rows, so the list is empty before the first load.
		return getCursor() == null ? 0 : super.getCount();
	}

	@Override
	public int getPositionForSection(int section) {
		// With no cursor every section maps to position 0.
		return getCursor() == null ? 0 : alphabetIndexer
				.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return getCursor() == null ? 0 : alphabetIndexer
				.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return alphabetIndexer.getSections();
	}
}
