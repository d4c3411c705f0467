/*
 * Edits the signed-in user's nickname by going from its row to the shared text editor and back.
 * The row starts the editor for a result. The editor refuses a blank name and saves a real one to
 * the backend's user record. The test then passes the editor's result intent back to the first
 * screen by hand through receiveResult, and the row shows the new name.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.3: the nickname row opens the text editor; a saved nickname is on the backend's user record and on the row. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void editingTheNicknameSavesIt() throws Exception {
        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        TextView nickname = info.findViewById(R.id.tv_edit_nickname);
        // The nickname loads asynchronously, so it is polled before the row is clicked.
        TestSignIn.await(() -> "林小夏".contentEquals(nickname.getText()));

        info.findViewById(R.id.cl_edit_nickname).performClick();
        // The row starts the editor for a result, so the intent is taken from
        // getNextStartedActivityForResult.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CommonEditActivity.class.getName(), edit.getComponent().getClassName());
        CommonEditActivity editor = Robolectric.buildActivity(CommonEditActivity.class, edit).setup().get();
        EditText input = editor.findViewById(R.id.editS1);
        assertEquals("林小夏", input.getText().toString());

        // A name of spaces counts as empty and is refused with a toast.
        input.setText("  ");
        editor.findViewById(R.id.tvSave).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("夏夏");
        editor.findViewById(R.id.tvSave).performClick();
        TestSignIn.await(editor::isFinishing);
        assertEquals("夏夏", server.getEngine().records("users").get(0).get("nickname").getAsString());
        // The sex field stays at "2", so saving the nickname leaves the record's other fields
        // alone.
        assertEquals("2", server.getEngine().records("users").get(0).get("sex").getAsString());

        // Separately built activities are not linked, so the editor's result intent is passed to
        // the first screen by hand.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("夏夏", nickname.getText().toString());
    }
}
