package com.belbelia;

import com.jaaeek.passenger.R;

/**
 * Wrapper class for the library's layout ids.
 */
public final class LayoutRes {
    /**
     * Each value mirrors the same-named layout in the app package's R class.
     */
    public static final int aa_dlg_date_time_picker = R.layout.aa_dlg_date_time_picker;
    public static final int aa_dlg_generic = R.layout.aa_dlg_generic;
    public static final int aa_button = R.layout.aa_button;
}
