/*
 * Wraps a base error response so it also carries the layout it was raised for. Each of the four
 * constructors passes its error details to an ErrorResponseDTO constructor (a throwable, a
 * Retrofit response, or an error code) and then stores the layout.
 */
package com.galvevo.domain.model.restaurant_landing.error

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.restaurant_landing.layout.LayoutDTO
import retrofit2.Response

/**
 * Error response tied to the [LayoutDTO] it was raised for.
 */
class LayoutErrorResponseDTO : ErrorResponseDTO {

    /**
     * Assigned by every constructor after the super call, so it needs no initializer.
     */
    private var landingListLayoutComponent: LayoutDTO

    constructor(
        landingListLayoutComponent: LayoutDTO,
        throwable: Throwable,
        title: String? = null,
        friendlyMessage: String? = null) : super(title, friendlyMessage, throwable) {
        this.landingListLayoutComponent = landingListLayoutComponent
    }

    /**
     * Same super call as the first constructor, but friendlyMessage is required and throwable
     * comes last; title's default sits before required parameters, so callers can skip title only
     * by naming later arguments.
     */
    constructor(
        landingListLayoutComponent: LayoutDTO,
        title: String? = null,
        friendlyMessage: String?,
        throwable: Throwable) : super(title, friendlyMessage, throwable) {
        this.landingListLayoutComponent = landingListLayoutComponent
    }

    /**
     * Accepts a response of any body type; no friendly message is forwarded.
     */
    constructor(
        landingListLayoutComponent: LayoutDTO,
        response: Response<*>,
        title: String? = null) : super(response, title) {
        this.landingListLayoutComponent = landingListLayoutComponent
    }

    constructor(
        landingListLayoutComponent: LayoutDTO,
        errorCode: String,
        title: String? = null,
        friendlyMessage: String? = null,
        developerMessage: String? = null
    ) : super(errorCode, title, friendlyMessage, developerMessage) {
        this.landingListLayoutComponent = landingListLayoutComponent
    }
}
