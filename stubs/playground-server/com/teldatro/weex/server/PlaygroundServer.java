// Stand-in for the mini-program back end the playground library and the sample talk to (its hosts
// can't be had): the mini-program lists, detail, backup zip address and zip files, computed from a
// folder of zips with their real md5s ("release/", "develop/", "trial/" and, for the gray list only,
// "gray/" <appId>.zip) and the description each zip holds (its description.json: appName, company,
// version, description, allowCollect, wealthId, wealthName, showType), the programs' and wealths'
// icons ("/icon/<name>.png", a plain one-colour placeholder image), the sample's user token and
// login endpoints, with users and tokens kept in memory, and "/upload", which answers the body it
// received (a mini program's fund.uploadFile).
// Runs on 127.0.0.1 on a free port; interceptor() sends the program's requests here.
package com.teldatro.weex.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class PlaygroundServer {
    private static final String[] ENVS = {"release", "develop", "trial"};

    private final File folder;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public PlaygroundServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A user who can log in; the password is kept as typed.
     */
    public void addUser(String account, String password, String name, String mobilePhone) {
        users.put(account, new String[]{password, name, mobilePhone, String.valueOf(10000 + users.size())});
    }

    /**
     * Sends every request to this server, keeping its path and query.
     */
    public Interceptor interceptor() {
        return chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        };
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("POST".equals(exchange.getRequestMethod()) && !path.equals("/upload")) {
            params.putAll(parse(body));
        }
        String origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (path) {
            case "/api/miniprogram/list":
            case "/api/miniprogram/graylist":
                answer.put("resultCode", 0);
                answer.put("datas", list(origin, path.endsWith("graylist")));
                break;
            case "/api/miniprogram/detail": {
                List<Map<String, Object>> versions = new ArrayList<>();
                for (int type = 0; type < ENVS.length; type++) {
                    File zip = new File(folder, ENVS[type] + "/" + params.get("appId") + ".zip");
                    if (zip.isFile()) {
                        versions.add(entity(origin, ENVS[type], zip, type));
                    }
                }
                answer.put("resultCode", versions.isEmpty() ? 1 : 0);
                if (!versions.isEmpty()) {
                    answer.put("datas", Map.of("appletEntity", versions.get(0), "versions", versions));
                }
                break;
            }
            case "/api/miniprogram/backupzip": {
                boolean known = new File(folder, "release/" + params.get("appId") + ".zip").isFile();
                answer.put("resultCode", known ? 0 : 1);
                if (known) {
                    answer.put("datas", origin + "/backup/release/" + params.get("appId") + ".zip");
                }
                break;
            }
            case "/user/token": {
                String token = UUID.randomUUID().toString();
                tokens.put(params.getOrDefault("mobileKey", ""), token);
                answer.put("ErrorCode", 0);
                answer.put("Data", token);
                break;
            }
            case "/upload":
                answer.put("resultCode", 0);
                answer.put("received", body);
                break;
            case "/user/login":
                login(params, answer);
                break;
            default:
                if (path.matches("/icon/[^/]+\\.png")) {
                    send(exchange, 200, icon(), "image/png");
                    return;
                }
                File zip = new File(folder, path.replaceFirst("^/(zip|backup)/", ""));
                if (path.matches("/(zip|backup)/(release|develop|trial|gray)/[^/]+\\.zip") && zip.isFile()) {
                    send(exchange, 200, Files.readAllBytes(zip.toPath()), "application/zip");
                } else {
                    send(exchange, 404, new byte[0], "text/plain");
                }
                return;
        }
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void login(Map<String, String> params, Map<String, Object> answer) {
        String[] user = users.get(params.getOrDefault("Account", ""));
        String token = tokens.get(params.getOrDefault("mobileKey", ""));
        if (token == null || !token.equals(params.get("cToken"))) {
            answer.put("ErrorCode", 2);
            answer.put("Message", "invalid token");
        } else if (user == null || !md5(user[0].getBytes(StandardCharsets.UTF_8)).equals(params.get("Password"))) {
            answer.put("ErrorCode", 1);
            answer.put("Message", "wrong account or password");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("CToken", token);
            data.put("UToken", UUID.randomUUID().toString());
            data.put("CustomerNo", user[3]);
            data.put("CustomerName", user[1]);
            data.put("MobilePhone", user[2]);
            data.put("Zone", 0);
            data.put("PassportID", "P" + user[3]);
            answer.put("ErrorCode", 0);
            answer.put("Data", data);
        }
    }

    /**
     * Release programs; in the gray list a program in "gray/" stands in place of its release.
     */
    private List<Map<String, Object>> list(String origin, boolean gray) throws IOException {
        Map<String, Map<String, Object>> programs = new LinkedHashMap<>();
        for (String env : gray ? new String[]{"release", "gray"} : new String[]{"release"}) {
            File[] zips = new File(folder, env).listFiles((dir, name) -> name.endsWith(".zip"));
            for (File zip : zips == null ? new File[0] : zips) {
                Map<String, Object> entity = entity(origin, env, zip, 0);
                programs.put((String) entity.get("appId"), entity);
            }
        }
        return new ArrayList<>(programs.values());
    }

    private Map<String, Object> entity(String origin, String env, File zip, int type) throws IOException {
        String appId = zip.getName().substring(0, zip.getName().length() - 4);
        Map<String, Object> entity = new HashMap<>();
        try (ZipFile program = new ZipFile(zip)) {
            ZipEntry description = program.getEntry("description.json");
            if (description != null) {
                entity.putAll(gson.fromJson(new InputStreamReader(program.getInputStream(description), StandardCharsets.UTF_8), Map.class));
            }
        }
        if (entity.containsKey("wealthId")) {
            entity.put("wealthIcon", origin + "/icon/" + entity.get("wealthId") + ".png");
        }
        entity.put("icon", origin + "/icon/" + appId + ".png");
        entity.put("appId", appId);
        entity.putIfAbsent("appName", appId);
        entity.put("md5", md5(Files.readAllBytes(zip.toPath())));
        entity.put("url", origin + "/zip/" + env + "/" + zip.getName());
        entity.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(zip.lastModified())));
        entity.put("type", type);
        entity.put("sign", 2);
        return entity;
    }

    /**
     * The placeholder icon: a 48 x 48 PNG of one colour.
     */
    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, 0x1E88E5);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        System.out.println("playground server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
