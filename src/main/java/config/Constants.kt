/*
 * Exposes HelpSectionIds.ORDERS as the orders help section id.
 */
package config

object Constants {
    const val ORDERS_HELP_SECTION_ID: Long = HelpSectionIds.ORDERS
}
