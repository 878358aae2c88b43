/*
 * Reads retail response nodes with Gson and picks the concrete class of each nested component
 * payload from two "type" fields. The outer read loads a node into a JsonObject and takes its
 * "type". It then builds a Gson that routes every RetailComponentPayload field through an inner
 * adapter bound to that node type. The inner adapter matches the node type against the payload's
 * own "type" to choose a DTO class, or returns null.
 */
package com.galvevo.domain.serializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.AccordionItemDTO
import com.galvevo.domain.model.retail.components.DepartmentSwimlaneItemDTO
import com.galvevo.domain.model.retail.components.LinkedImageItemDTO
import com.galvevo.domain.model.retail.components.PDPAttributesComponentDTO
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.domain.model.retail.components.PDPDescriptionComponentDTO
import com.galvevo.domain.model.retail.components.PDPImageCarouselItemDTO
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload

class RetailNodeTypeAdapter : TypeAdapter<RetailResponseDTO.Node>() {

    /**
     * An instance is bound to one node type, so a new one is made for each node read by the outer
     * adapter.
     */
    private inner class RetailPayloadTypeAdapter(
        private val nodeType: String
    ) : TypeAdapter<RetailComponentPayload>() {

        /**
         * This plain Gson has no adapters registered, so encoding or decoding a concrete DTO here
         * does not route back into this adapter.
         */
        private val gson = Gson()

        override fun write(out: JsonWriter, value: RetailComponentPayload) {
            // Passing the concrete class makes Gson write that class's fields rather than only
            // those of the declared RetailComponentPayload type.
            when (value) {
                is DepartmentSwimlaneItemDTO -> {
                    gson.toJson(value, DepartmentSwimlaneItemDTO::class.java, out)
                }

                is ProductSwimlaneItemDTO -> {
                    gson.toJson(value, ProductSwimlaneItemDTO::class.java, out)
                }

                is LinkedImageItemDTO -> {
                    gson.toJson(value, LinkedImageItemDTO::class.java, out)
                }

                is AccordionItemDTO -> {
                    gson.toJson(value, AccordionItemDTO::class.java, out)
                }

                is PDPAttributesComponentDTO -> {
                    gson.toJson(value, PDPAttributesComponentDTO::class.java, out)
                }

                is PDPBasicDetailsRowDTO -> {
                    gson.toJson(value, PDPBasicDetailsRowDTO::class.java, out)
                }

                is PDPDescriptionComponentDTO -> {
                    gson.toJson(value, PDPDescriptionComponentDTO::class.java, out)
                }

                is PDPImageCarouselItemDTO -> {
                    gson.toJson(value, PDPImageCarouselItemDTO::class.java, out)
                }

                else -> {

                }
            }
        }

        override fun read(reader: JsonReader): RetailComponentPayload? {
            val jsonObject = gson.fromJson<JsonObject>(reader, JsonObject::class.java)
            // A payload without a "type" field aborts the whole node's parse with a
            // JsonParseException.
            val type = jsonObject.get("type")?.asString ?: throw JsonParseException("Payload type is missing")

            // For example, node type PRODUCT_SWIMLANE with payload type LINKED_IMAGE yields a
            // LinkedImageItemDTO. The same payload under DEPARTMENT_SWIMLANE yields null. Any pair
            // not listed is dropped and does not fail.
            return when (nodeType) {
                "DEPARTMENT_SWIMLANE", "CATEGORY_SWIMLANE" -> {
                    when (type) {
                        "CATEGORY", "DEPARTMENT" -> gson.fromJson(jsonObject, DepartmentSwimlaneItemDTO::class.java)
                        else -> null
                    }
                }
                "ACCORDION_ITEM" -> {
                    // Accordion items accept the same CATEGORY and DEPARTMENT payloads as the
                    // department swimlanes, but map them to AccordionItemDTO.
                    when(type) {
                        "CATEGORY", "DEPARTMENT" -> gson.fromJson(jsonObject, AccordionItemDTO::class.java)
                        else -> null
                    }
                }
                "PRODUCT_SWIMLANE", "CAMPAIGN_SWIMLANE", "DEALS_SWIMLANE" -> {
                    when (type) {
                        "PRODUCT" -> gson.fromJson(jsonObject, ProductSwimlaneItemDTO::class.java)
                        "LINKED_IMAGE" -> gson.fromJson(jsonObject, LinkedImageItemDTO::class.java)
                        else -> null
                    }
                }
                "PDP_ATTRIBUTES_ROW" -> {
                    when (type) {
                        "PDP_ATTRIBUTES_COMPONENT" -> gson.fromJson(jsonObject, PDPAttributesComponentDTO::class.java)
                        else -> null
                    }
                }
                "PDP_BASIC_DETAILS_ROW" -> {
                    when (type) {
                        "PDP_BASIC_DETAILS_COMPONENT" -> gson.fromJson(jsonObject, PDPBasicDetailsRowDTO::class.java)
                        else -> null
                    }
                }
                "PDP_DESCRIPTION_ROW" -> {
                    when (type) {
                        "PDP_DESCRIPTION_COMPONENT" -> gson.fromJson(jsonObject, PDPDescriptionComponentDTO::class.java)
                        else -> null
                    }
                }
                "PDP_IMAGES_CAROUSEL" -> {
                    when (type) {
                        "IMAGE" -> gson.fromJson(jsonObject, PDPImageCarouselItemDTO::class.java)
                        else -> null
                    }
                }
                else -> null // Other nodes don't have a RetailComponentPayload
            }
        }
    }

    override fun write(out: JsonWriter, value: RetailResponseDTO.Node) {
    }

    override fun read(reader: JsonReader): RetailResponseDTO.Node? {
        // The node is read once into a tree so its type can be inspected before the rest is
        // decoded.
        val jsonObject = Gson().fromJson<JsonObject>(reader, JsonObject::class.java)
        // A node without a "type" field fails here, before any payload is read.
        val type = jsonObject.get("type")?.asString ?: throw JsonParseException("Node type is missing")

        // A new Gson is built for each node because the payload adapter must carry this node's
        // type. One shared instance would apply a single node type to every node.
        val gson = GsonBuilder()
            .registerTypeAdapter(RetailComponentPayload::class.java, RetailPayloadTypeAdapter(type))
            .create()

        // Decoding from the tree that was already read means the reader is consumed only once.
        return gson.fromJson(jsonObject, RetailResponseDTO.Node::class.java)
    }
}
