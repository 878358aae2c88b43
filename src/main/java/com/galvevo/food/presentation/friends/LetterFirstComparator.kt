package com.galvevo.food.presentation.friends

import com.galvevo.food.core.datamodel.dto.friends.FriendDTO

/*
Orders friends so that names starting with a letter come before names
starting with any other character
 */
class LetterFirstComparator<T> : Comparator<T> {
    /**
     * Negating isLetter makes letter-initial names compare as false, which sorts before true. The
     * items must be FriendDTO with a non-empty friendName.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            !((o1 as FriendDTO).friendName[0].isLetter()),
            !((o2 as FriendDTO).friendName[0].isLetter())
        )
    }
}
