/*
 * Collects each component node's payloads into a map keyed by node id, then merges that map into
 * an existing map where newer entries win.
 */
package com.galvevo.domain.model.retail.extensions

import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload

fun HashMap<String, List<RetailComponentPayload>>?.getUpdatedPayloadHashMapFromComponents(
    componentList: List<RetailResponseDTO.Node>?,
): HashMap<String, List<RetailComponentPayload>>? {
    val latestPayloadsHashMap = HashMap<String, List<RetailComponentPayload>>()
    componentList?.forEach { node ->
        node.id?.let {
            // Nodes without an id are skipped, and a repeated id keeps the payloads of its last
            // node.
            latestPayloadsHashMap[it] = node.getPayloads()
        }
    }
    return this.mergePayloadHashMaps(latestPayloadsHashMap = latestPayloadsHashMap)
}

fun HashMap<String, List<RetailComponentPayload>>?.mergePayloadHashMaps(
    latestPayloadsHashMap: HashMap<String, List<RetailComponentPayload>>?,
): HashMap<String, List<RetailComponentPayload>>? {
    return when {
        this == null -> {
            if (latestPayloadsHashMap == null) {
                return null
            } else {
                return latestPayloadsHashMap
            }
        }

        latestPayloadsHashMap == null -> {
            this
        }

        else -> {
            // The receiver map itself is changed and returned. Each key from the latest map
            // replaces any older list for that key.
            latestPayloadsHashMap.forEach {
                this.put(it.key, it.value)
            }

            this
        }
    }
}
