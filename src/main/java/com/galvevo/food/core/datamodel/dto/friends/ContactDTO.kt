/*
 * Pairs a contact's display name with its phone number string.
 */
package com.galvevo.food.core.datamodel.dto.friends

class ContactDTO(
    val name: String,
    val number: String
)
