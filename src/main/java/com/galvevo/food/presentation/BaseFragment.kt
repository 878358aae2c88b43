package com.galvevo.food.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

/**
 * Base of the older screens' fragments: inflates the subclass's layout and binds its
 * `@BindView` fields with ButterKnife; the binding is released when the view is destroyed.
 */
abstract class BaseFragment : Fragment() {

    private var unbinder: Unbinder? = null

    /**
     * The layout the fragment shows. Subclasses override this or [getLayoutResource].
     */
    @LayoutRes
    protected open fun getLayoutId(): Int = getLayoutResource()

    /**
     * Older name of [getLayoutId]; falls back to [getLayoutResId], which is 0 when a subclass
     * overrides none of them.
     */
    @LayoutRes
    protected open fun getLayoutResource(): Int = getLayoutResId()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        if (layoutId == 0) return super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(layoutId, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        unbinder = null
    }

    /**
     * A third name of the layout id, the one the older Java fragments override.
     */
    @LayoutRes
    protected open fun getLayoutResId(): Int = 0
}
