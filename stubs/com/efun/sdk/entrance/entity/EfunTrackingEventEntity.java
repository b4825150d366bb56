/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a tracked event, made with its TrackingEventBuilder.
 */
package com.efun.sdk.entrance.entity;

public class EfunTrackingEventEntity {

    private final String eventName;

    private EfunTrackingEventEntity(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /** Only the event's name is kept: the stand-in does not need the user, role or server. */
    public static class TrackingEventBuilder {
        private final String eventName;

        public TrackingEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverId, String serverName) {
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(eventName);
        }
    }
}
