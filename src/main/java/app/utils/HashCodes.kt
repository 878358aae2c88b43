/*
 * Combines values into one hash that starts at 17 and multiplies by 31 for each value, with
 * primitives hashed like their boxed Java types.
 */
package app.utils

object HashCodes {
    private fun hashDouble(d: Double) = hashLong(java.lang.Double.doubleToRawLongBits(d))

    private fun hashLong(l: Long) = (l xor (l ushr 32)).toInt()

    private fun hashValue(v: Any) = when (v) {
        is Int, is Short, is Byte -> (v as Number).toInt()
        is Char -> v.code
        is Boolean -> if (v) 1231 else 1237
        is Float -> java.lang.Float.floatToRawIntBits(v)
        is Long -> hashLong(v)
        is Double -> hashDouble(v)
        else -> v.hashCode()
    }

    @JvmStatic
    fun hashOf(vararg values: Any?): Int {
        var result = 17
        // A null adds 0, for example hashOf(1, null) = (17*31+1)*31 = 16368.
        values.forEach { result = result * 31 + (it?.let(HashCodes::hashValue) ?: 0) }
        return result
    }
}
