/*
 * Shows the wallet UI inside a fragment by returning a new ComposeView whose content comes from
 * WalletComposables each time the fragment's view is created.
 */
package com.galvevo.food.presentation.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import walletui.WalletComposables

class WalletFragment : WalletFragmentBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent(WalletComposables.content())
    }
}
