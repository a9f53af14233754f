/*
 * Holds a request together with the response it received; the protected constructor limits
 * creation to this package.
 */
package com.mivavan.explorer.util.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public final class RequestAndResponse {
    public final HttpUriRequest request;

    public final HttpResponse response;

    protected RequestAndResponse(HttpUriRequest request, HttpResponse response) {
        super();
        this.request = request;
        this.response = response;
    }
}
