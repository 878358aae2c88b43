package app.retail.tabs

import analytics5.DeepLinks

/**
 * The tabs of a retail store front, in the order the tab row shows them;
 * LandingTabContent turns a tab index back into an entry, so the order matters.
 * title is the tab label, which DeepLinks.shopTabKey maps to an analytics key.
 */
enum class LandingTab(val title: String) {
    BROWSE("Browse"),
    CATEGORIES("Categories"),
    DEALS("Deals");

    /** The tab's analytics key, for example "shop_browse". */
    val analyticsName: String
        get() = DeepLinks.shopTabKey(title)
}
