/*
 * Tests how ResponseCallback delivers results and which rules make an ApiResponse a success, using
 * a minimal ApiComponent subclass and a Recorder that collects each result. Results completed
 * while the component is suspended are held until resume. A null response or a thrown error
 * becomes a failed result. Success needs a JSON body, status 200 unless checkSuccess(true) relaxes
 * it, and no error description. One test also pins the StringIds constants to the app's own
 * resource values.
 */
package com.dalvovex.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    static class Component extends ApiComponent {
        Component(Application app) {
            super(app);
        }
    }

    /**
     * Keeps every response passed to onResult in arrival order, so tests can count deliveries and
     * inspect each one by index.
     */
    static class Recorder extends ResponseCallback<String> {
        final List<ApiResponse<String>> results = new ArrayList<>();

        Recorder(ApiComponent component) {
            super(component);
        }

        @Override
        public void onResult(ApiResponse<String> response) {
            results.add(response);
        }
    }

    @Test
    public void pinnedStringIdsReadTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Passenger", app.getString(StringIds.app_name));
        assertEquals(app.getString(com.jaaeek.passenger.R.string.api_wrapper_server_parse_failed),
                app.getString(StringIds.api_wrapper_server_parse_failed));
    }

    @Test
    public void suspendedComponentGetsResultsOnResume() {
        Component component = new Component(RuntimeEnvironment.getApplication());
        Recorder callback = new Recorder(component);
        component.suspend();
        // Completing while suspended must not reach onResult yet; the empty list right after the
        // call shows that delivery is deferred.
        callback.complete(new ApiResponse<String>("{\"status\":\"ok\"}").setStatusCode(200), null);
        assertTrue(callback.results.isEmpty());

        // Resuming releases the held result exactly once, and its 200 status with a JSON body
        // counts as success.
        component.resume();
        assertEquals(1, callback.results.size());
        assertTrue(callback.results.get(0).isSuccess());
    }

    @Test
    public void errorOrMissingResponseBecomesFailure() {
        // With a null component, results are recorded straight away, with no suspend handling
        // involved.
        Recorder callback = new Recorder(null);
        // With neither a response nor an error, the recorded failure carries an
        // UnknownHostException.
        callback.complete(null, null);
        callback.complete(new ApiResponse<String>("{}").setStatusCode(200), new IllegalStateException("boom"));

        assertTrue(callback.results.get(0).getException() instanceof UnknownHostException);
        assertFalse(callback.results.get(1).isSuccess());
        assertEquals("boom", callback.results.get(1).getErrorMessage());
    }

    @Test
    public void envelopeSuccessNeedsStatusJsonAndNoError() {
        assertFalse(new ApiResponse<String>("not json").setStatusCode(200).isSuccess());
        // Status 201 fails isSuccess but passes checkSuccess(true) for the same body, so the flag
        // relaxes the 200-only rule.
        assertFalse(new ApiResponse<String>("{}").setStatusCode(201).isSuccess());
        assertTrue(new ApiResponse<String>("{}").setStatusCode(201).checkSuccess(true));
        ApiResponse<String> failed = new ApiResponse<String>("{}").setStatusCode(200)
                .setErrorDescription("bad password");
        assertFalse(failed.isSuccess());
        assertEquals("bad password", failed.getErrorMessage());
        // A response with no error description has a null error message, not an empty string.
        assertNull(new ApiResponse<String>("{}").getErrorMessage());
    }
}
