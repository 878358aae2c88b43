/*
 * Serializable holder for a mutable chat authentication id and token pair.
 */
package com.galvevo.food.core.datamodel.dto.user

import java.io.Serializable

class ChatAuthResponseDTO(
    var id: String,
    var token: String,
) : Serializable
