package toggles

import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Whether the item (Dishes, Items) search is switched on, from the ITEM_SEARCH QA setting. A
 * missing or malformed setting reads as off.
 */
class GetItemSearchToggleEnabledUseCase {

    fun execute(): Flow<Boolean> = flow {
        emit(
            SettingsRepository.instance
                .getQaSetting(QASettingDto.QaSettingId.ITEM_SEARCH)?.toBooleanStrictOrNull() ?: false
        )
    }
}
