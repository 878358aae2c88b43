package app.contentcard

/**
 * A sealed class representing different states of a content card.
 */
sealed class ContentCardState {

    /**
     * The URL of the icon to be displayed on the content card (if any).
     */
    abstract val iconUrl: String?

    /**
     * The title of the content card.
     */
    abstract val title: String?

    /**
     * Details of the coupon code to be copied, if available.
     */
    abstract val couponDetails: CopyCode?

    /**
     * The text describing the validity period of the offer or coupon.
     */
    abstract val validityPeriodText: String?

    /**
     * Details about the terms and conditions, if provided.
     */
    abstract val termsAndConditionsDetails: ContentCardComponentDetails?

    /**
     * Details about the call-to-action button on the content card.
     */
    abstract val buttonDetails: ContentCardComponentDetails?

    /**
     * The detailed description text of the content card.
     */
    abstract val description: String?

    /**
     * Checks if the [validityPeriodText] or [termsAndConditionsDetails] is present.
     *
     * @return `true` if either [validityPeriodText] or [termsAndConditionsDetails] is not null or empty,
     * `false` otherwise.
     */
    fun hasValidityPeriodOrTerms(): Boolean {
        // Only emptiness is checked, so a whitespace-only validityPeriodText still counts as
        // present. Terms count whenever the object is non-null, even if its text or url is empty.
        // The result is false only when validity text is null or empty and terms are null.
        return validityPeriodText?.isNotEmpty() == true || termsAndConditionsDetails != null
    }

    /**
     * Represents a Classic Content Card State.
     */
    data class ClassicContentCardState(
        override val iconUrl: String?,
        override val title: String?,
        override val couponDetails: CopyCode?,
        override val validityPeriodText: String?,

        override val termsAndConditionsDetails: ContentCardComponentDetails?,

        override val buttonDetails: ContentCardComponentDetails?,

        override val description: String?
    ) : ContentCardState()

    /**
     * Represents a Captioned Image Content Card State.
     */
    data class CaptionedImageContentCardState(
        val headerUrl: String?,

        override val iconUrl: String?,

        override val title: String?,

        override val couponDetails: CopyCode?,

        override val validityPeriodText: String?,

        override val termsAndConditionsDetails: ContentCardComponentDetails?,

        override val buttonDetails: ContentCardComponentDetails?,

        override val description: String?
    ) : ContentCardState()
}
