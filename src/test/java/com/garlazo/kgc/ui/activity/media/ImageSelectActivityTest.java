package com.garlazo.kgc.ui.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** start(activity, max, callback) opens the picker over MediaStore's images; picking one and confirming hands its path back. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    /** A screen of the app that starts the picker. */
    public static class HostActivity extends AppActivity {
        @Override protected int getLayoutId() { return 0; }
        @Override protected void initView() {}
        @Override protected void initData() {}
    }

    /** MediaStore's provider: keeps the rows inserted and lists their paths. */
    public static class MediaProvider extends ContentProvider {
        private final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickOneImageAndConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "gone.jpg"}) {
            File file = new File(app.getCacheDir(), name);
            if (!name.startsWith("gone")) {
                try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths.add(file.getPath());
        }

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<String> selected = new ArrayList<>();
        ImageSelectActivity.start(host, 2, selected::addAll);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("start() opens the picker", started);
        assertEquals(ImageSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
        assertEquals("rows whose file exists", 2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.getTitleBar().getRightView().performClick();

        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        shadowOf(host).receiveResult(started.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals(Collections.singletonList(paths.get(1)), selected);
    }
}
