/*
 * Reads store rows from a retail response: the page info, the component nodes, each node's column
 * payloads and whether its columns have a next page. Newly loaded components are merged into the
 * earlier list by id, and their see-all flags into an existing map.
 */
package com.galvevo.domain.model.retail.extensions

import com.galvevo.domain.model.retail.PageInfo
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload

fun RetailResponseDTO.getPageInfo(): PageInfo? {
    return this.data?.store?.rows?.pageInfo
}

/**
 * [RetailResponseDTO.mapSwimlaneNodes] maps the data of [RetailResponseDTO] to a list [RetailResponseDTO.Node].
 */
fun RetailResponseDTO.mapSwimlaneNodes(): List<RetailResponseDTO.Node> {
    // Edges whose node is null are dropped, and a missing data chain yields an empty list.
    return this.data?.store?.rows?.edges?.mapNotNull { it.node } ?: emptyList()
}

/***
 * This is to get payloads only from [RetailResponseDTO.Node].
 */
fun RetailResponseDTO.Node.getPayloads(): List<RetailComponentPayload> {
    val payloads: MutableList<RetailComponentPayload> = mutableListOf()
    this.columns?.edges?.forEach { edge ->
        edge.node?.payload?.let(payloads::add)
    }
    return payloads.toList()
}

fun HashMap<String, Boolean>.getUpdatedSeeAllHashMapFromComponents(
    componentList: List<RetailResponseDTO.Node>?,
): HashMap<String, Boolean> {
    val latestHasNextPageHashMap = HashMap<String, Boolean>()
    componentList?.forEach { node ->

        node.id?.let {
            latestHasNextPageHashMap[it] = node.hasNextPage()
        }
    }
    // Copies the new flags into the receiver, which is changed in place and returned. Ids absent
    // from the new list keep their previous flag.
    latestHasNextPageHashMap.forEach {
        this[it.key] = it.value
    }
    return this
}

/***
 * This is to get hasNextPage flag only from [RetailResponseDTO.Node].
 */
fun RetailResponseDTO.Node.hasNextPage(): Boolean {
    // A null columns or pageInfo counts as false.
    return this.columns?.pageInfo?.hasNextPage == true
}

fun List<RetailResponseDTO.Node>?.mergeComponents(
    latestComponents: List<RetailResponseDTO.Node>?,
): List<RetailResponseDTO.Node>? {
    return when {
        this == null -> {
            if (latestComponents == null) {
                return null
            }
            return latestComponents
        }

        latestComponents == null -> {
            this
        }

        else -> {
            val mergedComponents = mutableListOf<RetailResponseDTO.Node>()
            // Existing components keep their order, and a latest component is appended only when
            // its id is new. For example, ids [a,b] plus [b,c] give [a,b,c], keeping the old b.
            val currentItemIds = this.map { it.id }.toHashSet()
            mergedComponents.addAll(this)
            latestComponents.forEach { component ->
                if (currentItemIds.contains(component.id).not()) {
                    mergedComponents.add(component)
                }
            }
            mergedComponents
        }
    }
}
