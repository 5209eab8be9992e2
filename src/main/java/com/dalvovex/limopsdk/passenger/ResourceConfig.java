package com.dalvovex.limopsdk.passenger;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Config parser class that reads the configuration resource xml for config options.
 */
class ResourceConfig {

    /** apiDomain the domain url */
    String apiDomain;

    /** apiDomainDev development domain url */
    String apiDomainDev;

    /** apiLive true when api_live is set to "true" */
    boolean apiLive;

    /** placeApiKey API Key for places API */
    String placeApiKey;

    /** Google Cloud Message Sender Id to be used for push notifications */
    String gcmSenderId;

    /** Google Maps web API host, e.g. https://maps.googleapis.com */
    String mapsApiDomain;

    /** URL of the geofence list */
    String geofenceUrl;

    /**
     * Reads the config values from the given xml resource.
     * @param resources - resources
     * @param resId - resources id
     **/
    void loadFromXml(Resources resources, int resId) {
        // Reads flat tags whose text is the value, e.g. <api_domain>value</api_domain>.
        XmlResourceParser parser = resources.getXml(resId);
        try {
            String name = null;
            String text = null;
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The tag name is held until its text arrives, so only a tag directly
                        // followed by text sets a value.
                        name = parser.getName();
                        eventType = parser.next();
                        // tags without text are skipped; the current event is checked again
                        if (eventType != XmlPullParser.TEXT) {
                            // Skips the trailing next() so the event just read, such as a nested
                            // START_TAG, is handled in the next pass.
                            continue;
                        }
                        text = parser.getText();
                        // Unknown tag names are ignored, and fields for tags not present keep
                        // their defaults.
                        switch (name) {
                            case "api_domain":
                                this.apiDomain = text;
                                break;
                            case "api_domain_dev":
                                this.apiDomainDev = text;
                                break;
                            case "api_live":
                                // Only the exact lowercase text "true" enables live mode; any
                                // other value disables it.
                                this.apiLive = "true".equals(text);
                                break;
                            case "place_api_key":
                                this.placeApiKey = text;
                                break;

                            case "gcm_sender_id":
                                this.gcmSenderId = text;
                                break;
                            case "maps_api_domain":
                                this.mapsApiDomain = text;
                                break;
                            case "geofence_url":
                                this.geofenceUrl = text;
                                break;
                        }
                        break;
                }
                eventType = parser.next();
            }
            // Not reached when parsing throws, so the parser is then left open.
            parser.close();
        } catch (XmlPullParserException | IOException e) {
            // Errors are only logged; fields read before the error keep their values.
            e.printStackTrace();
        }
    }
}
