/*
 * Holds a benefits panel's headline, bullet lines and optional button text and link.
 */
package com.galvevo.domain.model.syvovex

data class SyvoVexBenefitsConfigDTO(
    val headline: String,
    val bullets : List<String>,
    val buttonTitle: String?,
    val buttonLink: String?,
)
