/*
 * kotlinx.serialization list of contact strings; a missing contacts key decodes as an empty
 * mutable list.
 */
package com.galvevo.domain.model.friends

import kotlinx.serialization.Serializable

@Serializable
data class ContactsDTO(var contacts: MutableList<String> = mutableListOf())
