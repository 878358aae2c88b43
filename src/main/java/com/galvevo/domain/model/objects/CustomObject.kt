package com.galvevo.domain.model.objects

import kotlin.random.Random

/**
 * Custom Object
 *
 * A generic wrapper class used to hold any data type value in a structured way.
 * This object models a data container pattern that can wrap various data types
 * and prevent two wrapped instances of the object from being considered
 * equal in equality checks.
 *
 * @param T The type of value to be wrapped within this object
 */
data class CustomObject<T>(val value: T) {

    /**
     * Overrides the default equality operation for the CustomObject class.
     * This ensures that no two instances of CustomObject are considered equal,
     * regardless of their wrapped value's equality.
     *
     * @param other The object to compare with this instance
     * @return Always returns false to ensure no two CustomObject instances are equal
     */
    override fun equals(other: Any?): Boolean = false

    /**
     * Overrides the hashCode method to return a random integer.
     *
     * @return A random integer value
     */
    override fun hashCode(): Int {
        // Returns a new value on each call, and equals is false even for the same instance.
        // Hash-based collections cannot find an instance after adding it, and every comparison
        // treats it as different.
        return Random.nextInt()
    }
}
