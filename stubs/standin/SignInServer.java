// Stand-in for the sign-in services that cannot be reached here: a small HTTP server on 127.0.0.1
// that answers SugarSync's authorization API (POST /app-authorization, POST /authorization) and
// Box's OAuth token exchange (POST /oauth2/token) for the accounts it holds, and refuses all others.
// Point the app at it with the system properties sugarsync.host and box.api.host.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInServer {
    private final HttpServer mServer;
    private final Map<String, String> mSugarPasswords = new ConcurrentHashMap<>();
    /** Refresh token to the user it was given to. */
    private final Map<String, String> mSugarRefreshTokens = new ConcurrentHashMap<>();
    private final Set<String> mBoxCodes = ConcurrentHashMap.newKeySet();

    /** Port 0 takes a free one. */
    public SignInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/app-authorization", this::appAuthorization);
        mServer.createContext("/authorization", this::authorization);
        mServer.createContext("/oauth2/token", this::boxToken);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void addSugarSyncAccount(String username, String password) {
        mSugarPasswords.put(username, password);
    }

    /** A code that Box's sign-in page would give; it can be traded once. */
    public void addBoxAuthCode(String code) {
        mBoxCodes.add(code);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void appAuthorization(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String user = field(body, "username");
        if (user == null || !field(body, "password").equals(mSugarPasswords.get(user))) {
            reply(exchange, 401, "");
            return;
        }
        String refreshToken = getUrl() + "/app-authorization/" + UUID.randomUUID();
        mSugarRefreshTokens.put(refreshToken, user);
        exchange.getResponseHeaders().add("Location", refreshToken);
        reply(exchange, 201, "");
    }

    private void authorization(HttpExchange exchange) throws IOException {
        String user = mSugarRefreshTokens.get(String.valueOf(field(read(exchange), "refreshToken")));
        if (user == null) {
            reply(exchange, 401, "");
            return;
        }
        exchange.getResponseHeaders().add("Location", getUrl() + "/authorization/" + UUID.randomUUID());
        reply(exchange, 201, "<authorization><user>" + getUrl() + "/user/" + Math.abs(user.hashCode())
                + "</user></authorization>");
    }

    private void boxToken(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String code = URLDecoder.decode(String.valueOf(form(body, "code")), "UTF-8");
        // The exchange checks only grant_type and a one-time code, and ignores client_id and
        // client_secret, unlike Box, which also requires the app's client credentials.
        if (!"authorization_code".equals(form(body, "grant_type")) || !mBoxCodes.remove(code)) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Auth code doesn't exist or is invalid\"}");
            return;
        }
        reply(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"refresh_token\":\""
                + UUID.randomUUID() + "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static String form(String body, String name) {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String read(HttpExchange exchange) {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
