/*
 * Checks that the note list loads only the signed-in account's notes and that deleting one removes
 * it both from the screen and from the backend. setUp starts a fresh backend and signs in before
 * each test, and tearDown stops it. The test waits for the list to fill, then lays it out so its
 * rows exist as child views. It then long-presses the first row, confirms the dialog, and checks
 * the adapter count and the server's collegeNotes records.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** The note list shows the signed-in user's notes; a long press and "删除" deletes one at the backend. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    /**
     * Backend for one test, created in setUp and stopped in tearDown; the assertions read its
     * stored records directly to confirm what the screen sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void listsNotesAndDeletesOne() throws Exception {
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // The notes arrive asynchronously, so this polls until the adapter holds the two seeded
        // notes rather than asserting straight after setup.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("only this user's notes", 2, list.getAdapter().getItemCount());
        // A RecyclerView only creates row views during measure and layout, so without these two
        // calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // newest first: note-2 ("中路对线细节") then note-1
        TextView firstName = list.getChildAt(0).findViewById(R.id.tv_note_name);
        assertEquals("中路对线细节", firstName.getText().toString());

        // long press the first note and confirm
        list.getChildAt(0).performLongClick();
        // Runs the main looper's pending work so the confirmation dialog opened by the long press
        // is showing before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        // Checks the server as well as the adapter: exactly one note is left for user 10002, and
        // no record with id note-2 remains.
        assertEquals(1, server.getEngine().records("collegeNotes").stream()
                .filter(n -> "10002".equals(n.get("dataUserId").getAsString())).count());
        assertTrue(server.getEngine().records("collegeNotes").stream()
                .noneMatch(n -> "note-2".equals(n.get("id").getAsString())));
    }
}
