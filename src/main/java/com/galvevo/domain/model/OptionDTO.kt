/*
 * Carries a display option's title, subtitle, and its integer subtitle color, icon and icon size.
 */
package com.galvevo.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class OptionDTO(
    val title: String = "",
    val subtitle: String = "",
    val subtitleColor: Int = 0,
    val icon: Int = 0,
    val iconSize: Int = 0
)
