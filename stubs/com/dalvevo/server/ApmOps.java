/*
 * Part of the SDK's server stand-in (see SdkServer): its apm operations.
 * "apm/report" takes the form fields type and data (a JSON array of records, as ApmHelper sends
 * them), logs each record and keeps it, with its type added, in the array data["apm"], where
 * tests and examples read them (synchronized on the server).
 */
package com.dalvevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

class ApmOps {

    static final String RECORDS = "apm";

    static void register(final SdkServer server) {
        server.register("apm/report", params -> {
            JsonArray records;
            try {
                records = JsonParser.parseString(String.valueOf(params.get("data"))).getAsJsonArray();
            } catch (RuntimeException e) {
                return SdkServer.reply("e1001", "data is not a JSON array of records");
            }
            if (!server.data.has(RECORDS)) {
                server.data.add(RECORDS, new JsonArray());
            }
            for (JsonElement record : records) {
                if (!record.isJsonObject()) {
                    return SdkServer.reply("e1001", "a record is not a JSON object");
                }
            }
            for (JsonElement record : records) {
                record.getAsJsonObject().addProperty("type", params.get("type"));
                SdkServer.log("apm record: " + record);
                server.data.getAsJsonArray(RECORDS).add(record);
            }
            return SdkServer.reply(SdkServer.SUCCESS, "recorded " + records.size());
        });
    }
}
