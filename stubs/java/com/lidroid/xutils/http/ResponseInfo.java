// Stand-in for xUtils' ResponseInfo: holds the reply body.
package com.lidroid.xutils.http;

/**
 * Body only; xUtils adds status and headers.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
