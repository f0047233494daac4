// Stand-in for the Umeng analytics service: page calls are accepted and nothing is sent.
package com.umeng.analytics;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
