package com.galvevo.domain.model.retail

import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, so consumers must handle each level being absent. errors is typed Any?,
 * so its shape is not fixed here.
 */
data class RetailResponseDTO(
    @c("data") val data: Data?,
    @c("errors") val errors: Any?,
    @c("extensions") val extensions: Map<String, Any>?
) {

    data class Data(
        @c("store") val store: Store?
    )

    data class Colours(
        @c("foreground") val foreground: String?,
        @c("background") val background: String?
    )

    data class ColumnEdge(
        @c("node") val node: ColumnNode?
    )

    data class ColumnNode(
        @c("name") val name: String?,
        @c("id") val id: String?,
        @c("payload") val payload: RetailComponentPayload?
    )

    data class Columns(
        @c("pageInfo") val pageInfo: PageInfo?,
        @c("edges") val edges: List<ColumnEdge>?
    )

    data class Config(
        @c("enableQuantityPicker") val enableQuantityPicker: Boolean?
    )

    data class Edge(
        @c("node") val node: Node?
    )

    /**
     * One node type serves rows and items alike, so only the fields that apply to a given type are
     * expected to be set.
     */
    data class Node(
        @c("id") val id: String?,
        @c("name") val name: String?,
        @c("type") val type: String?,
        @c("columns") val columns: Columns?,
        @c("prices") val prices: PDPBasicDetailsRowDTO.Prices?,
        @c("link") val link: LinkDTO?,
        @c("image") val image: ImageDTO?,
        @c("payload") val payload: ProductSwimlaneItemDTO?
    ) {
        data class LinkDTO(
            @c("href") val href: String?,
            @c("targetType") val targetType: String?,
        )

        data class ImageDTO(
            @c("baseUrl") val baseUrl: String?,
            @c("filename") val filename: String?,
            @c("imageStyle") val imageStyle: String?,
        )
    }

    data class Rows(
        @c("pageInfo") val pageInfo: PageInfo?,
        @c("edges") val edges: List<Edge>?
    )

    /**
     * rows holds a paged list of nodes while row holds a single Node. A response may carry either
     * or both.
     */
    data class Store(
        @c("rows") val rows: Rows?,
        @c("row") val row: Node?,
        @c("config") val config: Config?
    )
}
