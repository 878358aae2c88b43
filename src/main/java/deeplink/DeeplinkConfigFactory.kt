/*
 * Sets up deep links in two steps: createConfig reads each host and scheme from string resources,
 * then createDeeplinkRouter wraps that config in a matcher.
 */
package deeplink

import android.content.Context
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import com.galvevo.food.R

object DeeplinkConfigFactory {
    /**
     * The Context must resolve these string ids; getString throws Resources.NotFoundException for
     * a missing one.
     */
    fun createConfig(context: Context): DeeplinkConfig {
        return DeeplinkConfig(
            hostWWW = context.getString(R.string.deeplink_host_www),
            hostWWWV2 = context.getString(R.string.deeplink_host_www_v2),
            hostMRD = context.getString(R.string.deeplink_host_mrd),
            hostMRDBase = context.getString(R.string.deeplink_host_mrd_base),
            host = context.getString(R.string.deeplink_host),
            hostAdjust = context.getString(R.string.deeplink_host_adjust),
            schemeMrdFood = context.getString(R.string.scheme_mrd_food),
            schemeMrd = context.getString(R.string.scheme_mrd)
        )
    }

    /**
     * Builds a new matcher on each call, with nothing cached here.
     */
    fun createDeeplinkRouter(config: DeeplinkConfig): DeeplinkUrlMatcher {
        return DeeplinkUrlMatcher(config)
    }
}
