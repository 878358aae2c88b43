/*
 * Produces a blurred copy of a bitmap with a gradient drawable layered over it, working on the
 * default dispatcher while the caller suspends. The caller's bitmap is copied first and never
 * drawn on. The gradient is applied to the copy, which is wrapped in RenderScript allocations and
 * run through the intrinsic blur. The result is read back into a separate bitmap.
 */
package app.model2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.appcompat.content.res.AppCompatResources
import com.galvevo.food.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class BitmapBlur {
    companion object {
        suspend fun blur(
            bitmap: Bitmap,
            context: Context,
            scope: CoroutineScope
        ): Bitmap {
            // Calling async and then await at once keeps the work on Dispatchers.Default while the
            // suspend function still returns the bitmap directly.
            return scope.async(Dispatchers.Default) {
                val renderScript = RenderScript.create(context)
                val input = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                // Width and height are unchanged and there is no filtering, so the gradient lands
                // on this bitmap rather than on input directly.
                val dummy = Bitmap.createScaledBitmap(input, input.width, input.height, false)

                // Draws the gradient overlay onto the copy before blurring it
                val gradient = AppCompatResources.getDrawable(context, R.drawable.gradient_blur_bg) as GradientDrawable
                gradient.setBounds(0, 0, input.width, input.height)
                gradient.draw(Canvas(dummy))

                // The identity Matrix copies the gradient-covered pixels back over input, so input
                // carries the overlay into the blur.
                Canvas(input).drawBitmap(dummy, Matrix(), null)
                val output = Bitmap.createBitmap(input)
                val allocation1 = Allocation.createFromBitmap(
                    renderScript,
                    input,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
                )
                val allocation2 = Allocation.createFromBitmap(
                    renderScript,
                    output,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
                )
                // The element comes from the output allocation so the script matches the bitmaps'
                // pixel format.
                val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, allocation2.element)
                // 25 is the largest radius this intrinsic accepts.
                scriptIntrinsicBlur.setRadius(25f)
                scriptIntrinsicBlur.setInput(allocation1)
                scriptIntrinsicBlur.forEach(allocation2)
                // forEach writes only the allocation, so this copy is what puts the blurred pixels
                // into output.
                allocation2.copyTo(output)
                scriptIntrinsicBlur.destroy()
                allocation1.destroy()
                allocation2.destroy()
                renderScript.destroy()
                output
            }.await()
        }
    }
}
