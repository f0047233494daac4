package com.telnotix.util;

/**
 * Holder of screen parameters; the home screen keeps one.
 */
public class ParamsHolder {
}
