package com.telnotix.hamster.model;

/**
 * Held by the request clients; no reply fills it yet.
 */
public class ORDER_GOODS_LIST {
}
