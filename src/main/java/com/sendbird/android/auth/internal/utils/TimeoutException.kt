/*
 * Plain Exception subclass whose only content is the given message.
 */
package com.sendbird.android.auth.internal.utils

class TimeoutException(
    message: String,
) : Exception(message)
