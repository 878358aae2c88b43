package app

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider {
    val gson: Gson = run {
        // No field is skipped by name. Any field or object of type SessionConfig is left out when
        // writing and reading.
        val excludeAppContextStrategy = object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return false
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return clazz == SessionConfig::class.java
            }
        }

        GsonBuilder()
                .setExclusionStrategies(excludeAppContextStrategy)
                .create()
    }
}
