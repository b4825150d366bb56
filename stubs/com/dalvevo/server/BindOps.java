/*
 * Part of the SDK's server stand-in (see SdkServer): its activation and bind operations.
 * - "activation/check" (deviceId, activationCode): e1000 for a code in
 *   config.activation.codes (the codes that the game hands out), which activates the device
 *   (config.activation.devices), else e1006.
 * - "bind/areas" (type, not read): the areas of data["areas"] as
 *   {"data": {"area": {"hot": [...]}}}; e1002 without them.
 * - "bind/phone/code", "bind/email/code" (account, password, phone or email): makes a six-digit
 *   code for that account and phone ("areaCode-number") or address, and logs it as the SMS or
 *   mail would show it.
 * - "bind/phone", "bind/email" (the same, and code): binds the phone or address to the account
 *   when code is the one last sent there for it; answers the account.
 * Each of the four checks the account and password against data["accounts"] (e1002), and answers
 * e1003 with the phone or email when the account already has one bound, e1004 when that phone or
 * address is bound to another account; e1005 is a wrong code, e1001 a missing field. A bound
 * phone or address is kept on its account, under "phone" or "email", where the customize
 * operations see it too; codes are kept in memory here; lastSentCode(to) reads the code as the
 * phone or mailbox got it, for examples and tests that play the user.
 */
package com.dalvevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BindOps {

    /** phone or address -> the last code sent there, with the account it was asked for. */
    private static final Map<String, String[]> SENT = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final SdkServer server) {
        server.register("activation/check", params -> {
            JsonObject activation = server.data.getAsJsonObject("config").getAsJsonObject("activation");
            if (!activation.getAsJsonArray("codes").contains(new JsonPrimitive(String.valueOf(params.get("activationCode"))))) {
                return SdkServer.reply("e1006", "wrong activation code");
            }
            activation.getAsJsonArray("devices").add(params.get("deviceId"));
            return SdkServer.reply(SdkServer.SUCCESS, "activated");
        });
        server.register("bind/areas", params -> {
            if (!server.data.has("areas")) {
                return SdkServer.reply("e1002", "no area list");
            }
            JsonObject area = new JsonObject();
            area.add("hot", server.data.getAsJsonArray("areas").deepCopy());
            JsonObject data = new JsonObject();
            data.add("area", area);
            JsonObject reply = SdkServer.reply(SdkServer.SUCCESS, "ok");
            reply.add("data", data);
            return reply;
        });
        for (final String kind : new String[]{"phone", "email"}) {
            server.register("bind/" + kind + "/code", params -> bind(server, kind, params, false));
            server.register("bind/" + kind, params -> bind(server, kind, params, true));
        }
    }

    /** The code last sent to this phone ("areaCode-number") or address: what its owner reads. */
    public static synchronized String lastSentCode(String to) {
        String[] sent = SENT.get(to);
        return sent == null ? null : sent[1];
    }

    private static synchronized JsonObject bind(SdkServer server, String kind, Map<String, String> params, boolean bind) {
        String account = params.get("account");
        String target = params.get(kind);
        if (isEmpty(account) || isEmpty(params.get("password")) || isEmpty(target) || (bind && isEmpty(params.get("code")))) {
            return SdkServer.reply("e1001", "account, password and " + kind + (bind ? " and code" : "") + " are required");
        }
        JsonObject entry = CustomizeOps.find(server, "account", account);
        if (entry == null || !entry.has("password") || !entry.get("password").getAsString().equals(params.get("password"))) {
            return SdkServer.reply("e1002", "wrong account or password");
        }
        if (entry.has(kind)) {
            JsonObject reply = SdkServer.reply("e1003", "this account is already bound to a " + kind);
            reply.add(kind, entry.get(kind));
            return reply;
        }
        if (CustomizeOps.find(server, kind, target) != null) {
            return SdkServer.reply("e1004", "this " + kind + " is bound to another account");
        }
        if (!bind) {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SENT.put(target, new String[]{account, code});
            SdkServer.log(("phone".equals(kind) ? "SMS to " : "mail to ") + target + ": your verification code is " + code);
            return SdkServer.reply(SdkServer.SUCCESS, "verification code sent");
        }
        String[] sent = SENT.get(target);
        if (sent == null || !sent[0].equals(account) || !sent[1].equals(params.get("code"))) {
            return SdkServer.reply("e1005", "wrong verification code");
        }
        SENT.remove(target);
        entry.addProperty(kind, target);
        JsonObject reply = SdkServer.reply(SdkServer.SUCCESS, kind + " bound");
        reply.addProperty("account", account);
        return reply;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
