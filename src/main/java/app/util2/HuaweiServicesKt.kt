/*
 * Reports whether Huawei Mobile Services are usable, true only for ConnectionResult.SUCCESS.
 */
package app.util2

import android.content.Context
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability

fun Context.isHuaweiServicesAvailable() =
    HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this) ==
        ConnectionResult.SUCCESS
