/*
 * Request classes for Apache HttpClient that use whatever method name string the caller passes.
 * The URI string is parsed by URI.create, which throws IllegalArgumentException if it is
 * malformed. The outer class carries no body, and the nested one accepts an entity;
 * RESTUtility.request builds both.
 */
package com.mivavan.explorer.util.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;

class CustomizableHttpRequest extends HttpRequestBase {
    private final String mMethod;

    public CustomizableHttpRequest(String method, String uri) {
        super();
        mMethod = method;
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    public static class CustomizablePostHttpRequest extends HttpEntityEnclosingRequestBase {
        private final String mMethod;

        public CustomizablePostHttpRequest(String method, String uri) {
            super();
            mMethod = method;
            setURI(URI.create(uri));
        }

        @Override
        public String getMethod() {
            return mMethod;
        }
    }
}
