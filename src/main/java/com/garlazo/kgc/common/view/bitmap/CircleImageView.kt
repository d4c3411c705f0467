/*
 * An image view that draws its drawable clipped to a circle or a rounded rectangle, optionally
 * with a stroked border around it. onDraw gets a bitmap from getBitmap, wraps it in a cached
 * BitmapShader whose tile modes come from init, and scales it with the shared matrix to fit inside
 * the padding and border. It then calls createCircle or createRoundRect, which draw the border,
 * shift the canvas by borderWidth and fill the shape. The save and restore in onDraw undo those
 * shifts, and drawables that give no bitmap fall back to normal ImageView drawing.
 */
package com.garlazo.kgc.common.view.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.garlazo.kgc.R

class CircleImageView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

  var imagePaint: Paint? = null
  private var matrix: Matrix? = null
  var rawBitmap: Bitmap? = null
  var shader: BitmapShader? = null
  var borderPaint: Paint? = null

  var rectBorder: RectF? = null
  var rectBitmap: RectF? = null

  var tileX = 0
  var tileY = 0
  var roundRadius = 0

  var borderColor = 0
  var borderWidth = 0
  var isCreateBorder = false

  var shapeType = 0

  companion object CircleImageViewCompanion {
    private const val SHAPE_RECT = 1
    private const val SHAPE_CIRCLE = 2
  }

  init {
    // Runs first so the paints, matrix and rects exist before anything else touches them.
    initPaints()

    // Attributes are read by index 0 to 6, and the defaults are raw pixels, not dp: a 4 px border,
    // a 10 px corner radius, no border and the circle shape.
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)

    tileX = typedArray.getInt(5, Shader.TileMode.CLAMP.ordinal)
    tileY = typedArray.getInt(6, Shader.TileMode.CLAMP.ordinal)

    borderColor = typedArray.getColor(
      1,
      0xFF0080FF.toInt()
    )
    borderWidth = typedArray.getDimensionPixelOffset(
      2,
      4
    )
    isCreateBorder = typedArray.getBoolean(
      0,
      false
    )
    shapeType = typedArray.getInt(
      4,
      SHAPE_CIRCLE
    )
    roundRadius = typedArray.getDimensionPixelOffset(
      3,
      10
    )

    // The typed array must be recycled once all values have been read.
    typedArray.recycle()
  }

  private fun initPaints() {
    imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    imagePaint!!.isAntiAlias = true
    setLayerType(LAYER_TYPE_NONE, null)

    matrix = Matrix()

    borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    borderPaint!!.isAntiAlias = true

    rectBitmap = RectF()
    rectBorder = RectF()
  }

  /**
   * A tile value of 1 gives MIRROR, 2 gives REPEAT, and any other value, including the CLAMP
   * default, gives CLAMP.
   */
  private fun createBitmapShader(bitmap: Bitmap, tileX: Int, tileY: Int): BitmapShader {
    val xTileMode = when (tileX) {
      1 -> Shader.TileMode.MIRROR
      2 -> Shader.TileMode.REPEAT
      else -> Shader.TileMode.CLAMP
    }
    val yTileMode = when (tileY) {
      1 -> Shader.TileMode.MIRROR
      2 -> Shader.TileMode.REPEAT
      else -> Shader.TileMode.CLAMP
    }
    return BitmapShader(bitmap, xTileMode, yTileMode)
  }

  /**
   * Example with minSize 100 and borderWidth 4: center is 50 and the 4 px stroke at radius 48
   * spans 46 to 50, so it stays inside the view. After the 4 px shift, the image circle at (46,
   * 46) with radius 46 sits back at (50, 50) and fills up to the stroke's inner edge.
   */
  private fun createCircle(canvas: Canvas, center: Float, borderOffset: Float) {
    val radius = center - borderWidth

    // 创建边框
    if (isCreateBorder) {
      canvas.drawCircle(
        center, center,
        center - borderOffset,
        borderPaint!!
      )
      canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
    }

    // 创建位图
    canvas.drawCircle(
      radius, radius,
      radius,
      imagePaint!!
    )
  }

  /**
   * Example with a 200 by 100 area, borderWidth 4 and roundRadius 10: the border rect is (2, 2,
   * 198, 98) with radius 8. The image rect is (0, 0, 192, 92) with radius 6, drawn after a 4 px
   * shift, so it covers 4 to 196 across.
   */
  private fun createRoundRect(
    canvas: Canvas, width: Float, height: Float,
    doubleOffset: Float, singleOffset: Float
  ) {
    rectBorder!!.set(
      singleOffset,
      singleOffset,
      width - singleOffset,
      height - singleOffset
    )
    rectBitmap!!.set(
      0f, 0f,
      width - doubleOffset,
      height - doubleOffset
    )
    // Clamped at 0 so a border wider than the corner radius cannot give a negative radius.
    val radius = Math.max((roundRadius - borderWidth).toFloat(), 0f)

    // 创建边框
    if (isCreateBorder) {

      val borderRadius = Math.max(roundRadius - singleOffset, 0f)
      canvas.drawRoundRect(
        rectBorder!!, borderRadius, borderRadius,
        borderPaint!!
      )
      canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
    }

    // 创建位图
    canvas.drawRoundRect(
      rectBitmap!!, radius, radius,
      imagePaint!!
    )
  }


  override fun getMatrix(): Matrix = matrix!!
  /**
   * Passing null makes the next onDraw or getMatrix call throw.
   */
  fun setMatrix(matrix: Matrix?) {
    this.matrix = matrix
  }

  override fun onDraw(canvas: Canvas) {
    val bitmap = getBitmap(drawable)

    if (bitmap != null) {
      val paddingLeft = paddingLeft
      val paddingRight = paddingRight
      val paddingTop = paddingTop
      val paddingBottom = paddingBottom
      val width = width - paddingLeft - paddingRight
      val height = height - paddingTop - paddingBottom

      // The circle uses the shorter side, while the rect shape uses the full area, so the image is
      // stretched unevenly when its aspect ratio differs from the view's.
      val minSize = Math.min(width, height).toFloat()
      val measureWidth = if (shapeType == SHAPE_RECT) width.toFloat() else minSize
      val measureHeight = if (shapeType == SHAPE_RECT) height.toFloat() else minSize
      val doubleOffset = 2 * borderWidth.toFloat()
      val singleOffset = borderWidth / 2f

      // The shader is rebuilt only when the bitmap object changes, so tile modes changed later
      // take effect only then.
      if (shader == null || bitmap != rawBitmap) {
        rawBitmap = bitmap
        shader = createBitmapShader(bitmap, tileX, tileY)
      }

      // 位图缩放
      shader?.also {
        // The scale is reset on every draw so that size or padding changes are picked up, fitting
        // the bitmap into the area minus the border on both sides.
        matrix!!.setScale(
          (measureWidth - doubleOffset) / rawBitmap!!.width,
          (measureHeight - doubleOffset) / rawBitmap!!.height
        )
        it.setLocalMatrix(matrix)
      }
      imagePaint!!.shader = shader

      if (isCreateBorder) {
        borderPaint!!.style = Paint.Style.STROKE
        borderPaint!!.strokeWidth = borderWidth.toFloat()
        borderPaint!!.color = if (isCreateBorder) borderColor else Color.TRANSPARENT
      }

      val saveCount = canvas.save()
      canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
      if (shapeType == SHAPE_RECT) {
        createRoundRect(
          canvas, width.toFloat(),
          height.toFloat(),
          doubleOffset, singleOffset
        )
      } else {
        createCircle(
          canvas, minSize / 2,
          singleOffset
        )
      }
      canvas.restoreToCount(saveCount)
    } else {
      super.onDraw(canvas)
    }
  }

  /**
   * A ColorDrawable yields a new bitmap on every call, so onDraw rebuilds the shader on each frame
   * for it.
   */
  fun getBitmap(drawable: Drawable?): Bitmap? {
    return when (drawable) {
      is BitmapDrawable -> drawable.bitmap
      is ColorDrawable -> {
        // 获取纯色
        val bounds = drawable.bounds
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        // Empty bounds return null, so onDraw falls back to the default drawing.
        when {
          width > 0 && height > 0 -> {
            val color = drawable.color
            val alpha = Color.alpha(color)
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
              val canvas = Canvas(it)
              canvas.drawARGB(
                alpha,
                red,
                green,
                blue
              )
            }
          }
          else -> null
        }
      }
      else -> null
    }
  }
}
