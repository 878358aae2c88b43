/*
 * Models the analytics event recorded when an item's view modal is opened. The base class holds
 * every field the event can carry, and each data subclass takes only the fields that fit one entry
 * point. Each subclass overrides the base's open properties through its constructor and forwards
 * the same values up. Fields a subclass does not accept fall back to the base's null defaults, so
 * callers can read every field through the base type. A `when` over the sealed subtypes can then
 * handle each entry point.
 */
package analytics8

/**
 * Properties are open and nullable so subclasses can re-declare them, for example tightening
 * vertical to a non-null String. Parameters given a null default are the ones a subclass may leave
 * out.
 */
sealed class ViewItemEvent(
  open val index: Int?,
  open val itemName: String?,
  open val itemId: Int?,
  open val slug: String?,
  open val source: String?,
  open val menuSource: String? = null,
  open val image: Boolean?,
  open val restaurantId: Int?,
  open val mealDeal: String?,
  open val price: Double?,
  open val vertical: String?,
  open val searchTerm: String? = null,
  open val menuSearchTerm: String? = null,
  open val itemMerchCampaignUUID: String? = null,
  open val itemMerchCampaignName: String? = null,
  open val bannerName: String? = null,
  open val bannerCampaignName: String? = null,
  open val bannerUUID: String? = null,
  open val bannerCampaignUUID: String? = null
) {
  /**
   * Every subtype shares this constant. Because it is declared in the class body rather than in a
   * data class constructor, it is left out of the subclasses' equals, hashCode, copy and toString.
   */
  val eventName: String = "view_item_modal"

  /**
   * An empty companion still gives a receiver, so extension functions and properties can be
   * attached as ViewItemEvent.Companion members.
   */
  companion object

  /**
   * General case, with a caller-supplied source plus the global searchTerm and the item merch
   * campaign fields. menuSource and menuSearchTerm are not accepted, so both read null.
   */
  data class Default(override val index: Int?,
                     override val itemName: String?,
                     override val itemId: Int?,
                     override val slug: String?,
                     override val source: String?,
                     override val image: Boolean?,
                     override val restaurantId: Int?,
                     override val mealDeal: String?,
                     override val price: Double?,
                     override val vertical: String,
                     override val searchTerm: String?,
                     override val itemMerchCampaignUUID: String?,
                     override val itemMerchCampaignName: String?,
                     override val bannerName: String?,
                     override val bannerCampaignName: String?,
                     override val bannerUUID: String?,
                     override val bannerCampaignUUID: String?
  ) : ViewItemEvent(
    index = index,
    itemName = itemName,
    itemId = itemId,
    slug = slug,
    source = source,
    image = image,
    restaurantId = restaurantId,
    mealDeal = mealDeal,
    price = price,
    vertical = vertical,
    searchTerm = searchTerm,
    itemMerchCampaignUUID = itemMerchCampaignUUID,
    itemMerchCampaignName = itemMerchCampaignName,
    bannerName = bannerName,
    bannerCampaignName = bannerCampaignName,
    bannerUUID = bannerUUID,
    bannerCampaignUUID = bannerCampaignUUID
  )

  /**
   * source is fixed to "cart" and not overridden here, so reading source on this subtype always
   * gives "cart". Search, item campaign and banner fields are not taken and read null.
   */
  data class ViewFromCart(override val index: Int?,
                          override val itemName: String?,
                          override val itemId: Int?,
                          override val slug: String?,
                          override val image: Boolean?,
                          override val restaurantId: Int?,
                          override val mealDeal: String?,
                          override val price: Double?,
                          override val vertical: String
  ) : ViewItemEvent(
    index = index,
    itemName = itemName,
    itemId = itemId,
    slug = slug,
    source = "cart",
    image = image,
    restaurantId = restaurantId,
    mealDeal = mealDeal,
    price = price,
    vertical = vertical
  )

  /**
   * Has the same fields as ViewFromMenuFeatured, and only the subtype differs. Data class equality
   * checks the class, so a section event and a featured event holding identical values are not
   * equal.
   */
  data class ViewFromMenuSection(
    override val index: Int?,
    override val itemName: String?,
    override val itemId: Int?,
    override val slug: String?,
    override val source: String?,
    override val menuSource: String?,
    override val image: Boolean?,
    override val restaurantId: Int?,
    override val mealDeal: String?,
    override val price: Double?,
    override val vertical: String,
    override val bannerName: String?,
    override val bannerCampaignName: String?,
    override val bannerUUID: String?,
    override val bannerCampaignUUID: String?
  ) : ViewItemEvent(
    index = index,
    itemName = itemName,
    itemId = itemId,
    slug = slug,
    source = source,
    menuSource = menuSource,
    image = image,
    restaurantId = restaurantId,
    mealDeal = mealDeal,
    price = price,
    vertical = vertical,
    bannerName = bannerName,
    bannerCampaignName = bannerCampaignName,
    bannerUUID = bannerUUID,
    bannerCampaignUUID = bannerCampaignUUID
  )

  /**
   * Mirrors ViewFromMenuSection, kept as a separate subtype so consumers can tell featured-item
   * views apart by type alone.
   */
  data class ViewFromMenuFeatured(
    override val index: Int?,
    override val itemName: String?,
    override val itemId: Int?,
    override val slug: String?,
    override val source: String?,
    override val menuSource: String?,
    override val image: Boolean?,
    override val restaurantId: Int?,
    override val mealDeal: String?,
    override val price: Double?,
    override val vertical: String,
    override val bannerName: String?,
    override val bannerCampaignName: String?,
    override val bannerUUID: String?,
    override val bannerCampaignUUID: String?
  ) : ViewItemEvent(
    index = index,
    itemName = itemName,
    itemId = itemId,
    slug = slug,
    source = source,
    menuSource = menuSource,
    image = image,
    restaurantId = restaurantId,
    mealDeal = mealDeal,
    price = price,
    vertical = vertical,
    bannerName = bannerName,
    bannerCampaignName = bannerCampaignName,
    bannerUUID = bannerUUID,
    bannerCampaignUUID = bannerCampaignUUID
  )

  /**
   * The only subtype that carries menuSearchTerm. The global searchTerm and the item merch
   * campaign fields are not taken, so they read null.
   */
  data class ViewFromMenuSearch(
    override val index: Int?,
    override val itemName: String?,
    override val itemId: Int?,
    override val slug: String?,
    override val source: String?,
    override val menuSource: String?,
    override val image: Boolean?,
    override val restaurantId: Int?,
    override val mealDeal: String?,
    override val price: Double?,
    override val vertical: String,
    override val menuSearchTerm: String?,
    override val bannerName: String?,
    override val bannerCampaignName: String?,
    override val bannerUUID: String?,
    override val bannerCampaignUUID: String?
  ) : ViewItemEvent(
    index = index,
    itemName = itemName,
    itemId = itemId,
    slug = slug,
    source = source,
    menuSource = "menu_search",
    image = image,
    restaurantId = restaurantId,
    mealDeal = mealDeal,
    price = price,
    vertical = vertical,
    menuSearchTerm = menuSearchTerm,
    bannerName = bannerName,
    bannerCampaignName = bannerCampaignName,
    bannerUUID = bannerUUID,
    bannerCampaignUUID = bannerCampaignUUID
  )
}
