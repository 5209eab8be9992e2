/*
 * Future step that receives the body string from StringParser and completes with the ApiResponse
 * that parseResponse builds from it.
 */
package com.dalvovex.api.ion;

import com.koushikdutta.async.future.TransformFuture;

class ParseTransformFuture extends TransformFuture {
    final IonResponseParser parser;

    ParseTransformFuture(final IonResponseParser parser) {
        this.parser = parser;
    }

    protected void onStringParsed(String message) {
        setComplete(parser.parseResponse(message));
    }

    @Override
    protected void transform(Object result) {
        onStringParsed((String) result);
    }
}
