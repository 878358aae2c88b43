/*
 * Turns drawable resources into bitmaps, loads remote images into ImageViews with Glide, and tints
 * chip and drawable icons. Remote images load in two stages. loadImageInto fetches a preview as a
 * bitmap and passes it to a BitmapTarget. The target shows the preview on the main thread, then
 * starts the full-size load, which keeps the preview as placeholder and cross-fades to the final
 * image.
 */
package app.model2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.chip.Chip
import com.galvevo.food.MrDApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class IconLoader {
    companion object {
        /**
         * Rasterizes at the drawable's intrinsic pixel size onto an ARGB_8888 bitmap. A drawable's
         * bounds start out empty, so setBounds must come before draw or nothing is painted.
         */
        private fun toBitmap(drawable: VectorDrawable): Bitmap {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * Scaling is done without filtering (last argument false), so enlarged results can look
         * blocky.
         */
        private fun Bitmap.scale(dx: Int, dy: Int): Bitmap {
            return Bitmap.createScaledBitmap(this, dx, dy, false)
        }

        /**
         * Vector drawables are rasterized at intrinsic size and returned unscaled, so width and
         * length apply only to other resources, which BitmapFactory decodes and then stretches to
         * exactly width × length pixels.
         */
        fun loadIcon(context: Context, drawableInt: Int, width: Int, length: Int): Bitmap {
            val mImage = ContextCompat.getDrawable(context, drawableInt)
            val imageBtm: Bitmap
            if (mImage is VectorDrawable) {
                imageBtm = toBitmap(mImage)
                return imageBtm
            }

            return BitmapFactory.decodeResource(context.resources, drawableInt).scale(width, length)
        }

        /**
         * Builds the preview request on Dispatchers.Default with a 5000 ms timeout and hands the
         * bitmap to a BitmapTarget, which carries imageUrl into the second stage.
         */
        suspend fun loadImageInto(
            coroutineScope: CoroutineScope,
            context: Context,
            previewResUrl: String,
            imageUrl: String,
            view: ImageView
        ) = withContext(Dispatchers.Default) {
            Glide.with(context)
                .asBitmap()
                .load(previewResUrl)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform().timeout(5000))
                .dontTransform()
                .into(BitmapTarget(coroutineScope, context, view, imageUrl))
        }

        /**
         * The given coroutineScope owns the main-thread work started from the callback, so
         * cancelling it drops a pending preview display and the full load.
         */
        class BitmapTarget(
            private val coroutineScope: CoroutineScope,
            private val context: Context,
            private val view: ImageView,
            private val imageUrl: String
        ) : CustomTarget<Bitmap>() {
            /**
             * Clears any Glide request on the view first, so an earlier load cannot overwrite this
             * preview. The bitmap is shown only if it has not been recycled. The full load is
             * posted to the main looper, so it starts after the current main-thread work.
             */
            private fun applyBitmap(resource: Bitmap) {
                coroutineScope.launch(Dispatchers.Main) {
                    Glide.with(context).clear(view)
                    if (!resource.isRecycled)
                        view.setImageBitmap(resource)

                    // Load the full image, keeping the preview as placeholder while it is still usable
                    Handler(Looper.getMainLooper()).post {
                        var exec = Glide.with(context)
                            .load(imageUrl)
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .dontTransform()

                        // Only a still-valid bitmap is reused as placeholder; otherwise the full
                        // image loads without one.
                        if (!resource.isRecycled)
                            exec = exec.placeholder(view.drawable)

                        exec.into(view)
                    }
                }
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                applyBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }

        /**
         * Each present icon is wrapped, tinted with the resolved color and assigned back, because
         * the chip must hold the wrapper for the tint to show; a null icon is skipped.
         */
        fun tintChipIcons(context: Context, chip: Chip, colorInt: Int) {
            chip.chipIcon?.let { drawable ->
                val wrappedDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorInt))
                chip.chipIcon = wrappedDrawable
            }

            chip.checkedIcon?.let { drawable ->
                val wrappedDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorInt))
                chip.checkedIcon = wrappedDrawable
            }
        }

        fun tintDrawable(drawable: Drawable, colorInt: Int) {
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            // Resolves the color through the application context, so no caller context is needed;
            // the tint is set on the wrapper that DrawableCompat.wrap returns.
            val color = ContextCompat.getColor(MrDApp.getAppContext(), colorInt)
            DrawableCompat.setTint(wrappedDrawable, color)
        }
    }
}
