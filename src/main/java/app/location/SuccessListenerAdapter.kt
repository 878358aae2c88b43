/*
 * Adapts a Kotlin function into a Play services success listener that receives each result.
 */
package app.location

import com.google.android.gms.tasks.OnSuccessListener

internal class SuccessListenerAdapter<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {

    override fun onSuccess(value: T) = function(value)
}
