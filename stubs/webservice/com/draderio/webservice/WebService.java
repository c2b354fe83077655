/*
 * Stand-in of the app's PHP web service (index.php?c=...&a=...) and of the image hosts it names,
 * for running the app and its tests on this machine. A small HTTP server (JDK httpserver) that the
 * app reaches through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so
 * no address in the app changes: it answers for any host, by the request's path. Its data lies in
 * JSON files in stubs/webservice/data (images in data/img, by path); every answer is computed from
 * that data and the request, and writes change the data held in memory.
 *
 * Run by hand: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *              -Dexec.mainClass=com.draderio.webservice.WebService [-Dport=8080]
 */
package com.draderio.webservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class WebService {

    /** One call of the app: c (lower case) and a, as in index.php?c=...&a=... */
    public interface Call {
        Object answer(Req r);
    }

    /** A request's parameters (query and form body) and uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<Upload>> files = new HashMap<>();

        public String p(String name) {
            return params.get(name);
        }

        public String p(String name, String otherwise) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? otherwise : v;
        }
    }

    public static class Upload {
        public String fileName;
        public byte[] data;
    }

    /** Thrown by a call to give an error answer instead of its own. */
    public static class Refused extends RuntimeException {
        final Object answer;

        public Refused(int code, String msg) {
            super(msg);
            answer = fail(code, msg);
        }
    }

    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** The SMS gateway stand-in's outbox: the last code sent to each mobile number. */
    public final Map<String, String> sms = new HashMap<>();
    public final Path dataDir;
    private HttpServer server;

    public WebService(Path dataDir) {
        this.dataDir = dataDir;
        new AccountCalls(this);
        new IntroCalls(this);
        new PlantCalls(this);
        new EquipmentCalls(this);
        new MaintenanceCalls(this);
        new RiverCalls(this);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", args.length > 0 ? args[0] : "8080"));
        WebService ws = new WebService(Paths.get(System.getProperty("webservice.data", "stubs/webservice/data")));
        ws.start(port);
        System.out.println("web-service stand-in on 127.0.0.1:" + ws.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + ws.port());
    }

    public WebService start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a call under c (any case) and a ("" where the app sends none). */
    public void on(String c, String a, Call call) {
        calls.put(c.toLowerCase() + "/" + a, call);
    }

    /** Loads a data file of stubs/webservice/data as a mutable fastjson object. */
    public JSONObject load(String file) {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + file, e);
        }
    }

    // ---- answers ----

    public static Map<String, Object> done(Object retval) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("done", true);
        m.put("code", 0);
        m.put("msg", "");
        m.put("retval", retval);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("done", false);
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    // ---- sessions ----

    /** A new token for a user who logged in; earlier tokens of that user stay valid. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user_id of a request whose user_id and token log-in issued; else refused with code 103. */
    public synchronized String checkUser(Req r) {
        String userId = r.p("user_id");
        String token = r.p("token");
        if (userId == null || token == null || !userId.equals(tokens.get(token))) {
            throw new Refused(103, "登录已失效，请重新登录");
        }
        return userId;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/index.php") || path.equals("/")) {
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r.params);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                }
                String key = r.p("c", "").toLowerCase() + "/" + r.p("a", "");
                Call call = calls.get(key);
                if (call == null) {
                    send(ex, 404, "text/plain", ("no call " + key).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object answer;
                synchronized (this) {
                    try {
                        answer = call.answer(r);
                    } catch (Refused refused) {
                        answer = refused.answer;
                    }
                }
                send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                                .getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = dataDir.resolve("img").resolve(path.substring(1)).normalize();
                if (!file.startsWith(dataDir.resolve("img")) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, parts with a file name become uploads. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) {
            starts.add(i);
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + delim.length + 2;             // after the CRLF
            int to = starts.get(k + 1) - 2;                           // before the CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headEnd < 0 || headEnd > to) {
                continue;
            }
            String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, to);
            if (fileName != null) {
                Upload u = new Upload();
                u.fileName = fileName;
                u.data = content;
                r.files.computeIfAbsent(name, n -> new ArrayList<>()).add(u);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
