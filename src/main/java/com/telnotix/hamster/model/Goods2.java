package com.telnotix.hamster.model;

/**
 * The goods of a product list entry.
 */
public class Goods2 extends Goods {
}
