/*
 * Carries an optional error response, null by default; equality is by reference.
 */
package com.galvevo.domain.model.event_bus

import com.galvevo.domain.model.ErrorResponseDTO

class ShutOutError (val error: ErrorResponseDTO? = null)
