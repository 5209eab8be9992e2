/*
 * Feeds raw bodies through ErrorParsingResponse with the UserProfile parser and checks what the
 * resulting ApiResponse exposes. setUp gives the Robolectric application to both ApiComponent and
 * PrefsCacheBase before each test, so parsing and preference access have an application. The cases
 * cover a single object or an array under the data key, readable messages taken from error fields,
 * a non-JSON body, and an access token stored in and cleared from TokenPrefs.
 */
package com.dalvovex.limopsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvovex.api.core.ApiComponent;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.cache.PrefsCacheBase;
import com.dalvovex.limopsdk.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiComponent.setApplication(app);
        PrefsCacheBase.setApplication(app);
    }

    /**
     * Builds a new parser for each call. The key names the JSON field that holds the data and may
     * be null when the body carries no data.
     */
    ApiResponse<UserProfile> parse(String key, String body) {
        ErrorParsingResponse<UserProfile> parser = new ErrorParsingResponse<>(UserProfile.PARSER);
        parser.setDataKey(key);
        return parser.parseResponse(body);
    }

    @Test
    public void successEnvelopeParsesTheResultKey() {
        ApiResponse<UserProfile> r = parse("user", "{\"status\":200,\"user\":{\"id\":7,\"firstname\":\"Sam\"}}");
        assertTrue(r.isSuccess());
        assertEquals("7", r.getResult().getUserId());
        assertEquals("Sam", r.getResult().getFirstName());
        assertTrue(r.getItems().isEmpty());

        // In the array under the key, the bare string x is skipped, so two items remain. getResult
        // stays null because the key held a list rather than an object.
        ApiResponse<UserProfile> list = parse("users", "{\"status\":200,\"users\":[{\"id\":1},\"x\",{\"id\":2}]}");
        assertNull(list.getResult());
        assertEquals(2, list.getItems().size());
    }

    @Test
    public void errorFieldsGiveTheReadableMessage() {
        // When error, error_description and error_message are all present, error_message is the
        // text returned as the error message.
        ApiResponse<UserProfile> r = parse(null, "{\"status\":400,\"error\":\"invalid_credentials\","
                + "\"error_description\":\"raw\",\"error_message\":\"Wrong password\"}");
        assertFalse(r.checkSuccess(true));
        assertEquals("Wrong password", r.getErrorMessage());

        // without an error key a failed status shows its message (the unverified-account reply)
        ApiResponse<UserProfile> unverified = parse("user", "{\"status\":402,\"message\":\"Not verified\"}");
        assertFalse(unverified.checkSuccess(true));
        // The 402 status is kept on the response even though the body counts as a failure.
        assertEquals(402, unverified.getStatusCode());
        assertEquals("Not verified", unverified.getErrorMessage());
    }

    @Test
    public void bodyThatIsNotJsonFailsWithTheParseMessage() {
        // An HTML page cannot be parsed, so the response carries the exception and the app's own
        // parse-failed string instead of any text from the body.
        ApiResponse<UserProfile> r = parse("user", "<html>500 Internal Server Error</html>");
        assertFalse(r.checkSuccess(true));
        assertTrue(r.getException() != null);
        assertEquals(app.getString(com.jaaeek.passenger.R.string.api_wrapper_server_parse_failed), r.getErrorMessage());
    }

    @Test
    public void tokenIsReadFromPrefsAndClearedOnLogout() {
        AuthApiClient client = new AuthApiClient(app) { };
        new TokenPrefs().saveTokens("tok-1", "ref-1", 0);
        // Emptying the static field means the tok-1 that getAccessToken returns must come from the
        // tokens saved in TokenPrefs.
        AuthApiClient.accessToken = "";
        assertEquals("tok-1", client.getAccessToken());
        assertEquals("ref-1", new TokenPrefs().getRefreshToken());

        // After logout the access token reads back as an empty string, not null.
        client.logout();
        assertEquals("", client.getAccessToken());
    }
}
