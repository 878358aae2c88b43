package app.model2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object InstallSource {
    // region Get Store Name
    fun getStoreName(context: Context): String {
        when (getInstallerName(context = context)) {
            "com.android.vending" -> return "GOOGLE_PLAY_STORE"
            "com.huawei.appmarket" -> return "HUAWEI_APP_GALLERY"
            "com.amazon.venezia" -> return "AMAZON_APP_STORE"
            "com.google.android.packageinstaller" -> return "PACKAGE_INSTALLER"
        }
        return "UNDEFINED"
    }
    // endregion Get Store Name

    // region Get Installer Name
    fun getInstallerName(context: Context): String {
        val installingPackageName: String? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager
                    .getInstallSourceInfo(context.packageName)
                    .installingPackageName
            } else {
                context.packageManager
                    .getInstallerPackageName(context.packageName)
            }
        // A null installer becomes "unavailable", which getStoreName reports as "UNDEFINED".
        return installingPackageName ?: "unavailable"
    }
    // endregion Get Installer Name

    // region Is Installed
    // Helper method to check if an app is installed
    fun isInstalled(packageName: String, context: Context): Boolean {
        return try {
            // Flags 0 requests no extra details; a missing package throws NameNotFoundException
            // and yields false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }
    // endregion Is Installed
}
