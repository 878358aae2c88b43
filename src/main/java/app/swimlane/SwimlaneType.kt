/*
 * Lists the eleven layout kinds a swimlane or page row can take, each carrying a code string equal
 * to its constant name. The companion's String.fromCode extension turns a raw code back into a
 * constant and gives null for unknown input, so callers must handle a missing type.
 */
package app.swimlane

public enum class SwimlaneType(
    public val `code`: String,
  ) {
  /**
   *
   *
   * Department Swimlane
   */
  DEPARTMENT_SWIMLANE("DEPARTMENT_SWIMLANE"),
  /**
   *
   *
   * Category Swimlane
   */
  CATEGORY_SWIMLANE("CATEGORY_SWIMLANE"),
  /**
   *
   *
   * Products Swimlane
   */
  PRODUCT_SWIMLANE("PRODUCT_SWIMLANE"),
  /**
   *
   *
   * Deals Swimlane
   */
  DEALS_SWIMLANE("DEALS_SWIMLANE"),
  /**
   *
   *
   * Accordion Item
   */
  ACCORDION_ITEM("ACCORDION_ITEM"),
  /**
   *
   *
   * PDP Images Carousel
   */
  PDP_IMAGES_CAROUSEL("PDP_IMAGES_CAROUSEL"),
  /**
   *
   *
   * PDP Description Row
   */
  PDP_DESCRIPTION_ROW("PDP_DESCRIPTION_ROW"),
  /**
   *
   *
   * PDP Attributes Row
   */
  PDP_ATTRIBUTES_ROW("PDP_ATTRIBUTES_ROW"),
  /**
   *
   *
   * PDP BasicDetails Row
   */
  PDP_BASIC_DETAILS_ROW("PDP_BASIC_DETAILS_ROW"),
  /**
   *
   *
   * Campaign Swimlane
   */
  CAMPAIGN_SWIMLANE("CAMPAIGN_SWIMLANE"),
  /**
   *
   *
   * Campaign Banner
   */
  CAMPAIGN_BANNER("CAMPAIGN_BANNER"),
  ;

  public companion object {
    /**
     * Each branch must match a code above: a constant added without a branch here makes fromCode
     * return null for its code. Matching is exact, so a lowercase code also gives null.
     */
    public fun String.fromCode(): SwimlaneType? = when (this) {
      "DEPARTMENT_SWIMLANE" -> DEPARTMENT_SWIMLANE
      "CATEGORY_SWIMLANE" -> CATEGORY_SWIMLANE
      "PRODUCT_SWIMLANE" -> PRODUCT_SWIMLANE
      "DEALS_SWIMLANE" -> DEALS_SWIMLANE
      "ACCORDION_ITEM" -> ACCORDION_ITEM
      "PDP_IMAGES_CAROUSEL" -> PDP_IMAGES_CAROUSEL
      "PDP_DESCRIPTION_ROW" -> PDP_DESCRIPTION_ROW
      "PDP_ATTRIBUTES_ROW" -> PDP_ATTRIBUTES_ROW
      "PDP_BASIC_DETAILS_ROW" -> PDP_BASIC_DETAILS_ROW
      "CAMPAIGN_SWIMLANE" -> CAMPAIGN_SWIMLANE
      "CAMPAIGN_BANNER" -> CAMPAIGN_BANNER
      else -> null
    }
  }
}
