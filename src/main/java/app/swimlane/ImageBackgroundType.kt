/*
 * Maps the OPAQUE and TRANSPARENT codes to constants; fromCode returns null for any other string,
 * including a different letter case.
 */
package app.swimlane

public enum class ImageBackgroundType(
    public val `code`: String,
  ) {
  /**
   *
   *
   * Opaque
   */
  OPAQUE("OPAQUE"),
  /**
   *
   *
   * Transparent
   */
  TRANSPARENT("TRANSPARENT"),
  ;

  public companion object {
    public fun String.fromCode(): ImageBackgroundType? = when (this) {
      "OPAQUE" -> OPAQUE
      "TRANSPARENT" -> TRANSPARENT
      else -> null
    }
  }
}
