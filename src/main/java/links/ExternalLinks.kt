/*
 * Opens outside destinations and in-app screens from any Context. openLink builds a VIEW intent
 * either for the given url or, when none is given, for the app's store page, with the store picked
 * by DeviceRepository.isGmsAvailable(). It then hands launchOrFallback and openStoreFallback to
 * TaskRunner.execute. launchOrFallback starts the intent only if it resolves to an exported
 * activity; otherwise it may call openLink again with a store web link. The other functions start
 * AccountValidationActivity or WebViewActivity with extras.
 */
package links

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics7.AnalyticsTracker
import app.model2.TaskRunner
import com.galvevo.food.R
import com.galvevo.food.core.repositories.DeviceRepository
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity

abstract class ExternalLinks {

    companion object {
        // Without a caller-supplied url, retries with the store web link when no app handles the intent.
        private fun launchOrFallback(
            intent: Intent,
            context: Context,
            url: String?
        ) {
            // An intent that resolves to nothing, or to an activity that is not exported, counts
            // as unhandled, so startActivity is never reached for it.
            val activityInfo = intent.resolveActivityInfo(context.packageManager, intent.flags)
            val exists = activityInfo?.exported == true
            if (exists) {
                context.startActivity(intent)
            } else if (url == null) {
                val link = if (DeviceRepository.isGmsAvailable())
                    context.resources.getString(R.string.about_us_playstore_link)
                else
                    context.resources.getString(R.string.about_us_appgallery_link)

                // The retry passes a non-null link, so the nested launchOrFallback sees a non-null
                // url and never retries again.
                openLink(context, link)
            }
        }

        private fun openStoreFallback(context: Context) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = if (DeviceRepository.isGmsAvailable())
                Uri.parse(context.resources.getString(R.string.about_us_playstore_link))
            else
                Uri.parse(context.resources.getString(R.string.about_us_appgallery_link))

            val activityInfo = intent.resolveActivityInfo(context.packageManager, intent.flags)
            if (activityInfo?.exported == true) context.startActivity(intent)
        }

        fun openLink(context: Context, url: String? = null) {
            val intent = Intent(Intent.ACTION_VIEW)
            // A null or blank url falls through to the store branch; for example, an empty string
            // opens the store app page with its package pinned. The let block yields Unit, not
            // null, so the elvis branch runs only when the url is missing.
            url?.takeIf { it.isNotBlank() }?.let {
                intent.data = Uri.parse(it)
            } ?: if (DeviceRepository.isGmsAvailable()) {
                intent.data = Uri.parse(context.resources.getString(R.string.app_playstore_link))
                intent.setPackage("com.android.vending")
            } else {
                intent.data = Uri.parse(context.resources.getString(R.string.app_appgallery_link))
                intent.setPackage("com.huawei.appmarket")
            }

            // Both launch routines are passed to TaskRunner.execute, and that call decides when
            // and on which thread each one runs.
            TaskRunner.execute(
                { openStoreFallback(context) },
                { launchOrFallback(intent, context, url) }
            )
        }

        fun startAccountValidation(
            context: Context,
            source: String?,
            onsuccess: PendingIntent?,
            skipSignOn: Boolean?,
            shouldGetFendeLia: Boolean,
        ) {
            val intent = Intent(context, AccountValidationActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("onsuccess", onsuccess)
            intent.putExtra("skip_signon", skipSignOn)
            intent.putExtra("should_get_auto_address", shouldGetFendeLia)
            // Starting an activity from a Context that is not an Activity requires a new task.
            // Assigning flags also replaces any flags set earlier.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun openTermsScreen(context: Context) {
            AnalyticsTracker.trackSimpleEvent("view_tnc_screen")
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(
                "announcement_title",
                context.getString(R.string.about_us_tandc)
            )
            intent.putExtra(
                "announcement_url",
                "https://www.shop.example/terms"
            )
            context.startActivity(intent)
        }

        /**
         * Opens the external support chat (for users who are not signed in) in the browser or the
         * app that handles it.
         */
        fun openSupportChat(context: Context) {
            // A non-blank url is used as given, so no store page is substituted before launch.
            openLink(context, "https://www.shop.example/support")
        }
    }
}
