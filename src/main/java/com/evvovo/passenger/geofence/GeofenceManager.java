/*
 * Syncs device geofences with the fence list from the server. register asks GeofenceApi for
 * fences, and onFences turns each fence into a PointOfInterest, finds the stored ids the server no
 * longer lists, saves the points to GeofenceStore and calls addGeofences. addGeofences checks Play
 * services and connects a GoogleApiClient. onConnected then removes the fences registered under
 * the shared broadcast PendingIntent and adds the new ones to it. The package-private fields
 * client, connecting and listener are shared with the two result callbacks, and
 * AddGeofenceCallback ends each run.
 */
package com.evvovo.passenger.geofence;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.GeoFence;
import com.dalvovex.limopsdk.passenger.GeofenceApi;
import com.dalvovex.limopsdk.passenger.GeofenceFencesListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.HomeActivity;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class GeofenceManager implements GeofenceFencesListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * A new client is built on each addGeofences call. It is set to null on suspension and
     * disconnected by AddGeofenceCallback.
     */
    GoogleApiClient client;
    private PendingIntent pendingIntent;
    /**
     * Set by addGeofences before connecting, so onConnected knows what to do.
     */
    private GeofenceAction mode;
    /**
     * Built by onFences. onConnected and removeGeofences call its size(), so a connection expects
     * onFences to have run first.
     */
    private ArrayList<Geofence> geofences;
    /**
     * Ids held in GeofenceStore that the latest server list no longer contains.
     */
    private HashSet<String> staleIds;
    /**
     * Stops connect from being called again while a connection is pending. It is cleared on a
     * finished add, on suspension and on failure.
     */
    boolean connecting;
    GeofenceCallback listener;
    
    /**
     * Both callbacks keep this manager, so they can reach client, connecting and listener.
     */
    private ResultCallback<Status> addCallback = new AddGeofenceCallback(this);
    private ResultCallback<Status> removeCallback = new RemoveGeofenceCallback(this);

    private final Context context;

    public GeofenceManager(Context context, GeofenceCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise, if the context is a
     * BaseActivity, it shows Google's error dialog inside ErrorDialogFragment. It then returns
     * false, so addGeofences builds no client.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            Log.d( "Geofence Detection", context.getString(R.string.play_services_available));
            return true;
        } else {
            if(context instanceof BaseActivity) {
                // Get the error dialog from Google Play services
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
                        (BaseActivity)context,
                        0);
                // If Google Play services can provide an error dialog
                if (errorDialog != null) {
                    // Create a new DialogFragment for the error dialog
                    ErrorDialogFragment errorFragment =
                            new ErrorDialogFragment();
                    errorFragment.setDialog(errorDialog);
                    errorFragment.show(((BaseActivity)context).getSupportFragmentManager(), "Geofence Detection");
                }
            }
            return false;
        }
    }

    private void removeGeofences() {
        // Stale ids leave local storage before the remote removal is answered, so the store drops
        // them even if that call fails.
        GeofenceStore store = new GeofenceStore(context);
        store.removeGeofences(staleIds);
        // Removal goes by the shared PendingIntent, so every fence registered with it is removed,
        // not only the stale ones. With nothing to add after it, its answer ends the work as an
        // add's answer does.
        LocationServices.GeofencingApi.removeGeofences(client, getGeofencePendingIntent())
                .setResultCallback(geofences.size() > 0 ? removeCallback : addCallback);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call. This is
     * what lets removeGeofences reach the fences that were added with it earlier.
     */
    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(context, GeofenceReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Entry point. The fence list is fetched with the application instance, and the answer arrives
     * in onFences.
     */
    public void register(){
        GeofenceApi.create(App.instance).getFences(this);
    }

    /**
     * The suspended client is dropped, so AddGeofenceCallback skips disconnecting it and the next
     * addGeofences connects again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        connecting = false;
        client = null;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        switch (mode) {
            case ADD:
                pendingIntent = getGeofencePendingIntent();
                // Removal is requested before the add, so the old set is cleared and replaced by
                // the current list.
                if(client.isConnected()) {
                    removeGeofences();
                    // An empty list sends no add. In that case removeGeofences gave the removal
                    // addCallback, so the run still finishes.
                    if(geofences.size() > 0)
                        LocationServices.GeofencingApi.addGeofences(
                            client,
                            geofences,
                            pendingIntent
                    ).setResultCallback(addCallback);
                }
                break;
            // REMOVE and any other mode do nothing on connect.
            case REMOVE:
            default:
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // No longer connecting, so a later addGeofences connects again.
        connecting = false;
        // The resolution and the error message need an activity. With any other context, the
        // failure only clears connecting.
        if(context instanceof BaseActivity) {
            if (connectionResult.hasResolution()) {
                try {// Start an Activity that tries to resolve the error
                    // The activity gets the resolution result in onActivityResult under request
                    // code 9000.
                    connectionResult.startResolutionForResult(((BaseActivity) context), 9000);
                } catch (IntentSender.SendIntentException ex) {
                    ex.printStackTrace();
                }
            }else if(!connectionResult.isSuccess()){
                ((BaseActivity)context).showErrorMessage("" + connectionResult.getErrorCode());
            }
        }
    }
    
    /**
     * Stores each point under its request id. Points with a null or empty id are skipped, as they
     * are in the geofence list.
     */
    public void saveGeofences(ArrayList<PointOfInterest> pointsOfInterest) {
        GeofenceStore store = new GeofenceStore(context);
        for(PointOfInterest poi : pointsOfInterest) {
            if(!TextUtils.isEmpty(poi.getRequestId()))
                store.saveGeofence(poi.getRequestId(), poi);
        }
    }

    /**
     * On a failed response only onError runs, and the stored and registered fences stay as they
     * were.
     */
    @Override
    public void onFences(ArrayList<GeoFence> geoFences, ApiResponse<GeoFence> response) {
        if(!response.isSuccess()) {
            if(listener != null)
                listener.onError(response.getErrorMessage());
            return;
        }
        geofences = new ArrayList<Geofence>();
        ArrayList<PointOfInterest> pointsOfInterest = new ArrayList<PointOfInterest>();
        HashSet<String> storedFences = new GeofenceStore(context).getGeofenceIds();
        for(GeoFence fence : geoFences) {
            // The fence title is used as request id; -1 expiration and transition type 3 are
            // passed straight through. A fence names no screen, so entering one opens home.
            PointOfInterest poi = new PointOfInterest(fence.getTitle(), fence.getLocation().latitude, fence.getLocation().longitude, fence.getRadius(), 
                    Geofence.NEVER_EXPIRE, 3);
            poi.setContentText(fence.getMessage()).setActivityClassName(HomeActivity.class.getName())
                    .setName(fence.getName()).setAddress(fence.getAddress()).setTitle(context.getString(R.string.app_name));
            pointsOfInterest.add(poi);
            // A fence with an empty title stays in pointsOfInterest but is neither registered nor
            // saved.
            if(!TextUtils.isEmpty(poi.getRequestId()))
                geofences.add(poi.toGeofence());
        }
        // Example: stored ids {A, B} and server titles {B, C} give staleIds {A}.
        staleIds = new HashSet<>();
        HashSet<String> currentIds = new HashSet<>();
        for(GeoFence fence : geoFences)
            currentIds.add(fence.getTitle());
        for(String id : storedFences) {
            if(!currentIds.contains(id))
                staleIds.add(id);
        }
        // With nothing to register and nothing stored, there is nothing to do; stored fences the
        // server no longer lists are removed, locally and remotely, as before an add.
        if(geofences.size() == 0 && staleIds.isEmpty()) {
            if(listener != null)
                listener.onSuccess();
            return;
        }
        // Points are saved before connecting, so GeofenceReceiver can look each fence up by id
        // when a transition arrives.
        saveGeofences(pointsOfInterest);
        addGeofences();        
    }

    /**
     * Builds a new client on every call but connects it only when connecting is false. While a
     * connect is pending, the new client is stored without being connected.
     */
    public void addGeofences() {
        mode = GeofenceAction.ADD;
        if (checkPlayServices()) {
            client = new GoogleApiClient.Builder(context, this, this).addApi(LocationServices.API).build();
            if (!connecting) {
                connecting = true;
                client.connect();
            }
        }
    }
}
