/*
 * Stand-in for the SDK's backend server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers account/login and pay/create as RetrofitClient posts them. Run it alone
 * with a port argument, or start it in-process with new SdkBackend(0).
 */
package com.ralvania.game.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkBackend {

    private interface Route {
        JSONObject answer(String authorization, JSONObject request) throws Refused, JSONException;
    }

    private static class Refused extends Exception {
        final int status;
        final int errorCode;

        Refused(int status, int errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    private final HttpServer server;
    /** Account id for each gameId and Mi uid. */
    private final Map<String, Integer> accounts = new HashMap<>();
    /** The last login type of each account, other than the token login 1000. */
    private final Map<Integer, Integer> lastLoginTypes = new HashMap<>();
    /** The account of each issued userToken. */
    private final Map<String, Integer> tokens = new HashMap<>();

    public SdkBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/account/login", exchange -> handle(exchange, this::login));
        server.createContext("/pay/create", exchange -> handle(exchange, this::pay));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("SDK backend at " + new SdkBackend(Integer.parseInt(args[0])).getUrl());
    }

    /** The sdkUrl that points the app here. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject login(String authorization, JSONObject request) throws Refused, JSONException {
        String gameId = request.optString("gameId");
        if (gameId.isEmpty()) {
            throw new Refused(400, 99998, "gameId is required");
        }
        int loginType = request.optInt("loginType");
        Integer account;
        if (loginType == 1000) {
            account = tokens.get(request.optString("openId"));
            if (account == null) {
                throw new Refused(401, 10001, "userToken expired");
            }
        } else {
            String key = gameId + ":" + new JSONObject(request.optString("extension", "{}")).optString("uid");
            account = accounts.get(key);
            if (account == null) {
                account = accounts.size() + 1;
                accounts.put(key, account);
            }
            lastLoginTypes.put(account, loginType);
        }
        String userToken = UUID.randomUUID().toString();
        tokens.put(userToken, account);
        return new JSONObject()
                .put("uid", account)
                .put("userToken", userToken)
                .put("sdkToken", UUID.randomUUID().toString())
                .put("lastLoginType", lastLoginTypes.get(account));
    }

    private synchronized JSONObject pay(String authorization, JSONObject request) throws Refused, JSONException {
        if (authorization == null || !tokens.containsKey(authorization)) {
            throw new Refused(401, 10003, "login invalid");
        }
        if (request.optString("amount").isEmpty()) {
            throw new Refused(400, 99998, "amount is required");
        }
        return new JSONObject()
                .put("orderId", UUID.randomUUID().toString().replace("-", ""))
                .put("goodsId", request.opt("goodsId"))
                .put("goodsName", request.opt("goodsName"));
    }

    private void handle(HttpExchange exchange, Route route) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = route.answer(exchange.getRequestHeaders().getFirst("Authorization"), new JSONObject(body));
        } catch (Refused e) {
            status = e.status;
            reply = error(e.errorCode, e.getMessage());
        } catch (JSONException e) {
            status = 400;
            reply = error(99998, e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject error(int errorCode, String errorMessage) {
        try {
            return new JSONObject().put("errorCode", errorCode).put("errorMessage", errorMessage);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
