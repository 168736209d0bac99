/*
 * Stands in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every endpoint the app calls from an in-memory store loaded
 * from seed.json. This file holds start/stop, routing, form and multipart parsing, the JSON
 * answer, picture serving, the SMS gateway stand-in and the update download.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class YifangServer {

    /** Answers one request; returns the object to send as JSON. */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /** Thrown by a handler to answer with result_code 1 and a message. */
    public static class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        /** HTTP status of the answer; not 200 where the app reads only HTTP success. */
        public final int httpStatus;

        public ApiException(String message) {
            this(message, 200);
        }

        public ApiException(String message, int httpStatus) {
            super(message);
            this.httpStatus = httpStatus;
        }
    }

    /** One uploaded file of a multipart request. */
    public static class Part {
        public String filename;
        public byte[] data;
    }

    /** A parsed request: form/query parameters and uploaded files. */
    public static class Request {
        public Map<String, String> params = new LinkedHashMap<>();
        public List<Part> files = new ArrayList<>();

        public String get(String key) {
            return params.get(key);
        }

        /** The parameter as an int, or def when it is missing or not a number. */
        public int getInt(String key, int def) {
            String v = params.get(key);
            if (v == null) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final String DOWNLOAD_PATH = "download/yifangtidan.apk";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    private YifangServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with a fresh store from the seed. */
    public static YifangServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final YifangServer server = new YifangServer(http, Store.load());
        new HomeApi(server);
        new LoginApi(server);
        new OrderApi(server);
        new SearchApi(server);
        new TidanApi(server);
        new ProfileApi(server);
        new BrokerApi(server);
        http.createContext("/", exchange -> server.serve(exchange));
        http.setExecutor(server.executor);
        http.start();
        log("started at " + server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to this number, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes a new 6-digit code for the number and "sends" it (writes it to the log). */
    synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": " + code);
        return code;
    }

    /** Adds a route; path has no leading "/". */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static void log(String message) {
        System.out.println("[stubserver] " + message);
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            log(exchange.getRequestMethod() + " /" + path);
            if (path.startsWith("user/getImg/") || path.startsWith("ajaxGotobroker/getloanImg/")
                    || path.startsWith("ajaxGotobroker/getuserImg/") || path.startsWith("img/")) {
                servePicture(exchange, path);
                return;
            }
            if (path.equals(DOWNLOAD_PATH)) {
                // The update download answers with a short UTF-8 text under the APK content type,
                // so unlike a real update it is no installable package.
                send(exchange, 200, "application/vnd.android.package-archive",
                        "yifangtidan update package".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("wap/")) {
                Map<String, String> query = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), query);
                String html = HomeApi.page(this, path, query);
                if (html != null) {
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: /" + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = parse(exchange);
            log("  params " + request.params + (request.files.isEmpty() ? "" : " files " + request.files.size()));
            Object reply;
            int status = 200;
            try {
                synchronized (store) {
                    reply = handler.handle(request);
                }
            } catch (ApiException e) {
                reply = Api.map("result_code", 1, "result_message", e.getMessage());
                status = e.httpStatus;
            }
            String json = GSON.toJson(reply);
            log("  -> " + status + " " + json);
            send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Serves a picture by id, ".../ID.jpg" (with any query): the uploaded JPEG, or for a seeded
     * picture a 160 x 120 JPEG of its colour.
     */
    private void servePicture(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".jpg", "");
        Store.Pic pic;
        synchronized (store) {
            pic = name.matches("\\d+") ? store.pic(Integer.parseInt(name)) : null;
        }
        if (pic == null) {
            send(exchange, 404, "text/plain", ("no picture " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = pic.data;
        if (bytes == null) {
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(pic.color));
            g.fillRect(0, 0, 160, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            bytes = out.toByteArray();
        }
        send(exchange, 200, "image/jpeg", bytes);
    }

    // ---------------------------------------------------------------- parsing

    private static Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body (as OkHttp writes it) into text fields (params) and files. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                Part part = new Part();
                part.filename = filename;
                part.data = data;
                r.files.add(part);
            } else {
                r.params.put(headerParam(headers, "name"), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    /** The quoted value of key in the part's Content-Disposition header, or null. */
    private static String headerParam(String headers, String key) {
        String search = "; " + key + "=\"";
        int from = headers.indexOf(search);
        if (from < 0) {
            return null;
        }
        from += search.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
