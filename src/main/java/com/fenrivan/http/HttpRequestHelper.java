/*
 * Sends requests over HttpURLConnection: URL-encoded form posts, multipart uploads of local files,
 * GET downloads decoded as bitmaps, and streamed file downloads with progress. The POST and GET
 * paths open a connection, write any body, then share read, which turns status 400 and above into
 * an IOException and otherwise buffers the whole response in memory.
 */
package com.fenrivan.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP over HttpURLConnection. Parameter values of any type are sent as their text.
 */
public class HttpRequestHelper {

    /**
     * Written before each multipart part and, followed by --, after the last one; it has to match
     * the value sent in the Content-Type header.
     */
    private static final String BOUNDARY = "----TRequestPromiseBoundary";

    /**
     * Pairs come in the map's iteration order, each URL-encoded in UTF-8; for example {a: "x y",
     * b: 1} gives a=x+y&b=1. A null value is sent as the text null.
     */
    public static String postHtml(String url, Map params, boolean flag) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder body = new StringBuilder();
        for (Object key : params.keySet()) {
            // The & goes in only after a pair is already written, so the body never starts or ends
            // with one.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        // Closing the stream finishes the request body before read asks for the response code.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new String(read(connection), "UTF-8");
    }

    /**
     * Writes one text part per params entry, then one part per file path, then the closing
     * delimiter. A path that does not exist throws FileNotFoundException partway through the body.
     */
    public static String postFile(String url, Map params, Map<String, List<String>> fileFields,
                                  boolean flag) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object key : params.keySet()) {
                // Each text part is a boundary line, a Content-Disposition header naming the
                // field, a blank line, the value and a CRLF.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
                        + "\"\r\n\r\n" + params.get(key) + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, List<String>> field : fileFields.entrySet()) {
                // A field may list several paths; each becomes its own part under the same name,
                // with the file's base name as filename.
                for (String path : field.getValue()) {
                    File file = new File(path);
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + field.getKey() + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                    // This CRLF ends the file's bytes, before the next boundary line.
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
        return new String(read(connection), "UTF-8");
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode; that is turned into an IOException,
     * so callers never get a null bitmap.
     */
    public static Bitmap downBitmap(String url, Map params, boolean flag) throws IOException {
        byte[] data = get(url, params);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) throw new IOException("not an image: " + url);
        return bitmap;
    }

    private static byte[] get(String url, Map params) throws IOException {
        StringBuilder query = new StringBuilder(url);
        for (Object key : params.keySet()) {
            // Adds ? before the first pair unless the URL already has one, and & before every
            // later pair; a URL ending in /img with {w: 10, h: 20} becomes /img?w=10&h=20, in map
            // order.
            query.append(query.indexOf("?") < 0 ? '?' : '&')
                    .append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        return read(connection);
    }

    /**
     * Streams the body into saveFile, reporting progress while it writes and once more with done
     * when the file is complete; any failure goes to listener.onError.
     */
    public static boolean downFile(String url, File saveFile, ProgressResponseListener listener,
                                   boolean flag) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The status is checked before saveFile is opened, so an error response never creates
            // or truncates the file.
            if (connection.getResponseCode() >= 400)
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            // This is -1 when the server sends no Content-Length, and it reaches the listener
            // unchanged.
            long length = connection.getContentLengthLong();
            File parent = saveFile.getParentFile();
            // If mkdirs fails, FileOutputStream throws below and the catch reports it.
            if (parent != null) parent.mkdirs();
            long read = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Reports the running total after every chunk of at most 8192 bytes, with done
                    // false.
                    listener.onResponseProgress(read, length, false);
                }
            }
            // The done report comes only after both streams are closed, so the file is complete on
            // disk by then.
            listener.onResponseProgress(read, length, true);
            return true;
        } catch (Exception e) {
            // Every exception ends here, including one thrown by the listener's own progress
            // callback.
            listener.onError(e);
            return false;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // getResponseCode sends the request if it has not gone out yet; an error status stops the
        // call before any body is read.
        if (code >= 400) throw new IOException("HTTP " + code + " " + connection.getURL());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    /**
     * Copies until end of stream without closing either stream; the callers' try-with-resources
     * blocks close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }
}
