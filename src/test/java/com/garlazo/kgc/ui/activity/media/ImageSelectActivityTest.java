package com.garlazo.kgc.ui.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.MatrixCursor;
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

    @Test
    public void pickOneImageAndConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "gone.jpg"}) {
            File file = new File(app.getCacheDir(), name);
            if (!name.startsWith("gone")) {
                try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
            }
            rows.addRow(new Object[]{file.getPath()});
            paths.add(file.getPath());
        }
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);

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
