/*
 * Stand-in for a view helper library that is not served. The sources called it under several
 * names (com.common.ui.ViewUtils, com.d.directions.ViewUtils, com.dev.utils.ViewUtils,
 * com.droid.views.ViewUtils, com.ui.util.ViewUtils, com.util.view.Views,
 * com.viewkit.util.ViewHelper, and obfuscated com.d.a.c_2); all callers now use this class.
 * Each call finds a view by id under a root view or in an activity and sets its text, visibility
 * or image. A null root or a missing view is skipped, as callers set views before their layout
 * exists.
 */
package com.common.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setText(View root, int id, String text) {
        View view = root == null ? null : root.findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    public static void setText(Activity activity, int id, String text) {
        setText(activity.getWindow().getDecorView(), id, text);
    }

    public static void setText(Activity activity, int id, int stringRes) {
        setText(activity, id, activity.getString(stringRes));
    }

    public static void setVisibility(View root, int id, int visibility) {
        View view = root == null ? null : root.findViewById(id);
        if (view != null) view.setVisibility(visibility);
    }

    public static void setVisibility(Activity activity, int id, int visibility) {
        setVisibility(activity.getWindow().getDecorView(), id, visibility);
    }

    public static void setImageResource(Activity activity, int id, int drawableRes) {
        View view = activity.findViewById(id);
        if (view instanceof ImageView) ((ImageView) view).setImageResource(drawableRes);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
