/*
 * Lists the app's bundled libraries, taken from the aboutlibraries Libs builder, in a
 * RecyclerView, and opens a library's website through the adapter's callback. onCreate first sets
 * the status bar colour according to the dark-mode feature flag, then inflates the layout and
 * wires the toolbar back icon to the back dispatcher. openLibraryLink shows a toast instead of
 * navigating when the link is blank or when no app can handle it.
 */
package com.galvevo.food.presentation.about

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.databinding.ListBinding
import app.licenses.LibraryAdapter
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import app.model2.FeatureFlags
import com.mikepenz.aboutlibraries.util.withContext
import kotlinx.collections.immutable.ImmutableList
import com.galvevo.food.R

class SoftwareLicensesActivity : BaseSoftwareLicensesActivity() {
    private lateinit var binding: ListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Drawing the system bar background is what lets the statusBarColor set below take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if(FeatureFlags.isDarkModeEnabled()) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.dark_grey_elevation_6)
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_software_licenses)

        with(binding) {
            toolbarBack.titleView.text = getString(R.string.string_273)
            toolbarBack.leftIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }

        val libraries: ImmutableList<Library> = Libs.Builder().withContext(this).build().libraries
        val adapter = LibraryAdapter { openLibraryLink(this, it) }
        binding.recyclerView.adapter = adapter
        adapter.submitList(libraries)
    }

    private fun openLibraryLink(activity: Activity, library: Library?) {
        // isNullOrBlank covers both a null library and a null, empty or whitespace website, so the
        // else branch always has a non-blank URL.
        if(library?.website.isNullOrBlank()) {
            showToast("Web link not found")
        } else {
            val browseIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(library?.website)
            }
            // A null result means no installed activity handles the VIEW intent, so startActivity
            // would throw ActivityNotFoundException; the toast is shown instead.
            if(browseIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(browseIntent)
            } else {
                showToast("Unable to open the link")
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
