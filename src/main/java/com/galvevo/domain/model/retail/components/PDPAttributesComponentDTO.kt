/*
 * Gson maps a JSON component payload onto these nested classes: attributes carry paging info and a
 * list of edges, each edge wrapping one node with a display name, value and type.
 */
package com.galvevo.domain.model.retail.components

import com.galvevo.domain.model.retail.PageInfo
import com.google.gson.annotations.SerializedName

data class PDPAttributesComponentDTO(
    @SerializedName("id") override val id: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("attributes") val attributes: Attributes?
    ) : RetailComponentPayload {

    data class Attributes(
        @SerializedName("pageInfo") val pageInfo: PageInfo?,
        @SerializedName("edges") val edges: List<Edge>?
    )

    /**
     * A missing node key leaves node null, so readers must check it before use.
     */
    data class Edge(@SerializedName("node") val node: Node?)

    data class Node(
        @SerializedName("displayName") val displayName: String?,
        @SerializedName("displayValue") val displayValue: String?,
        @SerializedName("type") val type: String?
    )
}
