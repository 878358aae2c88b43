package com.galvevo.domain.model.retail.components

import com.galvevo.domain.model.retail.PageInfo
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, so callers must check attributes, edges, each edge's node and its
 * values before use.
 */
data class PDPAttributesComponentDTO(
    @c("id") override val id: String?,
    @c("type") override val type: String?,
    @c("name") override val name: String?,
    @c("attributes") val attributes: Attributes?
    ) : RetailComponentPayload {

    data class Attributes(
        @c("pageInfo") val pageInfo: PageInfo?,
        @c("edges") val edges: List<Edge>?
    )

    data class Edge(@c("node") val node: Node?)

    data class Node(
        @c("displayName") val displayName: String?,
        @c("displayValue") val displayValue: String?,
        @c("type") val type: String?
    )
}
