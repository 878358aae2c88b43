/*
 * Returns the hosting activity's default view model factory, looked up on each call, so the
 * fragment must be attached when it runs.
 */
package app.grocery.productdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLambda(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val fragmentActivity = fragment.requireActivity()
        return fragmentActivity.defaultViewModelProviderFactory
    }
}
