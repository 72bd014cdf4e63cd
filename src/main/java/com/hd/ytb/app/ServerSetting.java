package com.hd.ytb.app;

/**
 * The one setting that points the app at its servers. By default the app uses the URLs its code
 * names; when the system property "ytb.server" holds a base such as "http://127.0.0.1:8080", the
 * scheme and host of every named URL are replaced by it (the path stays).
 */
public class ServerSetting {
    public static final String PROPERTY = "ytb.server";
    /** The host that relative image paths such as "/defaults/user/01.png" are loaded from. */
    public static final String IMAGE_HOST = "https://images.example";

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return path < 0 ? base : base + url.substring(path);
    }
}
