/*
 * Holds one geofence as both the Location Services parameters and the notification and navigation
 * data used when it fires. The six-argument constructor sets the request id, centre, radius,
 * expiration and transition types, which have only getters. The display fields are set with
 * chained setters that return this. toGeofence builds a Geofence from the first group, and
 * GeofenceStore keeps these objects keyed by request id.
 */
package com.evvovo.passenger.geofence;

import com.google.android.gms.location.Geofence;

import org.json.JSONObject;

public class PointOfInterest {
    
    /**
     * Identifies the fence both to Location Services and in the store. GeofenceManager fills it
     * with the server fence's title.
     */
    private String requestId;
    private double latitude, longitude;
    private float radius;
    /**
     * Passed to setExpirationDuration unchanged. GeofenceManager passes Geofence.NEVER_EXPIRE.
     */
    private long expirationTime;
    /**
     * A bitmask of Geofence transition constants: 3 is enter (1) plus exit (2).
     */
    private int transitionType;
    private String title;
    private String contentText;
    
    //extras
    String address;
    String activityClassName;
    String name;
    private String description;
    /**
     * May be null. getExtras hides this by returning an empty object.
     */
    JSONObject extras;

    /**
     * Leaves every field at its default. The geofence fields then stay unset, since they have no
     * setters.
     */
    public PointOfInterest() {
        super();
    }
    
    public PointOfInterest(String requestId, double latitude,
                           double longitude, float radius, long expirationTime,
                           int transitionType) {
        super();
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.transitionType = transitionType;
    }

    public PointOfInterest setName(String name) {
        this.name = name;
        return this;
    }
    
    public PointOfInterest setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    public String getName() {
        return name;
    }

    public PointOfInterest setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
        return this;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public PointOfInterest setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public PointOfInterest setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Never returns null. Missing extras give a fresh empty object on each call, so changes made
     * to it are not kept.
     */
    public JSONObject getExtras() {
        return extras != null ? extras : new JSONObject();
    }

    public PointOfInterest setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    /**
     * Maps the four-letter text "null" to an empty string. An actual null description is still
     * returned as null.
     */
    public String getDescription() {
        return "null".equals(description) ? "" : description;
    }

    public PointOfInterest setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContentText() {
        return contentText;
    }

    public String getTitle() {
        return title;
    }

    public String getRequestId() {
        return requestId;
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getTransitionType() {
        return transitionType;
    }
    
    /**
     * Creates a Location Services Geofence object from this
     * point of interest.
     *
     * @return A Geofence object
     */
    public Geofence toGeofence() {

        // Build a new Geofence object
        return new Geofence.Builder()
                .setRequestId(getRequestId())
                .setTransitionTypes(transitionType)
                .setCircularRegion(
                        getLatitude(),
                        getLongitude(),
                        getRadius())
                .setExpirationDuration(expirationTime)
                .build();
    }
}
