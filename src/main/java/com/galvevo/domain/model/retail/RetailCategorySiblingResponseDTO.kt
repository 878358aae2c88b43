package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, so callers must null-check each level, from data through store and
 * categoryView, before reading siblings.
 */
data class RetailCategorySiblingResponseDTO(
  @field:c("data") val data: Data?,
  @field:c("errors") val errors: Any?,
  @field:c("extensions") val extensions: Map<String, Any?>?)
{

    data class Data(
      @field:c("store") val store: Store?,
    )

    data class Store(
      @field:c("categoryView") val categoryView: CategoryView?,
    )

    data class CategoryView(
      @field:c("id") val id: String?,
      @field:c("type") val type: String?,
      @field:c("title") val title: String?,
      @field:c("storeId") val storeId: Int?,

      @field:c("siblings") val siblings: List<Sibling>?,
    )

    data class Sibling(
      @field:c("id") val id: String?,

      @field:c("type") val type: String?,
      @field:c("childCount") val childCount: Int?,
      @field:c("productCount") val productCount: Int?,
      @field:c("name") val name: String?,
      @field:c("link") val link: Link?,
    )

  data class Link(
    @field:c("href")
    val href: String?,
    @field:c("targetType")
    val targetType: String?,
  )

}
