/*
 * Runs cloud recognition end to end against a local RecognitionServer that serves one poster
 * target. setUp writes the poster bytes to a temp folder, registers them with the server, points
 * CloudRecognitionAPIController.SERVERIP at it, resets the engine and starts the camera at
 * 640x480. Each recognition test sets the id and key, feeds a frame and starts the cloud tracker
 * through startCloud, then polls with waitFor until background work and main-looper callbacks
 * settle. tearDown resets the engine and waits for the cloud state to reach stop before stopping
 * the server. The remaining tests call CloudRecognitionData, DownLoadFilesTask and
 * HttpAPIController directly, against short-lived HttpServer instances.
 */
package com.jalvolix.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.RecognitionServer;

/** Cloud recognition against the recognition server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecognitionTest {

    /**
     * The id and key the server is built with; tests pass a different key to get a refusal, or a
     * short one to get no request at all.
     */
    private static final String SECRET_ID = "secret-id-0001";
    private static final String SECRET_KEY = "secret-key-0001";

    /**
     * A new server is built for each test on port 0, so the system picks a free port and
     * getAddress reports the real one.
     */
    private RecognitionServer server;
    private byte[] poster;
    /**
     * The folder the server serves files from; a test adds a target by writing its image here and
     * then calling addTarget.
     */
    private File served;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MaxstAR.init(context, "");
        // The camera permission is granted before the camera is started at the end of setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        served = Files.createTempDirectory("cloud").toFile();
        poster = "poster image bytes 0123456789".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(served, "poster.jpg").toPath(), poster);
        server = new RecognitionServer(served, 0, SECRET_ID, SECRET_KEY);
        server.start();
        // Registers poster.jpg under the name Poster, with real width 0.3 and a JSON custom value;
        // the recognition test feeds exactly these bytes as its frame.
        server.addTarget("poster.jpg", "Poster", 0.3f, "{\"video\":\"poster.mp4\"}");
        // SERVERIP is static, so every later cloud request in this JVM goes to this server until
        // another setUp overwrites it.
        CloudRecognitionAPIController.SERVERIP = server.getAddress();
        // Clears tracker and cloud state left by an earlier test before the camera starts.
        ArSdkTest.resetEngine();
        CameraDevice.getInstance().start(0, 640, 480);
    }

    @After
    public void tearDown() throws Exception {
        ArSdkTest.resetEngine();
        // Waits up to about 5 s for the cloud loop to report stop, then sleeps briefly so trailing
        // callbacks finish before the server goes away.
        waitFor(() -> CloudRecognitionController.getInstance().getCloudStatus() == CloudState.CLOUDSTATE_STOP);
        Thread.sleep(250);
        server.stop();
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and draining the main looper each time, which caps the
     * wait at about 5 s; it returns quietly on timeout, so callers still assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The key is set before the frame is fed, and the frame before the tracker starts, so the
     * first cloud attempt sees both.
     */
    private void startCloud(String key, byte[] frame) {
        TrackerManager.getInstance().setCloudRecognitionSecretIdAndKey(SECRET_ID, key);
        MaxstARJNI.feedFrame(frame);
        TrackerManager.getInstance().startTracker(TrackerManager.TRACKER_TYPE_CLOUD_RECOGNIZER);
    }

    @Test
    public void recognisedImageIsDownloadedAddedAndTracked() throws Exception {
        // Deletes any earlier download so the isFile checks below prove that this run fetched the
        // image.
        new File(context.getApplicationInfo().dataDir, "poster.jpg").delete();
        startCloud(SECRET_KEY, poster);

        waitFor(() -> ArSdkTest.trackedNames().contains("Poster"));
        assertEquals(List.of("Poster"), ArSdkTest.trackedNames());
        File downloaded = new File(context.getApplicationInfo().dataDir, "poster.jpg");
        assertTrue(downloaded.isFile());
        // The .2dmap file beside the downloaded image shows that the image was also turned into a
        // tracking map.
        assertTrue(new File(context.getApplicationInfo().dataDir, "poster.2dmap").isFile());
        waitFor(() -> CloudRecognitionController.getInstance().getCloudStatus() == CloudState.CLOUDSTATE_TRACKING);
        assertEquals(CloudState.CLOUDSTATE_TRACKING, CloudRecognitionController.getInstance().getCloudStatus());
        // Exactly one request: once the target is tracked, the loop sends no further queries.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void noMatchKeepsTheLoopReady() throws Exception {
        // These bytes match no registered target, so the server answers without a match.
        startCloud(SECRET_KEY, "nothing known".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> server.getRequestCount() == 1);
        // The extra 400 ms gives the loop time to send a second request if it were going to; the
        // count must stay at 1 while the view is unchanged.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.getRequestCount());
        assertEquals(CloudState.CLOUDSTATE_FEATURE_COLLECT_READY, CloudRecognitionController.getInstance().getCloudStatus());
        assertTrue(ArSdkTest.trackedNames().isEmpty());

        // a new camera view is asked about again
        MaxstARJNI.feedFrame("something else".getBytes(StandardCharsets.UTF_8));
        // Feeding a different frame is what makes the loop send its second query.
        waitFor(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void wrongKeyIsRefusedAndNothingIsDownloaded() throws Exception {
        new File(context.getApplicationInfo().dataDir, "poster.jpg").delete();
        // The key differs from the one the server was built with, so the server refuses the
        // request.
        startCloud("wrong-key-0000", poster);
        waitFor(() -> server.getRequestCount() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, server.getRequestCount());
        assertFalse(new File(context.getApplicationInfo().dataDir, "poster.jpg").exists());
        assertTrue(ArSdkTest.trackedNames().isEmpty());
        // the failed request ends the attempt, so the loop asks again once the view changes
        assertEquals(CloudState.CLOUDSTATE_FEATURE_COLLECT_READY, CloudRecognitionController.getInstance().getCloudStatus());
    }

    @Test
    public void nameWithQuotesAndBackslashIsAddedAsGiven() throws Exception {
        byte[] quoted = "quoted poster bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(served, "quoted.jpg").toPath(), quoted);
        // The name holds a double quote and a backslash; the assertion checks that it reaches the
        // tracker exactly as given, unescaped.
        server.addTarget("quoted.jpg", "Say \"hi\" \\ now", 0.3f, "meta");
        new File(context.getApplicationInfo().dataDir, "quoted.jpg").delete();
        startCloud(SECRET_KEY, quoted);

        waitFor(() -> !ArSdkTest.trackedNames().isEmpty());
        assertEquals(List.of("Say \"hi\" \\ now"), ArSdkTest.trackedNames());
    }

    @Test
    public void brokenDownloadReportsFailAndLeavesNoFile() throws Exception {
        // Port 0 and backlog 0 let the system choose the port and the backlog.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // a chunked body that breaks off after its first chunk
            exchange.sendResponseHeaders(200, 0);
            // Ten zero bytes make the first chunk that the client receives.
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            // Throwing from the handler aborts the exchange in the middle of the body, so the
            // client reads a truncated stream.
            throw new IOException("connection lost");
        });
        broken.start();
        // Collects the listener's callbacks, with the string fail standing for a failure callback.
        List<String> results = new ArrayList<>();
        File target = new File(context.getApplicationInfo().dataDir, "broken.jpg");
        target.delete();
        new DownLoadFilesTask(context, new DownLoadFileTaskListener() {
            @Override
            public void success(String path) {
                results.add(path);
            }

            @Override
            public void fail() {
                results.add("fail");
            }
        }).execute("http://127.0.0.1:" + broken.getAddress().getPort() + "/broken.jpg", "broken.jpg");
        waitFor(() -> !results.isEmpty());

        broken.stop(0);

        assertEquals(List.of("fail"), results);
        // A partial download must not be left on disk after the failure.
        assertFalse(target.exists());
    }

    @Test
    public void shortIdsOrKeysSendNothing() throws Exception {
        // The key is too short, so after 400 ms the server has still seen no request.
        startCloud("short", poster);
        Thread.sleep(400);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void recognitionDataKeysMatchInAnyCaseAndCustomIsBase64() throws Exception {
        // The keys use mixed case (imgid, NAME, Custom, ImgGSUrl), so matching must ignore case.
        CloudRecognitionData data = new CloudRecognitionData(new JSONObject(
                "{\"imgid\":\"7\",\"NAME\":\"Poster\",\"realwidth\":0.25,\"Custom\":\"hi\",\"ImgGSUrl\":null}"));
        assertEquals("7", data.ImgId);
        assertEquals("Poster", data.Name);
        assertEquals(0.25f, data.RealWidth, 0f);
        // The custom value comes back as the Base64 form of the JSON string.
        assertEquals("aGk=", data.Custom);
        // A JSON null becomes an empty string, both here and for ImgId below.
        assertEquals("", data.ImgGSUrl);
        assertEquals("", new CloudRecognitionData(new JSONObject("{\"ImgId\":null}")).ImgId);
    }

    /** Answers each request with its method, query and body, or 500 for /fail. */
    private static HttpServer echoServer(List<String> received) throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            // Records method, raw query and body separated by spaces; the raw query is the string
            // null when the URL has none.
            String seen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(seen);
            byte[] body = ("echo\n" + seen).getBytes(StandardCharsets.UTF_8);
            // Answers /fail with 500 and every other path with 200, giving the exact body length.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        return echo;
    }

    @Test
    public void httpPostSendsFormOrJsonAndReportsTheStatus() throws Exception {
        List<String> received = new ArrayList<>();
        HttpServer echo = echoServer(received);
        String base = "http://127.0.0.1:" + echo.getAddress().getPort();
        List<String> results = new ArrayList<>();
        HttpAPIControllerListener listener = new HttpAPIControllerListener() {
            @Override
            public void success(String result) {
                results.add(result);
            }

            @Override
            public void fail() {
                results.add("fail");
            }
        };
        try {
            Map<String, String> form = new HashMap<>();
            form.put("Content-Type", "application/x-www-form-urlencoded");
            Map<String, String> fields = new HashMap<>();
            fields.put("a", "1");
            // With a form content type and a URL ending in ?, the fields go both into the query
            // and into the body, so the echo reads method, then a=1 twice.
            HttpAPIController.Post(base + "/form?", form, fields, 0, listener);
            assertEquals("POST a=1 a=1", received.get(0));
            // The echoed body was echo, a newline and then the seen text, yet the result has no
            // newline, so the controller drops line breaks when it reads the response.
            assertEquals("echoPOST a=1 a=1", results.get(0));

            Map<String, String> json = new HashMap<>();
            json.put("Content-Type", "application/json");
            HttpAPIController.Post(base + "/json", json, fields, 0, listener);
            // With a JSON content type the fields are sent as a JSON object in the body and the
            // query stays empty.
            assertEquals("POST null {\"a\":\"1\"}", received.get(1));

            HttpAPIController.Post(base + "/fail", json, fields, 0, listener);
            // The 500 answer from /fail is reported through fail, which is the third result.
            assertEquals("fail", results.get(2));

            HttpAPIController.Get(base + "/get", new HashMap<>(json), new HashMap<>(fields), 0, listener);
            // The GET sends neither a query nor a body, even though fields are passed.
            assertEquals("GET null ", received.get(3));
            // Still three results after the GET, so that call added no callback to the listener.
            assertEquals(3, results.size());

            Map<String, String> spaced = new HashMap<>();
            spaced.put("q", "a b&c=d");
            HttpAPIController.Post(base + "/form?", form, spaced, 0, listener);
            // A space becomes %20 rather than +, and & and = are percent-escaped, so the value
            // cannot split into extra fields.
            assertEquals("POST q=a%20b%26c%3Dd q=a%20b%26c%3Dd", received.get(4));
        } finally {
            echo.stop(0);
        }

        // a server that takes the connection but never answers: the call gives up after the timeout
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Runs on its own thread so that the 5 s join bounds the test even if the 300 ms
            // timeout were ignored.
            Thread call = new Thread(() -> HttpAPIController.Post(
                    "http://127.0.0.1:" + stalled.getLocalPort() + "/", new HashMap<>(), null, 300, listener));
            call.start();
            call.join(5000);
            assertFalse(call.isAlive());
            // The timed-out call must end with a fail callback.
            assertEquals("fail", results.get(results.size() - 1));
        }
    }
}
