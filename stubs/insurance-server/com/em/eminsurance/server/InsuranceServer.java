// Stand-in for the insurance app's back ends (their hosts can't be had): a small server on
// 127.0.0.1 on a free port holding only the endpoints the app calls, keeping what it receives.
// Each endpoint is a handler registered by path in the constructor; interceptor() sends the
// program's requests here, keeping their path and query.
package com.em.eminsurance.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Buffer;

public class InsuranceServer {
    /** A request as received: path, content type and body. */
    public static class Received {
        public final String path;
        public final String contentType;
        public final byte[] body;

        Received(String path, String contentType, byte[] body) {
            this.path = path;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One endpoint: answers a request, which is already read into {@code request}. */
    interface Endpoint {
        void handle(HttpExchange exchange, Received request) throws IOException;
    }

    private final HttpServer server;
    /** Every request received, in order. */
    public final List<Received> received = new CopyOnWriteArrayList<>();

    public InsuranceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        registerAppUpdate();
        server.start();
        gestureEndpoints();
        crashDeviceFingerprintEndpoints();
        feedbackEndpoints();
        // The web server's files (the share card image): stubs/insurance-server/public/, on the test class path.
        register("/public/", (exchange, request) -> {
            try (InputStream file = InsuranceServer.class.getResourceAsStream(request.path)) {
                if (file == null) {
                    send(exchange, 404, "{\"code\":\"1\",\"message\":\"no such file\"}");
                    return;
                }
                send(exchange, 200, file.readAllBytes(), URLConnection.guessContentTypeFromName(request.path));
            }
        });
    }

    // Gesture password (PatternLockViewActivity): the MD5 of each user's gesture, by insUserId.
    public final Map<String, String> gesturePwds = new ConcurrentHashMap<>();

    private void gestureEndpoints() {
        register("/em_loan/credit/gesturePwd/saveGesturePwd", (exchange, request) -> {
            JsonObject body = JsonParser.parseString(request.text()).getAsJsonObject();
            if (!body.has("insUserId") || !body.has("gesturePwd")) {
                send(exchange, 200, "{\"code\":1,\"message\":\"参数错误\"}");
                return;
            }
            gesturePwds.put(body.get("insUserId").getAsString(), body.get("gesturePwd").getAsString());
            send(exchange, 200, "{\"code\":0,\"message\":\"设置成功\"}");
        });
        register("/em_loan/credit/gesturePwd/validateGesturePwd", (exchange, request) -> {
            JsonObject body = JsonParser.parseString(request.text()).getAsJsonObject();
            String saved = body.has("insUserId") ? gesturePwds.get(body.get("insUserId").getAsString()) : null;
            if (saved == null) {
                send(exchange, 200, "{\"code\":2,\"message\":\"未设置手势密码\"}");
            } else if (body.has("gesturePwd") && saved.equals(body.get("gesturePwd").getAsString())) {
                send(exchange, 200, "{\"code\":0,\"message\":\"验证成功\"}");
            } else {
                send(exchange, 200, "{\"code\":1,\"message\":\"手势密码错误\"}");
            }
        });
    }

    // Crash logs (CrashHandler), device tokens (EMGetter) and fingerprint enrolment and login
    // (EmFingerManager). Bodies are JSON objects; answers carry "code" 0 for success.
    /** Crash logs received, each with its fields. */
    public final List<Map<String, String>> crashLogs = new CopyOnWriteArrayList<>();
    /** Device tokens issued, token to the device data it was issued for. */
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    /** Fingerprint values enrolled, insUserId to passwordMd5. */
    public final Map<String, String> fingerprints = new ConcurrentHashMap<>();

    private void crashDeviceFingerprintEndpoints() {
        register("/commitErrorLog", (exchange, request) -> {
            Map<String, String> in = fields(request);
            if (blank(in.get("log")) || blank(in.get("platform"))) {
                send(exchange, 200, "{\"code\":\"1\",\"message\":\"log and platform are required\"}");
                return;
            }
            crashLogs.add(in);
            send(exchange, 200, "{\"code\":\"0\",\"message\":\"success\"}");
        });
        register("/em_loan/device/saveAndroidFingerprinting", (exchange, request) -> {
            String data = request.text();
            if (fields(request).isEmpty()) {
                send(exchange, 200, "{\"code\":\"1\",\"message\":\"no device data\"}");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            deviceTokens.put(token, data);
            send(exchange, 200, "{\"code\":\"0\",\"data\":{\"gtoken\":\"" + token + "\",\"timeline\":"
                    + (System.currentTimeMillis() + 30L * 24 * 3600 * 1000) + "}}");
        });
        for (String prefix : new String[]{"", "/insapi"}) { // the production insapi host has a path prefix
            register(prefix + "/user/setPwdAdditional", (exchange, request) -> {
                Map<String, String> in = fields(request);
                if (blank(in.get("insUserId")) || blank(in.get("passwordMd5")) || !"3".equals(in.get("type"))) {
                    send(exchange, 200, "{\"code\":1,\"message\":\"参数错误\"}");
                    return;
                }
                fingerprints.put(in.get("insUserId"), in.get("passwordMd5"));
                send(exchange, 200, "{\"code\":0,\"message\":\"success\"}");
            });
            register(prefix + "/sign/login", (exchange, request) -> {
                Map<String, String> in = fields(request);
                String enrolled = blank(in.get("account")) ? null : fingerprints.get(in.get("account"));
                if (enrolled == null || !"3".equals(in.get("type")) || !enrolled.equals(in.get("passwordMd5"))) {
                    send(exchange, 200, "{\"code\":1,\"message\":\"指纹校验失败\"}");
                    return;
                }
                Map<String, String> data = new LinkedHashMap<>();
                data.put("insUserId", in.get("account"));
                data.put("signatureKey", UUID.randomUUID().toString().replace("-", ""));
                data.put("token", UUID.randomUUID().toString());
                send(exchange, 200, "{\"code\":0,\"message\":\"success\",\"data\":" + new Gson().toJson(data) + "}");
            });
        }
    }

    /** The top-level fields of a JSON object body, values as text. */
    private static Map<String, String> fields(Received request) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(request.text()).getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return map;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private void register(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Received request = new Received(exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            received.add(request);
            try {
                endpoint.handle(exchange, request);
            } catch (RuntimeException e) {
                send(exchange, 500, e.toString());
            }
        });
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Sends the bytes, labelled with the content type when one is known. */
    static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Feedback forms (Feedback2EmFragment, FeedbackFragment): each multipart form kept with its
    // text fields and image parts; a form missing a required field is refused with code 1.
    public static class Feedback {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Image parts by part name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Feedback(String path) {
            this.path = path;
        }
    }

    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private void feedbackEndpoints() {
        register("/feedBack/saveFeedBack", (exchange, request) ->
                saveFeedback(exchange, request, "feedBackContent", "feedBackType", "appType"));
        register("/HandlerTestInfoNew.ashx", (exchange, request) ->
                saveFeedback(exchange, request, "RTX", "Content", "Type", "Protect"));
    }

    private void saveFeedback(HttpExchange exchange, Received request, String... required) throws IOException {
        MediaType type = request.contentType == null ? null : MediaType.parse(request.contentType);
        if (type == null || type.parameter("boundary") == null) {
            send(exchange, 200, "{\"code\":2,\"message\":\"需要multipart表单\"}");
            return;
        }
        Feedback feedback = new Feedback(request.path);
        try (MultipartReader reader = new MultipartReader(new Buffer().write(request.body), type.parameter("boundary"))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher m = DISPOSITION.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                if (!m.find()) {
                    continue;
                }
                if (m.group(2) == null) {
                    feedback.fields.put(m.group(1), part.body().readUtf8());
                } else {
                    feedback.files.put(m.group(1), part.body().readByteArray());
                }
            }
        }
        for (String field : required) {
            String value = feedback.fields.get(field);
            if (value == null || value.trim().isEmpty()) {
                send(exchange, 200, "{\"code\":1,\"message\":\"缺少" + field + "\"}");
                return;
            }
        }
        feedbacks.add(feedback);
        send(exchange, 200, "{\"code\":0,\"message\":\"反馈已收到\",\"data\":" + feedbacks.size() + "}");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends every request to this server, keeping its path and query. */
    public Interceptor interceptor() {
        return chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        };
    }

    // ---- App update: the version check (UpgradeHelper) and React Native bundle zips (downloadRnBundle) ----

    /** Versions given to publishVersion: {versionNo, isMustUpdate, activityUrl}. */
    private final List<String[]> versions = new CopyOnWriteArrayList<>();
    /** Domains sent with the version answer (the app's openWeb white list). */
    public final List<String> whiteList = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> bundles = new ConcurrentHashMap<>();

    /** A new app version; /versionSupport answers the newest one. An empty activityUrl means no activity image. */
    public void publishVersion(String versionNo, boolean mustUpdate, String activityUrl) {
        versions.add(new String[]{versionNo, mustUpdate ? "1" : "0", activityUrl});
    }

    /** Zips the given files (name to text) and serves the zip; returns its path on this server. */
    public String publishBundle(String zipName, Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        bundles.put(zipName, bytes.toByteArray());
        return "/rnBundle/" + zipName;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private void registerAppUpdate() {
        register("/versionSupport", (exchange, request) -> {
            String[] newest = null;
            for (String[] version : versions) {
                if (newest == null || compareVersions(version[0], newest[0]) > 0) {
                    newest = version;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            if (newest == null) {
                answer.put("code", "1");
                answer.put("message", "no version published");
            } else {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("versionNo", newest[0]);
                data.put("isMustUpdate", newest[1]);
                data.put("isShowActivity", newest[2].isEmpty() ? "1" : "0");
                data.put("activityUrl", newest[2]);
                data.put("whiteList", new ArrayList<>(whiteList));
                answer.put("code", "0");
                answer.put("data", data);
            }
            send(exchange, 200, new Gson().toJson(answer));
        });
        register("/rnBundle/", (exchange, request) -> {
            byte[] zip = bundles.get(request.path.substring("/rnBundle/".length()));
            if (zip == null) {
                send(exchange, 404, "{\"code\":\"1\",\"message\":\"no such bundle\"}");
                return;
            }
            send(exchange, 200, zip, "application/zip");
        });
    }

    public static void main(String[] args) throws Exception {
        System.out.println("insurance server on 127.0.0.1:" + new InsuranceServer().getPort());
    }
}
