package app.swimlane

/**
 * Two containers are equal only when both the item lists and cartUpdateTime match. The same items
 * with a different time are unequal.
 */
class CartContainer(
    val items: List<CartItem>?,
    val cartUpdateTime: Long,
) {
    class CartItem(
        val offerId: Int,
        val quantity: Int,
    ) {
        /** Returns true if this object is equal to [other]. */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CartItem) return false

            if (offerId != other.offerId) return false
            if (quantity != other.quantity) return false

            return true
        }

        /** Returns a hash code of this object. */
        override fun hashCode(): Int {
            // For offerId 2 and quantity 3, the hash is 31*2+3 = 65.
            var result = offerId
            result = 31 * result + quantity
            return result
        }

        /** Returns a string representation of this object. */
        override fun toString(): String = "Item(offerId=$offerId, quantity=$quantity)"
        }

    /** Returns true if this object is equal to [other]. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartContainer) return false

        // Lists compare element by element in order, using CartItem.equals. Two null lists are
        // equal.
        if (items != other.items) return false
        if (cartUpdateTime != other.cartUpdateTime) return false

        return true
    }

    /** Returns a hash code of this object. */
    override fun hashCode(): Int {
        // Null items hash to 0, consistent with equals.
        var result = items?.hashCode() ?: 0
        result = 31 * result + cartUpdateTime.hashCode()
        return result
    }

    /** Returns a string representation of this object. */
    override fun toString(): String = "SDUICartContainer(items=$items, cartUpdateTime=$cartUpdateTime)"
    }
