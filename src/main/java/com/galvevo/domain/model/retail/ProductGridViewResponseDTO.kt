/*
 * Describes the shape of a product grid view JSON response so Gson can map it into nested objects
 * along the path data, store, productGridView, rows, edges, node, with store-level config
 * alongside the grid. Most fields are nullable, so absent keys come back as null rather than
 * failing.
 */
package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO

/**
 * Data Transfer Object for deserializing the
 * product grid view JSON response.
 */
data class ProductGridViewResponseDTO(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("errors")
    val errors: Any?,
    @SerializedName("extensions")
    val extensions: Map<String, Any?>?,
){
    data class Data(
        @SerializedName("store")
        val store: Store?,
    )

    data class Store(
        @SerializedName("productGridView")
        val productGridView: ProductGridView?,
        @SerializedName("config")
        val config: Config?,
    )

    data class Config (
        @SerializedName("enableQuantityPicker")
        val enableQuantityPicker: Boolean?,
    )

    /**
     * Holds the grid's identity and heading, with its items reached through rows.
     */
    data class ProductGridView(
        @SerializedName("id")
        val id: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("storeId")
        val storeId: Int?,
        @SerializedName("rows")
        val rows: Rows?,
    )

    /**
     * Unlike the other classes, these fields are declared non-null, but Gson fills them by
     * reflection and does not enforce Kotlin nullability.
     */
    data class Rows (
        @SerializedName("pageInfo")
        val pageInfo: PageInfo,
        @SerializedName("edges")
        val edges: List<Edge>,
    )

    /**
     * Each edge carries a list of swimlane items rather than a single node object.
     */
    data class Edge (
        @SerializedName("node")
        val node: List<ProductSwimlaneItemDTO>,
    )
}
