/*
 * Drives the partner screens against a local test backend. The first test, as an existing partner,
 * opens a game and edits its self-introduction. The edit becomes a pending application while the
 * live profile keeps its old text. The second test signs in as a user with no partner record. It
 * goes through ID verification with two card photos, records a voice clip and applies after
 * ticking the agreement. Activity results between these screens are handed back by hand with
 * receiveResult. takePhoto fakes the external camera app by writing the picture file itself.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.CheckBox;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.garlazo.kgc.other.im.component.AudioPlayer;
import com.garlazo.kgc.ui.activity.media.CameraActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 5.7: a partner's games show their review state; editing the self-introduction files a change request. A new
 * partner is verified from the ID card's photos, records a voice introduction and applies.
 */
@RunWith(RobolectricTestRunner.class)
public class MySparringActivityTest {

    /**
     * Started before and stopped after each test, so each one begins from the backend's starting
     * records.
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
    public void aPartnerFilesAnIntroductionChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start() launches from the application context, so the intent is read off the
        // application's shadow and used to build the activity.
        MySparringActivity.start(app);
        MySparringActivity mine = Robolectric.buildActivity(MySparringActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView games = mine.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> games.getAdapter().getItemCount() == 2);
        assertEquals(2, games.getAdapter().getItemCount());
        games.measure(0, 0);
        // Laying out the list binds its rows so the first one can be clicked.
        games.layout(0, 0, 1080, 1920);
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent modifyIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(ModifySparringActivity.class.getName(), modifyIntent.getComponent().getClassName());
        // This game carries status 2 to the edit screen; a game the user has not applied for
        // carries -1, which is checked in the second test.
        assertEquals(2, modifyIntent.getIntExtra("status", 0));

        ModifySparringActivity modify = Robolectric.buildActivity(ModifySparringActivity.class, modifyIntent).setup().get();
        EditText intro = modify.findViewById(R.id.edit_self_intro);
        // The introduction is filled from the backend, so the test waits for the stored text
        // before editing it.
        TestSignIn.await(() -> "国服打野，带你上分".contentEquals(intro.getText()));
        TestSignIn.onPhoneScreen(modify, R.id.edit_self_intro, R.id.edit_grading);
        assertEquals("提交资料修改申请", ((TextView) modify.findViewById(R.id.btn_confirm)).getText().toString());
        // Editing an existing partnership shows neither the agreement box nor the rules link; only
        // a new application does.
        assertFalse("an edit asks for no agreement", modify.findViewById(R.id.auth_check_box).isShown()
                || modify.findViewById(R.id.tv_sparring_rule).isShown());
        intro.setText("国服打野，周末全天在线");
        modify.findViewById(R.id.btn_confirm).performClick();

        // The screen finishes only after the backend has accepted the request.
        TestSignIn.await(modify::isFinishing);
        List<JsonObject> applications = server.getEngine().records("sparringApplications");
        assertEquals(1, applications.size());
        assertEquals("国服打野，周末全天在线", applications.get(0).get("selfIntroduction").getAsString());
        assertEquals("10002", applications.get(0).get("userId").getAsString());
        // The change is only filed as an application: the live partner record still holds the old
        // introduction until review.
        assertEquals("the live profile waits for review", "国服打野，带你上分",
                server.getEngine().records("sparrings").get(0).get("selfIntroduction").getAsString());
    }

    @Test
    public void aNewPartnerIsVerifiedRecordsAVoiceAndApplies() throws Exception {
        // Signing in again replaces the session from setUp with a user who is not a partner yet.
        TestSignIn.signIn(server, "13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permissions up front keeps the camera, recording and media flows from
        // stopping at a permission request.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_MEDIA_AUDIO");
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "device.camera";
        cameraApp.activityInfo.name = "device.camera.Capture";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve to a
        // camera app in the test's package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        MySparringActivity.start(app);
        MySparringActivity mine = Robolectric.buildActivity(MySparringActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView games = mine.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> games.getAdapter().getItemCount() == 1);
        TestSignIn.layout(games);
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent modifyIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals("not yet applied", -1, modifyIntent.getIntExtra("status", 0));
        ModifySparringActivity modify = Robolectric.buildActivity(ModifySparringActivity.class, modifyIntent).setup().get();
        // Settling lets the first certification-status answer arrive, so the agreement views are
        // shown before they are checked.
        TestSignIn.settle(); // the first auth status (not yet certified) has answered
        assertTrue(modify.findViewById(R.id.auth_check_box).isShown() && modify.findViewById(R.id.tv_auth_agent).isShown()
                && modify.findViewById(R.id.tv_sparring_rule).isShown());
        // Confirming before ID verification is refused with a toast and files nothing.
        modify.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        modify.findViewById(R.id.sb_auth).performClick();
        // Verification is started for a result, so the intent is read from the started-for-result
        // queue.
        ShadowActivity.IntentForResult authStart = shadowOf(modify).getNextStartedActivityForResult();
        UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class, authStart.intent).setup().get();
        takePhoto(auth, R.id.layout_front);
        takePhoto(auth, R.id.layout_back);
        TextView realName = auth.findViewById(R.id.tv_user_real_name);
        // The name and ID number fields fill only after both card photos have been handed back, so
        // the test waits on the name.
        TestSignIn.await(() -> "林夏".contentEquals(realName.getText()));
        assertEquals("440106199804120026", ((TextView) auth.findViewById(R.id.tv_user_id_number)).getText().toString());
        auth.findViewById(R.id.btn_auth_confirm).performClick();
        TestSignIn.await(() -> shadowOf(auth).getResultCode() == Activity.RESULT_OK);
        // Confirming marks the user as certified in the backend as well as returning RESULT_OK.
        assertTrue(server.getEngine().records("users").get(0).get("certified").getAsBoolean());
        // Robolectric does not pass results between activities built on their own, so the
        // verification result is delivered to the edit screen by hand.
        shadowOf(modify).receiveResult(authStart.intent, Activity.RESULT_OK, null);
        // The verified badge shows only after the edit screen has handled that result.
        TestSignIn.await(() -> modify.findViewById(R.id.shape_view_auth).getVisibility() == View.VISIBLE);

        modify.findViewById(R.id.sb_voice_intro).performClick();
        ShadowActivity.IntentForResult voiceStart = shadowOf(modify).getNextStartedActivityForResult();
        TranscribeActivity voice = Robolectric.buildActivity(TranscribeActivity.class, voiceStart.intent).setup().get();
        voice.findViewById(R.id.layout_operate_transcribe).performClick();
        // A little over a second of real time passes between the start tap and the stop tap of the
        // recording.
        Thread.sleep(1100);
        voice.findViewById(R.id.layout_operate_transcribe).performClick();
        assertEquals("录制完成", ShadowToast.getTextOfLatestToast());
        // the microphone (a device) wrote the clip
        try (FileOutputStream out = new FileOutputStream(AudioPlayer.getInstance().getPath())) {
            out.write(new byte[]{5, 6, 7});
        }
        // Confirming sets the recorder's result, which is then copied into the edit screen as the
        // voice result.
        voice.findViewById(R.id.btn_confirm_transcribe).performClick();
        shadowOf(modify).receiveResult(voiceStart.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        assertEquals(View.VISIBLE, modify.findViewById(R.id.shape_view_voice_intro).getVisibility());

        ((EditText) modify.findViewById(R.id.edit_self_intro)).setText("新人陪练，声音甜美");
        modify.findViewById(R.id.btn_confirm).performClick();
        // With certification and voice in place, the only thing left to refuse is the unticked
        // agreement box.
        assertEquals("请阅读同意并勾选陪玩用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) modify.findViewById(R.id.auth_check_box)).setChecked(true);
        modify.findViewById(R.id.btn_confirm).performClick();
        TestSignIn.await(modify::isFinishing);
        JsonObject application = server.getEngine().records("sparringApplications").get(0);
        assertEquals("10001", application.get("userId").getAsString());
        assertEquals("新人陪练，声音甜美", application.get("selfIntroduction").getAsString());
        // The clip written into the player's path was uploaded, and the application stores a URL
        // for it.
        assertTrue("the voice clip was uploaded", application.get("voice").getAsString().startsWith("http"));
    }

    /** Taps a side of the card, takes the photo in the device's camera app and hands it back. */
    private static void takePhoto(UserAuthActivity auth, int side) throws Exception {
        auth.findViewById(side).performClick();
        // The side's tap opens a picker dialog, and its camera button leads on to CameraActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
        // Idling the main looper runs the posted work, so the camera start reaches the
        // started-for-result queue.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult cameraStart = shadowOf(auth).getNextStartedActivityForResult();
        // CameraActivity in turn hands off to the device camera app with an ACTION_IMAGE_CAPTURE
        // intent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraStart.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        android.net.Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the picture where the shared uri points (the app's cache folder)
        try (FileOutputStream out = new FileOutputStream(new java.io.File(new java.io.File(auth.getCacheDir(), "camera"),
                output.getLastPathSegment()))) {
            // The file goes in the cache's camera folder under the uri's last path segment, which
            // is where the code reading the photo looks for it.
            out.write(new byte[]{1, 2, 3});
        }
        // The results are passed back in order: camera app to CameraActivity, then CameraActivity
        // to the verification screen.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(auth).receiveResult(cameraStart.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // A final idle lets the verification screen handle the photo before the next side is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
