/*
 * Lists the countries passed in its arguments and hands the tapped one to its listener. The list
 * is read from the serialized arguments in onCreate and bound in onLayoutReady. The same instance
 * backs both the adapter and the item click listener, so row positions map directly to entries.
 */
package com.evvovo.passenger.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.Country;
import com.evvovo.passenger.core.BaseDialogFragment;

import java.util.ArrayList;

public class CountryDialog extends BaseDialogFragment {
    private ListView listView;
    /**
     * Replaced in onCreate; the click listener reads it by position, so it must stay the list the
     * adapter shows.
     */
    ArrayList<Country> countries = new ArrayList<>();
    public CountrySelectListener listener;

    public static CountryDialog newInstance(ArrayList<Country> countries) {
        CountryDialog result = new CountryDialog();
        Bundle args = new Bundle();
        args.putSerializable("list", countries);
        result.setArguments(args);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_countries;
    }

    @Override
    protected void onLayoutReady() {
        listView = (ListView) rootView.findViewById(R.id.lstCountries);
        listView.setAdapter(new CountryAdapter(this, getActivity(), countries));
        listView.setOnItemClickListener(new CountryItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countries = (ArrayList<Country>) getArguments().getSerializable("list");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
