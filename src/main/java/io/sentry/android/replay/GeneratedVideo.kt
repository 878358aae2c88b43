/*
 * Holds a generated replay video file with its frame count and duration.
 */
package io.sentry.android.replay

import java.io.File

internal data class GeneratedVideo(val video: File, val frameCount: Int, val duration: Long)
