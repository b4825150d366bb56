/*
 * Carries one result code; DomainHelper passes "" when the request failed.
 */
package com.dalvevo.common.manage;

public interface ConfigCallback {
    void result(String code);
}
