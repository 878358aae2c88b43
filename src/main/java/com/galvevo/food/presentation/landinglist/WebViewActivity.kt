/*
 * Opens an announcement page whose URL and title come from intent extras, inside an in-screen
 * WebView. A blank URL closes the screen right away. When any page finishes loading, the progress
 * bar is hidden, and landing on about:blank also shows a toast.
 */
package com.galvevo.food.presentation.landinglist

import com.galvevo.food.R

class WebViewActivity : androidx.appcompat.app.AppCompatActivity() {
    private lateinit var binding: app.databinding.WebViewBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Missing extras become empty strings, so a missing URL takes the finish() branch below.
        val title = getIntent().getStringExtra("announcement_title") ?: ""
        val url = getIntent().getStringExtra("announcement_url") ?: ""
        binding.toolbarBack.titleView.setText(title)
        // Go back in the page history first, leave the screen only when there is none
        binding.toolbarBack.leftIcon.setOnClickListener {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // Blank includes whitespace only, so a URL of spaces also closes the screen.
        if (url.isNotBlank()) {
            // The client is set before loadUrl so the finish of the very first page is caught.
            binding.webView.webViewClient = object : android.webkit.WebViewClient() {
                override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // onPageFinished runs for each page that finishes loading, so this check
                    // compares every finished URL with about:blank.
                    if (url == "about:blank") {
                        android.widget.Toast.makeText(this@WebViewActivity, "The page could not be loaded", android.widget.Toast.LENGTH_SHORT).show()
                    }
                    // Hidden after every finished page, including the about:blank case, so the
                    // spinner never stays up once loading ends.
                    binding.progressBar.setVisibility(android.view.View.GONE)
                }
            }
            val settings = binding.webView.getSettings()
            settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
            // JavaScript and DOM storage are switched on so pages that rely on scripts or local
            // storage can run.
            settings.setJavaScriptEnabled(true)
            settings.setDomStorageEnabled(true)
            binding.webView.loadUrl(url)
        } else {
            // Closing from onCreate means the screen never appears to the user.
            finish()
        }
    }

    /** Views that WebViewActivity_ViewBinding (ButterKnife) sets by id. */
    @JvmField var webView: android.webkit.WebView? = null
    @JvmField var loadingProgress: android.widget.ProgressBar? = null
    @JvmField var tvToolbarTitle: android.widget.TextView? = null
    @JvmField var imgBack: android.widget.ImageView? = null
}
