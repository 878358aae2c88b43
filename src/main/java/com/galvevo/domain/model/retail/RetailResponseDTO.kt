/*
 * Gson deserializes a response shaped as data, errors and extensions into this tree of nullable
 * classes. The path runs from Data to Store, and from there to either a paged Rows list of Edge
 * and Node or a single Node row, along with Config. A Node can hold Columns, whose ColumnEdge
 * entries wrap a ColumnNode carrying a RetailComponentPayload. Any field whose key is missing from
 * the JSON stays null, so callers must null-check at every level.
 */
package com.galvevo.domain.model.retail

import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload
import com.google.gson.annotations.SerializedName

/**
 * Because errors is typed Any?, Gson fills it with generic maps, lists, strings, numbers or
 * booleans rather than a typed class.
 */
data class RetailResponseDTO(
    @SerializedName("data") val data: Data?,
    @SerializedName("errors") val errors: Any?,
    @SerializedName("extensions") val extensions: Map<String, Any>?
) {

    data class Data(
        @SerializedName("store") val store: Store?
    )

    data class Colours(
        @SerializedName("foreground") val foreground: String?,
        @SerializedName("background") val background: String?
    )

    data class ColumnEdge(
        @SerializedName("node") val node: ColumnNode?
    )

    data class ColumnNode(
        @SerializedName("name") val name: String?,
        @SerializedName("id") val id: String?,
        @SerializedName("payload") val payload: RetailComponentPayload?
    )

    data class Columns(
        @SerializedName("pageInfo") val pageInfo: PageInfo?,
        @SerializedName("edges") val edges: List<ColumnEdge>?
    )

    /**
     * A null here means the key was absent, which callers must treat apart from an explicit false.
     */
    data class Config(
        @SerializedName("enableQuantityPicker") val enableQuantityPicker: Boolean?
    )

    data class Edge(
        @SerializedName("node") val node: Node?
    )

    /**
     * Node backs both Rows.edges and Store.row, so columns, prices, link, image and payload are
     * each present only when the JSON supplies them.
     */
    data class Node(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("columns") val columns: Columns?,
        @SerializedName("prices") val prices: PDPBasicDetailsRowDTO.Prices?,
        @SerializedName("link") val link: LinkDTO?,
        @SerializedName("image") val image: ImageDTO?,
        @SerializedName("payload") val payload: ProductSwimlaneItemDTO?
    ) {
        data class LinkDTO(
            @SerializedName("href") val href: String?,
            @SerializedName("targetType") val targetType: String?,
        )

        data class ImageDTO(
            @SerializedName("baseUrl") val baseUrl: String?,
            @SerializedName("filename") val filename: String?,
            @SerializedName("imageStyle") val imageStyle: String?,
        )
    }

    data class Rows(
        @SerializedName("pageInfo") val pageInfo: PageInfo?,
        @SerializedName("edges") val edges: List<Edge>?
    )

    /**
     * Store declares both rows and row, and either or both may be null.
     */
    data class Store(
        @SerializedName("rows") val rows: Rows?,
        @SerializedName("row") val row: Node?,
        @SerializedName("config") val config: Config?
    )
}
