/*
 * Stands in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every endpoint the app calls from an in-memory store loaded
 * from seed.json. This file holds start/stop, routing, form and multipart parsing, JSON replies,
 * picture serving, the SMS gateway stand-in and the update download.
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

    /** Thrown by a handler to answer with a non-zero result_code and a message. */
    public static class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;
        /** HTTP status of the answer; not 200 where the app reads only HTTP success. */
        public final int httpStatus;

        public ApiException(int code, String message) {
            this(code, message, 200);
        }

        public ApiException(int code, String message, int httpStatus) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    /** One uploaded file of a multipart request. */
    public static class Part {
        public String name;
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
    private final Map<Integer, byte[]> generated = new HashMap<>();
    private final Random random = new Random();

    private YifangServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with a fresh store from the seed. */
    public static YifangServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final YifangServer server = new YifangServer(http, Store.load());
        HomeApi.register(server);
        LoginApi.register(server);
        OrderApi.register(server);
        SearchApi.register(server);
        TidanApi.register(server);
        ProfileApi.register(server);
        BrokerApi.register(server);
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

    /** A code is good for one log-in. */
    synchronized void forgetSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    /** Adds a route; path has no leading "/". */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static void log(String message) {
        System.out.println("[stubserver] " + message);
    }

    // ---------------------------------------------------------------- replies

    /** The usual envelope with result_code 0. */
    static Map<String, Object> ok(String message, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result_code", 0);
        m.put("result_message", message);
        m.put("result_info", info);
        return m;
    }

    /** A paged list reply {currentPage, <listKey>: [...]}. */
    static Map<String, Object> page(int currentPage, String listKey, List<?> all, int pageSize) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("currentPage", currentPage);
        List<Object> slice = new ArrayList<>();
        int from = (Math.max(currentPage, 1) - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            slice.add(all.get(i));
        }
        info.put(listKey, slice);
        return info;
    }

    /** A map from alternating key/value arguments. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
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
                reply = map("result_code", e.code, "result_message", e.getMessage());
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

    /** Serves a picture by id: ".../ID.jpg" (a "?flag=1" query gets the same picture). */
    private void servePicture(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        byte[] bytes = null;
        try {
            bytes = picture(Integer.parseInt(name));
        } catch (NumberFormatException e) {
            // unknown id
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", ("no picture " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        send(exchange, 200, png ? "image/png" : "image/jpeg", bytes);
    }

    /** The bytes of a stored picture: uploaded data, or a solid-colour JPEG for seeded ones. */
    private byte[] picture(int id) throws IOException {
        Store.Pic pic;
        synchronized (store) {
            pic = store.pic(id);
        }
        if (pic == null) {
            return null;
        }
        if (pic.data != null) {
            return pic.data;
        }
        synchronized (generated) {
            byte[] bytes = generated.get(id);
            if (bytes == null) {
                bytes = solidJpeg(pic.color);
                generated.put(id, bytes);
            }
            return bytes;
        }
    }

    private static byte[] solidJpeg(String color) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color == null ? "#999999" : color));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- parsing

    private static Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), r);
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

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                String b = piece.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    /** Splits a multipart/form-data body into text fields (params) and files. */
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
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                }
            }
            if (filename != null) {
                Part part = new Part();
                part.name = name;
                part.filename = filename;
                part.data = data;
                r.files.add(part);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        String search = "; " + key + "=\"";
        int i = line.indexOf(search);
        if (i < 0) {
            search = ";" + key + "=\"";
            i = line.indexOf(search);
        }
        if (i < 0) {
            return null;
        }
        int from = i + search.length();
        int to = line.indexOf('"', from);
        return to < 0 ? line.substring(from) : line.substring(from, to);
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
