/*
 * Returns the hosting activity's ViewModelStore, so view models resolved through it are shared
 * with the activity and outlive this fragment.
 */
package app.grocery.productdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val fragmentActivity = fragment.requireActivity()
        return fragmentActivity.viewModelStore
    }
}
