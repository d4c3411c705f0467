/*
 * Checks that when a local BackendServer refuses AnchorApi.getHomeDialog, the call ends in
 * ResultCallback.onFailure with the server's code and message, and data stays null. Each test
 * points AppConfig's host at the started server and sets it back to null afterwards.
 */
package app.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlazo.kgc.bean.HomeDialogData;
import com.garlazo.kgc.bean.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import lib.app.core.config.AppConfig;

/** A refused AnchorApi call reaches the caller's ResultCallback as a failure with the server's code. */
@RunWith(RobolectricTestRunner.class)
public class AnchorApiTest {

    private BackendServer server;

    /** Collects one answer, delivered on the main thread. */
    static class Answer<T> extends ResultCallback<T> {
        T data;
        int code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper each
         * round so a callback posted there can run. It fails the test if neither callback method
         * was called.
         */
        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 250 && !done; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("callback arrived", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        AppConfig.setHostUrl(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.setHostUrl(null);
    }

    @Test
    public void refusalReachesOnFailureWithTheServerCode() throws Exception {
        // no dialog is stored for position 42
        Answer<HomeDialogData> dialog = new Answer<>();
        // No dialog is stored for position 42, so the server refuses; the 1 is passed through
        // unchanged.
        AnchorApi.INSTANCE.getHomeDialog(42, 1, dialog);
        dialog.await();
        assertNull(dialog.data);
        assertEquals(1001, dialog.code);
        assertEquals("暂无弹窗", dialog.msg);
    }
}
