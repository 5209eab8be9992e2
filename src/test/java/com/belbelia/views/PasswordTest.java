/*
 * Exercises PasswordEditText inside a real Robolectric activity, along with the PasswordValidator
 * helpers. The first test checks several things: the password input type, the six-character
 * boundary, that gaining focus moves the cursor to the end while still calling a listener set by
 * the caller, and that the context-only constructor gives the same field. The second test covers
 * the null and empty-string edge cases.
 */
package com.belbelia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.belbelia.util.PasswordValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Test
    public void shortAndValidPasswords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordEditText input = new PasswordEditText(activity, null);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(new View(activity));
        layout.addView(input);
        activity.setContentView(layout);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());

        // The five-character value fails and the six-character one passes, which fixes the length
        // boundary between them.
        input.setText("abc12");
        assertFalse(PasswordValidator.isValidPassword(input.getText().toString()));
        input.setText("abc123");
        assertTrue(PasswordValidator.isValidPassword(input.getText().toString()));

        // Focus moves the cursor to the end and still reaches the caller's own listener.
        List<Boolean> focusChanges = new ArrayList<>();
        input.setOnFocusChangeListener((v, hasFocus) -> focusChanges.add(hasFocus));
        // The cursor is first put at 0, so the later assertion of 6 (the length of abc123) can
        // only come from the focus handling.
        input.setSelection(0);
        input.requestFocus();
        // Idling the main looper runs everything queued on it, so the focus handling has finished
        // before the selection and the listener calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, input.getSelectionStart());
        assertEquals(Boolean.TRUE, focusChanges.get(0));

        // Built in code from the context alone it is the same password field.
        PasswordEditText plain = new PasswordEditText(activity);
        layout.addView(plain);
        assertEquals(input.getInputType(), plain.getInputType());
        List<Boolean> plainFocusChanges = new ArrayList<>();
        plain.setOnFocusChangeListener((v, hasFocus) -> plainFocusChanges.add(hasFocus));
        plain.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, plainFocusChanges.get(0));
    }

    @Test
    public void emptyOrMissingPasswordNeverPasses() {
        assertFalse(PasswordValidator.isValidPassword(null));
        // A minimum of zero still fails for empty text, so empty text never passes even when the
        // bound is met. Two characters against a minimum of two passes, so the bound is inclusive.
        assertFalse(PasswordValidator.isLengthAtLeast("", 0));
        assertTrue(PasswordValidator.isLengthAtLeast("ab", 2));
    }
}
