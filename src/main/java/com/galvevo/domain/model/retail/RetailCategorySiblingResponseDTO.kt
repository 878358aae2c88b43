/*
 * Gson models for a JSON response nesting data, store and categoryView, whose siblings each carry
 * counts and a link; every property is nullable, so keys missing from the JSON are left null.
 */
package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName

data class RetailCategorySiblingResponseDTO(
  @field:SerializedName("data") val data: Data?,
  @field:SerializedName("errors") val errors: Any?,
  @field:SerializedName("extensions") val extensions: Map<String, Any?>?)
{

    data class Data(
      @field:SerializedName("store") val store: Store?,
    )

    data class Store(
      @field:SerializedName("categoryView") val categoryView: CategoryView?,
    )

    /**
     * Siblings is null, not empty, when the key is absent.
     */
    data class CategoryView(
      @field:SerializedName("id") val id: String?,
      @field:SerializedName("type") val type: String?,
      @field:SerializedName("title") val title: String?,
      @field:SerializedName("storeId") val storeId: Int?,

      @field:SerializedName("siblings") val siblings: List<Sibling>?,
    )

    data class Sibling(
      @field:SerializedName("id") val id: String?,

      @field:SerializedName("type") val type: String?,
      @field:SerializedName("childCount") val childCount: Int?,
      @field:SerializedName("productCount") val productCount: Int?,
      @field:SerializedName("name") val name: String?,
      @field:SerializedName("link") val link: Link?,
    )

  /**
   * Link is nested in the outer class, so outside code names it
   * RetailCategorySiblingResponseDTO.Link.
   */
  data class Link(
    @field:SerializedName("href")
    val href: String?,
    @field:SerializedName("targetType")
    val targetType: String?,
  )

}
