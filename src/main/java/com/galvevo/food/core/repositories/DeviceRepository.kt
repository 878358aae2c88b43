/*
 * Detects whether Google Play services or Huawei Mobile Services is usable. Both checks need
 * MrDApp.instance, and each is true only on an exact SUCCESS, so outdated or disabled services
 * count as unavailable.
 */
package com.galvevo.food.core.repositories

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability
import com.galvevo.food.MrDApp

@StabilityInferred(parameters = 1)
class DeviceRepository() {
    companion object {
        fun isGmsAvailable(): Boolean = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MrDApp.instance) == ConnectionResult.SUCCESS
        fun isHmsAvailable(): Boolean = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(
            MrDApp.instance,
        ) == com.huawei.hms.api.ConnectionResult.SUCCESS
    }
}
