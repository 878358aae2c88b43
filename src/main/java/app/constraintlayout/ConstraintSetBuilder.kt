package app.constraintlayout

/**
 * The bottom view's constraint set in its JSON form: the text header spans from the parent's start
 * to its end, or to the group count's start for a group, and the count sits at the parent's end.
 * Both are centred vertically.
 */
internal object ConstraintSetBuilder {
    fun description(item: RestaurantOrShopCardUIState): String {
        val headerEnd = if (item.isGroup) "['vGroupCount', 'start']" else "['parent', 'end']"
        return """
            {
              vTextHeader: {
                start: ['parent', 'start'],
                top: ['parent', 'top'],
                bottom: ['parent', 'bottom'],
                end: $headerEnd,
                width: 'spread'
              },
              vGroupCount: {
                top: ['parent', 'top'],
                bottom: ['parent', 'bottom'],
                end: ['parent', 'end']
              }
            }
        """.trimIndent()
    }
}
