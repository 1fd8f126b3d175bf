package feedapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the feed API (https://api.feed-service.example), which can't be had here. It listens
 * on 127.0.0.1:443 with the certificate that the build makes, reads each request's query and, for
 * POST, its url-encoded body, and answers {"response":{"error":{"code","msg"},"data":{..}}} in
 * Base64 (the NativeKey stand-in undoes it):
 * HOT_SALE (code 38) gives the articles of dataDir/articles.json, whose images it serves from
 * dataDir/img; GET_PUSH_LIST (code 18) gives "03", as it holds no push messages; a POST body
 * parameter sent empty gives "01"; any other request gives "00" with the method, path and
 * parameters.
 */
public class FeedServer {

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("/api/feed/862", "/api_v2/feed/862",
            "/api_coupon/feed/862", "/api_lc_store/feed/862", "/leaflet/api/inven", "/banner/api/inven",
            "/banner/api/click"));

    private final File dataDir;
    private final HttpsServer server;

    public FeedServer(File dataDir, File keyStore, String password) throws Exception {
        this.dataDir = dataDir;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File image = new File(dataDir, path);
        if (path.startsWith("/img/") && image.isFile()) {
            send(exchange, 200, Files.readAllBytes(image.toPath()));
            return;
        }
        if (!PATHS.contains(path)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String method = exchange.getRequestMethod();
        Map<String, String> body = new LinkedHashMap<>();
        if (method.equals("POST"))
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), body);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        params.putAll(body);

        String emptyName = null;
        for (Map.Entry<String, String> entry : body.entrySet()) {
            if (entry.getValue().isEmpty())
                emptyName = entry.getKey();
        }
        JsonObject data = new JsonObject();
        String code = "00";
        String msg = "";
        if (emptyName != null) {
            code = "01";
            msg = emptyName + " is empty";
        } else if ("38".equals(params.get("code"))) {
            String articles = new String(Files.readAllBytes(new File(dataDir, "articles.json").toPath()),
                    StandardCharsets.UTF_8);
            data.add("articles", JsonParser.parseString(articles));
        } else if ("18".equals(params.get("code"))) {
            code = "03";
            msg = "no push messages";
        } else {
            data.addProperty("method", method);
            data.addProperty("path", path);
            JsonObject received = new JsonObject();
            params.forEach(received::addProperty);
            data.add("params", received);
        }
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", msg);
        JsonObject response = new JsonObject();
        response.add("error", error);
        response.add("data", data);
        JsonObject root = new JsonObject();
        root.add("response", response);
        send(exchange, 200, Base64.getEncoder().encode(root.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
