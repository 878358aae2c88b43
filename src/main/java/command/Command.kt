package command

/**
 * Anything that travels through the command pipeline: commands sent to or received from the
 * socket, and the local connection events the session emits. Handlers tell them apart by type.
 */
interface Command
