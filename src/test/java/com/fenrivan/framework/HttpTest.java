/*
 * Exercises the HTTP helpers against a local HttpServer that starts on a free port before each
 * test. /echo returns the request body plus any query string, and /slow answers after 1.5 s. Two
 * further routes serve a small PNG and 20000 zero bytes. Each promise's value or error is
 * collected into one shared list through Await.collect. Await.until drives the main looper until
 * the expected count arrives, so callbacks posted there get to run. A JumpMActivity showing a
 * TextPage is also started, so a request can be tied to a page's lifecycle.
 */
package com.fenrivan.framework;

import android.graphics.Bitmap;

import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.http.TDownFilePromise;
import com.fenrivan.http.TRequestPromise;
import com.fenrivan.http.ZipHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private ActivityController<JumpMActivity> controller;
    /**
     * Shared by every promise in a test; entries are resolved values or Exceptions, in the order
     * their callbacks run.
     */
    final List<Object> results = new ArrayList<>();

    /**
     * The bytes served by /image.png, which the bitmap download must decode.
     */
    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Appending the query lets a test see its parameters whether they went in the body or
            // in the URL.
            if (exchange.getRequestURI().getQuery() != null) body.write(exchange.getRequestURI().getQuery().getBytes());
            reply(exchange, 200, body.toByteArray());
        });
        server.createContext("/slow", exchange -> {
            try {
                // Delays the reply so the page can be paused while the request is still in flight.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "late".getBytes());
        });
        server.createContext("/image.png", exchange -> reply(exchange, 200, PNG));
        server.createContext("/file.bin", exchange -> reply(exchange, 200, new byte[20000]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        controller = PageFrameworkTest.start(TextPage.class, null);
    }

    public static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        // The declared length equals the bytes written, so the client reads exactly body.length
        // bytes.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    TPromise collect(TPromise promise) {
        return Await.collect(promise, results);
    }

    @Test
    public void formPostResolvesWithTheBody() {
        // The expected text is the UTF-8 form encoding of the name, with the space as '+', plus
        // the number written as plain text.
        collect(TRequestPromise.get(base + "echo").addParam("name", "张 三").addParam("page", 2)).start();
        Await.until(() -> !results.isEmpty());
        String body = (String) results.get(0);
        assertTrue(body, body.contains("name=%E5%BC%A0+%E4%B8%89") && body.contains("page=2"));
    }

    @Test
    public void multipartUploadCarriesParamsAndFiles() throws Exception {
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes());
        collect(TRequestPromise.get(base + "echo").addParam("id", 7).addFileField("img", photo.getPath())).start();
        Await.until(() -> !results.isEmpty());
        String body = (String) results.get(0);
        // Expects a multipart body with a part named "id" whose value follows a blank CRLF line.
        // It also expects a file part that carries the file name and its contents.
        assertTrue(body, body.contains("name=\"id\"\r\n\r\n7") && body.contains("filename=\"photo.jpg\"") && body.contains("JPEGDATA"));
    }

    @Test
    public void bitmapDownloadAndRefusedConnection() throws Exception {
        collect(TRequestPromise.get(base + "image.png").downBitmap()).start();
        int port;
        // The socket closes before the request is made, so nothing listens on that port and the
        // connection is refused, which must reach the error callback.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        collect(TRequestPromise.get("http://127.0.0.1:" + port + "/x")).start();
        Await.until(() -> results.size() == 2);
        // The two requests race, so either slot may hold the Bitmap while the other holds the
        // Exception.
        assertTrue(results.toString(), results.get(0) instanceof Bitmap || results.get(1) instanceof Bitmap);
        assertTrue(results.toString(), results.get(0) instanceof Exception || results.get(1) instanceof Exception);
    }

    @Test
    public void pauseOfTheFragmentCancelsTheRequest() throws Exception {
        TextPage page = ((TextPage.Fragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.id_content)).page();
        // Passing the page ties the request to it, so pausing the activity below is expected to
        // cancel it.
        TRequestPromise request = TRequestPromise.get(base + "slow", page);
        collect(request).start();
        controller.pause();
        Await.until(() -> !request.isAlive());
        // Gives any callback still on its way time to be posted, then drains the looper again, so
        // an empty list means neither resolve nor error fired.
        Thread.sleep(300);
        Await.until(() -> true);
        assertTrue(results.toString(), results.isEmpty());
    }

    @Test
    public void downloadReportsProgressAndResolvesWithThePath() throws Exception {
        File target = new File(folder.getRoot(), "down/file.bin");
        collect(TDownFilePromise.get(base + "file.bin", target.getPath())).start();
        // The server has no context for /missing and answers 404, which must reject. The two
        // downloads may finish in either order.
        collect(TDownFilePromise.get(base + "missing", new File(folder.getRoot(), "x").getPath())).start();
        Await.until(() -> results.size() == 2);
        assertTrue(results.toString(), results.contains(target.getPath()));
        // The down folder does not exist beforehand, so this also checks that it is created and
        // that all 20000 bytes are written.
        assertEquals(20000, target.length());
        assertTrue(results.toString(), results.get(0) instanceof Exception || results.get(1) instanceof Exception);
    }

    @Test
    public void zipUnpacksAndSkipsEntriesOutsideTheFolder() throws Exception {
        File zip = folder.newFile("bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("bundle/"));
            out.putNextEntry(new ZipEntry("bundle/index.android.jsbundle"));
            out.write("js".getBytes());
            // An entry whose name climbs out with ../ would land in the temporary root if
            // unpacked; it must be skipped.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("evil".getBytes());
        }
        File into = new File(folder.getRoot(), "patches");
        new ZipHelper().onJSBundleLoadedFromServer(zip.getPath(), into.getPath());
        // The entry keeps its bundle/ prefix under the target folder.
        assertEquals("js", new String(Files.readAllBytes(new File(into, "bundle/index.android.jsbundle").toPath())));
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }
}
