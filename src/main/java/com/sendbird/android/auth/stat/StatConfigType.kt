package com.sendbird.android.auth.stat

/**
 * Which collector and StatConfig a StatType goes to. value is the key of this type's entry in the
 * login's log_publish_config (StatManager.onLogin); the strings are not confirmed by any repo
 * code.
 */
enum class StatConfigType(val value: String) {
    DEFAULT("default"),
    DAILY("daily"),
    NOTIFICATION("notification"),
}
