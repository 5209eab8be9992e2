/*
 * Re-exports view ids from the app's generated R class under this package, so code here reaches
 * them as IdRes fields; each field holds the same int as its R.id counterpart.
 */
package com.belbelia;

import com.jaaeek.passenger.R;

/**
 * Wrapper class for the view ids of the library's layouts.
 */
public final class IdRes {
    public static final int aa_switcher = R.id.aa_switcher;
    public static final int aa_vDatePicker = R.id.aa_vDatePicker;
    public static final int aa_vTimePicker = R.id.aa_vTimePicker;
    public static final int aa_vNext = R.id.aa_vNext;
    public static final int aa_vCancel = R.id.aa_vCancel;
    public static final int aa_generic_dlg_tv_title = R.id.aa_generic_dlg_tv_title;
    public static final int aa_generic_dlg_tv_msg = R.id.aa_generic_dlg_tv_msg;
    public static final int aa_vSeparator = R.id.aa_vSeparator;
    public static final int aa_generic_dlg_buttons = R.id.aa_generic_dlg_buttons;
}
