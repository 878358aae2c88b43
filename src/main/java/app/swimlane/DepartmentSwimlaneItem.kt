/*
 * Holds one department entry of a swimlane as plain values: id, text, image URLs, an optional
 * target and an optional background type. Equality and hashing both use all eight properties in
 * declaration order, so two items built from the same values behave as the same key in maps and
 * sets.
 */
package app.swimlane

public class DepartmentSwimlaneItem(
    public val id: String,
    public val title: String,
    public val iconLabel: String,
    public val imageUrl: String,
    public val previewUrl: String,
    public val targetRef: String?,
    public val targetType: String?,
    public val imageBackgroundType: ImageBackgroundType?,
  ) {
  /** Returns true if this object is equal to [other]. */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DepartmentSwimlaneItem) return false

    // Fields are compared one by one and the first mismatch returns false; nullable fields count
    // as equal when both are null.
    if (id != other.id) return false
    if (title != other.title) return false
    if (iconLabel != other.iconLabel) return false
    if (imageUrl != other.imageUrl) return false
    if (previewUrl != other.previewUrl) return false
    if (targetRef != other.targetRef) return false
    if (targetType != other.targetType) return false
    if (imageBackgroundType != other.imageBackgroundType) return false

    return true
  }

  /** Returns a hash code of this object. */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + iconLabel.hashCode()
    result = 31 * result + imageUrl.hashCode()
    result = 31 * result + previewUrl.hashCode()
    // A null field adds 0 before the next multiply by 31, which keeps the hash consistent with
    // equals treating two nulls as equal.
    result = 31 * result + (targetRef?.hashCode() ?: 0)
    result = 31 * result + (targetType?.hashCode() ?: 0)
    result = 31 * result + (imageBackgroundType?.hashCode() ?: 0)
    return result
  }

  /** Returns a string representation of this object. */
  override fun toString(): String = "SDUIDepartmentSwimlaneItem(id=$id, title=$title, iconLabel=$iconLabel, " +
    "imageUrl=$imageUrl, previewUrl=$previewUrl, targetRef=$targetRef, targetType=$targetType, " +
    "imageBackgroundType=$imageBackgroundType)"
  }
