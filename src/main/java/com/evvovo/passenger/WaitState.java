/*
 * Names the two stages of waiting: WaitingOffice and DriverOnWay.
 */
package com.evvovo.passenger;

enum WaitState {
    WaitingOffice,
    DriverOnWay
}
