/*
 * Arrival side of a local flight booking; undefined when not known.
 */
package com.evvovo.passenger.helpers;

public enum ArrivalArea {
    local,
    overseas,
    undefined
}
