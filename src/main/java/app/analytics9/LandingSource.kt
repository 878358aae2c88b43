/*
 * Models the places a retail store landing can be opened from, as a sealed hierarchy of nine
 * subclasses, each carrying a store ID and either a fixed analytics source or one supplied by the
 * caller. Every subclass passes its storeID to the base as id and takes browseType from
 * DeepLinks.shopTabKey applied to the browse tab title, while screenName keeps its default.
 * Instead of being data classes, the subclasses write equals, hashCode and toString by hand over
 * their own constructor values only. As a result, two instances are equal only when they are the
 * same subclass with the same store and, where one is given, the same search term or source.
 */
package app.analytics9

import analytics5.DeepLinks
import app.retail.tabs.LandingTab

/**
 * Callers read these constructor values as properties. source, browseType and searchTerm are open
 * so subclasses can redeclare them as constructor properties, and those that do also pass the same
 * value up, so the base and the override agree. Because the class is sealed, a when over its
 * subclasses can be exhaustive.
 */
sealed class LandingSource(val screenName: String = "view_retail_store", open val source: String, private val id: Int, open val browseType: String, open val searchTerm: String = "") {

    /**
     * Each subclass overrides this with its first constructor parameter, the same number it hands
     * to the base as id.
     */
    abstract val storeID: Int

    companion object

    /**
     * Equality and hash cover both storeID and searchTerm. For storeID 2 and searchTerm "a" the
     * hash is 31 * 2 + 97 = 159, since an Int hashes to itself and a one-character string hashes
     * to its char code.
     */
    class GlobalStoreSearch(override val storeID: Int, override val searchTerm: String) : LandingSource(source = "search", id = storeID, searchTerm = searchTerm, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The check is on this exact subclass, so a GlobalItemSearch with identical values is
            // never equal to a GlobalStoreSearch.
            if (other !is GlobalStoreSearch) return false

            if (storeID != other.storeID) return false
            if (searchTerm != other.searchTerm) return false

            return true
        }

        override fun hashCode(): Int {
            var result = storeID.hashCode()
            result = 31 * result + searchTerm.hashCode()
            return result
        }

        override fun toString(): String {
            // Lists only the subclass's own constructor values, not source or browseType.
            return "GlobalStoreSearch(storeID=$storeID, searchTerm=$searchTerm)"
        }
    }

    /**
     * Same shape as GlobalStoreSearch, but it reports a different fixed source.
     */
    class GlobalItemSearch(override val storeID: Int, override val searchTerm: String) : LandingSource(source = "shop_item_search", id = storeID, searchTerm = searchTerm, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GlobalItemSearch) return false

            if (storeID != other.storeID) return false
            if (searchTerm != other.searchTerm) return false

            return true
        }

        override fun hashCode(): Int {
            var result = storeID.hashCode()
            result = 31 * result + searchTerm.hashCode()
            return result
        }

        override fun toString(): String {
            return "GlobalItemSearch(storeID=$storeID, searchTerm=$searchTerm)"
        }
    }

    /**
     * The source is fixed, so equality and hash depend on storeID alone, and hashCode returns the
     * store ID itself.
     */
    class ShopsLandingStandardList(override val storeID: Int) : LandingSource(source = "standard_list_shops", id = storeID, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShopsLandingStandardList) return false

            if (storeID != other.storeID) return false

            return true
        }

        override fun hashCode(): Int {
            return storeID.hashCode()
        }

        override fun toString(): String {
            return "ShopsLandingStandardList(storeID=$storeID)"
        }
    }

    /**
     * Here the caller supplies source, so it joins storeID in equals and hashCode, and two grids
     * for one store with different sources stay distinct as set members or map keys.
     */
    class ItemMerchGrid(override val storeID: Int, override val source: String) : LandingSource(source = source, id = storeID, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemMerchGrid) return false

            if (storeID != other.storeID) return false
            if (source != other.source) return false

            return true
        }

        override fun hashCode(): Int {
            var result = storeID.hashCode()
            result = 31 * result + source.hashCode()
            return result
        }

        override fun toString(): String {
            return "ItemMerchGrid(storeID=$storeID, source=$source)"
        }
    }

    class ShopsItemLandingSwimlane(override val storeID: Int) : LandingSource(source = "shops_item_merch_landing_swimlane", id = storeID, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShopsItemLandingSwimlane) return false

            if (storeID != other.storeID) return false

            return true
        }

        override fun hashCode(): Int {
            return storeID.hashCode()
        }

        override fun toString(): String {
            return "ShopsItemLandingSwimlane(storeID=$storeID)"
        }
    }

    /**
     * As in ItemMerchGrid, the caller-supplied source takes part in equality, and searchTerm falls
     * back to the base default.
     */
    class ShopsLandingDepartment(override val storeID: Int, override val source: String) : LandingSource(id = storeID, source = source, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShopsLandingDepartment) return false

            if (storeID != other.storeID) return false
            if (source != other.source) return false

            return true
        }

        override fun hashCode(): Int {
            var result = storeID.hashCode()
            result = 31 * result + source.hashCode()
            return result
        }

        override fun toString(): String {
            return "ShopsLandingDepartment(storeID=$storeID, source=$source)"
        }
    }

    class LargeBannerLanding(override val storeID: Int) : LandingSource(source = "large_banner_landing", id = storeID, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LargeBannerLanding) return false

            if (storeID != other.storeID) return false

            return true
        }

        override fun hashCode(): Int {
            return storeID.hashCode()
        }

        override fun toString(): String {
            return "LargeBannerLanding(storeID=$storeID)"
        }
    }

    class DeluxeBannerLanding(override val storeID: Int) : LandingSource(source = "deluxe_banner_landing", id = storeID, browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeluxeBannerLanding) return false

            if (storeID != other.storeID) return false

            return true
        }

        override fun hashCode(): Int {
            return storeID.hashCode()
        }

        override fun toString(): String {
            return "DeluxeBannerLanding(storeID=$storeID)"
        }
    }

    /**
     * Passes the same empty searchTerm the base default would give, and equality rests on storeID
     * only.
     */
    class HotDeals(override val storeID: Int) : LandingSource(source = "hot_deals", id = storeID, searchTerm = "", browseType = DeepLinks.shopTabKey(LandingTab.BROWSE.title)) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HotDeals) return false

            if (storeID != other.storeID) return false

            return true
        }

        override fun hashCode(): Int {
            return storeID.hashCode()
        }

        override fun toString(): String {
            return "HotDeals(storeID=$storeID)"
        }
    }
}
