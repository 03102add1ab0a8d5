/*
 * Stand-in for the app's server (/ums/SysParamController/getApkInfo.do and the APK and JS-bundle
 * downloads): an HTTP server on 127.0.0.1 that serves one folder. getApkInfo.do answers from the
 * files it finds there: the newest <name>-<version>.apk and the newest <name>-<version>.zip, by the
 * version in their names; focus comes from the system property "appserver.focus" (true by default).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern VERSIONED = Pattern.compile(".*-(\\d+(?:\\.\\d+)*)\\.(apk|zip)");
    private final HttpServer server;
    private final File folder;

    public AppServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if (path.endsWith("/getApkInfo.do")) {
            File apk = newest("apk"), bundle = newest("zip");
            body = ("{\"result\":{\"baseversionAndroid\":\"" + version(apk) + "\",\"apkUrl\":\"" + name(apk)
                    + "\",\"bundleVersion\":\"" + version(bundle) + "\",\"bundleUrlAndroid\":\"" + name(bundle)
                    + "\",\"focus\":\"" + System.getProperty("appserver.focus", "true") + "\"}}").getBytes("UTF-8");
        } else {
            File file = new File(folder, path.substring(1));
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
                body = "not found".getBytes("UTF-8");
            }
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private File newest(String extension) {
        File best = null;
        File[] files = folder.listFiles();
        if (files != null)
            for (File file : files) {
                Matcher m = VERSIONED.matcher(file.getName());
                if (m.matches() && m.group(2).equals(extension) && (best == null || compare(version(file), version(best)) > 0))
                    best = file;
            }
        return best;
    }

    private static String name(File file) {
        return file == null ? "" : file.getName();
    }

    /** The version in the file's name; "" when there is no file. */
    static String version(File file) {
        if (file == null) return "";
        Matcher m = VERSIONED.matcher(file.getName());
        return m.matches() ? m.group(1) : "";
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
