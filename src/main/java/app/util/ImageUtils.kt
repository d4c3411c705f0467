/*
 * Downloads an image URL as a bitmap with Glide and saves it as a PNG into the shared Pictures
 * collection through MediaStore. saveBitmap checks its inputs and hands the load to
 * SaveBitmapTarget, whose onResourceReady inserts the row and writes the bytes. Every outcome goes
 * to the listener's onSuccess as a string: "success", "error" or "clear".
 */
package app.util

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garlazo.kgc.common.net.ModelListener2
import java.io.OutputStream

object ImageUtils {
    fun saveBitmap(activity: Activity?, url: String?, listen: ModelListener2) {
        // These guard cases return without any callback, so the listener never hears back.
        if (null == activity || activity.isDestroyed || !JudgeUtil.isNotEmpty(url)) return
        Glide.with(activity)
            .asBitmap()
            .load(url)
            .into(SaveBitmapTarget(activity, listen))
    }

    /**
     * Keeps the activity so its contentResolver can insert the row and open the output stream.
     */
    class SaveBitmapTarget(private val activity: Activity, private val listen: ModelListener2) :
        CustomTarget<Bitmap>() {
        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                val values = ContentValues()
                // A time-based prefix gives each save a distinct display name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis().toString() + "code.png")
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                // RELATIVE_PATH puts the file under Pictures in shared storage; this MediaStore
                // column exists from Android 10.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // 获取外部存储的 uri
                val uri = activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                // 判断 uri 是否为空
                if (uri == null || TextUtils.isEmpty(uri.toString())) {
                    // Failure is also reported through onSuccess, and the listener tells the cases
                    // apart by the string.
                    listen.onSuccess("error")
                    return
                }
                var op: OutputStream? = null
                if (uri != null) {
                    op = activity.contentResolver.openOutputStream(uri)
                }
                // use closes the stream even if compress throws. PNG is lossless, so the quality
                // value 100 has no effect. A false result from compress leads to "error".
                val saved = op.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                if (saved) {
                    listen.onSuccess("success")
                } else {
                    listen.onSuccess("error")
                }
            } catch (e: Exception) {
                // Exceptions are printed and reported to the listener as "error".
                e.printStackTrace()
                listen.onSuccess("error")
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Glide calls this when the target is cleared, so "clear" can arrive after an earlier
            // "success" or "error".
            listen.onSuccess("clear")
        }
    }
}
