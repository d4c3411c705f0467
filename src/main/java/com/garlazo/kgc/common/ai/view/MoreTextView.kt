/*
 * A text view that, when its text runs past a line limit, cuts the text so a styled "more" suffix
 * fits at the end of the last allowed line and shrinks its measured height to that many lines.
 * onMeasure drives this: clipContent lays the text out again with a StaticLayout and backs off
 * characters, using getOffsetWidth, until enough width is freed for the suffix; getDesiredHeight
 * then sets the height. Touch handling finds the ClickSpanHelper span under the finger on down,
 * highlights it with Selection, drops it if the finger moves off, and calls its onClick on up. The
 * suffix text, colour, size and clickability are read from styled attributes once, at
 * construction.
 */
package com.garlazo.kgc.common.ai.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.garlazo.kgc.R
import app.ai.span.ClickSpanHelper
import app.ai.span.PublicMethod
import kotlin.math.ceil

/**
 * 需要相应点击事件的文本
 */
class MoreTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.MoreTextViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Line limit checked in onMeasure; clipContent treats maxLine - 1 as the index of the last
     * line kept.
     */
    private var maxLine: Int
    private val moreText: String?
    private val moreTextSize: Int
    private val moreTextColor: Int
    /**
     * When true, the suffix gets a ClickSpanHelper, and touches that miss a span are passed to
     * TextView's own touch handling.
     */
    private val moreCanClick: Boolean
    private var textPaint: Paint? = null

    /**
     * 当前按下的可点击区域
     */
    private var pressedSpan: ClickableSpan? = null
    /**
     * Handed to each ClickSpanHelper when clipContent creates it, so it must be set before the
     * measure that clips the text.
     */
    private var allSpanClickListener: ClickSpanHelper.OnAllSpanClickListener? = null
    /**
     * Result returned from every onTouchEvent; only down and up change it, so move events repeat
     * the down result.
     */
    private var touchConsumed = false

    init {
        val typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.MoreTextView, defStyleAttr, 0)
        // Attribute indices follow the order of R.styleable.MoreTextView. The default
        // maxLine of Int.MAX_VALUE means the text is never clipped.
        maxLine = typedArray.getInt(2, Int.MAX_VALUE)
        moreText = typedArray.getString(0)
        moreTextSize = typedArray
            .getInteger(3, 13)
        moreTextColor = typedArray
            .getColor(1, Color.BLACK)
        moreCanClick = typedArray.getBoolean(4, false)
        typedArray.recycle()
        init()
    }

    /**
     * 修剪内容，把更多文本放上去
     */
    private fun clipContent(): Triple<Layout, SpannableStringBuilder, SpannableString> {
        val layout = layout
        val text = text
        // 用当前布局的宽度和行距创建一个StaticLayout
        val staticLayout = StaticLayout(
            text, layout.paint, layout.width, Layout.Alignment.ALIGN_NORMAL,
            layout.spacingMultiplier, layout.spacingAdd, false
        )
        // 获取最后一行显示的文本的结束点
        var indexEnd = staticLayout.getLineEnd(maxLine - 1)
        // Text up to the end of the last kept line.
        val tempText = this.text.subSequence(0, indexEnd)
        // Width starts with the last kept character, so one character is always counted before the
        // loop runs.
        var offsetWidth =
            layout.paint.measureText(tempText[indexEnd - 1].toString()).toInt()
        val moreWidth = ceil(layout.paint.measureText(moreText)).toInt()
        var offset = 1
        var countEmoji = 0
        // Steps back one character at a time, adding widths, until the removed width exceeds the
        // suffix width. Example: suffix 40 px, characters 15 px each, no spaces or emoji: 15, then
        // 30, then 45 > 40, so offset is 3 and three characters are dropped.
        while (indexEnd > offset && offsetWidth <= moreWidth) {
            // 遇到表情累加
            if (PublicMethod.isEmojiCharacter(tempText[indexEnd - offset])) {
                countEmoji++
            }
            val offsetWidthResult = getOffsetWidth(indexEnd, ++offset, tempText = tempText,
                countEmoji, offsetWidth, layout, moreWidth)
            offset = offsetWidthResult.first
            offsetWidth = offsetWidthResult.second
        }
        // Cut point is indexEnd - offset; the suffix replaces everything after it.
        val subSequence = tempText.subSequence(0, indexEnd - offset)
        val spannableStringBuilder = SpannableStringBuilder(subSequence)
        val spannableString = SpannableString(moreText)
        // Colour and size start at index 3, so the first three characters of moreText keep the
        // view's own style.
        spannableString.setSpan(ForegroundColorSpan(moreTextColor),
            3, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // With the dip flag set to true, moreTextSize is read as density-independent pixels.
        spannableString.setSpan(AbsoluteSizeSpan(moreTextSize,
            true), 3, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (moreCanClick) {
            // getPressedSpan looks up spans of this type, so only a clickable suffix reacts to
            // touches.
            spannableString.setSpan(
                ClickSpanHelper(context, allSpanClickListener),
                3,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return Triple(layout, spannableStringBuilder, spannableString)
    }

    /**
     * Height is the top of line maxLine (the bottom of the last kept line) plus the vertical
     * compound padding minus lineSpacingExtra, and never less than suggestedMinimumHeight.
     * Example: 20 px lines, maxLine 3, padding 8 + 8, no extra spacing gives 60 + 16 = 76.
     */
    private fun getDesiredHeight(layout: Layout?): Int {
        if (layout == null) {
            return 0
        }
        val lineCount = layout.lineCount
        // Account for padding.
        val padding = compoundPaddingTop + compoundPaddingBottom - lineSpacingExtra.toInt()
        var desired = if (lineCount > maxLine) {
            layout.getLineTop(maxLine)
        } else {
            layout.getLineTop(lineCount)
        } + padding
        desired = desired.coerceAtLeast(suggestedMinimumHeight)
        return desired
    }

    /**
     * Returns the updated offset and removed width. A character's width is added only when the
     * character before it is not blank and the emoji count so far is even. Otherwise the offset
     * still advances with no width added.
     */
    private fun getOffsetWidth(
        indexEnd: Int, offset: Int, tempText: CharSequence, countEmoji: Int,
        offsetWidth: Int, layout: Layout, moreWidth: Int
    ): Pair<Int, Int> {
        var newOffset = offset
        var newOffsetWidth = offsetWidth
        if (indexEnd > offset) {
            // 前一个字符是不是空格
            val isNotSpace: Boolean =
                tempText[indexEnd - offset - 1].toString().trim().isNotEmpty()
            if (isNotSpace && countEmoji % 2 == 0) {
                // 此字符不是空格，是偶数次
                newOffsetWidth += layout.paint
                    .measureText(tempText[indexEnd - offset].toString()).toInt()
                if (newOffsetWidth > moreWidth && PublicMethod.isEmojiCharacter(tempText[indexEnd - offset])) {
                    // 遇到表情时多退一个字符
                    newOffset++
                }
            }
        } else {
            newOffsetWidth += layout.paint.measureText(
                tempText[indexEnd - offset].toString()
            ).toInt()
        }
        return Pair(newOffset, newOffsetWidth)
    }

    /**
     * Turns the touch point into content coordinates by removing the total padding and adding the
     * scroll, then maps it to a line and a character offset. Returns the first ClickSpanHelper
     * covering that offset.
     */
    private fun getPressedSpan(
        textView: TextView, spannable: Spannable, event: MotionEvent
    ): ClickableSpan? {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val x1: Int = x - textView.totalPaddingLeft + textView.scrollX
        val y1: Int = y - textView.totalPaddingTop + textView.scrollY
        val line: Int = layout.getLineForVertical(y1)
        val off: Int = layout.getOffsetForHorizontal(line, x1.toFloat())
        val clickedLinkSpans: Array<ClickSpanHelper> =
            spannable.getSpans(off, off, ClickSpanHelper::class.java)
        return if (clickedLinkSpans.isNotEmpty()) {
            clickedLinkSpans[0]
        } else {
            null
        }
    }

    private fun init() {
        textPaint = paint
    }

    /**
     * A hit on a span always consumes the gesture and selects the span's range as a pressed
     * highlight.
     */
    private fun onDown(spannable: Spannable, event: MotionEvent) {
        pressedSpan = getPressedSpan(this, spannable, event)
        if (pressedSpan != null && pressedSpan is ClickSpanHelper) {
            touchConsumed = true
            Selection.setSelection(
                spannable, spannable.getSpanStart(
                    pressedSpan
                ), spannable.getSpanEnd(pressedSpan)
            )
        } else {
            touchConsumed = if (moreCanClick) {
                super.onTouchEvent(event)
            } else {
                false
            }
        }
    }

    /**
     * Every up clears the pressed span and the selection, whether or not a click fired.
     */
    private fun onUp(event: MotionEvent, spannable: Spannable) {
        if (pressedSpan != null && pressedSpan is ClickSpanHelper) {
            (pressedSpan as ClickSpanHelper).onClick(this)
            touchConsumed = true
        } else {
            if (moreCanClick) {
                // TextView's result is discarded here; touchConsumed is false for any up that
                // misses a span.
                super.onTouchEvent(event)
            }
            touchConsumed = false
        }
        pressedSpan = null
        Selection.removeSelection(spannable)
    }

    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
    }

    fun setOnAllSpanClickListener(onAllSpanClickListener: ClickSpanHelper.OnAllSpanClickListener) {
        allSpanClickListener = onAllSpanClickListener
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Runs first so that lineCount and layout reflect the full, unclipped text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lineCount = lineCount
        // 如果超过了最大限制, 显示部分文字 + 更多文本
        if (lineCount > maxLine) {
            val (layout, spannableStringBuilder, spannableString) = clipContent()
            spannableStringBuilder.append(spannableString)
            setMeasuredDimension(measuredWidth, getDesiredHeight(layout))
            // The clipped text replaces the view's text, so later measures start from the clipped
            // version, not the original.
            text = spannableStringBuilder
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val textView = this
        val text = textView.text
        // The displayed text is used when it is already a Spannable. Otherwise newSpannable wraps
        // it so that selection can be set on it.
        val spannable = text as? Spannable ?: Spannable.Factory.getInstance().newSpannable(text)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 按下屏幕做的事儿
            onDown(spannable, event)
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            // 手指在屏幕移动时做的一些事
            val currentClickedLinkSpan = getPressedSpan(textView, spannable, event)
            // Moving off the pressed span cancels it, so the following up triggers no click.
            if (pressedSpan != null && pressedSpan != currentClickedLinkSpan) {
                // 按下在屏幕 手指移动了
                pressedSpan = null
                Selection.removeSelection(spannable)
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // 脱离屏幕时做的一些事
            onUp(event, spannable)
        }
        return touchConsumed
    }

}
