/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the payment channel.
 */
package com.efun.sdk.entrance.constant;

public enum EfunPayType {
    PAY_GOOGLE
}
