/*
 * Stand-in for the game's servers, which do not exist here: the SDK server (config, login, order, player
 * info, session upload), the platform (device info, login) and the pay page. It is not the real server:
 * one JDK HttpsServer on 127.0.0.1:443 with its own key (stubs/server/server.p12; stubs/hosts maps the
 * game's hosts here) answers each request in the shape that the app parses, computed from what was sent,
 * and prints each request. Run from the project's root: java stubs/server/GameServer.java
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    static final char[] PASSWORD = "stubpass".toCharArray();
    static final String PAY_PAGE = "https://pay.game-platform.example/pay";
    /** The pay service's keys: orders carry the public key that verifies a pay result's sign. */
    private static final KeyPair PAY_KEYS = newKeyPair();
    /** The last request body on each path, kept as the server's record of what it was sent. */
    public static final Map<String, String> RECEIVED = new ConcurrentHashMap<>();
    /** Replies that a test puts in place of the server's own, by path. */
    public static final Map<String, String> REPLIES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger ORDERS = new AtomicInteger();
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("GameServer: serving https on 127.0.0.1:443");
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", GameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("GameServer: " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + path + " " + body);
        RECEIVED.put(path, body);
        String type = "application/json; charset=utf-8";
        String reply;
        switch (path) {
            case "/sdk/init":
                reply = config(body);
                break;
            case "/sdk/login":
                reply = login(body);
                break;
            case "/sdk/order":
                reply = order(body);
                break;
            case "/sdk/extend":
            case "/sdk/upload":
            case "/Android/info":
                reply = "{\"code\":1,\"msg\":\"ok\"}";
                break;
            case "/XunYouWangZheZhiLuAn/Login":
                reply = platformLogin(form(body));
                break;
            case "/pay":
                reply = "<html><body><p>充值 " + form(body).get("money") + " 元</p>"
                        + "<button onclick=\"ttw_w.closeWindow()\">关闭</button></body></html>";
                type = "text/html; charset=utf-8";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        reply = REPLIES.getOrDefault(path, reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The SDK's config: needs the device's imei. */
    static String config(String body) {
        if (field(body, "imei").isEmpty()) {
            return "{\"code\":0,\"msg\":\"设备信息不完整\"}";
        }
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":\"" + field(body, "appInfo") + "\",\"b\":\""
                + field(body, "phoneInfo") + "\",\"c\":[{\"id\":\"hms\"}],\"d\":\"" + PAY_PAGE + "\"}}";
    }

    /** An HMS sign-in: the account is made from the player id and gets a new token. */
    static String login(String body) throws IOException {
        String playerId = field(body, "playerid");
        if (playerId.isEmpty() || field(body, "sign").isEmpty()) {
            return "{\"code\":0,\"msg\":\"登录验证失败\"}";
        }
        String username = "hw" + playerId;
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(username, token);
        String password = hex(username + field(body, "ts")).substring(0, 12);
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":\"" + username + "\",\"b\":\"" + password
                + "\",\"c\":\"" + token + "\",\"d\":" + System.currentTimeMillis() / 1000 + "}}";
    }

    /** An order of a signed-in account: b is the amount, c the username, j the appId, k the agent id. */
    static String order(String body) throws IOException {
        if (!TOKENS.containsKey(field(body, "c")) || field(body, "b").isEmpty()) {
            return "{\"code\":0,\"msg\":\"订单信息错误\"}";
        }
        String requestId = "R" + System.currentTimeMillis() + ORDERS.incrementAndGet();
        String applicationId = field(body, "j");
        String merchantId = "M" + field(body, "k");
        String sign = sign("amount=" + field(body, "b") + "&applicationID=" + applicationId + "&merchantId="
                + merchantId + "&requestId=" + requestId);
        String publicKey = Base64.getEncoder().encodeToString(PAY_KEYS.getPublic().getEncoded());
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":\"" + requestId + "\",\"b\":\"" + sign + "\",\"d\":\""
                + publicKey + "\",\"e\":\"" + applicationId + "\",\"f\":\"" + merchantId + "\"}}";
    }

    /** The platform's login: the token must be the one that the SDK server gave that account. */
    static String platformLogin(Map<String, String> form) throws IOException {
        String username = form.get("username");
        String token = form.get("token");
        if (username == null || token == null || !token.equals(TOKENS.get(username))) {
            return "{\"code\":0,\"msg\":\"登录已失效\"}";
        }
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"url\":\"https://game.game-platform.example/play?username="
                + URLEncoder.encode(username, "UTF-8") + "&token=" + token + "\"}}";
    }

    /** A string or number field of a JSON object; "" when it is absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\d.]+))").matcher(json);
        return !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2);
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static String hex(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Signs as the pay service does: SHA256withRSA with its private key, in Base64. */
    public static String sign(String text) throws IOException {
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(PAY_KEYS.getPrivate());
            signer.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
