/*
 * Component whose newRequest builds Ion-backed requests on its context, taking the verb before the
 * URL.
 */
package com.dalvovex.api.ion;

import android.content.Context;

import com.dalvovex.api.core.ApiComponent;
import com.dalvovex.api.core.RequestBuilder;

public class IonApiClient extends ApiComponent {

    public IonApiClient(Context context) {
        super(context);
    }

    public RequestBuilder newRequest(String verb, String url) {
        return new IonRequestBuilder(context, verb, url);
    }

}
