package com.garlazo.kgc.common.skip.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Loads images into views with Glide: a URL (or a drawable resource) goes into an ImageView,
 * cropped, rounded or blurred as the method says. A placeholder of 0 means none; otherwise it is
 * shown while loading and when the load fails. The activity argument ties the load to its
 * lifecycle; when it is null the view's own context is used, and nothing is loaded for an
 * activity that is finishing or gone.
 *
 * It also carries one view helper, under several names: [expandClickArea] grows a small view's
 * touch area.
 */
object ImageLoader {

    /** This object, for callers that reach it through an instance. */
    val instance: ImageLoader
        get() = this

    // ---- URLs ----

    fun load(activity: Activity?, url: String?, view: ImageView, placeholder: Int) {
        request(activity, view)?.load(url)?.apply(options(placeholder))?.into(view)
    }

    /** Centre-cropped with rounded corners; [radius] in dp. */
    fun load(activity: Activity?, radius: Int, url: String?, view: ImageView, placeholder: Int) {
        val options = options(placeholder)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(dp(view, radius).coerceAtLeast(1))))
        request(activity, view)?.load(url)?.apply(options)?.into(view)
    }

    /** Blurred, e.g. as the background behind a cover: [blurRadius] 1..25, [sampling] the scale-down factor. */
    fun load(activity: Activity?, url: String?, view: ImageView, blurRadius: Int, sampling: Int) {
        val options = RequestOptions()
            .transform(MultiTransformation(CenterCrop(), BlurTransformation(blurRadius.coerceIn(1, 25), sampling.coerceAtLeast(1))))
        request(activity, view)?.load(url)?.apply(options)?.into(view)
    }

    fun loadImage(activity: Activity?, url: String?, view: ImageView, placeholder: Int) {
        load(activity, url, view, placeholder)
    }

    fun loadImage(activity: Activity?, radius: Int, url: String?, view: ImageView, placeholder: Int) {
        load(activity, radius, url, view, placeholder)
    }

    /** Centre-cropped, for covers. */
    fun loadCover(activity: Activity?, url: String?, view: ImageView, placeholder: Int) {
        request(activity, view)?.load(url)?.apply(options(placeholder).transform(CenterCrop()))?.into(view)
    }

    fun loadLabelImage(activity: Activity?, url: String?, view: ImageView, placeholder: Int) {
        load(activity, url, view, placeholder)
    }

    /** Cropped to a circle. */
    fun showCircleImage(activity: Activity?, url: String?, view: ImageView, placeholder: Int) {
        request(activity, view)?.load(url)?.apply(options(placeholder).transform(CircleCrop()))?.into(view)
    }

    /** An avatar: cropped to a circle. */
    fun loadAvatar(activity: Activity?, url: String?, view: ImageView, placeholder: Int) {
        showCircleImage(activity, url, view, placeholder)
    }

    /** An avatar in a rounded square; [radius] in dp. */
    fun loadAvatar(activity: Activity?, radius: Int, url: String?, view: ImageView, placeholder: Int) {
        load(activity, radius, url, view, placeholder)
    }

    /** Centre-cropped with only the chosen corners rounded; [radius] in dp. */
    fun showRoundCornerImage(
        activity: Activity?, radius: Int, url: String?, view: ImageView, placeholder: Int,
        topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean
    ) {
        val px = dp(view, radius).toFloat()
        val corners = GranularRoundedCorners(
            if (topLeft) px else 0f, if (topRight) px else 0f,
            if (bottomRight) px else 0f, if (bottomLeft) px else 0f
        )
        val options = options(placeholder).transform(MultiTransformation(CenterCrop(), corners))
        request(activity, view)?.load(url)?.apply(options)?.into(view)
    }

    // ---- drawable resources ----

    /** A drawable resource (a GIF plays); nothing for 0. */
    fun loadImage(activity: Activity?, view: ImageView, resId: Int) {
        if (resId == 0) {
            request(activity, view)?.clear(view)
            view.setImageDrawable(null)
            return
        }
        request(activity, view)?.load(resId)?.into(view)
    }

    fun loadResource(activity: Activity?, view: ImageView, resId: Int) = loadImage(activity, view, resId)

    fun loadResImage(activity: Activity?, view: ImageView, resId: Int) = loadImage(activity, view, resId)

    fun loadLocalImage(activity: Activity?, view: ImageView, resId: Int) = loadImage(activity, view, resId)

    fun showResImage(activity: Activity?, view: ImageView, resId: Int) = loadImage(activity, view, resId)

    fun loadPlaceholder(activity: Activity?, view: ImageView, resId: Int) = loadImage(activity, view, resId)

    /**
     * Fills the view with a colour resource, with rounded corners when [radius] (dp) is above 0.
     * A load still running into the view (a recycled row) is cancelled first.
     */
    fun showRadiusErrorImage(activity: Activity?, view: ImageView, radius: Int, colorRes: Int) {
        request(activity, view)?.clear(view)
        val drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(view.context, colorRes))
        drawable.cornerRadius = dp(view, radius).toFloat()
        view.setImageDrawable(drawable)
    }

    // ---- activities ----

    /** The Activity behind a context, unwrapping ContextWrappers; null if there is none. */
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /** The same as [getActivity]. */
    fun findActivity(context: Context?): Activity? = getActivity(context)

    // ---- touch area ----

    /**
     * Grows the touch area of a small view by [size] px on every side, through a TouchDelegate on
     * its parent, once the view has been laid out. The callers use it on icons, counters and
     * seek bars that are hard to hit.
     */
    fun expandClickArea(view: View, size: Int) {
        val parent = view.parent as? View ?: return
        parent.post {
            val area = Rect()
            view.getHitRect(area)
            area.left -= size
            area.top -= size
            area.right += size
            area.bottom += size
            parent.touchDelegate = TouchDelegate(area, view)
        }
    }

    /** The same as [expandClickArea]. */
    fun setViewSize(view: View, size: Int) = expandClickArea(view, size)

    /** The same as [expandClickArea]. */
    fun adjustView(view: View, size: Int) = expandClickArea(view, size)

    /** The same as [expandClickArea]. */
    fun setRadius(view: View, size: Int) = expandClickArea(view, size)

    /** The same as [expandClickArea]. */
    fun setRoundRadius(view: View, size: Int) = expandClickArea(view, size)

    /** The same as [expandClickArea]. */
    fun setCornerRadius(view: View, size: Int) = expandClickArea(view, size)

    /** The same as [expandClickArea]. */
    fun blurView(view: View, size: Int) = expandClickArea(view, size)

    /** The same as [expandClickArea]: the bar's thumb gets easier to grab; its range is left alone. */
    fun adjustSeekBar(seekBar: SeekBar, size: Int) = expandClickArea(seekBar, size)

    /** The same as [expandClickArea]: the text stays as it is. */
    fun setMaxLength(textView: TextView, size: Int) = expandClickArea(textView, size)

    // ---- internals ----

    /** Glide for this activity, or for the view when there is none; null once the activity has gone. */
    private fun request(activity: Activity?, view: ImageView): RequestManager? {
        val owner = activity ?: getActivity(view.context)
        if (owner != null && (owner.isFinishing || owner.isDestroyed)) {
            return null
        }
        return if (owner != null) Glide.with(owner) else Glide.with(view)
    }

    private fun options(placeholder: Int): RequestOptions {
        val options = RequestOptions()
        return if (placeholder != 0) options.placeholder(placeholder).error(placeholder) else options
    }

    private fun dp(view: View, value: Int): Int =
        (value * view.resources.displayMetrics.density + 0.5f).toInt()
}
