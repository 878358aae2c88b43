package app.util4

import java.util.UUID

/**
 * A new unique id for a request or a pending message.
 */
fun newId(): String = UUID.randomUUID().toString()
