package trackingicons

import app.extensions.getDefaultIcon
import app.extensions.getIconResForOrder
import app.extensions.getStatusIcon
import com.galvevo.domain.model.order.message.TrackingMessageDTO

/**
 * The drawable for each kind of tracking message row: a past message gets the default icon, an
 * upcoming one the icon of its status, and an action row the icon for its order type.
 */
object TrackingMessageIcons {

    fun previousIconRes(message: TrackingMessageDTO): Int = message.getDefaultIcon()

    fun nextIconRes(message: TrackingMessageDTO): Int = message.getStatusIcon()

    fun composeIcon(message: TrackingMessageDTO, orderType: String): Int =
        message.getIconResForOrder(orderType)
}
