package app.utils

import android.os.Build
import app.AuthSdk
import app.log.Logger

/**
 * The first step of every chat init, before the params are checked: records in the log which SDK
 * version starts on which Android API level, so the lines of each init can be read against them.
 */
object SdkPrepare {
    @JvmStatic
    fun prepare() {
        Logger.i("[SendbirdChat] preparing SDK ${AuthSdk.getSdkVersion()} on Android API ${Build.VERSION.SDK_INT}")
    }
}
