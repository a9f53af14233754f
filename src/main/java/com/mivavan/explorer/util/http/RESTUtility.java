/*
 * Static helpers build Apache HttpClient requests for GET, POST, PUT, DELETE or any named method.
 * Each can let a RequestSignaturer add headers before the request is handed to execute, which gets
 * its client from MyHTTP.getHttpClient. The remaining helpers build query strings and read
 * response bodies as plain text or gzip-decoded text, or turn the status into an IOException.
 */
package com.mivavan.explorer.util.http;

import com.mivavan.explorer.util.MiscUtils;
import com.dropbox.client2.ProgressListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RESTUtility {
    private RESTUtility() {
    }

    /**
     * Sends the string as a UTF-8 byte body. Signing runs after the entity is set, so a signaturer
     * sees the finished request; a null signaturer sends it unsigned.
     */
    public static HttpResponse post(String url, String content, RequestSignaturer signaturer) throws IOException {
        // Prepare request
        HttpPost req = new HttpPost(url);
        req.setEntity(new ByteArrayEntity(content.getBytes("UTF-8")));
        if (signaturer != null)
            signaturer.sign(req);
        return execute(req, -1);
    }

    /**
     * Upload file post request
     * 
     * @param url
     *            Destination url
     * @param file
     *            File upload
     * @param signaturer
     *            RequestSignaturer
     * @param listener
     *            ProgressListener implement when upload file
     * @return HttpResponse
     * @throws IOException
     */
    public static HttpResponse post(String url, File file, RequestSignaturer signaturer, ProgressListener listener)
            throws IOException {
        // Prepare request
        HttpPost req = new HttpPost(url);
        // The file is sent with the MIME type MiscUtils derives from its path, wrapped in a
        // ProgressHttpEntity that reports upload progress to the listener.
        req.setEntity(new ProgressListener.ProgressHttpEntity(new FileEntity(file,
                MiscUtils.getMimeType(file.getPath())), listener));
        if (signaturer != null)
            signaturer.sign(req);
        return execute(req, -1);
    }

    public static HttpResponse get(String url, RequestSignaturer signaturer) throws IOException {
        // Prepare request
        HttpGet req = new HttpGet(url);
        if (signaturer != null)
            signaturer.sign(req);
        return execute(req, -1);
    }

    public static HttpResponse put(String url, String content, RequestSignaturer signaturer) throws IOException {
        // Prepare request
        HttpPut req = new HttpPut(url);
        req.setEntity(new ByteArrayEntity(content.getBytes("UTF-8")));
        if (signaturer != null)
            signaturer.sign(req);
        return execute(req, -1);
    }

    public static HttpResponse put(String url, InputStream stream, int length, RequestSignaturer signaturer)
            throws IOException {
        // Prepare request
        HttpPut req = new HttpPut(url);
        // A negative length tells InputStreamEntity the size is unknown. The stream is read while
        // the request is written, so it must stay open until execute returns.
        req.setEntity(new InputStreamEntity(stream, length));
        if (signaturer != null)
            signaturer.sign(req);
        return execute(req, -1);
    }

    public static HttpResponse delete(String url, RequestSignaturer signaturer) throws IOException {
        // Prepare request
        HttpDelete req = new HttpDelete(url);
        if (signaturer != null)
            signaturer.sign(req);
        return execute(req, -1);
    }

    /**
     * Sends a bodiless request with any method name, such as "PROPFIND", through
     * CustomizableHttpRequest.
     */
    public static HttpResponse request(String url, String method, RequestSignaturer signaturer) throws IOException {
        CustomizableHttpRequest request = new CustomizableHttpRequest(method, url);
        if (signaturer != null)
            signaturer.sign(request);
        return execute(request, -1);
    }

    /**
     * Same as the bodiless form, but attaches the content as a UTF-8 entity so methods other than
     * POST and PUT can carry a body.
     */
    public static HttpResponse request(String url, String method, String content, RequestSignaturer signaturer)
            throws IOException {
        CustomizableHttpRequest.CustomizablePostHttpRequest request = new CustomizableHttpRequest.CustomizablePostHttpRequest(
                method, url);
        request.setEntity(new ByteArrayEntity(content.getBytes("UTF-8")));
        if (signaturer != null)
            signaturer.sign(request);
        return execute(request, -1);
    }

    /**
     * 打开一个请求且得到其返回
     * 
     * @param req
     *            HttpPost或HttpGet的请求
     * @param socketTimeoutOverrideMs
     *            override the default socket timeout if {@code >= 0}
     * @throws IOException
     */
    public static HttpResponse execute(HttpUriRequest req, int socketTimeoutOverrideMs) throws IOException {
        HttpResponse response = null;
        HttpClient client = MyHTTP.getHttpClient();
        // Only a value of zero or more changes the socket timeout, and only in this request's own
        // params. The -1 that every helper here passes leaves the client defaults in force.
        if (socketTimeoutOverrideMs >= 0) {
            HttpParams reqParams = req.getParams();
            HttpConnectionParams.setSoTimeout(reqParams, socketTimeoutOverrideMs);
        } // else use the default timeout params
        // 尝试5次与HTTP服务器进行连接
        int retries = 0;
        // Repeats execute while it returns null, up to five tries. An IOException from execute
        // leaves the method at once without another attempt.
        while (response == null && retries < 5) {
            retries++;
            response = client.execute(req);
        }

        if (response == null)
            throw new IOException("Apache HTTPClient encountered an error. No response, try again.");
        return response;
    }

    public static String buildURL(String target, String[] params) {
        if (params != null && params.length > 0) {
            target += '?' + urlencode(params);
        }
        // Escape special chars like the spaces and other
        return target.replace("+", "%20").replace("*", "%2A");
    }

    /**
     * 将String数组转换成URL查询参数
     */
    private static String urlencode(String[] params) {
        String result;
        // Params are key, value pairs in order, so an odd count cannot be split into pairs and is
        // rejected.
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("Params must have an even number of elements.");
        } else {
            try {
                result = "";
                boolean firstTime = true;
                for (int i = 0; i < params.length; i += 2) {
                    // A pair whose value is null is dropped entirely, and firstTime puts '&' only
                    // between kept pairs. For example, {"a","1","b",null,"c","2"} gives "a=1&c=2";
                    // if every value is null the result is empty.
                    if (params[i + 1] != null) {
                        if (firstTime) {
                            firstTime = false;
                        } else {
                            result += "&";
                        }
                        result += URLEncoder.encode(params[i], "UTF-8") + "=" + URLEncoder.encode(params[i + 1], "UTF-8");
                    }
                }
                // URLEncoder leaves '*' as it is, so it is escaped here by hand.
                result = result.replace("*", "%2A");
                return result;
            } catch (final UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    public static String convertToString(HttpResponse response) throws IOException {
        StringBuilder total = new StringBuilder();
        // Uses the platform default charset and readLine, which drops line terminators, so a
        // multi-line body is joined into one line.
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        String line;
        while ((line = rd.readLine()) != null)
            total.append(line);
        return total.toString();
    }

    public static String decompressGZIP(HttpResponse response) throws IOException {
        InputStream input = response.getEntity().getContent();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(input);
            int value = 0;
            // Copies the decompressed bytes one at a time until read returns -1 at end of stream.
            while (value != -1) {
                value = gzipInputStream.read();
                if (value != -1) {
                    baos.write(value);
                }
            }
            gzipInputStream.close();
        } finally {
            // The response stream is closed whatever happens, which releases its connection.
            input.close();
        }
        baos.close();
        // The whole body is held in memory and decoded as UTF-8.
        return new String(baos.toByteArray(), "UTF-8");
    }

    public static void throwException(final HttpResponse rsp) throws IOException {
        final StatusLine status = rsp.getStatusLine();
        // Always throws, with a message such as "404: Not Found" built from the status line.
        throw new IOException(status.getStatusCode() + ": " + status.getReasonPhrase());
    }
}
