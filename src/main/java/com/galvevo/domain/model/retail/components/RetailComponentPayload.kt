/*
 * Common nullable id, name and type that retail component payloads expose.
 */
package com.galvevo.domain.model.retail.components

interface RetailComponentPayload {
    val id: String?
    val name: String?
    val type: String?
}
