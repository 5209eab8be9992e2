/*
 * Checks that the first registration yields a new id beginning with gcm- that DeviceManager also
 * keeps, and that a later registration returns the same id without flagging it new.
 */
package com.belbelia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.dalvovex.limopsdk.passenger.ServerJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GcmManagerTest {
    /**
     * Being a ContextWrapper, the listener serves as both the context and the result receiver.
     */
    static class Listener extends ContextWrapper implements RegistrationListener {
        /**
         * An AtomicReference lets the result be set on whichever thread delivers it and read from
         * the test.
         */
        final AtomicReference<String> id = new AtomicReference<>();
        boolean isNew;

        Listener(Context base) {
            super(base);
        }

        @Override
        public void onRegistrationResult(String registrationId, boolean isNewVersion) {
            isNew = isNewVersion;
            id.set(registrationId);
        }
    }

    @Test
    public void registersWithGcmOnceAndKeepsTheId() {
        Listener first = new Listener(RuntimeEnvironment.getApplication());
        GcmManager.getInstance(first).register(first);
        String id = ServerJobs.await(first.id);
        assertTrue(first.isNew && id.startsWith("gcm-"));
        assertEquals(id, DeviceManager.getInstance().getGcmId());

        Listener second = new Listener(RuntimeEnvironment.getApplication());
        GcmManager.getInstance(second).register(second);
        // Read with get and no wait, so the kept id is expected to be delivered before register
        // returns.
        assertEquals(id, second.id.get());
        assertFalse(second.isNew);
    }
}
