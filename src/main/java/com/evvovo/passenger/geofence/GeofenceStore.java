/*
 * Persists points of interest as JSON strings in a private preferences file keyed by id:
 * saveGeofence flattens each field, getGeofence rebuilds the object through its constructor and
 * setters, and the id methods list or drop entries in bulk. getGeofenceIds treats every key in the
 * file as an id.
 */
package com.evvovo.passenger.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * Keeps the registered points of interest across runs, one JSON entry per geofence request id in
 * its own preferences file, so a transition can be matched back to its point of interest.
 */
public class GeofenceStore {

    private final SharedPreferences preferences;

    public GeofenceStore(Context context) {
        preferences = context.getSharedPreferences("geofence_store", Context.MODE_PRIVATE);
    }

    public void saveGeofence(String id, PointOfInterest poi) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", poi.getRequestId());
            json.put("latitude", poi.getLatitude());
            json.put("longitude", poi.getLongitude());
            // The float radius is stored as a double and narrowed back to float when read.
            json.put("radius", (double) poi.getRadius());
            json.put("expirationTime", poi.getExpirationTime());
            json.put("transitionType", poi.getTransitionType());
            json.put("title", poi.getTitle());
            json.put("contentText", poi.getContentText());
            json.put("name", poi.getName());
            json.put("activityClassName", poi.getActivityClassName());
            json.put("address", poi.getAddress());
            json.put("description", poi.getDescription());
            json.put("extras", poi.getExtras());
        } catch (JSONException e) {
            // A failed put leaves the fields added so far, and that partial object is still saved
            // below.
            e.printStackTrace();
        }
        // commit writes synchronously, so the entry is on disk when the method returns; an
        // existing entry under the id is replaced.
        preferences.edit().putString(id, json.toString()).commit();
    }

    /**
     * Null when no point of interest is kept under the id.
     */
    public PointOfInterest getGeofence(String id) {
        String stored = preferences.getString(id, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            // Optional texts were never written when null, since JSONObject.put with null drops
            // the key, so optString falls back to null for them; a missing coordinate, radius,
            // expiry or transition type makes getDouble, getLong or getInt throw, giving null.
            return new PointOfInterest(json.optString("requestId", id), json.getDouble("latitude"),
                    json.getDouble("longitude"), (float) json.getDouble("radius"),
                    json.getLong("expirationTime"), json.getInt("transitionType"))
                    .setTitle(json.optString("title", null))
                    .setContentText(json.optString("contentText", null))
                    .setName(json.optString("name", null))
                    .setActivityClassName(json.optString("activityClassName", null))
                    .setAddress(json.optString("address", null))
                    .setDescription(json.optString("description", null))
                    .setExtras(json.optJSONObject("extras"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public HashSet<String> getGeofenceIds() {
        // Copied into a new set, so the caller may change it without touching preferences.
        return new HashSet<String>(preferences.getAll().keySet());
    }

    public void removeGeofences(HashSet<String> ids) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String id : ids) {
            editor.remove(id);
        }
        // All removals go out in one commit; ids not in the file are ignored.
        editor.commit();
    }
}
