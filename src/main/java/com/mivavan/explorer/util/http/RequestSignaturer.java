/*
 * Adds headers to an outgoing request before RESTUtility executes it: a bearer token, a fixed
 * User-Agent and gzip acceptance. Subclasses also add an XML or JSON Content-Type.
 */
package com.mivavan.explorer.util.http;

import org.apache.http.HttpRequest;

public interface RequestSignaturer {
    void sign(HttpRequest req);

    class SimpleAuthenedSignaturer implements RequestSignaturer {
        /**
         * The token is written into every Authorization header as given, with no check for null.
         */
        String token;

        public SimpleAuthenedSignaturer(String token) {
            super();
            this.token = token;
        }

        @Override
        public void sign(HttpRequest req) {
            req.addHeader("Authorization", "Bearer " + token);
            req.addHeader("User-Agent", "Android MivaVan Explorer (gzip)");
            // A gzip-compressed response body can be read back with RESTUtility.decompressGZIP.
            req.addHeader("Accept-Encoding", "gzip");
        }
    }

    class SimpleAuthenedXmlSignaturer extends SimpleAuthenedSignaturer {
        public SimpleAuthenedXmlSignaturer(String token) {
            super(token);
        }

        @Override
        public void sign(HttpRequest req) {
            super.sign(req);
            req.addHeader("Content-Type", "application/xml; charset=UTF-8");
        }
    }
    class SimpleAuthenedJsonSignaturer extends SimpleAuthenedSignaturer {
        public SimpleAuthenedJsonSignaturer(String token) {
            super(token);
        }

        @Override
        public void sign(HttpRequest req) {
            // Content-Type is added before the base headers here, while the XML variant adds it
            // after them; since addHeader appends, only the header order differs.
            req.addHeader("Content-Type", "application/json");
            super.sign(req);
        }
    }
}
