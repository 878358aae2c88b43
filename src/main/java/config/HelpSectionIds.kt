package config

/**
 * Zendesk help-centre section ids, passed as the "help_section_id" extra.
 */
object HelpSectionIds {
    const val WALLET: Long = 0L
    const val GIFTS: Long = 0L
    const val WICODE: Long = 0L
}
