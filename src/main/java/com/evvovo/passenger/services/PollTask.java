/*
 * Runnable that polls the service, then reposts itself after 5000 ms, looping until its callbacks
 * are removed.
 */
package com.evvovo.passenger.services;

class PollTask implements Runnable {

    final BookingTrackingService service;

    PollTask(BookingTrackingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.poll();
        service.handler.postDelayed(this, 5000);
    }
}
