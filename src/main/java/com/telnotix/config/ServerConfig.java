package com.telnotix.config;

/**
 * The shop API root. The system property "shop.api.url" sets it; it defaults to this machine.
 */
public class ServerConfig {
    public static final String DEFAULT_API_URL = "http://localhost:8086/api/";

    public static String getBaseUrl() {
        // Read on every call, so a property set later changes the next URL built.
        return System.getProperty("shop.api.url", DEFAULT_API_URL);
    }
}
