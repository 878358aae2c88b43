/*
 * Drives the landing list. setItems stores the rows and redraws. getItemViewType maps each row to
 * a number, onCreateViewHolder inflates the layout and holder for that number, and
 * onBindViewHolder picks a bind method by the holder's class. Each bind method casts the first
 * tile's payload to the type its layout expects. Click handlers report group, promotion and
 * special-filter taps to the LandingActionListener and Analytics, and single-restaurant taps to
 * the RestaurantClickListener. The row list is the shared state every step reads, and it counts as
 * zero rows until setItems is called.
 */
package com.galvevo.food.presentation.landinglist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.LandingItemDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantColorTheme;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantGroupDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.TitleDTO;
import com.galvevo.food.core.repositories.LandingListRepository;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.presentation.listeners.LandingActionListener;
import com.galvevo.food.presentation.listeners.RestaurantClickListener;
import com.galvevo.food.presentation.restaurants.list.RestaurantCardViewBinder;

import java.util.List;
import java.util.Locale;

/**
 * Turns each LandingItemDTO into one row. Rows with two or more tiles become a horizontal sublist.
 * Single-tile rows pick a layout from the tile's type string, or from a promotion payload.
 */
public class LandingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives promotion, group and special-filter selections and is also handed to every sublist
     * adapter. The click handlers call it without a null check, so it must be non-null before
     * those rows are tapped.
     */
    private LandingActionListener actionListener;
    /**
     * May be null; in that case taps on single restaurant cards are ignored.
     */
    private RestaurantClickListener clickListener;

    /**
     * Kept by reference, not copied, so edits to the caller's list show up only after another
     * notify.
     */
    private List<LandingItemDTO> landingItems;

    LandingListAdapter(LandingActionListener actionListener, RestaurantClickListener clickListener) {
        // With stable ids off, RecyclerView matches rows by position and view type alone.
        setHasStableIds(false);
        this.actionListener = actionListener;
        this.clickListener = clickListener;
    }

    /**
     * The position passed on is the one captured when the row was bound; it is not re-read at
     * click time.
     */
    private void onRestaurantClicked(RestaurantDTO res, int position, View view) {
        if (clickListener != null) clickListener.onRestaurantSelected(res.getId(), position);
    }

    private void onPromotionClicked(PromotionCardViewBinder.PromotionViewHolder vh, int position, View view) {
        // NO_POSITION (-1) means the holder is detached or its data is pending an update. The tap
        // is then dropped instead of reading a row that may not exist.
        if (vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The payload is re-read from the holder's current adapter position. Both the
            // bind-time position and the current position are passed to the listener.
            PromotionDTO promotionDTO = (PromotionDTO) landingItems.get(vh.getAdapterPosition()).tiles.get(0).payloadObject;
            actionListener.onPromotionSelected(promotionDTO, position, vh.getAdapterPosition());
        }
    }

    private void onRestaurantGroupClicked(RestaurantGroupViewHolder vh, View view) {
        if (vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The cast holds because getItemViewType sends only single filter_3 tiles to this
            // holder type.
            RestaurantGroupDTO restaurantGroup = (RestaurantGroupDTO) landingItems.get(vh.getAdapterPosition()).tiles.get(0).payloadObject;

            actionListener.onRestaurantGroupSelected(restaurantGroup);

            Analytics.trackFilterClick(
                    "clicked_filter_3",
                    restaurantGroup.groupId,
                    restaurantGroup.titleText,
                    vh.getAdapterPosition()
            );

            // The event name ends with the rank. For example, rank 2 gives
            // "clicked_premium_rank_2". The 0 and null arguments are fixed literals.
            if(restaurantGroup.premiumRank != null){
                String eventName = "clicked_premium_rank_" + restaurantGroup.premiumRank.getRank();

                Analytics.trackPremiumRankClick(eventName, restaurantGroup.premiumRank.getUuid(), restaurantGroup.premiumRank.getName(), "filter_3", restaurantGroup.groupId, restaurantGroup.titleText, 0, null, restaurantGroup.premiumRank.getPosition());
            }
        }
    }

    /**
     * specialFilterDTO is the object captured at bind time. displayType must be non-null. Types
     * other than filter_4 and filter_5 still report the selection but track no analytics event.
     */
    private void onSpecialFilterClicked(SpecialFilterViewHolder vh, SpecialFilterDTO specialFilterDTO, View view) {
        if (vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
            actionListener.onSpecialFilterSelected(specialFilterDTO);

            if (specialFilterDTO.displayType.equals("filter_4")) {
                Analytics.trackSpecialFilterClick("clicked_happy_hour", specialFilterDTO);
            } else if (specialFilterDTO.displayType.equals("filter_5")) {
                Analytics.trackSpecialFilterClick("clicked_gourmet", specialFilterDTO);
            }
        }
    }

    /**
     * A null payload returns early, so a recycled view keeps its earlier text and visibility. An
     * empty name hides the whole row, but the row still takes its position; name must be non-null.
     */
    private void bindTitle(TitleViewHolder titleViewHolder, int position) {
        TitleDTO titleDTO = (TitleDTO) landingItems.get(position).tiles.get(0).payloadObject;
        if (titleDTO == null) return;

        if (!titleDTO.name.isEmpty()) {
            titleViewHolder.restaurantCountTitle.setText(titleDTO.name);
            titleViewHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            titleViewHolder.itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Zero until setItems runs, so RecyclerView never reads rows from an unset list.
        return landingItems == null ? 0 : landingItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must match the cases in onCreateViewHolder. Unknown types get 4 when the
        // payload is a promotion, else 0, as do rows with no tiles; 0 is the fallback layout. A
        // null tile type throws in the switch.
        LandingItemDTO item = landingItems.get(position);

        // A row with two or more tiles always becomes a sublist, whatever the tile types. For
        // example, two restaurant tiles give 1, not 2.
        if (item.tiles.size() >= 2) return 1; // sublist in list
        else if (item.tiles.size() == 1) {
            String type = item.tiles.get(0).type;
            switch (type) {
                case "restaurant":
                    return 2;
                case "filter_3":
                    return 3;
                case "filter_4":
                    return 5;
                case "filter_5":
                    return 6;
                case "title":
                    return 7;
                default:
                    return item.tiles.get(0).payloadObject instanceof PromotionDTO ? 4 : 0;
            }
        }

        return 0;
    }

    /**
     * Shows the group's name, tags, store count, availability overlay, ribbon, marketing banner,
     * up to three indicator badges and two images, then sets the click handler. A null payload
     * returns early and leaves the recycled content and the earlier click listener in place.
     */
    public void bindRestaurantGroup(RestaurantGroupViewHolder vh, int position) {
        RestaurantGroupDTO restaurantGroup = (RestaurantGroupDTO) landingItems.get(position).tiles.get(0).payloadObject;
        if (restaurantGroup == null) return;

        vh.tvName.setText(restaurantGroup.titleText);
        vh.tvTags.setText(restaurantGroup.tagString);
        String numRestaurantsString = "stores";

        // numRestaurantsString is joined into the format pattern itself, so only %d is a
        // specifier. For example, 12 restaurant ids give "12 stores near you". Locale.ENGLISH
        // keeps the digits ASCII whatever the device locale.
        vh.tvNumRestaurants.setText(String.format(Locale.ENGLISH, "%d " + numRestaurantsString + " near you", restaurantGroup.restaurantIds.size()));
        // When the group is unavailable, the overlay is shown with the next-opening message.
        // Otherwise the overlay is hidden and its text is left as it was.
        if (!restaurantGroup.isAvailable()) {
            vh.overlayRestaurantUnavailable.setVisibility(View.VISIBLE);
            vh.tvRestaurantUnavailableOpeningNext.setText(restaurantGroup.getNextOpenMessage());
        } else {
            vh.overlayRestaurantUnavailable.setVisibility(View.GONE);
        }

        // The ribbon needs both a promotion and that promotion's showPromoRibbon answer.
        if (restaurantGroup.activePromotion != null && restaurantGroup.activePromotion.showPromoRibbon()) {
            vh.tvPromotionMessage.setVisibility(View.VISIBLE);
            vh.tvPromotionMessage.setText(restaurantGroup.activePromotion.getRibbonTitle());
        } else {
            vh.tvPromotionMessage.setVisibility(View.GONE);
        }
        if (restaurantGroup.marketingDisplay != null) {
            vh.layoutMarketingDisplay.setVisibility(View.VISIBLE);
            vh.tvMarketingDisplay.setText(restaurantGroup.marketingDisplay.getTitle());
        } else {
            vh.layoutMarketingDisplay.setVisibility(View.GONE);
        }
        // All three badges are hidden first, so a recycled holder does not keep badges from an
        // earlier group. The first three indicators then fill them in order. For example, two
        // indicators show badges 1 and 2; a fourth indicator is never shown.
        vh.tvIndicator1.setVisibility(View.GONE);
        vh.tvIndicator2.setVisibility(View.GONE);
        vh.tvIndicator3.setVisibility(View.GONE);

        if (restaurantGroup.indicators.size() > 0) {
            RestaurantDTO.IndicatorDTO indicator = restaurantGroup.indicators.get(0);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse. A null color falls back to a fixed color resource.
            int tvIndicatorTintColor = indicator.getBackgroundColor() != null
                    ? Color.parseColor(indicator.getBackgroundColor())
                    : ContextCompat.getColor(vh.itemView.getContext(), 2131099939);

            // This tints the badge's background drawable in place, rather than replacing it.
            DrawableCompat.setTint(vh.tvIndicator1.getBackground(), tvIndicatorTintColor);

            vh.tvIndicator1.setText(indicator.getTitle());
            vh.tvIndicator1.setVisibility(View.VISIBLE);
        }
        if (restaurantGroup.indicators.size() > 1) {
            RestaurantDTO.IndicatorDTO indicator = restaurantGroup.indicators.get(1);
            int tvIndicatorTintColor = indicator.getBackgroundColor() != null
                    ? Color.parseColor(indicator.getBackgroundColor())
                    : ContextCompat.getColor(vh.itemView.getContext(), 2131099939);

            DrawableCompat.setTint(vh.tvIndicator2.getBackground(), tvIndicatorTintColor);

            vh.tvIndicator2.setText(indicator.getTitle());
            vh.tvIndicator2.setVisibility(View.VISIBLE);
        }
        if (restaurantGroup.indicators.size() > 2) {
            RestaurantDTO.IndicatorDTO indicator = restaurantGroup.indicators.get(2);
            int tvIndicatorTintColor = indicator.getBackgroundColor() != null
                    ? Color.parseColor(indicator.getBackgroundColor())
                    : ContextCompat.getColor(vh.itemView.getContext(), 2131099939);

            DrawableCompat.setTint(vh.tvIndicator3.getBackground(), tvIndicatorTintColor);

            vh.tvIndicator3.setText(indicator.getTitle());
            vh.tvIndicator3.setVisibility(View.VISIBLE);
        }

        // The logo is circle-cropped, with the same drawable used as placeholder and error image.
        // The source data is cached on disk, and the load times out after 5000 ms.
        Glide.with(vh.itemView.getContext())
                .load(restaurantGroup.getLogoUrl())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(2131230920)
                        .error(2131230920))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                        .timeout(5000))
                .into(vh.ivLogo);

        // The header is center-cropped and fades in over 500 ms. The chevron drawable stands in
        // while the image loads and if it fails.
        Glide.with(vh.itemView.getContext())
                .load(restaurantGroup.getHeaderUrl())
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.chevron_right_20)
                        .error(R.drawable.chevron_right_20))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                        .timeout(5000))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(vh.ivBackground);

        // The listener is set again on every bind so it captures this holder. The handler re-reads
        // the position at tap time.
        vh.itemView.setOnClickListener(view -> onRestaurantGroupClicked(vh, view));
    }

    /**
     * A null payload returns early. headerBackgroundColor must be text that Color.parseColor
     * accepts.
     */
    public void bindSpecialFilter(SpecialFilterViewHolder vh, int position) {
        SpecialFilterDTO specialFilter = (SpecialFilterDTO) landingItems.get(position).tiles.get(0).payloadObject;
        if (specialFilter == null) return;

        vh.cardView.setCardBackgroundColor(Color.parseColor(specialFilter.headerBackgroundColor));

        // getWidth() is 0 until the image view has been laid out, for example on a holder's first
        // bind. That 0 is what the URL builder then receives.
        Glide.with(vh.itemView.getContext())
                .load(specialFilter.getMainImageUrl(vh.ivBackground.getWidth()))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .timeout(5000))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(vh.ivBackground);

        // The lambda captures this bind's filter object, which the click handler reports as is.
        vh.itemView.setOnClickListener(view -> onSpecialFilterClicked(vh, specialFilter, view));
    }

    /**
     * A new adapter and layout manager are created on every bind, so a rebound sublist starts
     * scrolled back to its first tile.
     */
    public void bindSublist(SublistViewHolder sublistViewHolder, int position) {
        LandingSubListAdapter subListItemAdapter = new LandingSubListAdapter(actionListener);
        LinearLayoutManager l = new LinearLayoutManager(sublistViewHolder.itemView.getContext(), RecyclerView.HORIZONTAL, false);
        // When the nested list is about to appear, its first 10 tiles are prefetched so the
        // horizontal row is ready as the parent scrolls.
        l.setItemPrefetchEnabled(true);
        l.setInitialPrefetchItemCount(10);
        sublistViewHolder.landingItemTilesRecyclerView.setLayoutManager(l);
        sublistViewHolder.landingItemTilesRecyclerView.setAdapter(subListItemAdapter);

        LandingItemDTO landingItem = landingItems.get(position);

        // Only the first tile's type decides the background: white for filter_1, filter_2 and
        // filter_6, transparent otherwise. That type must be non-null.
        String typeString = landingItem.tiles.get(0).type;
        if (typeString.equals("filter_1") ||
                typeString.equals("filter_2") ||
                typeString.equals("filter_6")) {
            sublistViewHolder.layoutSublist.setBackgroundColor(Color.WHITE);
        } else {
            sublistViewHolder.layoutSublist.setBackgroundColor(Color.TRANSPARENT);
        }
        sublistViewHolder.tvFilterTitle.setText(landingItem.title);
        // The title is hidden when it is null or empty, so no blank header strip is left.
        sublistViewHolder.tvFilterTitle.setVisibility((landingItem.title == null || landingItem.title.isEmpty()) ? View.GONE : View.VISIBLE);
        // The sublist gets this row's tiles and is told to redraw them.
        subListItemAdapter.setTiles(landingItem.tiles);
        subListItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type, so types 5 and 6 both reach
        // bindSpecialFilter. FallbackViewHolder matches no branch and stays as inflated.
        if (holder instanceof SublistViewHolder) {
            bindSublist((SublistViewHolder) holder, position);
        } else if (holder instanceof RestaurantCardViewBinder.RestaurantViewHolder) {
            bindRestaurant((RestaurantCardViewBinder.RestaurantViewHolder) holder, position);
        } else if (holder instanceof RestaurantGroupViewHolder) {
            bindRestaurantGroup((LandingListAdapter.RestaurantGroupViewHolder) holder, position);
        } else if (holder instanceof PromotionCardViewBinder.PromotionViewHolder) {
            bindPromotion((PromotionCardViewBinder.PromotionViewHolder) holder, position);
        } else if (holder instanceof SpecialFilterViewHolder) {
            bindSpecialFilter((SpecialFilterViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Each case must match a number returned by getItemViewType. Types 5 and 6 inflate
        // different layouts but share one holder class.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_sublist_cell, parent, false);
                return new SublistViewHolder(itemView);
            case 2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_restaurant_card, parent, false);
                return new RestaurantCardViewBinder.RestaurantViewHolder(itemView);
            case 3:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_filter_3_cell, parent, false);
                return new RestaurantGroupViewHolder(itemView);
            case 4:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_promotion_cell, parent, false);
                // Inflating with the parent but without attaching supplies layout params, which
                // are then widened to fill the list.
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                return new PromotionCardViewBinder.PromotionViewHolder(itemView);
            case 5:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_filter_4_cell, parent, false);
                return new SpecialFilterViewHolder(itemView);
            case 6:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_filter_5_cell, parent, false);
                return new SpecialFilterViewHolder(itemView);
            case 7:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_title_cell, parent, false);
                return new TitleViewHolder(itemView);
            // Covers type 0: rows with no tiles and unknown single tiles whose payload is not a
            // promotion.
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tracking_message_error, parent, false);
                return new FallbackViewHolder(itemView);
        }
    }

    /**
     * The bind-time position is captured for the click report. A null payload returns early
     * without setting a listener.
     */
    public void bindPromotion(PromotionCardViewBinder.PromotionViewHolder vh, int position) {
        PromotionDTO promotion = (PromotionDTO) landingItems.get(position).tiles.get(0).payloadObject;
        if (promotion == null) return;

        PromotionCardViewBinder.populate(vh, promotion);

        vh.itemView.setOnClickListener(view -> onPromotionClicked(vh, position, view));
    }

    public void bindRestaurant(RestaurantCardViewBinder.RestaurantViewHolder vh, int position) {
        // For restaurant tiles the payload is a boxed Integer id. A null or non-Integer payload
        // throws at this cast. The full restaurant is then looked up in the repository singleton.
        int restaurantId = (Integer) landingItems.get(position).tiles.get(0).payloadObject;
        RestaurantDTO restaurant = LandingListRepository.Companion.getInstance().getRestaurant(restaurantId);
        // If the repository has no such restaurant, the recycled card keeps its old content and
        // listener.
        if (restaurant == null) return;

        RestaurantCardViewBinder.bindRestaurantCard(vh, restaurant, RestaurantColorTheme.getDefaultTheme());

        vh.itemView.setOnClickListener(view -> onRestaurantClicked(restaurant, position, view));
    }

    /**
     * The whole list is redrawn. Later edits to the same list object need another notify call to
     * show.
     */
    void setItems(List<LandingItemDTO> landingItems) {
        this.landingItems = landingItems;
        notifyDataSetChanged();
    }

    /**
     * Holder for rows with two or more tiles. ButterKnife.bind runs
     * LandingListAdapter$SublistViewHolder_ViewBinding, which fills these fields. The returned
     * Unbinder is dropped, so unbind is never called from here.
     */
    static class SublistViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131362529)
        View layoutSublist;
        @BindView(2131363024)
        TextView tvFilterTitle;
        @BindView(2131362575)
        RecyclerView landingItemTilesRecyclerView;

        SublistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for filter_3 group rows, filled by ButterKnife.bind in the constructor.
     * bindRestaurantGroup writes every one of these views on each bind.
     */
    static class RestaurantGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131363146)
        TextView tvName;
        @BindView(2131363147)
        TextView tvTags;
        @BindView(2131363081)
        TextView tvNumRestaurants;
        @BindView(2131363044)
        TextView tvIndicator1;
        @BindView(2131363045)
        TextView tvIndicator2;
        @BindView(2131363046)
        TextView tvIndicator3;

        @BindView(2131363121)
        TextView tvPromotionMessage;

        @BindView(2131362420)
        ImageView ivLogo;
        @BindView(2131362417)
        ImageView ivBackground;
        @BindView(2131362677)
        View overlayRestaurantUnavailable;
        @BindView(2131363151)
        TextView tvRestaurantUnavailableOpeningNext;
        @BindView(2131362484)
        ViewGroup layoutMarketingDisplay;
        @BindView(R.id.tv_marketingDisplay)
        TextView tvMarketingDisplay;

        RestaurantGroupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by view types 5 and 6, whose layouts must both contain these two view ids.
     */
    static class SpecialFilterViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131362044)
        CardView cardView;
        @BindView(2131362377)
        ImageView ivBackground;

        SpecialFilterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Has no fields or binding. onBindViewHolder leaves it exactly as inflated.
     */
    static class FallbackViewHolder extends RecyclerView.ViewHolder {
        FallbackViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for title rows. bindTitle hides the entire item view when the title name is empty.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131363136)
        TextView restaurantCountTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
