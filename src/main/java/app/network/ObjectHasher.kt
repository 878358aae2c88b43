/*
 * Combines values into one hash, starting at 17 and multiplying by 31 per value. Nulls count as 0,
 * and primitives are hashed much like their Java boxed types.
 */
package app.network

internal object ObjectHasher {
	@JvmStatic
	fun hashValues(vararg values: Any?): Int {
		var result = 17
		// For (1, null): 31*17+1 = 528, then 31*528+0 = 16368.
		for (value in values) result = 31 * result + (value?.hashObject() ?: 0)
		return result
	}

	private fun hashLong(l: Long): Int = (l xor (l ushr 32)).toInt()

	private fun hashDouble(d: Double): Int = hashLong(java.lang.Double.doubleToRawLongBits(d))

	private fun Any.hashObject(): Int =
		when (this) {
			is Int, is Char, is Short, is Byte -> if (this is Char) this.code else (this as Number).toInt()
			is Boolean -> if (this) 1231 else 1237
			is Float -> java.lang.Float.floatToRawIntBits(this)
			is Long -> hashLong(this)
			is Double -> hashDouble(this)
			else -> hashCode()
		}
}
