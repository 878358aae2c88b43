/*
 * Stand-in for the Sendbird Chat SDK's public class ScheduledFileMessageCreateParams
 * (com.sendbird.android.params), which no registry here serves; written from its caller, the
 * repo's FileMessage, which falls back to a scheduled message's file name, URL, size and type: a
 * file message's params with the time it is to be sent.
 */
package com.sendbird.android.params

class ScheduledFileMessageCreateParams @JvmOverloads constructor(var scheduledAt: Long = 0L) : FileMessageCreateParams() {
    override fun copy(): ScheduledFileMessageCreateParams = copyFileInto(ScheduledFileMessageCreateParams(scheduledAt))
}
