/*
 * Builds a device identifier. It takes MediaDrm's deviceUniqueId property for the scheme the fixed
 * UUID names and returns it Base64-encoded after "wide-vine-id:". If anything there throws, it
 * returns the Android ID after "android-id:".
 */
package app.util

import android.content.Context
import android.media.MediaDrm
import android.provider.Settings
import android.util.Base64
import java.util.UUID

object DeviceId {
    fun getDeviceId(context: Context): String {
        val uuid = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
        var mediaDrm: MediaDrm? = null
        try {
            mediaDrm = MediaDrm(uuid)
            val propertyByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId")
            return "wide-vine-id:" + Base64.encodeToString(propertyByteArray, Base64.NO_WRAP)
        } catch (e: Exception) {
            // fall back to the Android ID below
        } finally {
            // Runs on the successful return too, so the MediaDrm instance is released on every
            // path.
            mediaDrm?.release()
        }

        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null Android ID becomes the literal "android-id:unknown".
        return if(androidId != null) "android-id:$androidId" else "android-id:unknown"

    }
}
