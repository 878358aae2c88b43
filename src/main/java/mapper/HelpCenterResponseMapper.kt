package mapper

import app.fetch.FetchState
import com.galvevo.domain.model.settings.HelpCenterSettingDTO

object HelpCenterResponseMapper {
    /**
     * Yields null when the state carries no fetched value.
     */
    fun extract(state: FetchState): HelpCenterSettingDTO? =
        (state as? FetchState.Fetched)?.result as HelpCenterSettingDTO?
}
