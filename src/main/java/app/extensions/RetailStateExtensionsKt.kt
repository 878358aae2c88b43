/*
 * Selects the state of the currently chosen landing tab and folds a new retail response into a
 * tab's existing data.
 */
package app.extensions

import app.retail.tabs.LandingTab
import app.retail.pdp.RetailUIState
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.extensions.getPageInfo
import com.galvevo.domain.model.retail.extensions.getUpdatedPayloadHashMapFromComponents
import com.galvevo.domain.model.retail.extensions.mergeComponents
import com.galvevo.domain.model.retail.extensions.mergePageInfo
import com.galvevo.domain.model.retail.extensions.mapSwimlaneNodes

internal fun RetailUIState.selectTabState(): RetailUIState.TabState {
    // The when covers every LandingTab, so adding a new tab forces a new branch here.
    return when (currentTab) {
        LandingTab.BROWSE -> browseTabState
        LandingTab.DEALS -> dealsTabState
        LandingTab.CATEGORIES -> categoryTabState
    }
}

internal fun RetailUIState.TabState.TabData.mergeRetailState(result: RetailResponseDTO): RetailUIState.TabState.TabData {
    // The swimlane nodes are mapped once, then used for both components and payloads.
    val swimlaneNodes = result.mapSwimlaneNodes()

    val updatedPage = page.mergePageInfo(result.getPageInfo())
    val updatedComponents = components.mergeComponents(swimlaneNodes)
    val updatedPayloads = payloads.getUpdatedPayloadHashMapFromComponents(swimlaneNodes)

    // Returns a copy, so any fields other than page, components and payloads carry over unchanged.
    return copy(page = updatedPage, components = updatedComponents, payloads = updatedPayloads)
}
