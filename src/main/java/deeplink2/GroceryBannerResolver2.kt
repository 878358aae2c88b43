/*
 * Checks whether a deep link bundle points at a grocery banner or occasion that exists, for the
 * category banner layout only. resolve reads a source tag and an id from the bundle, then polls
 * the shared GroceryRepository groceries list until it is non-empty or the wait runs out. It then
 * asks the repository for a banner or an occasion, depending on the source. The outcome is a
 * ResolveResult: LINK_NOT_MATCHED for a missing id, Successful when the lookup finds the entity,
 * and ENTITY_NOT_FOUND otherwise.
 */
package deeplink2

import android.os.Bundle
import com.galvevo.food.core.repositories.GroceryRepository
import java.util.Locale
import kotlinx.coroutines.delay
import com.galvevo.food.R

internal class GroceryBannerResolver: DestinationResolver {

    override fun canHandle(layoutId: Int): Boolean {
        return layoutId == R.layout.component_category_banner
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        val source = bundle?.getString("source")
        // The id is read under "uuid" upper-cased with the root locale, so a
        // lower-case key is not found.
        val bannerId = bundle?.getString("uuid".uppercase(Locale.ROOT))

        // A null or blank id fails at once, with no waiting.
        if (bannerId.isNullOrBlank()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = "invalid_banner_id"
            )
        }

        // Poll until the groceries list is loaded or the waiting time runs out
        repeat((TOTAL_WAITING_TIME / DELAY_PERIOD).toInt()) {
            // With the constants below the loop runs 10000 / 1 = 10000 times, and each empty check
            // sleeps 1 ms, so a list that stays null or empty is waited on for at least about ten
            // seconds.
            if (GroceryRepository.instance.groceriesList.value.isNullOrEmpty()) {
                delay(DELAY_PERIOD)
            } else {
                // The first time the list is non-empty, resolve returns at once, based only on
                // this lookup.
                return if (isTargetAvailable(source, bannerId)) {
                    ResolveResult.Successful()
                } else {
                    ResolveResult.ResolveFailed(
                        reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                        engineeringReason = "grocery_banner_not_found"
                    )
                }
            }
        }

        // Reached only when the list was null or empty at every poll; the lookup is still tried
        // once.
        return if (isTargetAvailable(source, bannerId)) {
            ResolveResult.Successful()
        } else {
            ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = "grocery_banner_not_found"
            )
        }
    }

    /**
     * A null source or any other value gives false, so such links end as ENTITY_NOT_FOUND.
     */
    private fun isTargetAvailable(source: String?, bannerId: String): Boolean {
        return when {
            source == SOURCE_LARGE_BANNER_LANDING -> {
                val banner = GroceryRepository.instance.getBanner(bannerId)
                banner != null
            }
            source == SOURCE_OCCASION -> {
                val banner = GroceryRepository.instance.getOccasion(bannerId)
                banner != null
            }
            else -> return false
        }
    }

    private companion object {
        /**
         * Both values are milliseconds, the unit delay takes.
         */
        private const val DELAY_PERIOD = 1L
        private const val TOTAL_WAITING_TIME = 10000L
        private const val SOURCE_LARGE_BANNER_LANDING = "large_banner_landing"
        private const val SOURCE_OCCASION = "occasion"
    }
}
