/*
 * Null-safe checks on a tracking message's state and type, each returning false for a null
 * receiver.
 */
package com.galvevo.domain.model.order.message

import com.galvevo.domain.model.order.message.TrackingMessageDTO.Companion.STATE_CURRENT
import com.galvevo.domain.model.order.message.TrackingMessageDTO.Type

fun TrackingMessageDTO?.isCurrentMessage(): Boolean = this?.state == STATE_CURRENT

fun TrackingMessageDTO?.isHiddenDelay(): Boolean = this?.type == Type.HIDDEN_DELAY
