/*
 * Supplies the CreationExtras for a view model scoped to the hosting activity. A non-null result
 * from the caller's producer is used first, and the activity's default extras are the fallback.
 */
package app.grocery.productdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasLambda(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            val extras = extrasProducer.invoke()
            if (extras != null) {
                return extras
            }
        }
        // requireActivity throws IllegalStateException when the fragment is detached, so this must
        // only be invoked while it is attached.
        val fragmentActivity = fragment.requireActivity()
        return fragmentActivity.defaultViewModelCreationExtras
    }
}
