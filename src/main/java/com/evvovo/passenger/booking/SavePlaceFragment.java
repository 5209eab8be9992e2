/*
 * Full-screen dialog for saving a location as a named favourite, with optional notes. On save, the
 * trimmed name is applied to the LocationData and LocationService.saveFavorite is called with this
 * fragment as the callback. onLocation either shows the error or dismisses the dialog. On
 * dismissal the notes go to NewBookingActivity.useAddress unless the dialog was cancelled.
 */
package com.evvovo.passenger.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.LocationCallback;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.NewBookingActivity;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.BaseFragment;
import com.evvovo.passenger.views.AddressView;

public class SavePlaceFragment extends BaseFragment
    implements android.view.View.OnClickListener, LocationCallback
{

    /**
     * cancelled starts true, so a dismissal that does not come from the save button skips
     * useAddress.
     */
    public SavePlaceFragment()
    {
        cancelled = true;
        notes = "";
    }

    public static SavePlaceFragment newInstance(LocationData location, String notes)
    {
        SavePlaceFragment frag = new SavePlaceFragment();
        Bundle args = new Bundle();
        args.putParcelable("location", location);
        args.putString("notes", notes);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The arguments must hold the location, since AddressView and save both use it. Notes may
        // be null, and then the field stays empty.
        View v = inflater.inflate(R.layout.dlg_save_location, null);
        Bundle args = getArguments();
        location = args.getParcelable("location");
        String notes = args.getString("notes");
        ((AddressView)v.findViewById(R.id.vAddress)).setAddress(location);
        notesEdit = (EditText)v.findViewById(R.id.txtNotes);
        placeNameEdit = (EditText)v.findViewById(R.id.txtPlaceName);
        if(notes != null)
            notesEdit.setText(notes);

        // The 50 ms delay lets the dialog window appear before SoftInputRunnable asks for the
        // keyboard.
        notesEdit.postDelayed(new SoftInputRunnable(this), 50);
        v.findViewById(R.id.btnSave).setOnClickListener(this);
        v.findViewById(R.id.imgBack).setOnClickListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        saveService = LocationService.create(getActivity());
    }

    public void onLocation(LocationData location, ApiResponse<LocationData> response)
    {
        // On failure the dialog stays open with cancelled already false, and the error text is
        // shown in a confirm dialog tagged "favorite".
        if(!response.isSuccess())
        {
            BaseActivity activity = (BaseActivity)getActivity();
            if(activity != null)
            {
                activity.hideBusy();
                activity.confirmDialog(getString(R.string.title_sorry), response.getErrorMessage(), getString(R.string.dialog_button_ok), "favorite");
            }
        } else
        {
            if(getActivity() != null)
                ((BaseActivity)getActivity()).hideBusy();
            dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.imgBack:
            cancelled = true;
            dismiss();
            break;
        case R.id.btnSave:
            // Notes are taken untrimmed. The place name is trimmed, so a name made only of spaces
            // counts as empty.
            notes = notesEdit.getText().toString();
            String placeName = placeNameEdit.getText().toString().trim();
            // With no name the dialog closes without saving anything. Otherwise the busy indicator
            // stays up until onLocation hides it.
            if(placeName == null || placeName.length() <= 0)
            {
                dismiss();
            } else
            {
                location.withName(placeName);
                ((BaseActivity)getActivity()).showBusy();
                saveService.saveFavorite(location, this);
            }
            // Any save click clears cancelled. When saving succeeds and onLocation dismisses the
            // dialog, onDismiss then passes the notes to useAddress.
            cancelled = false;
            break;
        }
    }

    public void onDismiss(DialogInterface dialog)
    {
        // The host activity must be a NewBookingActivity for a non-cancelled dismissal.
        if(getActivity() != null && !cancelled)
            ((NewBookingActivity)getActivity()).useAddress(notes);
        super.onDismiss(dialog);
    }

    private EditText notesEdit;
    private EditText placeNameEdit;
    private LocationService saveService;
    private LocationData location;
    boolean cancelled ;
    String notes ;
}
