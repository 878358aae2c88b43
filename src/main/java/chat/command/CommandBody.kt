package chat.command

/**
 * What a send command carries besides its JSON payload: the fallback to run when sending over the
 * socket fails.
 */
interface CommandBody : FallbackCommand
