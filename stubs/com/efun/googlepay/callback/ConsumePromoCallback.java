/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: holds the result of consuming a promotion.
 */
package com.efun.googlepay.callback;

public interface ConsumePromoCallback {

    enum ConsumePromoResult {
        consume_success,
        consume_failed
    }
}
