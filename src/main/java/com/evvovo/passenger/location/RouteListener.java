package com.evvovo.passenger.location;

import com.d.directions.Directions;

/**
 * Receives the route RouteFetcher found, or null when there is none.
 */
public interface RouteListener {

    /**
     * Called once for each fetchRoute; null means there is no route.
     */
    void attach(Directions route);
}
