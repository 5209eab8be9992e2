/*
 * Background service that polls the server every five seconds for one booking's status and
 * rebroadcasts each result locally to the app. onStartCommand takes a wake lock, reads the booking
 * from the start intent and posts the poll task; PollTask calls poll, whose result arrives in
 * onTracked and passes through handleBooking. State lives in static fields so screens can read the
 * current booking and running flag, and onDestroy clears them. Tracking ends when a result reaches
 * a finished status or stopTracking is called.
 */
package com.evvovo.passenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.TrackCallback;
import com.evvovo.passenger.helpers.prefs.BookingPrefs;
import com.evvovo.passenger.util.PrimaLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class BookingTrackingService extends Service implements TrackCallback {

    /**
     * Holds the value returned by the booking's getScheduledTime; reset to null on start and on
     * destroy.
     */
    public static Long driverPk;

    private static BookingTrackingService instance;

    private static boolean running = false;
    public static long bookStartTime = 0;
    /**
     * Status code of the previous broadcast; -1 makes the next result count as new.
     */
    private static int lastStatus = -1;
    public static boolean debugFlag = false;
    public static BookingData currentBooking;

    private static long bookingPk;

    public static boolean isRunning() {
        return running;
    }

    /**
     * Returns true whenever the service is running and booking is non-null, even if nothing
     * changed. A different booking switches the tracked id and resets lastStatus, so its first
     * result is broadcast with isNew true.
     */
    public static boolean updateBooking(final BookingData booking) {
        boolean result = false;
        if (isRunning() && booking != null) {
            result = true;
            if (!booking.equals(currentBooking)) {
                currentBooking = booking;
                bookingPk = booking.getId();
                lastStatus = -1;
                driverPk = booking.getScheduledTime();
            }
        }
        return result;
    }

    public static boolean hasRoute() {
        return running && currentBooking != null && currentBooking.getPickup() != null;
    }

    private BookingService bookingClient;
    /**
     * Set by poll and cleared in onTracked, so requests never overlap.
     */
    protected AtomicBoolean requestPending = new AtomicBoolean(false);

    private boolean started = false;

    private PowerManager.WakeLock wakeLock;

    protected Handler handler = new Handler();
    protected Runnable pollTask = new PollTask(this);

    final void poll() {
        // Only one trackBooking request is outstanding at a time; while one is pending, scheduled
        // polls are skipped.
        if (requestPending.compareAndSet(false, true))
            bookingClient.trackBooking(bookingPk, this);
    }

    @Override
    public void onTracked(BookingData booking, ApiResponse<BookingData> response) {
        requestPending.set(false);
        handleBooking(booking);
    }

    public void handleBooking(BookingData booking) {
        if (booking != null) {
            PrimaLog.debug("Tracking", booking);
            if (bookingPk == booking.getId()) {
                // Records the start time once: only while the saved value is still 0 and the
                // booking has reached an arrived, started, driver-arrived or in-transit state.
                if (BookingPrefs.getBookTime() == 0 && (booking.isArrived() || booking.isStarted() || booking.isDriverArrived() || booking.isInTransit())) {
                    bookStartTime = System.currentTimeMillis();
                    BookingPrefs.saveBookTime(bookStartTime);
                }
                // Assigned or new bookings clear the saved time, so a later start is timed afresh.
                if (booking.isAssigned() || booking.isNew()) {
                    bookStartTime = 0;
                    BookingPrefs.saveBookTime(bookStartTime);
                }
                currentBooking = booking;

                final int status = booking.getStatusCode();
                // True on the first result and whenever the code changes, e.g. lastStatus 2 and
                // status 3 gives true.
                boolean isNew = (lastStatus != status);
                Log.d("service", "s-" + status + ":" + lastStatus);
                // The action is the package name, so receivers must register for that action
                // string.
                Intent locationIntent = new Intent(getPackageName());
                locationIntent.putExtra("status", status);
                Long drvPk = booking.getScheduledTime();
                if (drvPk != null) {
                    driverPk = drvPk;
                    locationIntent.putExtra("driverPk", drvPk);
                    if (currentBooking != null)
                        currentBooking.setScheduledTime(drvPk);
                }
                locationIntent.putExtra("booking", booking);
                locationIntent.putExtra("isNew", isNew);
                LocalBroadcastManager.getInstance(this).sendBroadcast(locationIntent);
                // Finished states end tracking; stopSelf leads to onDestroy, which clears the
                // shared state.
                if (!booking.isAssigned() && (booking.isRated() || booking.isWaiting() || booking.isCompleted() || booking.isFailed() || booking.isCancelled())) {
                    running = false;
                    stopSelf();
                }
                lastStatus = status;
            }
        }
    }


    public static boolean stopTracking() {
        boolean result = false;
        if (instance != null) {
            result = true;
            instance.stopSelf();
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        instance = null;
        running = false;
        bookingPk = 0;
        currentBooking = null;
        driverPk = null;
        // The wake lock is held from the first start command until here.
        if (wakeLock != null)
            wakeLock.release();
        wakeLock = null;
        Log.d("service", "destroy");
        if (handler != null)
            handler.removeCallbacks(pollTask);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("service", "start:" + started);
        running = true;
        // Later start commands only set running; setup happens once per service instance.
        if (!started) {
            started = true;
            instance = this;
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "prima_service");
            wakeLock.acquire();
            // parse from intent
            bookingPk = intent.getLongExtra("pk", 0);
            currentBooking = intent.getParcelableExtra("booking");
            driverPk = null;
            bookStartTime = BookingPrefs.getBookTime();
            bookingClient = BookingService.create(this);
            handler.post(pollTask);
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

}
