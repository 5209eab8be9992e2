/*
 * Lists the two actions, Book and Search, that OnActionSelectedListener reports.
 */
package com.evvovo.passenger.booking;

public enum BookingAction
{
    Book,
    Search
}
