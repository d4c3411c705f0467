/*
 * Draws a radar chart from four settings: labels, values, maxValue and showValues. Each setter
 * replaces its setting and calls invalidate, so the view redraws. onDraw works in a fixed order,
 * reusing one Path: first the grid rings and spokes, then the value shape filled and outlined,
 * then the labels beyond the outer ring. Nothing is drawn with fewer than three labels, or when
 * the view is too small to leave room for the labels.
 */
package com.garlazo.kgc.common.ai.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 雷达图: one axis per label, spread evenly around the centre starting at twelve o'clock, with
 * four grid rings; each value is plotted on its axis as value / maxValue of the radius (clamped to
 * 0..1) and the points are joined into a filled shape. Labels and values pair by index; an axis
 * without a value is drawn at 0. With showValues the number is written after the label.
 */
class RadarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val labels: MutableList<String> = ArrayList()
    private val values: MutableList<Float> = ArrayList()
    private var maxValue = 100f
    private var showValues = false

    private val density = context.resources.displayMetrics.density
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.parseColor("#DDDDDD")
    }
    private val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#664E7CFF")
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.parseColor("#4E7CFF")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * context.resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private val path = Path()

    fun setLabels(labels: List<String>) {
        this.labels.clear()
        this.labels.addAll(labels)
        invalidate()
    }

    fun setValues(values: List<Float>) {
        this.values.clear()
        this.values.addAll(values)
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        // A zero or negative maximum is ignored and the old one kept, so value / maxValue in
        // onDraw never divides by zero.
        if (maxValue > 0) this.maxValue = maxValue
        invalidate()
    }

    fun setShowValues(showValues: Boolean) {
        this.showValues = showValues
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = labels.size
        // Two axes would only make a line, not a shape.
        if (count < 3) return
        val cx = width / 2f
        val cy = height / 2f
        // Room is left around the shape for the labels.
        val radius = min(width, height) / 2f - textPaint.textSize * 3
        // With 12 sp text at scaled density 2 the text size is 24 px, so a view 60 px across gets
        // 30 - 72 = -42 and draws nothing.
        if (radius <= 0) return
        val step = 2 * Math.PI / count
        // Angles run clockwise from twelve o'clock, since x grows with sin and y falls with cos.
        // With four labels, axis 1 lands at three o'clock, (cx + r, cy).
        fun x(i: Int, r: Float) = cx + r * sin(i * step).toFloat()
        fun y(i: Int, r: Float) = cy - r * cos(i * step).toFloat()

        for (ring in 1..4) {
            val r = radius * ring / 4
            path.reset()
            for (i in 0 until count) {
                if (i == 0) path.moveTo(x(i, r), y(i, r)) else path.lineTo(x(i, r), y(i, r))
            }
            path.close()
            canvas.drawPath(path, gridPaint)
        }
        for (i in 0 until count) {
            canvas.drawLine(cx, cy, x(i, radius), y(i, radius), gridPaint)
        }

        path.reset()
        for (i in 0 until count) {
            val value = values.getOrNull(i) ?: 0f
            // A value of 75 with maxValue 100 on a radius of 200 sits 150 from the centre. Values
            // above maxValue stop at the outer ring, and negative values stop at the centre.
            val r = radius * (value / maxValue).coerceIn(0f, 1f)
            if (i == 0) path.moveTo(x(i, r), y(i, r)) else path.lineTo(x(i, r), y(i, r))
        }
        path.close()
        canvas.drawPath(path, areaPaint)
        canvas.drawPath(path, linePaint)

        val labelRadius = radius + textPaint.textSize * 1.5f
        for (i in 0 until count) {
            var text = labels[i]
            if (showValues) {
                val value = values.getOrNull(i) ?: 0f
                // Whole values drop their decimals, so 80f shows as "80" and 72.5f as "72.5".
                text += " " + (if (value % 1f == 0f) value.toInt().toString() else value.toString())
            }
            // drawText takes a baseline, so shifting by half of ascent plus descent centres the
            // text vertically on the axis point.
            val baseline = y(i, labelRadius) - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, x(i, labelRadius), baseline, textPaint)
        }
    }
}
