/*
 * Stand-in for the app's servers, which cannot be had here: one small HTTPS server on
 * 127.0.0.1:443 that answers
 *   /user/api/checkappversion  (update check)  with the version record it was started with,
 *   /logger.php                (stats logger)  200,
 *   /user/api/reportConnectLog (connect log)   200,
 * and records each request it answers, decoded.
 * The app's host names reach it through the hosts file and trust store that the build makes
 * (target/stubs, see scripts/prepare.sh and the JVM settings in pom.xml).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String UPDATE_PATH = "/user/api/checkappversion";
    public static final String STATS_PATH = "/logger.php";
    public static final String CONNECT_LOG_PATH = "/user/api/reportConnectLog";

    /** One report a server received: its path and its decoded query parameters. */
    public static class Report {
        public final String path;
        public final Map<String, String> params;

        Report(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private final HttpsServer server;
    private final String updateAnswer;
    private final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    private StubServer(String version, int isMust, String isPopup, String isRule) throws Exception {
        updateAnswer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_app_version_code\":\"" + version
                + "\",\"user_app_version_is_must\":" + isMust
                + ",\"user_app_version_is_popup\":\"" + isPopup
                + "\",\"user_app_version_is_rule\":\"" + isRule + "\"}}";
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the servers with the latest version record that the update check answers. */
    public static StubServer start(String version, int isMust, String isPopup, String isRule) throws Exception {
        return new StubServer(version, isMust, isPopup, isRule);
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports received so far on this path, oldest first. */
    public List<Report> reports(String path) {
        List<Report> result = new ArrayList<>();
        synchronized (reports) {
            for (Report report : reports) {
                if (report.path.equals(path)) result.add(report);
            }
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!UPDATE_PATH.equals(path) && !STATS_PATH.equals(path) && !CONNECT_LOG_PATH.equals(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Report report = new Report(path, decode(exchange.getRequestURI().getRawQuery()));
        reports.add(report);
        System.out.println("stub server: " + report);
        String body = UPDATE_PATH.equals(path) ? updateAnswer : "{\"code\":0}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> decode(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The key store lies beside the trust store that the JVM is given. */
    private static SSLContext sslContext() throws Exception {
        File keyStoreFile = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
