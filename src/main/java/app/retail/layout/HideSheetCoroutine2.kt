/*
 * Suspends until the sheet state finishes hiding; the scope argument is ignored, so it fits a
 * launch block.
 */
package app.retail.layout

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

class HideSheetCoroutine2(private val sheetState: SheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) = sheetState.hide()
}
