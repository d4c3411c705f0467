/*
 * Drives the post screen through its media pickers under Robolectric. A test-only MediaStore
 * provider is registered first, so the rows that addMedia inserts are what the pickers later
 * query. Each pick() taps a button on the post screen and builds the picker from the intent that
 * button started for a result. It then taps rows or goes back, and hands the picker's result code
 * and intent back to the post screen. The test then checks the video layout's visibility, the
 * private videoPath field and the image grid's adapter data, and checks that a chosen video and
 * chosen images lock each other's button out.
 */
package com.garlazo.kgc.ui.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.ui.activity.discover.PublishDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.base.BaseListAdapter;

/** 12.1: on the post screen the video picker is cancelled once (nothing comes back), then one video and two images are picked and their paths come back. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectTest {

    /** MediaStore's provider: keeps the rows inserted under each table (images, video) and lists their paths. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows are kept per URI path, so image and video inserts land in separate lists; a table
         * that was never inserted into reads as empty.
         */
        private final Map<String, List<String>> tables = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection, arguments and sort order are ignored: every query returns all
         * rows of that table in insertion order, in a single DATA column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : tables.getOrDefault(uri.getPath(), new ArrayList<>())) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            List<String> rows = tables.computeIfAbsent(uri.getPath(), key -> new ArrayList<>());
            rows.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The returned row id is the list size after the add, so ids start at 1; the third
            // image comes back as the table URI with "3" appended.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
        /**
         * Type lookup, delete and update do nothing here; the test only inserts and queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes each file into the cache dir (three bytes, so it exists and is non-empty) and inserts
     * its path through the content resolver. Paths are returned in argument order, which the test
     * relies on to match picker rows to indices.
     */
    private static List<String> addMedia(Application app, Uri table, String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            app.getContentResolver().insert(table, values);
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Taps the button, opens the picker it starts, taps the given rows (none: the user goes back) and hands the answer back. */
    private static void pick(Activity screen, int button, Class<? extends AppActivity> pickerClass, int list, int... rows) {
        screen.findViewById(button).performClick();
        // This consumes the started intent, so each pick() call sees only the activity started by
        // its own button tap.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), started.intent.getComponent().getClassName());
        AppActivity picker = Robolectric.buildActivity(pickerClass, started.intent).setup().get();
        // Runs work queued on the main looper during setup, so the list rows exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = picker.findViewById(list);
        // An empty rows array stands for the user leaving the picker without choosing; otherwise
        // rows are tapped in the given order and the title bar's right view confirms.
        if (rows.length == 0) {
            picker.onBackPressed();
        } else {
            // findViewHolderForAdapterPosition gives null for a row that has no view, so only rows
            // already laid out can be passed here.
            for (int row : rows) items.findViewHolderForAdapterPosition(row).itemView.performClick();
            picker.getTitleBar().getRightView().performClick();
        }
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The result reaches the post screen matched by the started intent; the second idle lets
        // the screen finish handling it before the caller asserts.
        shadowOf(screen).receiveResult(started.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelOnceThenPickAVideoAndTwoImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the media read permissions up front, so the pickers can read from the provider.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO");
        // Must come before addMedia, otherwise the inserts have no provider under
        // MediaStore.AUTHORITY to go to.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        List<String> images = addMedia(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "b.jpg", "c.jpg");
        List<String> videos = addMedia(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "match.mp4");

        PublishDynamicActivity screen = Robolectric.buildActivity(PublishDynamicActivity.class,
                new Intent(app, PublishDynamicActivity.class).putExtra("id", "3")).setup().get();
        View videoLayout = screen.findViewById(R.id.layout_video);

        pick(screen, R.id.btn_video, VideoSelectActivity.class, R.id.rv_video_select_list);
        assertEquals("a cancelled pick brings nothing", View.GONE, videoLayout.getVisibility());
        assertTrue(screen.findViewById(R.id.btn_picture).isClickable());

        // Row 0 is the only video inserted, so its path is videos.get(0).
        pick(screen, R.id.btn_video, VideoSelectActivity.class, R.id.rv_video_select_list, 0);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        Field videoPath = PublishDynamicActivity.class.getDeclaredField("videoPath");
        videoPath.setAccessible(true);
        assertEquals(videos.get(0), videoPath.get(screen));
        assertFalse("with a video no images", screen.findViewById(R.id.btn_picture).isClickable());

        // Removing the video hides its layout; images are picked after this step.
        screen.findViewById(R.id.btn_dynamic_delete).performClick();
        assertEquals(View.GONE, videoLayout.getVisibility());

        // Rows 0 and 2 are expected to give the first and third image paths, skipping the second.
        pick(screen, R.id.btn_picture, ImageSelectActivity.class, R.id.rv_image_select_list, 0, 2);
        RecyclerView grid = screen.findViewById(R.id.img_rv);
        assertEquals(Arrays.asList(images.get(0), images.get(2)), ((BaseListAdapter<?>) grid.getAdapter()).getData());
        assertFalse("with images no video", screen.findViewById(R.id.btn_video).isClickable());
    }
}
