package config

/**
 * Zendesk help-centre section ids, passed as the "help_section_id" extra (those of the help
 * centre the stand-in seeds, stubs/backend/seed.json "help_centre").
 */
object HelpSectionIds {
    const val WALLET: Long = 360001L
    const val GIFTS: Long = 360002L
    const val WICODE: Long = 360003L
    const val ORDERS: Long = 360004L
    const val PAYMENTS: Long = 360006L
    const val ORDER_NOT_DELIVERED: Long = 360007L
    const val ORDER_DELIVERED: Long = 360008L
}
