/*
 * Mutable holder of contact strings that starts as an empty list by default.
 */
package com.galvevo.domain.model.invites

data class InviteContactsDTO (

	var contacts : List<String> = ArrayList()
)
