/*
 * Holds a reassignable list of contact strings, starting as empty.
 */
package com.galvevo.food.core.datamodel.dto.friends

class ContactsDTO {
    var contacts: List<String> = ArrayList()
}
