/*
 * Stand-in for the Sendbird Chat SDK's public class ThumbnailSize (com.sendbird.android.message),
 * which no registry here serves; written from its callers: file messages read maxWidth and
 * maxHeight of each requested thumbnail size.
 */
package com.sendbird.android.message

data class ThumbnailSize(val maxWidth: Int, val maxHeight: Int)
