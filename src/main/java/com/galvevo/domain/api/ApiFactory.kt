/*
 * Contract for building a Retrofit client rooted at a given URL.
 */
package com.galvevo.domain.api

import retrofit2.Retrofit

interface ApiFactory {
    fun createApiClient(apiRootUrl: String): Retrofit
}
