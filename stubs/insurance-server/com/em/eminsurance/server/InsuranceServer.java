// Stand-in for the insurance app's back ends (their hosts can't be had): a small server on
// 127.0.0.1 on a free port holding only the endpoints the app calls, keeping what it receives.
// Each endpoint is a handler registered by path in the constructor; interceptor() sends the
// program's requests here, keeping their path and query.
package com.em.eminsurance.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        server.start();
        feedbackEndpoints();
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    public static void main(String[] args) throws Exception {
        System.out.println("insurance server on 127.0.0.1:" + new InsuranceServer().getPort());
    }
}
