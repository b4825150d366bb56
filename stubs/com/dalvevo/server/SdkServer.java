/*
 * Stand-in for the SDK's server: plain Java on com.sun.net.httpserver, listening on this machine
 * only (127.0.0.1, the port that the string resource efunServerPreferredUrl names). Each
 * operation takes a form POST and answers JSON {"code": "e1000" | other, "message": ..., ...}.
 * Its state is kept in memory; its accounts, config, announcement and area list come from
 * sdk-server-data.json beside this file. Tests and examples start it in-process with start();
 * main() runs it by hand.
 */
package com.dalvevo.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {

    public static final int PORT = 18480;
    public static final String SUCCESS = "e1000";

    /** One operation: the request's form fields in, the JSON reply out. */
    public interface Operation {
        JsonObject handle(Map<String, String> params);
    }

    private static SdkServer sInstance;

    /** The contents of sdk-server-data.json; operations may change it in memory. */
    public final JsonObject data;
    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private final HttpServer server;

    private SdkServer() throws Exception {
        try (InputStream in = SdkServer.class.getResourceAsStream("sdk-server-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        ApmOps.register(this);
        LoginOps.register(this);
        BindOps.register(this);
        CustomizeOps.register(this);
        server.start();
        log("listening on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized SdkServer start() {
        if (sInstance == null) {
            try {
                sInstance = new SdkServer();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in cannot start", e);
            }
        }
        return sInstance;
    }

    public void register(String path, Operation operation) {
        operations.put(path, operation);
    }

    public static JsonObject reply(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }

    static void log(String msg) {
        System.out.println("[SdkServer] " + msg);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            params.putAll(parse(body.toString(StandardCharsets.UTF_8)));
            Operation operation = operations.get(path);
            int status = 200;
            String answer;
            if (operation == null) {
                status = 404;
                answer = reply("e4004", "no such operation: " + path).toString();
            } else {
                synchronized (this) {
                    answer = operation.handle(params).toString();
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            log("error: " + e);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
