/*
 * Part of the SDK's server stand-in (see SdkServer): its login operations.
 * - "sdk/config": the data's "config" (login, notice, advertisingAudit, domain) under "data",
 *   without its server-side "activation" part.
 * - "login/announcement": e1000, with the data's "announcement" under "data" while it is open;
 *   e1002 when the data has no announcement settings.
 * - "login/activationSwitch" (deviceId): eaa084 when config.activation.required is false,
 *   eaa082 when the device is in config.activation.devices, else eaa083; e1002 without settings.
 * - "login/account" (account, password), "login/device" (deviceId; makes a guest account
 *   "guest<userId>" with the device under "mac" the first time), "login/auto" (userId,
 *   timestamp, sign, accessToken and the sessionToken of the account's latest login): each
 *   login answers userId, loginType and a new sessionToken, timestamp, sign and accessToken.
 * - "login/third" (platform, thirdId): the account that holds that third-party id (see
 *   CustomizeOps' "third/bind"), or else a new account "<platform><userId>" that holds it from
 *   then on; loginType is the platform.
 * - "login/vipTips" (userId, timestamp, sign): the account's "vip" under "data" (empty without).
 * - "login/scan" (code and the login's userId, timestamp, sign, accessToken): confirms a QR
 *   code once for that login.
 * A sign is the SHA-256 of userId and timestamp with a secret of this run.
 */
package com.dalvevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class LoginOps {

    private static final String SECRET = UUID.randomUUID().toString();
    /** userId to its latest login: sessionToken, accessToken, loginType. */
    static final Map<String, JsonObject> SESSIONS = new HashMap<>();
    /** Confirmed QR codes to the userId that confirmed them. */
    private static final Map<String, String> SCANNED = new HashMap<>();

    static void register(SdkServer server) {
        final JsonObject data = server.data;
        server.register("sdk/config", params -> {
            JsonObject config = data.getAsJsonObject("config").deepCopy();
            config.remove("activation");
            JsonObject reply = SdkServer.reply(SdkServer.SUCCESS, "ok");
            reply.add("data", config);
            return reply;
        });
        server.register("login/announcement", params -> {
            JsonElement announcement = data.get("announcement");
            if (announcement == null || !announcement.isJsonObject()) {
                return SdkServer.reply("e1002", "no announcement settings");
            }
            JsonObject reply = SdkServer.reply(SdkServer.SUCCESS, "ok");
            if (announcement.getAsJsonObject().get("open").getAsBoolean()) {
                reply.add("data", announcement);
            }
            return reply;
        });
        server.register("login/activationSwitch", params -> {
            JsonObject activation = data.getAsJsonObject("config").getAsJsonObject("activation");
            if (activation == null) {
                return SdkServer.reply("e1002", "no activation settings");
            }
            if (!activation.get("required").getAsBoolean()) {
                return SdkServer.reply("eaa084", "no activation");
            }
            JsonArray devices = activation.getAsJsonArray("devices");
            for (JsonElement device : devices) {
                if (device.getAsString().equals(params.get("deviceId"))) {
                    return SdkServer.reply("eaa082", "activated");
                }
            }
            return SdkServer.reply("eaa083", "activation code needed");
        });
        server.register("login/account", params -> {
            String account = params.getOrDefault("account", "");
            String password = params.getOrDefault("password", "");
            if (account.isEmpty() || password.isEmpty()) {
                return SdkServer.reply("e1001", "account and password are required");
            }
            JsonObject user = find(data, "account", account);
            if (user == null) {
                return SdkServer.reply("e1003", "no such account");
            }
            if (!password.equals(user.get("password").getAsString())) {
                return SdkServer.reply("e1002", "wrong password");
            }
            return login(user.get("userId").getAsString(), "efun");
        });
        server.register("login/device", params -> {
            String deviceId = params.getOrDefault("deviceId", "");
            if (deviceId.isEmpty()) {
                return SdkServer.reply("e1001", "deviceId is required");
            }
            JsonObject user = find(data, "mac", deviceId);
            if (user == null) {
                user = newAccount(data, "guest");
                user.addProperty("mac", deviceId);
                SdkServer.log("new guest account " + user);
            }
            return login(user.get("userId").getAsString(), "mac");
        });
        server.register("login/third", params -> {
            String platform = params.getOrDefault("platform", "");
            String thirdId = params.getOrDefault("thirdId", "");
            if (platform.isEmpty() || thirdId.isEmpty()) {
                return SdkServer.reply("e1001", "platform and thirdId are required");
            }
            String key = CustomizeOps.thirdKey(platform, thirdId);
            if (!CustomizeOps.sThirdOwners.containsKey(key)) {
                JsonObject user = newAccount(data, platform);
                CustomizeOps.sThirdOwners.put(key, user.get("userId").getAsString());
                SdkServer.log("new " + platform + " account " + user);
            }
            return login(CustomizeOps.sThirdOwners.get(key), platform);
        });
        server.register("login/auto", params -> {
            JsonObject session = SESSIONS.get(params.get("userId"));
            if (!signed(params) || session == null
                    || !session.get("sessionToken").getAsString().equals(params.get("sessionToken"))
                    || !session.get("accessToken").getAsString().equals(params.get("accessToken"))) {
                return SdkServer.reply("e1002", "login expired, please log in again");
            }
            return login(params.get("userId"), session.get("loginType").getAsString());
        });
        server.register("login/vipTips", params -> {
            if (!signed(params)) {
                return SdkServer.reply("e1002", "invalid sign");
            }
            JsonObject user = find(data, "userId", params.get("userId"));
            if (user == null) {
                return SdkServer.reply("e1003", "no such account");
            }
            JsonObject vip = user.getAsJsonObject("vip");
            if (vip == null) {
                vip = new JsonObject();
                vip.addProperty("imgFlag", false);
                vip.add("tips", new JsonArray());
                vip.add("image", new JsonArray());
            }
            JsonObject reply = SdkServer.reply(SdkServer.SUCCESS, "ok");
            reply.add("data", vip);
            return reply;
        });
        server.register("login/scan", params -> {
            JsonObject session = SESSIONS.get(params.get("userId"));
            if (!signed(params) || session == null || !session.get("accessToken").getAsString().equals(params.get("accessToken"))) {
                return SdkServer.reply("e1002", "login expired, please log in again");
            }
            String code = params.getOrDefault("code", "");
            if (code.isEmpty()) {
                return SdkServer.reply("e1001", "code is required");
            }
            if (SCANNED.containsKey(code)) {
                return SdkServer.reply("e1004", "this code was already used");
            }
            SCANNED.put(code, params.get("userId"));
            SdkServer.log("QR code " + code + " confirmed by " + params.get("userId"));
            return SdkServer.reply(SdkServer.SUCCESS, "confirmed");
        });
    }

    private static JsonObject find(JsonObject data, String field, String value) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new account "<prefix><userId>" with no password, its userId the next free one. */
    private static JsonObject newAccount(JsonObject data, String prefix) {
        int max = 10000;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            max = Math.max(max, e.getAsJsonObject().get("userId").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("account", prefix + (max + 1));
        user.addProperty("password", "");
        user.addProperty("userId", String.valueOf(max + 1));
        data.getAsJsonArray("accounts").add(user);
        return user;
    }

    /** A new login of userId: a new session, and the proof the game hands back later. */
    private static JsonObject login(String userId, String loginType) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        JsonObject session = new JsonObject();
        session.addProperty("sessionToken", UUID.randomUUID().toString());
        session.addProperty("accessToken", UUID.randomUUID().toString());
        session.addProperty("loginType", loginType);
        SESSIONS.put(userId, session);
        JsonObject reply = SdkServer.reply(SdkServer.SUCCESS, "login succeeded");
        reply.addProperty("userId", userId);
        reply.addProperty("timestamp", timestamp);
        reply.addProperty("sign", sign(userId, timestamp));
        for (Map.Entry<String, JsonElement> e : session.entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static boolean signed(Map<String, String> params) {
        return sign(params.get("userId"), params.get("timestamp")).equals(params.get("sign"));
    }

    private static String sign(String userId, String timestamp) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((userId + "|" + timestamp + "|" + SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
