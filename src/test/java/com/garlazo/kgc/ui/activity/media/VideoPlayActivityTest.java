package com.garlazo.kgc.ui.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import android.widget.VideoView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's video opens full screen (as ArticleListAdapter launches it) on the given file, under its name. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void launchPlaysTheGivenVideoFullScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new VideoPlayActivity.Params()
                .setPath("https://example.invalid/clip.mp4")
                .setName("五杀集锦")
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(VideoPlayActivity.Portrait.class.getName(), intent.getComponent().getClassName());

        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.Portrait.class, intent).setup().get();
        PlayerView player = activity.findViewById(R.id.pv_video_play_view);
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("https://example.invalid/clip.mp4", shadowOf(video).getVideoPath());
        assertEquals("五杀集锦", ((TextView) player.getChildAt(1)).getText().toString());
    }
}
