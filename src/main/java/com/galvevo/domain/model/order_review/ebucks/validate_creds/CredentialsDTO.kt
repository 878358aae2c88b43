/*
 * Wraps an optional EbucksAuthDTO as auth, null when missing from input.
 */
package com.galvevo.domain.model.order_review.ebucks.validate_creds

import com.galvevo.domain.model.order_review.ebucks.EbucksAuthDTO
import kotlinx.serialization.Serializable

@Serializable
data class CredentialsDTO(
    var auth: EbucksAuthDTO? = null
)
