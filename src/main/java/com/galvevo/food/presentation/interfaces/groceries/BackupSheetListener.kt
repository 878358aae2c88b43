/*
 * Routes backup-sheet events through one method, and implementers branch on the sealed
 * BackupSheetEvent type, so a when over it can be exhaustive.
 */
package com.galvevo.food.presentation.interfaces.groceries

import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.product.ProductDTO

interface BackupSheetListener {

    sealed class BackupSheetEvent {
        /**
         * backupItem is nullable, so a selection may carry no replacement product.
         */
        data class BackupSelected(
            val lowStockItem: LorroNoItemDTO,
            val backupItem: ProductDTO?
        ) : BackupSheetEvent()

        data object ShowToolTip : BackupSheetEvent()
    }

    fun onBackupSheetEvent(event: BackupSheetEvent)
}
