package com.galvevo.food.core.datamodel.dto.user

/**
 * The body of the login, registration and user update replies: the user itself.
 */
typealias UserResponseDTO = com.galvevo.domain.model.user.UserDTO
