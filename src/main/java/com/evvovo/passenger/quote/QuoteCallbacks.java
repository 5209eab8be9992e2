package com.evvovo.passenger.quote;

/**
 * Receives the outcome of a fare estimate made by QuoteLoader.
 */
public interface QuoteCallbacks {

    /** The estimated fare and the server's notes on it (may be empty). */
    void onQuote(String fee, String feeNotes);

    /** The estimate failed; QuoteLoader.getLastResponse holds the reason. */
    void showQuoteError();

    /**
     * Coordinates arrive as strings, like the address and place id.
     */
    void onPlaceSelected(String address, String lat, String lng, String placeId);
}
