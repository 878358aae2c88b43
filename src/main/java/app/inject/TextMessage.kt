/*
 * Wraps a prebuilt payload string as a MESG command, which by default does not require a session
 * key.
 */
package app.inject

import command.CommandType

class TextMessage
    constructor(
        payload: String,
        sessionKeyRequired: Boolean = false,
    ) : BaseMessageCommand(
        CommandType.MESG,
        payload,
        sessionKeyRequired,
    )
