package com.dalvovex.limopsdk.passenger;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Loader.LoaderEmitter;
import com.koushikdutta.ion.loader.SimpleLoader;

/**
 * Ion loader that handles only http and https URIs.
 */
public class HttpImageLoader extends SimpleLoader {
    int retries = 0;

    @Override
    public Future<DataEmitter> load(Ion ion, AsyncHttpRequest r, final FutureCallback<LoaderEmitter> callback) {
        String scheme = r.getUri().getScheme();
        // Returning null lets Ion try other loaders; a URI with no scheme would throw here.
        if (!scheme.startsWith("http") ) {
            return null;
        }
        // A double cast is used to turn the client's future into a Future<DataEmitter>.
        return (Future<DataEmitter>) (Future) ion.getHttpClient().execute(r, new HttpLoadHandler(this, ion, callback));
    }
}
