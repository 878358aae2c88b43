/*
 * Wraps the device's default vibrator in one shared instance that plays short one-shot vibrations,
 * 3 ms unless a duration is passed.
 */
package app.model2

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.galvevo.food.MrDApp

class VibrationHelper {

    private val defaultDurationMs: Long = 3L

    /**
     * The vibrator is looked up once from the application instance, through VibratorManager on API
     * 31 and above.
     */
    private val vibrator: Vibrator =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = MrDApp.getInstance()
                .getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            MrDApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

    @Suppress("DEPRECATION")
    fun vibrate(duration: Long = defaultDurationMs) {
        // API 26 and above use a one-shot effect at default amplitude; older versions take the
        // plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(duration)
        }
    }

    companion object {
        /**
         * Built when the companion is first used, so the application instance must already exist
         * by then.
         */
        private val INSTANCE = VibrationHelper()
        fun getInstance(): VibrationHelper {
            return INSTANCE
        }
    }
}
