/*
 * Shows one waiting stage as a coloured panel with a header and a description that includes the
 * restaurant name. newInstance stores the name and resource ids in the arguments. onCreate reads
 * them back, so a recreated fragment draws the same stage, and onViewCreated applies them to the
 * inflated view. The binding exists only between onCreateView and onDestroyView.
 */
package com.galvevo.food.presentation.orders.acceptance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.databinding.ItemTextPairBinding

class OrderAcceptanceFragment : Fragment() {

    private var binding: ItemTextPairBinding? = null

    private var restaurantName: String? = null

    private var backgroundRes: Int = 0
    private var headerRes: Int = 0
    private var descRes: Int = 0

    /**
     * requireArguments throws if the fragment was built without newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = requireArguments()
        restaurantName = arguments.getString("restaurantName")
        backgroundRes = arguments.getInt("background")
        headerRes = arguments.getInt("header")
        descRes = arguments.getInt("desc")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = ItemTextPairBinding.inflate(inflater, container, false)
        binding = b

        return b.root
    }

    /**
     * The reference is dropped so the destroyed view hierarchy is not held while the fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            root.setBackgroundResource(backgroundRes)
            subtitleText.setText(headerRes)
            // The description string is formatted with the restaurant name, which can be null when
            // the order had no restaurant.
            titleText.text = context?.getString(descRes, restaurantName)
        }
    }

    companion object {

        fun newInstance(name: String?, @ColorRes background: Int, @StringRes header: Int, @StringRes desc: Int) =
                OrderAcceptanceFragment().apply {
                    val args = Bundle().apply {
                        putString("restaurantName", name)
                        putInt("background", background)
                        putInt("header", header)
                        putInt("desc", desc)
                    }

                    arguments = args
                }
    }
}
