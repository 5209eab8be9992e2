/*
 * Checks a PrefsStore subclass end to end. After init with the Robolectric application, a missing
 * key reads as null, a saved value is visible through a second instance, and removing the key
 * makes it read as null again.
 */
package com.belbelia.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    static class Store extends PrefsStore {
        @Override
        protected String getPrefsName() {
            return "test_prefs";
        }
    }

    @Test
    public void storesReadsBackAndRemoves() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        Store store = new Store();
        assertNull(store.getString("token"));
        assertTrue(store.savePref("token", "abc"));
        // Reading through a second instance shows the value is found by the preference name, not
        // only through the object that saved it.
        assertEquals("abc", new Store().getString("token"));
        store.removePref("token");
        assertNull(store.getString("token"));
    }
}
