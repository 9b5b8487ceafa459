/*
 * Stand-in for the app's API server, which can't be had here (JDK only).
 * It answers the calls of com.app.kbgames.api.LoginAndSignup from users kept in memory,
 * and prints to its console each SMS that the real server would send.
 * Start: java stubs/apiserver/ApiServer.java [port]   (port 8080 by default)
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ApiServer {

    static final String[] DETAILS = {"id", "first_name", "email", "username", "bank_name", "bank_ifsc",
            "ac_no", "ac_holder_name", "mobile_no", "account_type"};
    static final String[] PROFILE = {"mobile_no", "account_type", "ac_no", "bank_name", "bank_ifsc", "ac_holder_name"};

    private final List<Map<String, String>> users = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts a server on the port (0: any free one) of this machine's loopback address. */
    public static HttpServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at http://localhost:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        Map<String, Object> answer = answer(exchange.getRequestURI().getPath().substring(1), form);
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> answer(String call, Map<String, String> form) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, String> named = find("username", form.get("username"));
        Map<String, String> byMobile = find("mobile_no", form.get("mobile_no"));
        String mobile = form.get("mobile_no");
        switch (call) {
            case "register":
                if (named != null) return status(out, "USERNAME_TAKEN");
                if (!form.getOrDefault("password", "").equals(form.get("confirm_password"))) return status(out, "PASSWORD_MISMATCH");
                Map<String, String> user = new LinkedHashMap<>();
                for (String key : DETAILS) user.put(key, form.getOrDefault(key, ""));
                user.put("id", String.valueOf(users.size() + 1));
                user.put("password", form.get("password"));
                users.add(user);
                return details(status(out, "OK"), user);
            case "login":
                if (named == null) return status(out, "UNKNOWN_USER");
                if (!named.get("password").equals(form.get("password"))) return status(out, "WRONG_PASSWORD");
                return details(status(out, "OK"), named);
            case "updateprofile":
                Map<String, String> updated = find("id", form.get("user_id"));
                if (updated == null) return status(out, "UNKNOWN_USER");
                for (String key : PROFILE) updated.put(key, form.getOrDefault(key, ""));
                String password = form.getOrDefault("password", "");
                if (!password.isEmpty() && password.equals(form.get("confirm_password"))) updated.put("password", password);
                return details(status(out, "OK"), updated);
            case "forgotpassword":
            case "forgotuserid":
                if (byMobile == null) {
                    out.put("message", "Mobile number " + mobile + " is not registered");
                    return status(out, "NOT_REGISTERED");
                }
                boolean wantsPassword = call.equals("forgotpassword");
                sms(mobile, wantsPassword ? "Your password is " + byMobile.get("password") : "Your user id is " + byMobile.get("username"));
                out.put("message", (wantsPassword ? "Your password" : "Your user id") + " has been sent to " + mobile);
                return status(out, "OK");
            case "varifymobileno":
                if (byMobile != null) return status(out, "ALREADY_REGISTERED");
                String vcode = String.valueOf(100000 + random.nextInt(900000));
                sms(mobile, "Your OTP is " + vcode);
                out.put("vcode", vcode);
                return status(out, "OK");
            case "varifyopt":
                return status(out, named != null && named.get("mobile_no").equals(mobile) ? "OK" : "NOT_VERIFIED");
            default:
                return null;
        }
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> user : users) {
            if (user.get(key).equals(value)) return user;
        }
        return null;
    }

    private static Map<String, Object> status(Map<String, Object> out, String status) {
        out.put("status", status);
        return out;
    }

    private static Map<String, Object> details(Map<String, Object> out, Map<String, String> user) {
        Map<String, String> details = new LinkedHashMap<>();
        for (String key : DETAILS) details.put(key, user.get(key));
        out.put("userdetails", details);
        return out;
    }

    private static void sms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private static String json(Object value) {
        if (value == null) return "{\"status\":\"NOT_FOUND\"}";
        if (value instanceof Map) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(json(entry.getKey()) + ":" + json(entry.getValue()));
            }
            return object.toString();
        }
        StringBuilder string = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            string.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return string.append('"').toString();
    }
}
