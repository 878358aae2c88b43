/*
 * Empty marker supertype extended by all five service interfaces here.
 */
package com.galvevo.domain.api

interface ApiInterface
