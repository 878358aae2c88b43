package app.message

/**
 * A message that carries files: a single-file message or a multiple-files message. The cache
 * stores both under the file message type.
 */
interface BaseFileMessage
