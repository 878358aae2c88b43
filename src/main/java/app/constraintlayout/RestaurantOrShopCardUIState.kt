/*
 * Holds the display values for one restaurant or shop card as a single immutable data class, so
 * equality and copy() cover every property.
 */
package app.constraintlayout

/**
 * Every property has a default, so a caller can pass only the fields it knows. The nullable
 * rating, delivery time and count default to zero rather than null, so an empty check must handle
 * both.
 */
data class RestaurantOrShopCardUIState(
  val transitionName:String ="",
  val lowResImageUrl:String? = null,
  val highResImageUrl:String? = null,
  val logoUrl:String? = null,
  val displayName:String? = null,
  val classificationText:String? = null,
  val talMoreBenefitText:String? = null,
  val nextOpeningTimeText:String? = null,
  val dealOption1Text:String? = null,
  val dealOption2Text:String? = null,
  val dealOption2Count:Int =0,
  val numberOfRatings:String? = null,
  val averageRating:Float?=0f,
  val deliveryOrCollectTime:Int? = 0,
  val restaurantOrShopCount:Int? = 0,
  val promoIndicatorOption:Long = 0L,
  val isGroup: Boolean = false,
  val isSponsored: Boolean = false,
  val isCollectOnly: Boolean = false,
  val isDebugMode: Boolean = false,
  val isIDsEnabled: Boolean = false,
  val isOffline: Boolean = false,
  val indicators: List<String> = emptyList(),
  val dietaryTags: List<String> = emptyList(),
  val debugValues: List<String> = emptyList(),
)
