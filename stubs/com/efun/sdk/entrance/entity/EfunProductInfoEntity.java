/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the store's details of one product. The stand-in's product query always fails, so it makes
 * none.
 */
package com.efun.sdk.entrance.entity;

public interface EfunProductInfoEntity {

    String getProductId();

    String getPriceType();

    String getPrice();

    String getProductName();

    String getProductDesc();

    long getMicrosPrice();

    String getCurrency();
}
