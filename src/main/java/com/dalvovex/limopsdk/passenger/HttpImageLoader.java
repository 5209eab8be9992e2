package com.dalvovex.limopsdk.passenger;

import com.koushikdutta.ion.loader.HttpLoader;

/**
 * Ion loader that handles only http and https URIs; Ion's own HttpLoader does the loading.
 */
public class HttpImageLoader extends HttpLoader {
    int retries = 0;
}
