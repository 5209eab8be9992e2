/*
 * Stand-in for Google Play services' com.google.android.gms.location.Geofence: a circular region
 * watched for transitions. The Builder checks what the real one checks before building.
 */
package com.google.android.gms.location;

/**
 * In Play services Geofence is an interface whose instances come only from its Builder; here it is
 * a final class.
 */
public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    private final int transitionTypes;
    private final double latitude, longitude;
    private final float radius;
    private final long expirationDuration;

    Geofence(String requestId, int transitionTypes, double latitude, double longitude, float radius,
            long expirationDuration) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private int transitionTypes;
        private double latitude, longitude;
        private float radius;
        private boolean regionSet;
        private long expirationDuration = Long.MIN_VALUE;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            regionSet = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            expirationDuration = durationMillis;
            return this;
        }

        /**
         * Play services also rejects a dwell transition that has no non-negative loitering delay;
         * this stub has no such check and no setter for that delay.
         */
        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
            if (!regionSet) throw new IllegalArgumentException("Geofence region not set.");
            if (expirationDuration == Long.MIN_VALUE) throw new IllegalArgumentException("Expiration not set.");
            return new Geofence(requestId, transitionTypes, latitude, longitude, radius, expirationDuration);
        }
    }
}
