/*
 * Holds one donation choice, whose default flag and value may be null.
 */
package app.donations

data class DonationOption2(
    val id: String,
    val label: String,
    val isDefault: Boolean?,
    val value: Int?
) {
    override fun toString(): String =
        "DonationOption(id=$id, label=$label, isDefault=$isDefault, value=$value)"
}
