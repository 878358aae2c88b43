/*
 * Applies a day or night style, chosen from the current UI night mode, to either a Google map or a
 * Huawei map. A single shared instance is exposed through getInstance.
 */
package app.model2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.google.android.gms.maps.model.MapStyleOptions
import com.huawei.hms.maps.HuaweiMap
import com.galvevo.food.R
import com.google.android.gms.maps.GoogleMap

class MapStyler {
    companion object {
        private val instance = MapStyler()

        fun getInstance(): MapStyler = instance
    }

    /**
     * When both maps are passed, only googleMap is styled; when both are null, nothing happens.
     */
    fun applyMapStyle(
        googleMap: GoogleMap?, huaweiMap: HuaweiMap?, resources: Resources, context: Context
    ) {
        // Masking keeps only the night-mode bits. UI_MODE_NIGHT_UNDEFINED matches neither branch,
        // so the map keeps its current style. Both providers load the same raw resources: gwcs
        // when night mode is off and gwds when it is on.
        val nightModeFlags = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        if (googleMap != null) {
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.gwcs))
                }

                Configuration.UI_MODE_NIGHT_YES -> {
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.gwds))
                }
            }
        } else if (huaweiMap != null) {
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    huaweiMap.setMapStyle(
                        com.huawei.hms.maps.model.MapStyleOptions.loadRawResourceStyle(
                            context, R.raw.gwcs
                        )
                    )
                }

                Configuration.UI_MODE_NIGHT_YES -> {
                    huaweiMap.setMapStyle(
                        com.huawei.hms.maps.model.MapStyleOptions.loadRawResourceStyle(
                            context, R.raw.gwds
                        )
                    )
                }
            }
        }
    }
}
