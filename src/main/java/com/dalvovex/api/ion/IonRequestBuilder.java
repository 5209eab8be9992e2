/*
 * Translates the collected request state into an Ion load builder, which is created in the
 * constructor. build copies headers and query values, then either the JSON body or the form and
 * multipart values. It then attaches an IonResponseParser keyed by the tag and wraps the resulting
 * future in an IonFutureCall.
 */
package com.dalvovex.api.ion;

import android.content.Context;

import com.dalvovex.api.core.ApiCall;
import com.dalvovex.api.core.RequestBuilder;
import com.dalvovex.api.core.RequestOptions;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;

public class IonRequestBuilder extends RequestBuilder {

    private Builders.Any.B builder;

    public IonRequestBuilder(Context context, String method, String url) {
        super(url, method);

        this.builder = Ion
                .with(context)
                .load(method, url);
    }

    @Override
    public <T> ApiCall<T> build(RequestOptions<T> parser){


        for (String name : super.headers.keySet()) {
            // Values pass through toStringOrNull, so a non-string value is sent as its toString
            // text.
            builder.setHeader(name, toStringOrNull(super.headers.get(name)));
        }
        for (String name : super.queryParams.keySet()) {
            builder.addQuery(name, toStringOrNull(queryParams.get(name)));
        }

        // A JSON body excludes body and multipart params and files; it is converted from org.json
        // to Gson through its text form.
        if (super.jsonBody != null) {
            builder.setJsonObjectBody(new JsonParser()
                    .parse(super.jsonBody.toString()).getAsJsonObject());
        } else {
            for (String name : super.bodyParams.keySet()) {
                builder.setBodyParameter(name,
                        toStringOrNull(bodyParams.get(name)));
            }
            for (String name : super.multipartParams.keySet()) {
                builder.setMultipartParameter(name,
                        toStringOrNull(multipartParams.get(name)));
            }
            // Each value is a file path.
            for (String name : multipartFiles.keySet()) {
                builder.setMultipartFile(name,
                        new File(multipartFiles.get(name)));
            }
        }

        // The parser gets this builder for logging and the tag as its data key; a null tag means
        // data.
        IonResponseParser<T> responseParser = createParser(parser);
        responseParser.setRequest(this);
        responseParser.setDataKey(tag);

        // A timeout of zero or below is not passed to Ion.
        if (timeout > 0) {
            builder.setTimeout(timeout);
        }
        return new IonFutureCall<T>(builder
                .as(responseParser)
                .withResponse());
    }

    /**
     * Subclasses can override this to supply a different IonResponseParser.
     */
    protected <T> IonResponseParser<T> createParser(RequestOptions<T> parser) {
        return new IonResponseParser<T>(parser);
    }

}
