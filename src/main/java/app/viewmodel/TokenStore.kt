package app.viewmodel

import android.content.Context
import android.os.Process

/**
 * Flags kept for the running session of the app. A session is one process: a flag set in an
 * earlier process no longer counts.
 */
class TokenStore(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Marks the delivery prompt as rejected (or not) for this session. */
    fun setDeliveryPromptRejectedSession(rejected: Boolean) {
        preferences.edit().putInt(KEY_DELIVERY_PROMPT_REJECTED, if (rejected) Process.myPid() else 0).apply()
    }

    /** False once the delivery prompt has been rejected in this session. */
    fun shouldShowDeliveryPrompt(): Boolean =
        preferences.getInt(KEY_DELIVERY_PROMPT_REJECTED, 0) != Process.myPid()

    private companion object {
        const val PREFS_NAME = "token_store"
        const val KEY_DELIVERY_PROMPT_REJECTED = "delivery_prompt_rejected_session"
    }
}
