package com.dalvovex.limopsdk.passenger;

import android.content.Context;
import android.text.TextUtils;

import com.dalvovex.api.core.ApiCall;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;

import org.json.JSONObject;

/**
 * The BookingService class makes the API calls required for manipulating bookings.
 */
@SuppressWarnings("unused")
public class BookingService extends BaseApiService {

    /** a flag that a discount check is under way; CheckDiscountHandler clears it. */
    boolean discountRequested = false;


    private BookingService(Context context) {
        super(context);
    }

    /**
     * Create a new booking service instance.
     *
     * @param ctx A valid context.
     * @return a new BookingService instance.
     */
    public static BookingService create(Context ctx) {
        return new BookingService(ctx);
    }

    /**
     * Get a potential booking based on given data.
     *
     * @param booking data for the potential booking
     * @return a potential booking return from the server
     */
    public ApiResponse<Object> getPotentialBooking(JSONObject booking) {
        // Runs synchronously on the calling thread, so it must not be called on the main thread.
        return newRequest("POST", "/passenger/api/v2/bookings/potential").body(booking).parser(null).execute();
    }

    /**
     * Submit feedback for the booking given the booking identifier, rating and feedback text.
     *  @param bookingId a valid booking id.
     * @param rate rating for the booking.
     * @param feedback text string feedback.
     * @param callback a callback that reports in the result of the feedback submission.
     */
    public void submitFeedback(long bookingId,
                               int rate,
                               String feedback,
                               FeedbackCallback callback) {

        // Booking id becomes a path segment, e.g. 42 gives /passenger/api/v2/bookings/42/feedback.
        String path = String.format("/passenger/api/v2/bookings/%s/feedback", bookingId);
        newRequest("POST", path)
                .formParam("rate", String.valueOf(rate))
                .formParam("feedback", feedback)
                .parser(null)
                .enqueue(new FeedbackHandler(this, callback));
    }

    /**
     * Cancel an existing booking that has been waiting for an extended period of time.
     *
     * @param bookingId id of the booking to cancel.
     * @param callback a callback that returns the status of the cancel API call.
     */
    public void cancelAfterWait(long bookingId, CancelCallback callback) {
        String path = String.format("/passenger/api/v2/bookings/%s/cancel-after-wait", bookingId);

        // Cancel-after-wait uses GET with no parser; the handler reports only the id and raw
        // response.
        ApiCall request = newRequest("GET", path).parser(null);

        request.enqueue(new CancelAfterWaitHandler(this, callback, bookingId));
    }

    /**
     * Cancel an existing booking. Pass null to Reason parameter for an API optional reason.
     *
     * @param bookingId id of the booking to cancel.
     * @param reason optional reason for cancelling.
     * @param callback a callback that returns the status of the cancel API call.
     */

    public void cancelBooking(long bookingId, String reason, CancelCallback callback) {
        String path = String.format("/passenger/api/v2/bookings/%s/cancel", bookingId);

        // A null reason is sent as an empty string so the form parameter is always present.
        reason = TextUtils.isEmpty(reason) ? "" : reason;

        newRequest("POST", path)
                .formParam("reason", reason)
                .parser(null)
                .enqueue(new CancelBookingHandler(this, callback, bookingId));
    }


    /**
     * Update a booking with new data.
     *
     * @param bookingId id of the booking
     * @param changes    a JSONObject with data fields to be overwritten
     * @param refreshList a flag whether the list of bookings should be refreshed.
     *                    (passed to the completion callback, not sent to the backend)
     * @param callback a callback that receives the updated booking data returned by the backend.
     */
    public void updateBooking(long bookingId,
                              JSONObject changes,
                              boolean refreshList,
                              BookingUpdateCallback callback) {

        // Changes are posted to the booking path itself; the reply's "booking" object is parsed
        // into BookingData.
        String path = "/passenger/api/v2/bookings/" + bookingId;

        ApiCall request = newRequest("POST", path)
                .body(changes)
                .resultKey("booking")
                .parser(BookingData.OBJECT_CREATOR);

        // refreshList is never sent to the server; it is only handed back through the callback.
        request.enqueue(new UpdateBookingHandler(this, callback, refreshList));
    }


    /**
     * Track booking status. The callback will get booking updates.
     *
     * @param bookingId booking id to track.
     * @param callback callback that receives the update tracking info.
     */
    public void trackBooking(Long bookingId, TrackCallback callback) {

        String path = String.format("/passenger/api/v2/bookings/%s/track", bookingId);

        ApiCall request = newRequest("GET", path)
                .queryParam("with_driver", "true")
                .resultKey("booking")
                .parser(BookingData.OBJECT_CREATOR);
        request.enqueue(new TrackHandler(this, callback));
    }

    /**
     * Retrieves a list of bookings by the requested status
     *
     * @param status the requested booking status.
     * @param callback a callback that receives a list of bookings.
     */
    public void getBookings(String status, BookingsCallback callback) {

        // status is passed through unchanged as a query parameter.
        ApiCall request = newRequest("GET", "/passenger/api/v2/bookings")
                .queryParam("status", status)
                .resultKey("bookings")
                .parser(BookingData.OBJECT_CREATOR);
        request.enqueue(new BookingsHandler(this, callback));
    }


    /**
     * Returns number of bookings by the given statuses.
     *
     * @param status the requested booking status.
     * @param callback a callback that returns the result of the API call.
     */
    public void getBookingCount(String status, BookingCountCallback callback) {

        String path = "/passenger/api/v2/bookings/count";
        // No parser; the handler reads "count" from the raw JSON.
        ApiCall request = newRequest("GET", path)
                .queryParam("status", status)
                .parser(null);

        request.enqueue(new BookingCountHandler(this, callback));
    }


    /**
     * Create a booking.
     *
     * @param booking a JSONObject with all data needed to create a new booking.
     * @param refreshList a flag whether the list should be refreshed in the callback.
     *                    (not sent to the backend)
     * @param callback a callback that receives the created booking data.
     */
    public void createBooking(JSONObject booking, boolean refreshList, BookingCreatedCallback callback) {
        // The created booking is read from the "booking" key of the response.
        ApiCall request = newRequest("POST", "/passenger/api/v2/bookings").body(booking).resultKey("booking")
                .parser(BookingData.OBJECT_CREATOR);
        request.enqueue(new CreateBookingHandler(this, callback, refreshList));
    }


    /**
     * Check discount based on data for a booking.
     *
     * @param booking a JSONObject with data for a potential booking.
     * @param callback a callback that receives the discount message
     * @return a boolean.  A false return value indicates the request was not made and a true
     * return value indicates the request was enqueued in the background.
     */
    public boolean checkDiscount(JSONObject booking, DiscountCallback callback) {
        // Guards so only one discount check is under way per service instance; the flag is
        // cleared when the answer arrives.
        if (discountRequested) {
            return false;
        } else {
            // Set before enqueueing, so a second call returns false even while the first is still
            // in flight.
            discountRequested = true;
            ApiCall request =
                    newRequest("POST", "/passenger/api/v2/bookings/check-discount")
                            .body(booking)
                            .parser(null);

            request.enqueue(new CheckDiscountHandler(this, callback));
            return true;
        }
    }
}
