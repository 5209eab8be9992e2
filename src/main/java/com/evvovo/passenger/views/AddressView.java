/*
 * Compound view showing one address with a marker icon and a title, styled as pickup, drop,
 * airport pickup or airport drop. The type comes from the view's tag at construction and picks the
 * icon and title text; the setters store the address text and coordinates, which getLocation
 * returns.
 */
package com.evvovo.passenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.LocationData;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;

public class AddressView extends FrameLayout {

    private TextView addressView;
    private TextView titleView;
    private ImageView markerView;
    private TextView nameView;

    private LatLng location;
    int type;

    /**
     * Inflates the layout into itself and, outside the layout editor, looks up the child views and
     * applies the tag-derived type.
     */
    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_address, this, true);
        if (!isInEditMode()) {
            this.titleView = ((TextView) this.findViewById(R.id.tvTitle));
            this.addressView = ((TextView) this.findViewById(R.id.tvAddress));
            // Selection is what a marquee-ellipsized TextView needs in order to scroll.
            this.addressView.setSelected(true);
            this.markerView = ((ImageView) this.findViewById(R.id.imgMarker));
            this.nameView = (TextView) this.findViewById(R.id.tvName);
            if (!isInEditMode()) {

                // Views without a tag default to pickup.
                if (this.getTag() == null)
                    this.setTag("pick");
                setTypeFromTag(this.getTag().toString());
                setType(this.type);
                addressView.setText(address);


            }
        }
    }

    /**
     * Unknown tags leave type unchanged, which is 0, PICKUP, unless it was set before.
     */
    private void setTypeFromTag(final String tag) {
        if (tag.equals("pick")) {
            type = PICKUP;
        }
        if (tag.equals("drop")) {
            type = DROP;
        }
        if (tag.equals("airport_pick")) {
            type = FROM_AIRPORT;
        }
        if (tag.equals("airport_drop")) {
            type = TO_AIRPORT;
        }
    }

    /**
     * Type codes used by setType's switch.
     */
    private static final int PICKUP = 0;

    private static final int DROP = 1;
    private static final int TO_AIRPORT = 2;
    private static final int FROM_AIRPORT = 3;

    String address;

    public void reset() {

    }

    /**
     * Shows the address followed by " - " and the name, e.g. "Main St - Home", and keeps the
     * coordinates.
     */
    public void setAddressWithName(LocationData data, String name) {
        setAddressAndLocation(data.getAddress() + " - " + name, data.toLatLng());
        if (type == TO_AIRPORT) {
        }
    }

    /**
     * Shared by all address setters; location stays null until one of them is called.
     */
    public void setAddressAndLocation(final String address, final LatLng location) {
        this.address = address;
        this.location = location;
        addressView.setText(address);
    }

    public LatLng getLocation() {
        return this.location;
    }

    /**
     * Uses the data's display text, whereas setRawAddress shows the plain address.
     */
    public void setAddress(LocationData data) {
        setAddressAndLocation(data.getDisplayText(), data.toLatLng());
        if (type == TO_AIRPORT) {
        }
    }

    public void setRawAddress(LocationData data) {
        setAddressAndLocation(data.getAddress(), data.toLatLng());
    }

    /**
     * Re-shows the title, which FROM_AIRPORT hides.
     */
    public void setTitle(final String title) {
        if (this.titleView.getVisibility() == View.GONE)
            this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    /**
     * Changes only the icon and title; the type field read elsewhere keeps its tag-derived value.
     */
    public void setType(final int type) {
        switch (type) {
            case PICKUP:
                this.markerView.setImageResource(R.drawable.blue_down_arrow);

                this.titleView.setText(R.string.address_view_pickup);
                break;
            case DROP:
                this.markerView.setImageResource(R.drawable.green_down_arrow);
                this.titleView.setText(R.string.address_view_drop);
                break;
            case TO_AIRPORT:
                this.markerView.setImageResource(R.drawable.to_airport_icon);
                this.titleView.setText(R.string.address_view_drop);

                break;
            case FROM_AIRPORT:
                this.markerView.setImageResource(R.drawable.from_airport_icon);
                // From-airport hides the title instead of setting its text.
                this.titleView.setVisibility(GONE);
                break;
        }
    }
}
