/*
 * Display data for one option row, with every value defaulting to empty or 0; @JvmOverloads gives
 * Java callers a constructor for each leading subset of arguments.
 */
package com.galvevo.food.core.datamodel.dto

import kotlin.jvm.JvmOverloads

class OptionDTO @JvmOverloads constructor(
    val title: String = "",
    val subtitle: String = "",
    val subtitleColor: Int = 0,
    val icon: Int = 0,
    val iconSize : Int = 0
) {
}
