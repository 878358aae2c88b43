/*
 * kotlinx.serialization model of one contact, where name and number are required non-null strings.
 */
package com.galvevo.domain.model.friends

import kotlinx.serialization.Serializable

@Serializable
data class ContactDTO(val name: String, val number: String)
