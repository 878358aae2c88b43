package app.ui.crosssell

/**
 * Defines user interactions
 */
sealed class BackupAction {


    /**
     * User tapped on an item name
     */
    data class ItemNameClick(val text:String, val inStock:Boolean) : BackupAction()

    /**
     * User tapped on select backup
     */
    data class SelectBackupClick(val text:String) : BackupAction()

    /**
     * User tapped on out of stock
     */
    data class OutOfStockClick(val text:String) : BackupAction()

    /**
     * User tapped on no backup
     */
    data object NoBackupClick: BackupAction()


}
