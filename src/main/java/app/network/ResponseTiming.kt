/*
 * Gives a response's round-trip time in milliseconds, from request sent to response received.
 */
package app.network

import okhttp3.Response

internal val Response.requestDuration: Long
	get() = receivedResponseAtMillis - sentRequestAtMillis
