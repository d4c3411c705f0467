/*
 * Opens another user's profile page by id against a local test backend. It checks the header text,
 * counts and lists, and that opening the page adds a visit record. Then it unfollows and follows
 * again through the follow button. The icon shown is compared by the drawable resource it was made
 * from. The backend's fans records are checked directly to confirm each toggle was stored.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.2: a visitor's profile (opened from my visitors, as MyVisitFragment does) shows them, records my visit, and follows/unfollows (its fans count follows). */
@RunWith(RobolectricTestRunner.class)
public class PersonIndexActivityTest {

    /**
     * A new backend is started for each test, so the follow and visit records begin the same each
     * time.
     */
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

    /**
     * Robolectric remembers the resource id a drawable came from, which lets the test tell the
     * follow and unfollow icons apart.
     */
    private static int shownIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * True when a fans record with type "1" links owner 10002 and user 10001, the record that a
     * follow stores.
     */
    private boolean follows() {
        return server.getEngine().records("fans").stream().anyMatch(f -> "10002".equals(f.get("ownerId").getAsString())
                && "1".equals(f.get("type").getAsString()) && "10001".equals(f.get("userId").getAsString()));
    }

    @Test
    public void showsTheUserRecordsTheVisitAndTogglesFollow() throws Exception {
        // The same intent is reused later to open the profile a second time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonIndexActivity.class).putExtra("id", "10002");
        PersonIndexActivity activity = Robolectric.buildActivity(PersonIndexActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_mine_username);
        ImageView follow = activity.findViewById(R.id.btn_attention_state);
        // The follow icon is set only after the follow state arrives, so the wait covers it as
        // well as the name.
        TestSignIn.await(() -> "阿杰".contentEquals(name.getText()) && follow.getDrawable() != null);
        assertEquals("只打排位", ((TextView) activity.findViewById(R.id.tv_mine_signature)).getText().toString());
        // counted from the follow records: he follows me, and I follow him
        assertEquals("关注 1", ((TextView) activity.findViewById(R.id.tv_mine_attention)).getText().toString());
        assertEquals("粉丝 1", ((TextView) activity.findViewById(R.id.tv_mine_fans)).getText().toString());
        assertEquals("参赛 4", ((TextView) activity.findViewById(R.id.tv_mine_joint)).getText().toString());
        // The attention icon is the one shown while the signed-in user follows this profile.
        assertEquals(R.drawable.icon_person_attention, shownIcon(follow));
        // his tutor identity, his game area and his team
        RecyclerView identity = activity.findViewById(R.id.rv_mine_userid), roles = activity.findViewById(R.id.rv_mine_game_role),
                teams = activity.findViewById(R.id.rv_mine_team);
        // The three lists load on their own, and the team list must also be visible before the
        // page is checked further.
        TestSignIn.await(() -> identity.getAdapter().getItemCount() == 1 && roles.getAdapter().getItemCount() == 1
                && teams.getAdapter().getItemCount() == 1 && teams.isShown());
        TestSignIn.settle();
        TestSignIn.onPhoneScreen(activity, R.id.btn_attention_state, R.id.btn_private_msg, R.id.btn_more_mine, R.id.tv_article_title);
        // the seed has one earlier visit of mine to 阿杰; this one is the second
        TestSignIn.await(() -> server.getEngine().records("visitors").stream().filter(v -> "10002".equals(v.get("ownerId").getAsString())
                && "10001".equals(v.get("userId").getAsString()) && "林小夏".equals(v.get("nickname").getAsString())).count() == 2);

        // Tapping while following unfollows and swaps the icon once the backend answers.
        follow.performClick();
        TestSignIn.await(() -> shownIcon(follow) == R.drawable.icon_person_un_attention);
        assertTrue("unfollowed", !follows());
        // A fresh activity reloads the counts, so the fan count now reads 0 after the unfollow.
        TextView fans = Robolectric.buildActivity(PersonIndexActivity.class, intent).setup().get().findViewById(R.id.tv_mine_fans);
        TestSignIn.await(() -> "粉丝 0".contentEquals(fans.getText()));
        follow.performClick();
        TestSignIn.await(() -> shownIcon(follow) == R.drawable.icon_person_attention);
        // Tapping again stores a new follow record and brings back the attention icon.
        assertTrue("followed again", follows());
    }
}
