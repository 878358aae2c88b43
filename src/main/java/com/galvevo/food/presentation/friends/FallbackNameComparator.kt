package com.galvevo.food.presentation.friends

import com.galvevo.food.core.datamodel.dto.friends.FriendDTO

/*
Uses the wrapped comparator first and, if it returns 0, falls back to
comparing the friend names
 */
class FallbackNameComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    /**
     * Items must be FriendDTO. The name comparison uses String.compareTo, so it is case-sensitive.
     */
    override fun compare(o1: T, o2: T): Int {
        val result = comparator.compare(o1, o2)
        return if (result == 0) {
            return compareValues((o1 as FriendDTO).friendName, (o2 as FriendDTO).friendName)
        } else {
            result
        }
    }
}
