package com.galvevo.food.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import androidx.appcompat.widget.AppCompatRatingBar
import com.galvevo.food.R

/**
 * Shows the rating by tiling the star image across a rounded shape.
 */
class RatingBarVector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ratingBarStyle
) : AppCompatRatingBar(context, attrs, defStyleAttr) {
    /**
     * Holds the first tile bitmap met while shaping. Its width sets the measured width of each
     * star.
     */
    private var cachedBitmap: Bitmap? = null

    @Synchronized
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        cachedBitmap?.let {
            // The width becomes tile width × numStars, for example 60 px × 5 = 300, limited by
            // widthMeasureSpec. The height stays as measured by super.
            setMeasuredDimension(
                View.resolveSizeAndState(
                    it.width * numStars,
                    widthMeasureSpec,
                    0
                ), measuredHeight
            )
        }
    }

    init {
        // The default progress drawable must be a LayerDrawable, or this cast throws; the shaped
        // copy replaces it.
        progressDrawable = toShapedDrawable(progressDrawable, false) as LayerDrawable
    }

    /**
     * Convert a non BitmapDrawable to a BitmapDrawable.
     *
     * @param drawable The drawable to convert to a bitmap.
     * @return The BitmapDrawable that was created.
     */
    private fun toBitmapDrawable(drawable: Drawable): BitmapDrawable {
        // The bitmap is 2 px wider than the drawn bounds, leaving an empty column on the right of
        // each tile. For example, a 24×24 drawable gives a 44×42 bitmap drawn at 42×42.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth + 20,
            drawable.intrinsicHeight + 18,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth + 18,
            drawable.intrinsicHeight + 18
        )
        drawable.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * Turns a drawable into a shaped drawable.
     *
     * @param drawable    The drawable to shape.
     * @param shouldClip  Should this drawable be clipped (i.e.: If this is a progress bar, clip it).
     * @return The shaped drawable, clipped when requested.
     */
    private fun toShapedDrawable(
        drawable: Drawable,
        shouldClip: Boolean
    ): Drawable {
        // Are we dealing with a drawable wrapper?
        if (drawable is DrawableWrapper) {
            var inner = drawable.drawable
            if (inner != null) {
                inner = toShapedDrawable(inner, shouldClip)
                // The wrapper object is kept and only its inner drawable is swapped, so it is
                // returned unchanged at the end.
                drawable.drawable = inner
            }
        } else if (drawable is DrawableWrapperCompat) {
            // Are we dealing with a drawable wrapper?
            var inner = drawable.drawable
            if (inner != null) {
                inner = toShapedDrawable(inner, shouldClip)
                drawable.drawable = inner
            }
        } else if (drawable is LayerDrawable) {
            // We need to go deeper.
            val n = drawable.numberOfLayers
            val drawableList =
                arrayOfNulls<Drawable>(n)

            // Loop through layers to and shape each one of them.
            for (i in 0 until n) {
                val id = drawable.getId(i)
                // Only the progress and secondaryProgress layers get clipped, so the background
                // layer always shows every star.
                drawableList[i] = toShapedDrawable(
                    drawable.getDrawable(i),
                    id == android.R.id.progress || id == android.R.id.secondaryProgress
                )
            }
            val newBg = LayerDrawable(drawableList)
            // The rebuilt LayerDrawable has no ids until they are copied. ProgressBar finds its
            // progress layers by these ids.
            for (i in 0 until n) {
                newBg.setId(i, drawable.getId(i))
            }
            return newBg
        } else if (drawable is BitmapDrawable) {
            var bitmapDrawable: BitmapDrawable =
                drawable
            val tileBitmap = bitmapDrawable.bitmap
            // Only the first bitmap is cached, so every layer is assumed to share the same tile
            // width.
            if (cachedBitmap == null) {
                cachedBitmap = tileBitmap
            }
            val shapeDrawable = ShapeDrawable(drawableShape)
            // REPEAT tiles the star across the width. CLAMP stretches the edge row if the shape is
            // taller than the tile.
            val bitmapShader =
                BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            shapeDrawable.paint.shader = bitmapShader
            // Copies the colour filter so any tint on the original bitmap survives the reshaping.
            shapeDrawable.paint.colorFilter = bitmapDrawable.paint.colorFilter
            return if (shouldClip) {
                // Reveals the shape from the left in proportion to the level (0–10000). For
                // example, 3 of 5 stars is level 6000.
                ClipDrawable(
                    shapeDrawable,
                    Gravity.LEFT,
                    ClipDrawable.HORIZONTAL
                )
            } else {
                shapeDrawable
            }
        } else {
            // Any other drawable, such as a vector, is rasterised first and then shaped as a
            // bitmap.
            val bitmapDrawable = toBitmapDrawable(drawable)
            return toShapedDrawable(bitmapDrawable, shouldClip)
        }
        return drawable
    }

    /**
     * @return Return a rounded rectangle.
     */
    private val drawableShape: Shape
        get() {
            val roundedCorners = 5f
            // The eight values are x/y radius pairs for the four corners, all 5 px.
            return RoundRectShape(
                floatArrayOf(
                    roundedCorners,
                    roundedCorners,
                    roundedCorners,
                    roundedCorners,
                    roundedCorners,
                    roundedCorners,
                    roundedCorners,
                    roundedCorners
                ),
                null,
                null
            )
        }
}
