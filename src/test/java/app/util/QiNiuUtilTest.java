package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import backend.TestSignIn;

/** Uploads: a local file goes through the upload token and the upload SDK to the upload host. */
@RunWith(RobolectricTestRunner.class)
public class QiNiuUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server must run before signing in, since signIn sends its SMS-code and login
        // requests to it.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Also clears the app's host, socket and upload URLs, so a later test starts unpointed.
        TestSignIn.stopServer(server);
    }

    @Test
    public void localFileIsUploadedAndItsUrlServesIt() throws Exception {
        File file = folder.newFile("voice.amr");
        byte[] content = "#!AMR\nnot really a voice".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        // The listener can't assign locals, so it fills this array: the stored path first, then
        // the URL.
        String[] done = new String[2];
        QiNiuUtil.INSTANCE.getToken(file.getPath(), new QiNiuUtil.UploadListen() {
            @Override
            public void onCompletion(String path, String url) {
                done[0] = path;
                done[1] = url;
            }

            @Override
            public void onPercent(String path, int percent) {
            }

            @Override
            public void onName(String path) {
            }

            @Override
            public void onFailure(String path) {
                // Turns an upload failure into a test failure.
                throw new AssertionError("upload failed: " + path);
            }
        }, null, 1);
        // Runs the main looper in 20 ms steps until the path arrives, giving up after 15 s.
        TestSignIn.await(() -> done[0] != null);

        assertArrayEquals(content, server.uploaded(done[0]));
        assertEquals(server.getBaseUrl() + done[0], done[1]);
        assertEquals(file.getPath(), server.getEngine().records("uploadTokens").get(0).get("key").getAsString());
        try (java.io.InputStream in = new java.net.URL(done[1]).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
