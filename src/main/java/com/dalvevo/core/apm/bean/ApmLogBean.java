/*
 * Every field is final except whiteValue, which is set after construction. With no getters, the
 * fields matter only when the object is serialized to JSON, as ApmHelper does with Gson.
 */
package com.dalvevo.core.apm.bean;

import java.util.Map;

/**
 * One APM record as it is sent to the server: the event name and value, its level, tags and
 * fields, when and where it was made, and the value that the record is filtered by (whiteValue).
 */
public class ApmLogBean {

    private final String name;
    private final String value;
    private final String level;
    private final Map<String, String> tags;
    private final Map<String, Object> fields;
    private final long time;
    private final String gameCode;
    private final String deviceId;
    /**
     * The constructor does not set this, so it stays null unless setWhiteValue is called; by
     * default Gson leaves null fields out of its output.
     */
    private String whiteValue;

    public ApmLogBean(String name, String value, String level, Map<String, String> tags,
                      Map<String, Object> fields, long time, String gameCode, String deviceId) {
        this.name = name;
        this.value = value;
        this.level = level;
        this.tags = tags;
        this.fields = fields;
        this.time = time;
        this.gameCode = gameCode;
        this.deviceId = deviceId;
    }

    public void setWhiteValue(String whiteValue) {
        this.whiteValue = whiteValue;
    }
}
