/*
 * Turns raw pointer input into press, tap, long-press, double-tap and a drag-to-zoom gesture.
 * detectCustomGestures runs once per gesture: it reports the press, then waits for the first up or
 * a long-press timeout, then uses awaitSecondTapTimeout to wait for a second down. A nearby second
 * down becomes a double tap if it lifts before passing vertical slop. Otherwise it becomes a
 * vertical drag, whose deltas clampZoom turns into zoom factors, and it ends with a Cancel
 * binding.
 */
package app.compose

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs
import kotlin.ranges.coerceIn
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

/**
 * Checks each axis on its own against the minimum touch target size, so both the x gap and the y
 * gap must be strictly smaller.
 */
private fun isWithinTouchSlop(scope: PointerInputScope, a: PointerInputChange, b: PointerInputChange): Boolean {
	val size = with(scope) { scope.viewConfiguration.minimumTouchTargetSize.toSize() }

	return abs(a.position.x - b.position.x) < size.width && abs(a.position.y - b.position.y) < size.height
}

/**
 * Returns null if no qualifying down arrives within the double-tap timeout; downs that come sooner
 * than doubleTapMinTimeMillis after the first up are skipped.
 */
private suspend fun AwaitPointerEventScope.awaitSecondTapTimeout(
	first: PointerInputChange
) = withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) {
	val minUptime = first.uptimeMillis + viewConfiguration.doubleTapMinTimeMillis
	var down: PointerInputChange

	do {
		down = awaitFirstDown(true, PointerEventPass.Main)
	} while (down.uptimeMillis < minUptime)

	down
}

/**
 * Consumes every change until no pointer is still pressed, so the rest of a long press reaches no
 * other handler.
 */
private suspend fun AwaitPointerEventScope.consumeEvents() {
	do {
		val event = awaitPointerEvent()
		event.changes.forEach { it.consume() }
	} while (event.changes.any { it.pressed })
}

/**
 * Maps a pixel delta to a zoom factor: a delta of -50 gives 0.8, while 300 gives 2.2, which is
 * clamped to 2.
 */
private fun clampZoom(delta: Float) = (1f + delta * 0.004f).coerceIn(0.1f, 2f)

private fun dragZoom(change: PointerInputChange) = clampZoom(change.positionChange().y)

/**
 * Detects press, tap, long press and double tap, and a vertical drag started by a second down.
 */
private suspend fun PointerInputScope.detectCustomGestures(
	onPress: (Offset) -> Unit,
	onTap: ((Offset) -> Unit)?,
	onLongPress: ((Offset) -> Unit)?,
	onDoubleTap: ((Offset) -> Unit)?,
	onDrag: ((ActionBarBaseBinding) -> Unit)?
) {
	awaitEachGesture {
		if (onTap == null && onLongPress == null && onDoubleTap == null && onDrag == null) {
			// Nothing to detect: only wait for a down in the final pass
			awaitFirstDown(pass = PointerEventPass.Final)
			return@awaitEachGesture
		}

		val down = awaitFirstDown()
		val pressPosition = down.position
		down.consume()
		onPress(pressPosition)

		val isDoubleTapEvent = onDoubleTap != null
		val isLongPressEvent = onLongPress != null

		// Without a long-press handler, the timeout is so large that the long-press branch is not
		// reached in practice.
		val longPressTimeout = if (isLongPressEvent)
			viewConfiguration.longPressTimeoutMillis
		else
			Long.MAX_VALUE / 2

		val firstUp = try {
			withTimeout(longPressTimeout) {
				waitForUpOrCancellation()
			}
		} catch (_: PointerEventTimeoutCancellationException) {
			onLongPress?.invoke(pressPosition)
			consumeEvents()
			null
		}

		firstUp?.consume()

		// A null up means either a long press fired or the pointer was cancelled, and both end
		// this gesture.
		if (firstUp == null)
			return@awaitEachGesture

		val secondDown = if (isDoubleTapEvent)
			awaitSecondTapTimeout(firstUp)
		else
			null

		// Start the double-tap timer as close to the second down as possible
		val timeSource = TimeSource.Monotonic
		val downMark = timeSource.markNow()

		secondDown?.consume()

		// With no second down in time, the first up counts as a single tap; a second down outside
		// the target size ends the gesture with no callback.
		if (secondDown == null) {
			onTap?.invoke(firstUp.position)
		}
		else if (isWithinTouchSlop(this@detectCustomGestures, firstUp, secondDown)) {
			val secondDragUp = awaitVerticalTouchSlopOrCancellation(secondDown.id) { change, delta ->
				onDrag?.invoke(ActionBarBaseBinding.DragGesture(secondDown.position, clampZoom(delta)))
				change.consume()
			}

			// Null means the pointer lifted before passing vertical slop; onDoubleTap is non-null
			// here because a second down is only awaited when it is set.
			if (secondDragUp == null) {
				if (downMark.elapsedNow() < viewConfiguration.doubleTapTimeoutMillis.milliseconds) {
					onDoubleTap!!(secondDown.position)
				}
			}
			else {
				verticalDrag(secondDown.id) {
					onDrag?.invoke(
						ActionBarBaseBinding.DragGesture(secondDown.position, dragZoom(it))
					)
					it.consume()
				}

				// Runs once verticalDrag returns on up or cancellation, to tell the consumer the
				// drag has ended.
				onDrag?.invoke(ActionBarBaseBinding.Cancel)
			}
		}
	}
}
