/*
 * Part of the SDK's server stand-in (see SdkServer): its customize operations, for the accounts
 * under "accounts" in sdk-server-data.json (found by their userId; a guest account holds its
 * device under "mac"). State in memory only: the phone bound to each account (under "phone" on
 * the account, as the bind operations keep it), the verify code last sent to each phone (logged,
 * as the SMS would show it; sentCode reads it) and the third-party ids bound to each account.
 * SdkServer runs one operation at a time.
 * - "phone/verifyCode" (phone): sends a new six-digit code.
 * - "phone/bind" (userId, accessToken, phone, vcode): binds the phone when the code is the one
 *   sent to it and no other account holds it.
 * - "phone/state" (userId): isAuth, whether the account has a phone bound.
 * - "pf/redPoint" (userId): num, what the account has still to secure: no phone bound, no
 *   third-party account bound (one each).
 * - "third/bind" (userId, accessToken, platform, thirdId): binds the third-party id to the
 *   account unless another account holds it (a third-party login may have made it its own).
 * - "third/check" (userId): hasBind, whether the account has a third-party id bound.
 * - "third/device" (device): hasBound, whether this device's guest account has one bound.
 * - "account/bindState" (userId): isBind, whether the account can be got back other than by its
 *   device: it is no guest account, or it has a phone or a third-party id bound.
 * An unknown userId, or an accessToken that is not the one of the account's latest login (see
 * LoginOps), answers e2001.
 */
package com.dalvevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomizeOps {

    private static final Map<String, String> sCodes = new ConcurrentHashMap<>();
    /** thirdKey(platform, thirdId) to the userId that holds it; LoginOps' third-party login reads it. */
    static final Map<String, String> sThirdOwners = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The verify code last sent to the phone, as the player reads it from the SMS. */
    public static String sentCode(String phone) {
        return sCodes.get(phone);
    }

    static void register(final SdkServer server) {
        server.register("phone/verifyCode", params -> {
            String phone = params.get("phone");
            if (isEmpty(phone)) {
                return SdkServer.reply("e2002", "phone is empty");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            sCodes.put(phone, code);
            SdkServer.log("SMS to " + phone + ": your verify code is " + code);
            return SdkServer.reply(SdkServer.SUCCESS, "verify code sent");
        });
        server.register("phone/bind", params -> {
            String userId = params.get("userId");
            String phone = params.get("phone");
            if (!loggedIn(params)) {
                return SdkServer.reply("e2001", "not logged in");
            }
            if (isEmpty(phone) || !sCodes.containsKey(phone) || !sCodes.get(phone).equals(params.get("vcode"))) {
                return SdkServer.reply("e2003", "wrong verify code");
            }
            JsonObject holder = find(server, "phone", phone);
            if (holder != null && !userId.equals(holder.get("userId").getAsString())) {
                return SdkServer.reply("e2004", "phone is bound to another account");
            }
            sCodes.remove(phone);
            find(server, "userId", userId).addProperty("phone", phone);
            return SdkServer.reply(SdkServer.SUCCESS, "phone bound");
        });
        server.register("phone/state", params -> {
            String userId = params.get("userId");
            if (find(server, "userId", userId) == null) {
                return SdkServer.reply("e2001", "no such account");
            }
            return answer("isAuth", hasPhone(server, userId));
        });
        server.register("pf/redPoint", params -> {
            String userId = params.get("userId");
            if (find(server, "userId", userId) == null) {
                return SdkServer.reply("e2001", "no such account");
            }
            JsonObject json = SdkServer.reply(SdkServer.SUCCESS, "ok");
            json.addProperty("num", (hasPhone(server, userId) ? 0 : 1) + (hasThird(userId) ? 0 : 1));
            return json;
        });
        server.register("third/bind", params -> {
            String userId = params.get("userId");
            if (!loggedIn(params)) {
                return SdkServer.reply("e2001", "not logged in");
            }
            String key = thirdKey(params.get("platform"), params.get("thirdId"));
            String owner = sThirdOwners.get(key);
            if (owner != null && !owner.equals(userId)) {
                return SdkServer.reply("e2004", "this third-party account is bound to another account");
            }
            sThirdOwners.put(key, userId);
            return SdkServer.reply(SdkServer.SUCCESS, "bound");
        });
        server.register("third/check", params -> {
            String userId = params.get("userId");
            if (find(server, "userId", userId) == null) {
                return SdkServer.reply("e2001", "no such account");
            }
            return answer("hasBind", hasThird(userId));
        });
        server.register("third/device", params -> {
            JsonObject guest = find(server, "mac", params.get("device"));
            return answer("hasBound", guest != null && hasThird(guest.get("userId").getAsString()));
        });
        server.register("account/bindState", params -> {
            String userId = params.get("userId");
            JsonObject account = find(server, "userId", userId);
            if (account == null) {
                return SdkServer.reply("e2001", "no such account");
            }
            return answer("isBind", !account.has("mac") || hasPhone(server, userId) || hasThird(userId));
        });
    }

    static String thirdKey(String platform, String thirdId) {
        return platform + ":" + thirdId;
    }

    private static JsonObject answer(String key, boolean value) {
        JsonObject json = SdkServer.reply(SdkServer.SUCCESS, "ok");
        json.addProperty(key, value);
        return json;
    }

    private static boolean hasPhone(SdkServer server, String userId) {
        return find(server, "userId", userId).has("phone");
    }

    private static boolean hasThird(String userId) {
        return sThirdOwners.containsValue(userId);
    }

    private static boolean loggedIn(Map<String, String> params) {
        JsonObject session = LoginOps.SESSIONS.get(params.get("userId"));
        return session != null && session.get("accessToken").getAsString().equals(params.get("accessToken"));
    }

    static JsonObject find(SdkServer server, String field, String value) {
        if (isEmpty(value)) {
            return null;
        }
        for (JsonElement account : server.data.getAsJsonArray("accounts")) {
            JsonElement v = account.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
