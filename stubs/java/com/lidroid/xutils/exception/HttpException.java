// Stand-in for xUtils' HttpException.
package com.lidroid.xutils.exception;

/**
 * Holds no exception code, unlike xUtils' HttpException.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
