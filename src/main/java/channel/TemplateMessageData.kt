/*
 * Immutable holder for a template message's type, key, fallback text, variables and container
 * options.
 */
package channel

internal data class TemplateMessageData(
    val type: String,
    val key: String,
    val fallbackMessage: String?,
    val variables: Map<String, Any?>,
    val viewVariables: Map<String, Any?>,
    val containerOptions: ContainerOptions
)
