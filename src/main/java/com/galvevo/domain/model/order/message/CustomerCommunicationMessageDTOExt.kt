/*
 * Null-tolerant helpers: each returns null if the message or its field is null, otherwise it
 * parses isoTime or checks status against "active".
 */
package com.galvevo.domain.model.order.message

import app.location.TimeProvider

val CustomerCommunicationMessageDTO?.timestamp: Long?
    get() = this?.isoTime?.let { TimeProvider().parseTimestamp(it) }

fun CustomerCommunicationMessageDTO?.isActive(): Boolean? {
    return this?.status?.let {
        it == CustomerCommunicationMessageDTO.Status.ACTIVE.value
    }
}
