/*
 * Shows a list of landing tiles, picking one of several cell layouts for each tile.
 * getItemViewType maps each TileDTO's type string to a view type, and onCreateViewHolder inflates
 * the layout for that type. onBindViewHolder routes by holder class to a bind method, which casts
 * the tile's payloadObject to the DTO that type carries and fills the views. The tile list set
 * through setTiles is read at bind time and again when a click fires, where the holder's current
 * position picks the payload handed to the LandingActionListener. Filter clicks also send an
 * Analytics event, and promotion cells are filled by PromotionCardViewBinder.
 */
package com.galvevo.food.presentation.landinglist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.AnnouncementDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.FilterRestaurantDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.TileDTO;
import com.galvevo.food.presentation.listeners.LandingActionListener;
import com.galvevo.food.common.analytics.Analytics;

import java.util.List;
import java.util.Locale;

public class LandingSubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Each code
     * must be distinct, and two tile types may share one code when they share a layout.
     */
    private static final int EMPTY_VIEW = 0;
    private static final int PROMOTION_VIEW_1 = 1;
    private static final int PROMOTION_VIEW_2 = 2;
    private static final int FILTER_VIEW_1 = 3;
    private static final int FILTER_VIEW_2 = 4;
    private static final int FILTER_VIEW_6 = 5;
    private static final int ANNOUNCEMENT_VIEW_1 = 6;
    private static final int ANNOUNCEMENT_VIEW_2 = 7;

    /**
     * Holder for empty and unknown tiles; onBindViewHolder never fills it.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardView) CardView cardView;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_subtitle) TextView tvSubtitle;
        @BindView(R.id.iv_background_image) ImageView ivBackgroundImage;
        @BindView(R.id.iv_logo_image) ImageView ivLogoImage;

        /**
         * Gravities as set by the inflated layout, captured once so that bindAnnouncement can
         * restore them after it has centred the text of an announcement with no logo.
         */
        final int defaultTitleGravity;
        final int defaultSubtitleGravity;

        AnnouncementViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            defaultTitleGravity = tvTitle.getGravity();
            defaultSubtitleGravity = tvSubtitle.getGravity();
        }
    }

    static class FilterBaseViewHolder extends RecyclerView.ViewHolder {
        FilterBaseViewHolder(View itemView) {
            super(itemView);

            // ButterKnife.bind resolves bindings by the holder's runtime class, so this single
            // call fills the @BindView fields declared by each subclass before that subclass's
            // constructor body runs. Filter1ViewHolder relies on this when it reads tvTitle.
            ButterKnife.bind(this, itemView);
        }
    }

    static class Filter1ViewHolder extends FilterBaseViewHolder {
        @BindView(R.id.ib_filter_1) ImageButton ibFilter1;
        @BindView(R.id.tv_filter_title) TextView tvTitle;

        /**
         * The layout's own title typeface, kept so that a reused holder can switch back from the
         * bold-italic special font.
         */
        final Typeface defaultTitleTypeface;

        Filter1ViewHolder(View itemView) {
            super(itemView);

            defaultTitleTypeface = tvTitle.getTypeface();
        }
    }

    static class Filter2ViewHolder extends FilterBaseViewHolder {
        @BindView(R.id.iv_filter_image) ImageView ivFilterImage;
        @BindView(R.id.tv_filter_title) TextView tvFilterTitle;
        @BindView(R.id.tv_filter_subtitle) TextView tvFilterSubtitle;

        Filter2ViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class Filter6ViewHolder extends FilterBaseViewHolder {
        @BindView(R.id.ib_filter_1) ImageButton ibFilter1;
        @BindView(R.id.tv_filter_title) TextView tvTitle;

        Filter6ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * May be null; every click handler then skips the callback, though filter analytics still
     * fire.
     */
    private LandingActionListener listener;
    /**
     * Null until setTiles; getItemCount treats that as an empty list.
     */
    private List<TileDTO> tiles;

    LandingSubListAdapter(LandingActionListener listener) {
        super();
        this.listener = listener;
    }

    private void onPromotionClicked(PromotionCardViewBinder.PromotionViewHolder vh, int homePromoIndex, View view) {
        if (listener != null) {
            // The position is read when the click happens, not when the cell was bound, so the
            // tile now shown at this spot supplies the payload.
            TileDTO tileDTO = tiles.get(vh.getAdapterPosition());
            PromotionDTO promotionDTO = (PromotionDTO) tileDTO.payloadObject;

            // homePromoIndex is the position captured at bind time, while the third argument is
            // read at click time. The two differ if the item moved without being rebound.
            listener.onPromotionSelected(promotionDTO,
                    homePromoIndex,
                    vh.getAdapterPosition()
            );
        }
    }

    private void onFilter1Clicked(Filter1ViewHolder vh, int tileIndex, FilterDTO filterDTO, View view) {
        if (listener != null) {
            TileDTO tileDTO = tiles.get(vh.getAdapterPosition());
            FilterDTO payload = (FilterDTO) tileDTO.payloadObject;

            listener.onFilterSelected(payload);
        }

        // The analytics tile is looked up by the bound index and is sent whether or not a listener
        // exists. A tile of type filter_1 gives the event name clicked_filter_1.
        TileDTO tileDTO = tiles.get(tileIndex);
        Analytics.trackFilterEvent("clicked_" + tileDTO.type, filterDTO);
    }

    private void onFilter2Clicked(Filter2ViewHolder vh, String tileTypeAnalytic, FilterDTO filterDTO, View view) {
        if (listener != null) {
            TileDTO tileDTO = tiles.get(vh.getAdapterPosition());
            FilterDTO payload = (FilterDTO) tileDTO.payloadObject;

            listener.onFilterSelected(payload);
        }

        // The event suffix is the tile type captured when the cell was bound.
        Analytics.trackFilterEvent("clicked_" + tileTypeAnalytic, filterDTO);
    }

    private void onFilter6Clicked(Filter6ViewHolder vh, FilterRestaurantDTO filterDTO, View view) {
        if (listener != null) {
            TileDTO tileDTO = tiles.get(vh.getAdapterPosition());
            FilterDTO payload = (FilterDTO) tileDTO.payloadObject;

            listener.onFilterSelected(payload);
        }

        // The restaurant filter always reports under one fixed event name, whatever its tile type.
        Analytics.trackRestaurantFilterEvent("clicked_brandlogo_filter", filterDTO);
    }

    private void onAnnouncementClicked(AnnouncementViewHolder vh, View view) {
        if (listener != null) {
            TileDTO tileDTO = tiles.get(vh.getAdapterPosition());
            AnnouncementDTO payload = (AnnouncementDTO) tileDTO.payloadObject;

            listener.onAnnouncementSelected(payload);
        }
    }

    /**
     * Fills an announcement cell in three stages: text by tile type, then the background (a solid
     * colour or a main image), then the logo together with text gravity. The order matters,
     * because announcement_3 colours text that the first stage may already have set.
     */
    private void bindAnnouncement(AnnouncementViewHolder vh, int position) {
        TileDTO tileDTO = tiles.get(position);
        AnnouncementDTO payload = (AnnouncementDTO) tileDTO.payloadObject;

        // A null payload returns before any view or click listener is touched, so the cell keeps
        // whatever it showed before.
        if (payload == null) {
            return;
        }
        else if (tileDTO.type.equals("announcement_2")) {
            vh.tvTitle.setVisibility(View.GONE);
            vh.tvSubtitle.setVisibility(View.GONE);
        }
        else {
            if (payload.titleText != null) {
                vh.tvTitle.setVisibility(View.VISIBLE);
                vh.tvTitle.setText(payload.titleText);
            }
            else {
                vh.tvTitle.setVisibility(View.GONE);
            }

            if (payload.subtitleText != null) {
                vh.tvSubtitle.setVisibility(View.VISIBLE);
                vh.tvSubtitle.setText(payload.subtitleText);
            }
            else {
                vh.tvSubtitle.setVisibility(View.GONE);
            }
        }

        // announcement_3 with a non-null backgroundColor uses a solid card colour instead of an
        // image. With a null colour it falls through to the image branch. An empty colour string
        // leaves the card colour unchanged but still hides the image.
        if (tileDTO.type.equals("announcement_3") && payload.backgroundColor != null) {
            if (!payload.backgroundColor.isEmpty()) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as one missing its leading #.
                vh.cardView.setCardBackgroundColor(Color.parseColor(payload.backgroundColor));
            }
            // INVISIBLE rather than GONE keeps the image's space in the layout, so the card does
            // not change size.
            vh.ivBackgroundImage.setVisibility(View.INVISIBLE);

            if (payload.textColor != null && !payload.textColor.isEmpty()) {
                vh.tvTitle.setTextColor(Color.parseColor(payload.textColor));
                vh.tvSubtitle.setTextColor(Color.parseColor(payload.textColor));
            }
        }
        else {
            String mainImageUrl = payload.getMainImageUrl();

            // When there is no main image and no colour, neither branch runs and the image view
            // keeps its state from the previous bind.
            if (mainImageUrl != null) {
                vh.ivBackgroundImage.setVisibility(View.VISIBLE);
                // Centre-crops into the view, keeps the fetched source data in the disk cache,
                // gives up after a 5000 ms timeout and cross-fades in over 500 ms. The other image
                // loads in this class use the same options.
                Glide.with(vh.itemView.getContext())
                        .load(mainImageUrl)
                        .apply(RequestOptions.centerCropTransform())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .into(vh.ivBackgroundImage);
            }
            else if (payload.backgroundColor != null) {
                if (!payload.backgroundColor.isEmpty()) {
                    vh.cardView.setCardBackgroundColor(Color.parseColor(payload.backgroundColor));
                }

                vh.ivBackgroundImage.setVisibility(View.INVISIBLE);
            }
        }

        String logoImageUrl = payload.getSecondaryImageUrl();

        // Without a logo, the text is centred in the card.
        if (logoImageUrl == null) {
            vh.ivLogoImage.setVisibility(View.GONE);

            vh.tvTitle.setGravity(Gravity.CENTER);
            vh.tvSubtitle.setGravity(Gravity.CENTER);
        }
        else {
            Glide.with(vh.itemView.getContext())
                    .load(logoImageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                    .into(vh.ivLogoImage);

            vh.ivLogoImage.setVisibility(View.VISIBLE);

            // Puts back the gravity read from the layout at construction, because a reused holder
            // may still carry the CENTER set by an earlier bind that had no logo.
            vh.tvTitle.setGravity(vh.defaultTitleGravity);
            vh.tvSubtitle.setGravity(vh.defaultSubtitleGravity);
        }

        // A fresh listener is set on every bind, so it always refers to the current holder.
        vh.itemView.setOnClickListener((view) -> onAnnouncementClicked(vh, view));
    }

    private void bindFilter1(Filter1ViewHolder vh, int position) {
        // n is the tile count below which cells are widened to share the screen: 5 normally, 4
        // when the display is under 500 px wide.
        int n = 5;

        TileDTO tileDTO = tiles.get(position);
        FilterDTO payload = (FilterDTO) tileDTO.payloadObject;

        if (payload == null) {
            return;
        }

        // spread a short row of tiles across the screen width
        Context context = vh.itemView.getContext();
        // System resources give the metrics of the whole display, not of this view's window.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        if (displayMetrics.widthPixels < 500) {
            n = 4;
        }

        // Example: widthPixels 1080 and density 3 with 3 tiles. n stays 5 and 3 < 5, so margin is
        // 48, width is 1032, cellWidth is 344 and the cell becomes 296 px wide. With 5 or more
        // tiles this block is skipped and the layout's width is used.
        if (tiles.size() < n) {
            float density = context.getResources().getDisplayMetrics().density;
            int margin = (int) (16 * density);
            int width = displayMetrics.widthPixels - margin;

            int cellWidth = width / tiles.size();

            ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
            // The layout params object is changed in place rather than replaced.
            layoutParams.width = cellWidth - margin;
        }

        if (payload.titleText != null && !payload.titleText.isEmpty()) {
            vh.tvTitle.setVisibility(View.VISIBLE);
            vh.tvTitle.setText(payload.titleText);

            // The check ignores case, so "On Special" and "ON SPECIAL offers" both get the
            // bold-italic font.
            if (payload.titleText.toLowerCase().contains("on special")) {
                vh.tvTitle.setTypeface(ResourcesCompat.getFont(context, R.font.gill_sans_bold_italics));
            }
            else {
                // Restores the layout typeface so that a reused holder does not keep the special
                // font.
                vh.tvTitle.setTypeface(vh.defaultTitleTypeface);
            }
        }
        else {
            vh.tvTitle.setVisibility(View.GONE);
        }

        // A curated filter shows its main image as the button's background through a custom
        // target, replacing the background drawable rather than the button's image. An auto filter
        // tints the existing background and loads its indicator image as the button's content. Any
        // other filterType leaves the button's images as they were.
        if (payload.filterType.equals("curated")) {
            Glide.with(context)
                    .load(payload.getMainImageUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable d, Transition<? super Drawable> t) {
                            vh.ibFilter1.setBackground(d);
                        }
                    });
        }
        else if (payload.filterType.equals("auto")) {
            // SRC_ATOP paints the colour only over the background's opaque pixels, so its shape is
            // kept. The button must have a background in its layout, and backgroundColor must be
            // parseable.
            vh.ibFilter1.getBackground().setColorFilter(Color.parseColor(payload.backgroundColor), PorterDuff.Mode.SRC_ATOP);

            Glide.with(context)
                    .load(payload.getIndicatorImageUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                    .into(vh.ibFilter1);
        }

        // The click listens on the button, not the whole cell. position and payload are captured
        // here and later used for analytics.
        vh.ibFilter1.setOnClickListener((view) -> onFilter1Clicked(vh, position, payload, view));
    }

    private void bindFilter2(Filter2ViewHolder vh, int position) {
        TileDTO tileDTO = tiles.get(position);
        FilterDTO payload = (FilterDTO) tileDTO.payloadObject;

        if (payload == null) {
            return;
        }

        // An empty but non-null title is still shown, unlike in bindFilter1.
        if (payload.titleText != null) {
            vh.tvFilterTitle.setVisibility(View.VISIBLE);
            vh.tvFilterTitle.setText(payload.titleText);
        }
        else {
            vh.tvFilterTitle.setVisibility(View.GONE);
        }

        // Locale.ENGLISH keeps the digits ASCII on any device locale. A filter with 12 restaurant
        // ids reads "12 Stores". restaurantIds must be non-null.
        final String restaurantsSummaryFmt = "%d Stores";
        String restaurantsString = String.format(Locale.ENGLISH,
                restaurantsSummaryFmt,
                payload.restaurantIds.size());

        vh.tvFilterSubtitle.setText(restaurantsString);

        Glide.with(vh.itemView.getContext())
                .load(payload.getMainImageUrl())
                .apply(RequestOptions.centerCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                .into(vh.ivFilterImage);

        // Outline clipping exists only from API 21, so older devices show the image with square
        // corners.
        if (Build.VERSION.SDK_INT >= 21) {
            vh.ivFilterImage.setClipToOutline(true);
            vh.ivFilterImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Example: density 2 gives a radius of 16 px. For a view 200 px tall the
                    // rectangle runs to 216, so the lower rounded corners fall outside the view
                    // and are clipped away.
                    float density = view.getContext().getResources().getDisplayMetrics().density;
                    float radius = (8 * density);
                    // extend the outline below the view so only the top corners are rounded
                    int height = view.getHeight() + (int) radius;

                    outline.setRoundRect(0, 0, view.getWidth(), height, radius);
                }
            });
        }

        // The tile type read now becomes the analytics suffix, for example clicked_filter_2.
        String tileTypeAnalytic = tiles.get(position).type;
        vh.itemView.setOnClickListener((view) -> onFilter2Clicked(vh, tileTypeAnalytic, payload, view));
    }

    private void bindFilter6(Filter6ViewHolder vh, int position) {
        int n = 5;

        TileDTO tileDTO = tiles.get(position);
        FilterRestaurantDTO payload = (FilterRestaurantDTO) tileDTO.payloadObject;

        if (payload == null) {
            return;
        }

        // spread a short row of tiles across the screen width
        Context context = vh.itemView.getContext();
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        if (displayMetrics.widthPixels < 500) {
            n = 4;
        }

        // Same widening rule and arithmetic as in bindFilter1.
        if (tiles.size() < n) {
            float density = context.getResources().getDisplayMetrics().density;
            int margin = (int) (16 * density);
            int width = displayMetrics.widthPixels - margin;

            int cellWidth = width / tiles.size();

            ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
            layoutParams.width = cellWidth - margin;
        }

        if (payload.titleText != null) {
            vh.tvTitle.setVisibility(View.VISIBLE);
            vh.tvTitle.setText(payload.titleText);
        }
        else {
            vh.tvTitle.setVisibility(View.GONE);
        }

        // The brand logo is circle-cropped into the button's image, with no branch on filter type.
        Glide.with(context)
                .load(payload.getLogoUrl())
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
                .into(vh.ibFilter1);

        // The listener is on the button, and the payload captured at bind time goes to analytics.
        vh.ibFilter1.setOnClickListener((view) -> onFilter6Clicked(vh, payload, view));
    }

    private void bindFilterHolder(FilterBaseViewHolder vh, int position) {

        // Dispatches on the holder's runtime class. A FilterBaseViewHolder of any other subclass
        // is left unbound.
        if (vh instanceof Filter1ViewHolder) {
            bindFilter1((Filter1ViewHolder)vh, position);
        }
        else if (vh instanceof Filter2ViewHolder) {
            bindFilter2((Filter2ViewHolder)vh, position);
        }
        else if (vh instanceof Filter6ViewHolder) {
            bindFilter6((Filter6ViewHolder)vh, position);
        }
    }

    private void bindPromotion(PromotionCardViewBinder.PromotionViewHolder vh, int position) {
        TileDTO tileDTO = tiles.get(position);
        PromotionDTO payload = (PromotionDTO) tileDTO.payloadObject;

        if (payload == null) {
            return;
        }

        // View filling is delegated, and the bound position travels on as the click's promotion
        // index.
        PromotionCardViewBinder.populate(vh, payload);

        vh.itemView.setOnClickListener((view) -> onPromotionClicked(vh, position, view));
    }

    @Override
    public int getItemCount() {
        // With a null list the count is zero, so RecyclerView requests no positions, and the
        // tiles.get calls elsewhere are not reached before setTiles.
        return tiles == null ? 0 : tiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        TileDTO tileDTO = tiles.get(position);

        // A tile with no payload gets the empty view before its type is examined, whatever that
        // type is.
        if (tileDTO.payloadObject == null) {
            return EMPTY_VIEW;
        }

        // promotion_2 and promotion_3 share one layout, and announcement_2 and announcement_3
        // share another; their differences are handled at bind time. Unknown type strings give the
        // empty view, so a new tile type shows nothing until it is added here.
        switch (tileDTO.type) {
            case "promotion_1":
                return PROMOTION_VIEW_1;
            case "promotion_2":
            case "promotion_3":
                return PROMOTION_VIEW_2;
            case "filter_1":
                return FILTER_VIEW_1;
            case "filter_2":
                return FILTER_VIEW_2;
            case "filter_6":
                return FILTER_VIEW_6;
            case "announcement_1":
                return ANNOUNCEMENT_VIEW_1;
            case "announcement_2":
            case "announcement_3":
                return ANNOUNCEMENT_VIEW_2;
            default:
                return EMPTY_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing is by holder class rather than view type, so both promotion layouts share
        // bindPromotion and both announcement layouts share bindAnnouncement. EmptyViewHolder
        // matches no branch.
        if (holder instanceof PromotionCardViewBinder.PromotionViewHolder) {
            bindPromotion((PromotionCardViewBinder.PromotionViewHolder)holder, position);
        }
        else if (holder instanceof FilterBaseViewHolder) {
            bindFilterHolder((FilterBaseViewHolder)holder, position);
        }
        else if (holder instanceof AnnouncementViewHolder) {
            bindAnnouncement((AnnouncementViewHolder)holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PROMOTION_VIEW_1:
            {
                // attachToRoot is false because RecyclerView adds the view itself. parent is still
                // passed so that the root's layout params are built for it.
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_promo_1_cell, parent, false);

                return new PromotionCardViewBinder.PromotionViewHolder(v);
            }
            case PROMOTION_VIEW_2:
            {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_promo_2_cell, parent, false);

                return new PromotionCardViewBinder.PromotionViewHolder(v);
            }
            case FILTER_VIEW_1:
            {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_filter_1_cell, parent, false);

                return new Filter1ViewHolder(v);
            }
            case FILTER_VIEW_2:
            {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_filter_2_cell, parent, false);

                return new Filter2ViewHolder(v);
            }
            case FILTER_VIEW_6:
            {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_filter_6_cell, parent, false);

                return new Filter6ViewHolder(v);
            }
            case ANNOUNCEMENT_VIEW_1:
            {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_announcement_1_cell, parent, false);

                return new AnnouncementViewHolder(v);
            }
            case ANNOUNCEMENT_VIEW_2:
            {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_announcement_2_cell, parent, false);

                return new AnnouncementViewHolder(v);
            }
            default:
            {
                // Empty and unknown types get a bare View with no layout, content or size of its
                // own.
                return new EmptyViewHolder(new View(parent.getContext()));
            }
        }
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up on the next
     * count, bind or click. Redrawing depends on the caller's notify calls.
     */
    void setTiles(List<TileDTO> tiles) {
        this.tiles = tiles;
    }
}
