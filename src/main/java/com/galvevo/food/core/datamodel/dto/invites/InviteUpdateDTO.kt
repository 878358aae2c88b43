/*
 * One invite's update: a fixed uuid paired with a changeable status.
 */
package com.galvevo.food.core.datamodel.dto.invites

class InviteUpdateDTO(
    val uuid: String,
    var status: String
)
