/*
 * Integer resource ids; ResponseParser resolves the parse-failure message from here.
 */
package com.dalvovex.api.core;

@SuppressWarnings("ALL")
public final class StringIds {

    public static final int api_wrapper_server_parse_failed = 2131230774;
    public static final int app_name = 2131230795;

}
