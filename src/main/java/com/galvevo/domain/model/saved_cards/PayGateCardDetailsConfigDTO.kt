/*
 * Holds the texts and add-card-button flag of a card details config.
 */
package com.galvevo.domain.model.saved_cards

data class PayGateCardDetailsConfigDTO(
    val title: String,
    val subTitle: String,
    val buttonText: String,
    val showAddCardButton: Boolean,
)
