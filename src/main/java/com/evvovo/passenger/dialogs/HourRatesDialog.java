/*
 * Lets the user pick an hour rate from a list passed in its arguments. onCreate reads the
 * parcelable list. onLayoutReady closes the dialog when there is nothing to show, and otherwise
 * binds the adapter and click listener over that same list. The chosen rate goes to a listener set
 * through setListener.
 */
package com.evvovo.passenger.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.dalvovex.limopsdk.model.HourRate;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseDialogFragment;

import java.util.ArrayList;

public class HourRatesDialog extends BaseDialogFragment {
    private ListView listView;
    ArrayList<HourRate> hourRates = new ArrayList<>();
    /**
     * Cleared in onDetach, so it has to be set again for a dialog that is reattached.
     */
    HourRateListener listener;

    private void setupList() {
        listView.setAdapter(new HourRateAdapter(this, getActivity(), hourRates));
        listView.setOnItemClickListener(new HourRateItemClickListener(this));
    }

    public static HourRatesDialog newInstance(ArrayList<HourRate> values) {
        HourRatesDialog result = new HourRatesDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("hourRates", values);
        result.setArguments(args);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_vehicles;
    }

    @Override
    protected void onLayoutReady() {
        listView = (ListView) rootView.findViewById(R.id.lstVehicles);
        // getParcelableArrayList gives null when the key is absent, so both null and empty close
        // the dialog before anything is shown.
        if (hourRates == null || hourRates.size() == 0)
            dismiss();
        else
            setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
            hourRates = arguments.getParcelableArrayList("hourRates");
    }

    public void setListener(HourRateListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
