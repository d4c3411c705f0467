/*
 * Runs the sign-in and profile screens under Robolectric against a fresh BackendServer for each
 * test, and clears UserManager afterwards. Users are signed in in two ways: through TestSignIn by
 * phone, or through the local signIn, which calls the server's password-login handler directly and
 * saves the answer. The local await advances the main looper while background requests finish. The
 * user helper reads a user record back by id. Each test checks both the next started activity and
 * the fields written to the server's records.
 */
package com.garlazo.kgc.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.login.PasswordLoginApi;
import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.media.ImageCropActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.user.GrowthCenterActivity;
import com.garlazo.kgc.ui.activity.user.SetPasswordActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Against the backend stand-in: password login from the log-in screen's
 * entry, a new user sent from MainActivity to the profile steps (avatar uploaded, step one saved with the sex picked,
 * the growth centre showing the name saved),
 * the education step of the profile (school picked from the backend's list, saved to the user),
 * the identity-label and hobby steps (picked labels saved, then on to MainActivity; 跳过 on steps two to four goes on),
 * the esports profile screen's default avatar upload, lists, random name and completion, and the password change with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
        UserManager.clear();
    }

    /**
     * Polls for up to 15 seconds. Each round advances the main looper's clock by 50 ms, which runs
     * delayed tasks, then sleeps 20 ms so background requests can progress. An interrupt only
     * restores the interrupt flag, and the loop continues to the deadline. The final assertion
     * fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("reached in time", done.getAsBoolean());
    }

    /** Signs a seeded user in on the stand-in and keeps the answer as the app does. */
    private void signIn(String phone, String password) {
        // The phone and password go straight to the server engine's handler, with no HTTP call.
        // Its "data" member is parsed into a LoginEntity and saved as the app saves a login.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        JsonObject answer = JsonParser.parseString(server.getEngine().handle("login/passwordLogin", params, null)).getAsJsonObject();
        UserManager.saveLoginEntity(new Gson().fromJson(answer.get("data"), LoginEntity.class));
    }

    /**
     * Scans the "users" records by comparing id strings. An AssertionError names the id if none
     * matches, so a missing user fails the test clearly.
     */
    private JsonObject user(String id) {
        for (JsonObject record : server.getEngine().records("users")) {
            if (id.equals(record.get("id").getAsString())) {
                return record;
            }
        }
        throw new AssertionError("no user " + id);
    }

    @Test
    public void passwordLoginOpensMain() {
        // the log-in screen's password entry opens the password log-in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password entry opens VerifyCodeLoginActivity, whose title is checked to be the
        // password login.
        login.findViewById(R.id.tv_password_login).performClick();
        Intent entry = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyCodeLoginActivity.class.getName(), entry.getComponent().getClassName());
        VerifyCodeLoginActivity activity = Robolectric.buildActivity(VerifyCodeLoginActivity.class, entry).setup().get();
        assertEquals("密码登录", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("pass6789");
        ((CheckBox) activity.findViewById(R.id.login_check_box)).setChecked(true);
        // A one-element array lets the interceptor's callback store the request, since captured
        // locals must be effectively final.
        HttpRequest<?>[] sent = new HttpRequest<?>[1];
        // The interceptor is set before the click and keeps only requests whose API is
        // PasswordLoginApi, so other calls made by the screen are ignored.
        EasyConfig.getInstance().setInterceptor(new IRequestInterceptor() {
            @Override
            public void interceptArguments(HttpRequest<?> request, HttpParams params, HttpHeaders headers) {
                if (request.getRequestApi() instanceof PasswordLoginApi) {
                    sent[0] = request;
                }
            }
        });
        activity.findViewById(R.id.btn_login).performClick();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Only a PostRequest passes this check, which is how the test shows the password went in
        // the request body.
        assertTrue("the password goes in a POST body, not in the URL", sent[0] instanceof PostRequest);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("阿杰", UserManager.getUser().getNickname());
        assertFalse(UserManager.getToken().isEmpty());
    }

    @Test
    public void aNewUserIsSentToTheProfileStepsAndUploadsAnAvatar() throws Exception {
        // Phone 13600000006 has no seeded user, so signing in creates one whose profile is still
        // incomplete.
        TestSignIn.signIn(server, "13600000006");
        assertTrue("a new phone registers a user whose profile is incomplete", UserManager.isRegisterNeeded());
        Application app = RuntimeEnvironment.getApplication();
        // The WebSocketService binder is registered with the application's shadow so that a
        // bindService call made by MainActivity is answered under Robolectric.
        WebSocketService socket = Robolectric.buildService(WebSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                socket.onBind(new Intent()));
        // Building MainActivity for a user who still needs registration makes it start
        // RegisterOneActivity, and the check below shows the flag is then cleared.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterOneActivity.class.getName(), register.getComponent().getClassName());
        assertFalse("sent there once", UserManager.isRegisterNeeded());

        // the avatar: a picture picked, cropped square, uploaded to the upload host, set on the user
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class, register).setup().get();
        // as the screen first opens, before any permission is asked
        TestSignIn.onPhoneScreen(one, R.id.imgHeader, R.id.rbGirl, R.id.rbBoy, R.id.myAge, R.id.myEducation, R.id.eNick,
                R.id.eInvitationCode, R.id.tvNext, R.id.imgSkip);
        assertEquals("昵称", ((EditText) one.findViewById(R.id.eNick)).getHint().toString());
        // The media permissions are granted before the avatar tap so the picker opens without a
        // permission request.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // A real 40 by 30 PNG is written to the cache directory, so the picker result points at a
        // file that exists.
        File picture = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        one.findViewById(R.id.imgHeader).performClick();
        // The avatar tap starts the picker for a result; this call reads that request and removes
        // it from the queue.
        ShadowActivity.IntentForResult pick = shadowOf(one).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(picture.getPath()));
        // Returning the picture's path under "imageList" makes the screen start the crop step,
        // which is read next.
        shadowOf(one).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", picked));
        ShadowActivity.IntentForResult crop = shadowOf(one).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        // The crop activity is built from its intent, and its result code and intent are fed back
        // to step one to complete the avatar.
        shadowOf(one).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        String userId = String.valueOf(UserManager.getLoginEntity().getUser().getId());
        // The upload and the user update happen off the main thread, so the test waits until the
        // record's avatar is present and not JSON null.
        await(() -> user(userId).has("avatar") && !user(userId).get("avatar").isJsonNull());
        String avatar = user(userId).get("avatar").getAsString();
        // The upload key is the avatar URL with the server's base URL cut off its front, and the
        // next lines check that the file is stored under that key.
        String key = avatar.substring(server.getBaseUrl().length());
        assertTrue(avatar.startsWith(server.getBaseUrl()));
        assertNotNull("the picture reached the upload host", server.uploaded(key));

        // the nickname, then on to the second step; the avatar goes with it
        while (shadowOf(one).getNextStartedActivity() != null) {
            // the picker and the crop screen, already followed
        }
        ((EditText) one.findViewById(R.id.eNick)).setText("小新");
        ((EditText) one.findViewById(R.id.eInvitationCode)).setText("382615");
        // Choosing the boy option is what the saved sex "1" below checks.
        one.findViewById(R.id.rbBoy).performClick();
        one.findViewById(R.id.tvNext).performClick();
        // peek leaves the intent in the queue, so the next line can still read it with
        // getNextStartedActivity.
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        assertEquals(RegisterTwoActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小新", user(userId).get("nickname").getAsString());
        // The uploaded avatar is saved on the user's head field along with the nickname.
        assertEquals(avatar, user(userId).get("head").getAsString());
        assertEquals("the sex picked", "1", user(userId).get("sex").getAsString());
        // like every user he has a level, a wallet at 0 and his own invitation code; the one he typed names who invited him
        assertEquals(1, user(userId).getAsJsonObject("userLvVo").get("lv").getAsInt());
        // A wallet for a user matches when its dataUserId equals the user's id and its money is
        // the string "0".
        assertTrue(server.getEngine().records("wallets").stream()
                .anyMatch(w -> userId.equals(w.get("dataUserId").getAsString()) && "0".equals(w.get("money").getAsString())));
        // The user's own invitation code equals his id, while the code he typed is kept as
        // inviterCode.
        assertEquals(userId, user(userId).get("invitationCode").getAsString());
        assertEquals("382615", user(userId).get("inviterCode").getAsString());
        // the growth centre, from the legacy 我的, shows the name saved, not the phone he signed up with
        HomeActivity home = TestSignIn.openLegacyMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Looks up the growth-centre row on the legacy screen opened from a second MainActivity.
        View growthRow = home.findViewById(R.id.growth_center_layout);
        // The row is awaited until it is shown before it is clicked.
        await(() -> growthRow.isShown());
        growthRow.performClick();
        Intent growth = shadowOf(home).getNextStartedActivity();
        TextView named = Robolectric.buildActivity(GrowthCenterActivity.class, growth).setup().get().findViewById(R.id.tv_user_name);
        // The growth centre loads the profile asynchronously, so the name is awaited rather than
        // read at once.
        await(() -> "小新".contentEquals(named.getText()));
    }

    @Test
    public void educationStepSavesThePickedSchool() {
        // The seeded user with phone 13900000002 is record 10002, which is read back at the end.
        signIn("13900000002", "pass6789");
        RegisterTwoActivity activity = Robolectric.buildActivity(RegisterTwoActivity.class).setup().get();

        activity.findViewById(R.id.mySchool).performClick();
        // The school dialog appears only after its list is loaded, so the test waits until it is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView schools = picker.findViewById(R.id.rl_base_list);
        // The dialog lists twelve schools from the server.
        assertEquals(12, schools.getAdapter().getCount());
        // Position 2 with id 2 picks the third school. No view is needed because the item click
        // uses only the position.
        schools.performItemClick(null, 2, 2);
        // The dialog dismisses through a posted task, so the looper is idled before checking that
        // it closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        TextView shown = activity.findViewById(R.id.mySchool).findViewById(R.id.tv_content);
        assertEquals("北京师范大学", shown.getText().toString());

        ((EditText) activity.findViewById(R.id.eMy)).setText("软件工程");
        activity.findViewById(R.id.tvNext).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RegisterThreeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The school and major were saved on the server before the next step opened.
        JsonObject saved = user("10002");
        assertEquals("北京师范大学", saved.get("schoolName").getAsString());
        assertEquals("软件工程", saved.get("major").getAsString());
    }

    /** Taps the cell of the label grid at the position once it is drawn; answers its text. */
    private static String tapLabel(RecyclerView grid, int position) {
        // Cells are bound only after the grid's data arrives, so the holder is awaited before the
        // click. The label is read from the clicked cell.
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        android.view.View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        cell.performClick();
        return ((TextView) cell.findViewById(R.id.tv_label)).getText().toString();
    }

    @Test
    public void labelAndHobbyStepsSaveThePicksAndOpenMain() {
        signIn("13900000002", "pass6789");
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class).setup().get();
        TestSignIn.onPhoneScreen(two, R.id.imgSkip);
        two.findViewById(R.id.imgSkip).performClick();
        Intent toThree = shadowOf(two).getNextStartedActivity();
        assertEquals(RegisterThreeActivity.class.getName(), toThree.getComponent().getClassName());

        // step three: the identity labels from the backend, two picked and saved
        RegisterThreeActivity three = Robolectric.buildActivity(RegisterThreeActivity.class, toThree).setup().get();
        RecyclerView labels = three.findViewById(R.id.rv1_list);
        // Step three shows the nine identity labels from the server.
        await(() -> labels.getAdapter().getItemCount() == 9);
        assertEquals("学生党", tapLabel(labels, 0));
        assertEquals("电竞选手", tapLabel(labels, 2));
        three.findViewById(R.id.tvNext).performClick();
        // Identities are stored as a JSON array in the order they were tapped, which the array's
        // toString form compares.
        await(() -> "[\"学生党\",\"电竞选手\"]".equals(user("10002").get("identities").toString()));
        // Navigation to step four happens after the save, so it is awaited separately.
        await(() -> shadowOf(three).peekNextStartedActivity() != null);
        Intent toFour = shadowOf(three).getNextStartedActivity();
        assertEquals(RegisterFourActivity.class.getName(), toFour.getComponent().getClassName());

        // step four: the hobbies from the backend, two picked, saved, and on to the main screen
        RegisterFourActivity four = Robolectric.buildActivity(RegisterFourActivity.class, toFour).setup().get();
        RecyclerView hobbies = four.findViewById(R.id.rv1_list);
        // Step four shows five hobbies, and positions 1 and 3 are tapped.
        await(() -> hobbies.getAdapter().getItemCount() == 5);
        assertEquals("王者荣耀", tapLabel(hobbies, 1));
        assertEquals("原神", tapLabel(hobbies, 3));
        four.findViewById(R.id.tvNext).performClick();
        await(() -> "[\"王者荣耀\",\"原神\"]".equals(user("10002").get("hobbies").toString()));
        // Saving the hobbies leaves the identities saved in step three unchanged.
        assertEquals("step three's labels stay", "[\"学生党\",\"电竞选手\"]", user("10002").get("identities").toString());
        assertEquals(MainActivity.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
        // Step four finishes itself after starting MainActivity.
        assertTrue(four.isFinishing());

        // 跳过 lies on steps three and four too and goes on: to step four, then to the main screen
        RegisterThreeActivity skipThree = Robolectric.buildActivity(RegisterThreeActivity.class, toThree).setup().get();
        // The toThree intent is reused to build a fresh step three. Here skip is tapped with
        // nothing picked.
        TestSignIn.onPhoneScreen(skipThree, R.id.imgSkip);
        skipThree.findViewById(R.id.imgSkip).performClick();
        Intent skippedToFour = shadowOf(skipThree).getNextStartedActivity();
        assertEquals(RegisterFourActivity.class.getName(), skippedToFour.getComponent().getClassName());
        RegisterFourActivity skipFour = Robolectric.buildActivity(RegisterFourActivity.class, skippedToFour).setup().get();
        TestSignIn.onPhoneScreen(skipFour, R.id.imgSkip);
        skipFour.findViewById(R.id.imgSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipFour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerInfoUploadsThePickedDefaultAvatarAndCompletes() throws Exception {
        // This sign-in goes through TestSignIn, and the name field starts with user 10002's seeded
        // nickname.
        TestSignIn.signIn(server, "13900000002");
        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class).setup().get();
        EditText name = info.findViewById(R.id.et_user_name);
        TestSignIn.onPhoneScreen(info, name);
        assertEquals("阿杰", name.getText().toString());

        // Choosing girl picks a default avatar and uploads it. The add-avatar button turning GONE
        // marks the end of the upload.
        info.findViewById(R.id.btn_girl).performClick();
        await(() -> info.findViewById(R.id.btn_add_avatar).getVisibility() == android.view.View.GONE);
        assertTrue(user("10002").get("avatar").getAsString().startsWith(server.getBaseUrl()));

        // the ages, ranks and games from the stand-in; the random name is one no user has
        RecyclerView ages = info.findViewById(R.id.rv_age_list);
        com.zhy.view.flowlayout.TagFlowLayout games = info.findViewById(R.id.rv_game_list);
        // Both lists load from the server, so the test waits for the age adapter and the three
        // game tags.
        await(() -> ages.getAdapter() != null && games.getChildCount() == 3);
        assertEquals(5, ((RecyclerView) info.findViewById(R.id.rv_rank_list)).getAdapter().getItemCount());
        info.findViewById(R.id.btn_nickname_random).performClick();
        // The random name replaces the seeded one, and it must match a record in the server's
        // "randomNames" list.
        await(() -> !"阿杰".contentEquals(name.getText()));
        assertTrue(server.getEngine().records("randomNames").stream().anyMatch(n -> n.get("name").getAsString().contentEquals(name.getText())));

        // complete wants the sex and age, then a game; given them it passes
        info.findViewById(R.id.btn_register_complete).performClick();
        // Completing with nothing chosen is refused with a toast.
        assertEquals("请完善资料", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.btn_sex_man).performClick();
        TestSignIn.layout(ages);
        ages.findViewHolderForAdapterPosition(1).itemView.performClick();
        games.getChildAt(0).performClick();
        // The toast count is taken before the second completion; an unchanged count means no
        // refusal toast was shown.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        info.findViewById(R.id.btn_register_complete).performClick();
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void passwordChangeNeedsTheSentCode() {
        // Signs user 10001 in with the local helper and his seeded password, which the wrong-code
        // step checks is still in place.
        signIn("13800000001", "abc12345");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_count_phone_number)).getText().toString());

        TestSignIn.onPhoneScreen(activity, R.id.et_login_password, R.id.et_verify);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("newpass88");
        // The countdown view asks the server to send a code for the "password" purpose.
        activity.findViewById(R.id.cv_verify_countdown).performClick();
        await(() -> server.sentCode("password", "13800000001") != null);
        String code = server.sentCode("password", "13800000001");

        // a wrong code: the backend refuses, the password stays, the screen stays
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        // The wrong-code case has no event to wait for, so the looper runs for a fixed 1.5 seconds
        // before checking that nothing opened and the password is unchanged.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals("abc12345", user("10001").get("password").getAsString());

        // the right code changes the stored password and goes to the login screen
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();
        // The new password is stored on the server before the screen moves on to LoginActivity, so
        // the two are awaited in that order.
        await(() -> "newpass88".equals(user("10001").get("password").getAsString()));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(code);
    }
}
