/*
 * Stand-in for the three vendor servers that the SDK talks to, which cannot be had here: the banner ad server
 * (engine.tmads.example), the plugin update server (uc.vendor.example) and the game's server
 * (api.vendor-game.example). It listens on this machine at the http.proxyPort setting, and the SDK's requests
 * reach it through that proxy setting, so it routes on the path alone. At the https.proxyPort setting it tunnels
 * each CONNECT to its TLS listener, whose key is the javax.net.ssl.trustStore that the tests trust; the update
 * check is answered there alone. It records every request that it receives, serves the files that it holds
 * (at start, the ads in stubs/server/ads, named after their slot) and computes its answers from them.
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer {

    private final String md5Key;
    private final String aesKey;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private HttpServer server;
    private HttpsServer tlsServer;
    private ServerSocket tunnels;

    /** md5Key and aesKey are the update protocol's keys: the sign's and the answer's. */
    public VendorServer(String md5Key, String aesKey) {
        this.md5Key = md5Key;
        this.aesKey = aesKey;
    }

    public void start() throws Exception {
        for (File ad : new File("stubs/server/ads").listFiles()) {
            hold(ad.getName(), Files.readAllBytes(ad.toPath()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("http.proxyPort"))), 0);
        server.createContext("/", this::handle);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        tunnels = new ServerSocket(Integer.parseInt(System.getProperty("https.proxyPort")), 50,
                InetAddress.getByName("127.0.0.1"));
        ServerSocket listener = tunnels;
        daemon(() -> acceptTunnels(listener));
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
        }
    }

    /** Holds a file: an ad for the slot, or a plugin for the sdkname, that its name starts with. */
    public synchronized void hold(String name, byte[] data) {
        files.put(name, data);
    }

    /** The query parameters of each request received at the path, in order. */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        synchronized (this) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(query);
        }
        String host = "//" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/files/")) {
                byte[] data = fileNamed(path.substring("/files/".length()));
                send(exchange, data == null ? 404 : 200, data);
            } else if (path.equals("/ad/get")) {
                String slot = query.get("adslot_id");
                String name = heldFor(slot);
                if (name == null) {
                    send(exchange, 204, null);
                    return;
                }
                sendJson(exchange, 200, new JSONObject()
                        .put("request_id", slot + "-" + received("/ad/get").size())
                        .put("data1", query.get("app_key"))
                        .put("data2", query.get("type"))
                        .put("adslot_id", slot)
                        .put("activity_id", "activity-" + slot)
                        .put("img_url", host + "/files/" + name)
                        .put("click_url", host + "/landing/" + slot)
                        .put("ad_close_visible", true)
                        .put("ad_icon_visible", true));
            } else if (path.equals("/ad/report")) {
                sendJson(exchange, 200, new JSONObject().put("code", 0).put("type", query.get("type")));
            } else if (path.startsWith("/landing/")) {
                send(exchange, 200, ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api.php") && exchange instanceof HttpsExchange) {
                checkUpdate(exchange, query, host);
            } else if (path.endsWith("/login.php")) {
                answerRecord(exchange, query, "user_id");
            } else if (path.endsWith("/order_log.php")) {
                answerRecord(exchange, query, "app_order_id");
            } else {
                send(exchange, 404, null);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void checkUpdate(HttpExchange exchange, Map<String, String> query, String host) throws Exception {
        String sdkname = query.get("sdkname");
        if (!md5Hex((sdkname + query.get("vername") + md5Key).getBytes(StandardCharsets.UTF_8))
                .equals(query.get("sign"))) {
            sendJson(exchange, 200, new JSONObject().put("code", 1).put("msg", "sign error"));
            return;
        }
        String name = heldFor(sdkname);
        if (name == null) {
            sendJson(exchange, 200, new JSONObject().put("code", 2).put("msg", "no plugin " + sdkname));
            return;
        }
        String plugin = new JSONObject()
                .put("url", "http:" + host + "/files/" + name)
                .put("md5", md5Hex(fileNamed(name)))
                .toString();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        sendJson(exchange, 200, new JSONObject().put("code", 0).put("data",
                Base64.getEncoder().encodeToString(cipher.doFinal(plugin.getBytes(StandardCharsets.UTF_8)))));
    }

    /** A login or an order: it needs its id, and the answer gives back what was recorded. */
    private void answerRecord(HttpExchange exchange, Map<String, String> query, String idName) throws Exception {
        String id = query.get(idName);
        if (id == null || id.isEmpty()) {
            sendJson(exchange, 400, new JSONObject().put("code", 1).put("msg", idName + " is missing"));
            return;
        }
        sendJson(exchange, 200, new JSONObject(query).put("code", 0));
    }

    private synchronized byte[] fileNamed(String name) {
        return files.get(name);
    }

    /** The held file whose name before its extension is the key, or null. */
    private synchronized String heldFor(String key) {
        for (String name : files.keySet()) {
            if (key != null && name.startsWith(key + ".")) {
                return name;
            }
        }
        return null;
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Answers each CONNECT, whatever host it names, and then pipes its bytes to and from the TLS listener. */
    private void acceptTunnels(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                Socket target = new Socket("127.0.0.1", tlsServer.getAddress().getPort());
                InputStream in = client.getInputStream();
                for (int last = 0, b = 0; last != 0x0d0a0d0a && b >= 0; last = last << 8 | b) {
                    b = in.read();
                }
                client.getOutputStream()
                        .write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                daemon(() -> pipe(in, target));
                daemon(() -> pipe(target.getInputStream(), client));
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    private interface Step {
        void run() throws IOException;
    }

    private static void daemon(Step step) {
        Thread thread = new Thread(() -> {
            try {
                step.run();
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void pipe(InputStream in, Socket to) throws IOException {
        try (Socket out = to) {
            in.transferTo(out.getOutputStream());
        }
    }

    private static String md5Hex(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
