package util

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import kotlinx.coroutines.CoroutineScope

object BitmapUtils {

    /**
     * Hardware bitmaps cannot be drawn into software canvases (palette extraction, blur, shadows),
     * so one is copied into an ARGB_8888 bitmap. Any other bitmap, or one that cannot be copied,
     * comes back as given. Runs on the caller's thread.
     */
    fun checkAndFixHardwareBitmap(bitmap: Bitmap, context: Context, scope: CoroutineScope): Bitmap {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return bitmap
        if (bitmap.config != Bitmap.Config.HARDWARE) return bitmap
        return bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: bitmap
    }
}
