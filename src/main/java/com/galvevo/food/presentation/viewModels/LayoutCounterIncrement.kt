/*
 * A callable that adds one to the wrapped shared counter on each call. It is passed as the
 * completion callback for layout product loads.
 */
package com.galvevo.food.presentation.viewModels

import kotlin.jvm.internal.Ref

internal class LayoutCounterIncrement(val loadCount: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        loadCount.element++
    }
}
