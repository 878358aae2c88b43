package com.galvevo.food.presentation.landinglist

class EmptyFilterActivity : Hilt_EmptyFilterActivity() {
    lateinit var binding: app.databinding.AppBarBinding2

    /**
     * 8 removes the heading from layout; a present but null heading extra still keeps it shown,
     * just empty.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = androidx.databinding.DataBindingUtil.setContentView(this, 2131623974)
        val title = intent.getStringExtra("restaurant_filter_title")
        // Without a title extra, the toolbar keeps the text it already has.
        if (title != null) binding.toolbar.tvTitle.setText(title)
        binding.toolbar.btnBack.setOnClickListener { finish() }
        val image = intent.getStringExtra("empty_image")
        com.bumptech.glide.Glide.with(this@EmptyFilterActivity).load(image).apply(request.ImageRequestOptions.defaultOptions()).transition(transition.DurationUtils.withDuration(500)).apply(request.ImageRequestOptions.withCacheStrategy(cache.CacheStrategy.DEFAULT).timeout(5000)).into(binding.ivEmpty)
        val message = intent.getStringExtra("empty_message")
        binding.tvMessage.setText(message)
        if (intent.hasExtra("restaurant_filter_heading")) {
            binding.tvHeading.setText(intent.getStringExtra("restaurant_filter_heading"))
        } else {
            binding.tvHeading.setVisibility(8)
        }
    }
}
