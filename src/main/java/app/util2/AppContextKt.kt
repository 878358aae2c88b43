/*
 * Context and PackageManager extensions that read the app's version code, check location
 * permission grants and Google Play services availability, fetch system services by cast, and
 * declare the app's DataStore instances. Each DataStore property is a delegate bound to one
 * file-name constant; the delegate builds its store on first access and returns that same instance
 * from any Context afterwards. A process must not open two DataStores on the same file, so these
 * properties should stay the only declarations for these names.
 */
package app.util2

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.cart.serializer.CartMetadataSerializer
import app.datastore.AddressSerializer
import app.datastore.AppSettingsSerializer
import app.datastore.QaSettingsSerializer
import app.userstore.UserDTOSerializer
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Name of the Preferences store; unlike the typed store names it has no extension, because
 * preferencesDataStore adds its own file suffix.
 */
const val MR_D_PREFERENCES_NAME = "mr_d_data_store"
const val MR_D_SETTINGS_DATA_STORE_NAME = "mr_d_app_settings_data_store.json"
const val MR_D_QA_SETTINGS_DATA_STORE_NAME = "mr_d_qa_settings_data_store.json"
const val MR_D_ADDRESS_DATA_STORE_NAME = "mr_d_address_data_store.json"
const val MR_D_GROCERY_CART_METADATA_DATA_STORE_NAME = "mr_d_grocery_cart_metadata.json"
const val MR_D_USER_DATA_STORE_NAME = "mr_d_user_data_store.json"
const val MR_D_SECURE_DATA_STORE_NAME = "mr_d_secure_data_store.pb"

/**
 * Reads this app's own package info and returns its version code widened to Long by
 * PackageInfoCompat.
 */
fun Context.getAppVersionCode(): Long {
    val packageInfo = packageManager.getPackageInfoCompat(packageName, 1)
    return PackageInfoCompat.getLongVersionCode(packageInfo)
}

fun Context.hasCoarseLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
}

fun Context.hasFineLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
}

/**
 * The fine grant is checked first, but either grant is enough, so a user who allowed only
 * approximate location still gets true.
 */
fun Context.hasAnyLocationPermission(): Boolean {
    return hasFineLocationPermission() || hasCoarseLocationPermission()
}

/**
 * Any result other than ConnectionResult.SUCCESS, such as missing, disabled or needing an update,
 * counts as unavailable.
 */
fun Context.isGooglePlayServicesAvailable(): Boolean {
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

fun Context.getAlarmManager(): AlarmManager {
    return getSystemService(Context.ALARM_SERVICE) as AlarmManager
}

fun Context.getNotificationManager(): NotificationManager {
    return getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

/**
 * From API 33 (TIRAMISU) the PackageInfoFlags overload is used with the flags widened to Long;
 * older releases keep the Int overload.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }
}

val Context.appSettingsDataStore by dataStore(
    fileName = MR_D_SETTINGS_DATA_STORE_NAME,
    serializer = AppSettingsSerializer
)

val Context.qaSettingsDataStore by dataStore(
    fileName = MR_D_QA_SETTINGS_DATA_STORE_NAME,
    serializer = QaSettingsSerializer
)

val Context.addressDataStore by dataStore(
    fileName = MR_D_ADDRESS_DATA_STORE_NAME,
    serializer = AddressSerializer
)

/**
 * Typed store for cart metadata, serialized with the shared CartMetadataSerializer.instance.
 */
val Context.lorroNoMetadataDataStore by dataStore(
    fileName = MR_D_GROCERY_CART_METADATA_DATA_STORE_NAME,
    serializer = CartMetadataSerializer.instance
)

val Context.userDataStore by dataStore(
    fileName = MR_D_USER_DATA_STORE_NAME,
    serializer = UserDTOSerializer
)

/**
 * Key-value Preferences store, unlike the typed stores above that each pair one file with one
 * serializer.
 */
val Context.preferencesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = MR_D_PREFERENCES_NAME
)
