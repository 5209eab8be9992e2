package com.evvovo.passenger.booking;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks an entered coupon code once the user has stopped typing for a second: the host activity
 * sends it to BookingService.checkDiscount and shows the discount it is worth. Each edit
 * postpones the pending check, so a half-typed code is never sent.
 */
class CouponTextWatcher implements TextWatcher, Runnable {
    final BookingConfirmFragment fragment;

    CouponTextWatcher(BookingConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing first means only the latest edit's check can fire; a blank field cancels any
        // pending check.
        fragment.couponField.removeCallbacks(this);
        if (s.toString().trim().length() > 0) {
            // 1000 ms after the last non-blank edit.
            fragment.couponField.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        // The posted check can outlive the attachment; a detached fragment has no host to cast.
        if (fragment.getActivity() != null) {
            ((BookingCallbacks) fragment.getActivity()).applyDiscount();
        }
    }
}
