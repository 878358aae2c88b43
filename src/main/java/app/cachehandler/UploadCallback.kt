package app.cachehandler

/**
 * Handed along with a file upload so that the upload can report back to the sender while it runs.
 */
interface UploadCallback
