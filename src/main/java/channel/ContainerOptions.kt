package channel

/**
 * How a template message's container is drawn around its content: the container type and whether
 * the sender's profile image, nickname and the sent time are shown with it.
 */
internal data class ContainerOptions(
    val type: String = "default",
    val profile: Boolean = true,
    val time: Boolean = true,
    val nickname: Boolean = true
)
