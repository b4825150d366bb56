/*
 * Getter-only holder; gameUrl is null when the config gives no address.
 */
package com.dalvevo.common.manage.bean;

/**
 * The "notice" part of the SDK config: the game's notice page, shown before the terms.
 */
public class Notice {

    private String gameUrl;

    public String getGameUrl() {
        return gameUrl;
    }
}
