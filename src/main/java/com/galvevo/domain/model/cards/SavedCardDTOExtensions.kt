/*
 * Null-safe checks on a possibly null saved card.
 */
package com.galvevo.domain.model.cards

fun SavedCardDTO?.isNewCard(): Boolean = this?.cardScheme.equals("new card", ignoreCase = true)

fun SavedCardDTO?.isValid(): Boolean {
    // A card is valid when it is unexpired and its status is "valid", or when it has no status and
    // its provider is exactly "paygate"; a null card gives false.
    return this != null && !this.expired &&
            (this.status == SavedCardDTO.Status.VALID.value ||
                    (this.status == null &&
                            this.provider == SavedCardDTO.Provider.PAYGATE.value))
}
