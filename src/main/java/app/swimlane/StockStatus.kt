package app.swimlane

public enum class StockStatus(
    public val `code`: String,
  ) {
  /**
   *
   *
   * Product is out of stock
   */
  OUT_OF_STOCK("OUT_OF_STOCK"),
  /**
   *
   *
   * Product is in stock
   */
  IN_STOCK("IN_STOCK"),
  ;

  public companion object {
    /**
     * Case-sensitive. Any other string, for example "in_stock", returns null.
     */
    public fun String.fromCode(): StockStatus? = when (this) {
      "OUT_OF_STOCK" -> OUT_OF_STOCK
      "IN_STOCK" -> IN_STOCK
      else -> null
    }
  }
}
