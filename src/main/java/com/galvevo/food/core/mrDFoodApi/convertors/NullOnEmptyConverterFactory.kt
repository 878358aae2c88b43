/*
 * Wraps whichever Retrofit response converter follows this factory, so that an empty body yields
 * null. The factory must be registered ahead of the converters it should wrap.
 */
package com.galvevo.food.core.mrDFoodApi.convertors

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class NullOnEmptyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Passing this factory as the skip point returns the next converter registered for the
        // type, so the lookup does not loop back into this factory.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return NullOnEmptyConverter(delegate!!)
    }

    // Returns null for an empty response body instead of passing it to the delegate converter
    inner class NullOnEmptyConverter<T>(
        private val delegate: Converter<ResponseBody, T>,
    ) : Converter<ResponseBody, T> {
        @Throws(IOException::class)
        override fun convert(body: ResponseBody): T? {
            // contentLength() is -1 when the length is unknown, so only a body declared as zero
            // bytes returns null here.
            if (body.contentLength() == 0L) return null
            return delegate.convert(body)
        }
    }
}
