/*
 * Shows an empty-result screen built from the launching intent's extras: a toolbar title, an
 * image, a message and an optional heading. The toolbar's back icon closes the screen.
 */
package com.galvevo.food.presentation.landinglist

import com.galvevo.food.R

class EmptyFilterActivity : Hilt_EmptyFilterActivity() {
    lateinit var binding: app.databinding.AppBarBinding2

    /**
     * GONE removes the heading from layout; a present but null heading extra still keeps it shown,
     * just empty.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_empty_filter)
        val title = intent.getStringExtra("restaurant_filter_title")
        // The title is only set when the extra exists, so without it the toolbar keeps whatever
        // title the layout provides.
        if (title != null) binding.toolbarBack.titleView.setText(title)
        binding.toolbarBack.leftIcon.setOnClickListener { finish() }
        val image = intent.getStringExtra("empty_image")
        // The image fades in over 500 ms, may be cached on disk by Glide's automatic strategy, and
        // its request times out after 5000 ms.
        com.bumptech.glide.Glide.with(this@EmptyFilterActivity).load(image).apply(com.bumptech.glide.request.RequestOptions()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).timeout(5000)).into(binding.imageView)
        val message = intent.getStringExtra("empty_message")
        // A missing message extra gives null here, which leaves the subtitle empty.
        binding.subtitleText.setText(message)
        if (intent.hasExtra("restaurant_filter_heading")) {
            binding.titleText.setText(intent.getStringExtra("restaurant_filter_heading"))
        } else {
            binding.titleText.setVisibility(android.view.View.GONE)
        }
    }

    /** Views that EmptyFilterActivity_ViewBinding (ButterKnife) sets by id. */
    @JvmField var ivEmptyImage: android.widget.ImageView? = null
    @JvmField var tvEmptyMessage: android.widget.TextView? = null
}
