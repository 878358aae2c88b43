/*
 * Holds a mutable list of contact strings, empty by default.
 */
package com.galvevo.food.core.datamodel.dto.invites

class InviteContactsDTO {
    var contacts: List<String> = ArrayList()
}
