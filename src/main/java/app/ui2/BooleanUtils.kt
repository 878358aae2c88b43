/*
 * Small helpers: a check for any true element and an untyped either-or pick.
 */
package app.ui2

object BooleanUtils {

    fun BooleanArray.anyTrue(): Boolean = any { it }

    fun choose(condition: Boolean, ifTrue: Any?, ifFalse: Any?): Any? =
        if (condition) ifTrue else ifFalse
}
