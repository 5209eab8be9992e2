/*
 * Plugs ResponseParser into Ion as an AsyncParser. parse collects the whole body as a string with
 * Ion's StringParser and chains a ParseTransformFuture that runs parseResponse on it. write sends
 * a response back out as its toString text, the status and raw body joined by a colon.
 */
package com.dalvovex.api.ion;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.api.core.ResponseParser;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.parser.AsyncParser;
import com.koushikdutta.async.parser.StringParser;

import java.lang.reflect.Type;

public class IonResponseParser<T> extends ResponseParser<T> implements AsyncParser<ApiResponse<T>> {

    public IonResponseParser(RequestOptions<T> parser) {
        super(parser);
    }


    public void writeResponse(DataSink sink, ApiResponse<T> object,
                              CompletedCallback callback) {
        new StringParser().write(sink, object.toString(), callback);
    }

    @Override
    public Type getType() {
        // The raw class, since the generic T is erased at runtime.
        return ApiResponse.class;
    }

    @Override
    public Future<ApiResponse<T>> parse(DataEmitter emitter) {
        return new StringParser().parse(emitter).then(new ParseTransformFuture(this));
    }

    @Override
    public void write(DataSink sink, ApiResponse<T> response, CompletedCallback completedCallback) {
        writeResponse(sink, response, completedCallback);
    }
}
