/*
 * Status values of a Places reply that ResponseWithStatus recognizes.
 */
package com.dalvovex.limopsdk.passenger;

enum PlacesStatus {
    OK,
    ZERO_RESULTS,
    OVER_QUERY_LIMIT,
    REQUEST_DENIED,
    INVALID_REQUEST;
}
