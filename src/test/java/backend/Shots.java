package backend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** TEMPORARY (not committed): saves the decor view laid out by onPhoneScreen as a PNG under target/shots. */
public class Shots {
    private static int count;

    public static void save(Activity screen, View root) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/shots/" + screen.getClass().getSimpleName() + "-" + (++count) + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
