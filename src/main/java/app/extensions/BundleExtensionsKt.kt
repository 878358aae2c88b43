/*
 * Copies each Bundle key and its raw value into a new BrazeProperties object via addProperty.
 */
package app.extensions

import android.os.Bundle
import com.braze.models.outgoing.BrazeProperties

internal fun Bundle.toBrazeProperties(): BrazeProperties {
    val brazeProperties = BrazeProperties()
    for (key in keySet().toList()) {
        val value = get(key)
        brazeProperties.addProperty(key, value)
    }
    return brazeProperties
}
