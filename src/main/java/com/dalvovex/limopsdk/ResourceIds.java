/*
 * Re-exports R.string identifiers as public static final ints so SDK code, such as
 * ConnectionErrorCallback, refers to strings through this class rather than through R directly.
 */
package com.dalvovex.limopsdk;

/**
 * Wrapper class for resource identifiers.
 */
@SuppressWarnings("ConstantConditions")
public final class ResourceIds {
    /**
     * Each constant copies the R.string field of the same name, so renaming a string resource
     * means renaming its constant here too, or this class stops compiling.
     */
    public static final int SAR = R.string.SAR;
    public static final int api_wrapper_server_parse_failed = R.string.api_wrapper_server_parse_failed;
    public static final int app_name = R.string.app_name;
    /**
     * Like every field here, the value comes from the resource build, not from this class, so keep
     * references to the constant rather than to its number.
     */
    public static final int common_android_wear_notification_needs_update_text = R.string.common_android_wear_notification_needs_update_text;
    public static final int common_android_wear_update_text = R.string.common_android_wear_update_text;
    public static final int common_android_wear_update_title = R.string.common_android_wear_update_title;
    public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
    public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
    public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
    public static final int common_google_play_services_error_notification_requested_by_msg = R.string.common_google_play_services_error_notification_requested_by_msg;
    public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
    public static final int common_google_play_services_install_text_phone = R.string.common_google_play_services_install_text_phone;
    public static final int common_google_play_services_install_text_tablet = R.string.common_google_play_services_install_text_tablet;
    public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
    public static final int common_google_play_services_invalid_account_text = R.string.common_google_play_services_invalid_account_text;
    public static final int common_google_play_services_invalid_account_title = R.string.common_google_play_services_invalid_account_title;
    public static final int common_google_play_services_needs_enabling_title = R.string.common_google_play_services_needs_enabling_title;
    public static final int common_google_play_services_network_error_text = R.string.common_google_play_services_network_error_text;
    public static final int common_google_play_services_network_error_title = R.string.common_google_play_services_network_error_title;
    public static final int common_google_play_services_notification_needs_installation_title = R.string.common_google_play_services_notification_needs_installation_title;
    public static final int common_google_play_services_notification_needs_update_title = R.string.common_google_play_services_notification_needs_update_title;
    public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
    public static final int common_google_play_services_sign_in_failed_text = R.string.common_google_play_services_sign_in_failed_text;
    public static final int common_google_play_services_sign_in_failed_title = R.string.common_google_play_services_sign_in_failed_title;
    public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
    public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
    public static final int common_google_play_services_unsupported_title = R.string.common_google_play_services_unsupported_title;
    public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
    public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
    public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
    public static final int common_open_on_phone = R.string.common_open_on_phone;
    public static final int common_signin_button_text = R.string.common_signin_button_text;
    public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;
    public static final int commono_google_play_services_api_unavailable_text = R.string.commono_google_play_services_api_unavailable_text;
    public static final int err_connection_timeout = R.string.err_connection_timeout;
    /**
     * ConnectionErrorCallback uses this one string for closed connections, timeouts, failed
     * connections and unknown hosts alike.
     */
    public static final int exception_connection_closed = R.string.exception_connection_closed;
    public static final int msg_device_register_error = R.string.msg_device_register_error;
    public static final int msg_gps_internet_required = R.string.msg_gps_internet_required;
    public static final int msg_gps_required = R.string.msg_gps_required;
    public static final int msg_internet_required = R.string.msg_internet_required;
    public static final int msg_server_error = R.string.msg_server_error;
}
