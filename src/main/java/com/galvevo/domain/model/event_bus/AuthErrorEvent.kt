/*
 * Wraps a single mutable message string; data-class equality compares that message.
 */
package com.galvevo.domain.model.event_bus

data class AuthErrorEvent (var message:String)
