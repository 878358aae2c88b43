/*
 * Lists a menu as rows: an optional featured-items row first, then one row per section. setMenu
 * rebuilds the row list, whose entries only mark the row kind; section data is read from the menu
 * by position when a row is bound, shifted by one when the featured row is present. Section clicks
 * are turned back into section indexes, and item clicks from the nested featured list are
 * forwarded, both through MenuSectionsListener.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;

import java.util.ArrayList;
import java.util.List;

public class MenuSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private MenuSectionsListener listener;
	private MenuDTO menu;
	private boolean restaurantAvailable;
	/**
	 * Row markers in display order; their count is the item count, and the kind at index 0 tells
	 * whether section positions are shifted.
	 */
	private List<MenuRow> rows = new ArrayList<>();

	MenuSectionsAdapter(MenuSectionsListener listener, Context context) {
		this.listener = listener;
	}

	private void forwardItemClick(ItemDTO item) {
		listener.onItemClick(item);
	}

	private void onSectionClicked(SectionViewHolder holder, View view) {
		// getAdapterPosition returns NO_POSITION when the row was removed or the adapter changed
		// before layout; such clicks are dropped.
		if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
			dispatchSectionClick(holder);
		}
	}

	private void bindFeaturedItems(FeaturedItemsViewHolder featuredItemsViewHolder) {
		// A new featured adapter on each bind; its item clicks go straight to forwardItemClick.
		FeaturedItemsAdapter featuredItemsAdapter = new FeaturedItemsAdapter(this::forwardItemClick);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(featuredItemsViewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

		linearLayoutManager.setItemPrefetchEnabled(true);
		// When this nested list is about to scroll into view inside the outer list, RecyclerView
		// prefetches its first 10 items.
		linearLayoutManager.setInitialPrefetchItemCount(10);

		featuredItemsViewHolder.hightlightsRecyclerView.setLayoutManager(linearLayoutManager);
		featuredItemsViewHolder.hightlightsRecyclerView.setNestedScrollingEnabled(false);
		featuredItemsViewHolder.hightlightsRecyclerView.setAdapter(featuredItemsAdapter);
		// menu was set by setMenu, which is also what created this row.
		featuredItemsAdapter.setItems(menu.getValidatedFeaturedItems());
		featuredItemsAdapter.notifyDataSetChanged();
	}

	private void bindSection(SectionViewHolder holder, int position) {
		// The featured items row, when present, comes before the sections
		int sectionPosition = rows.get(0) instanceof FeaturedHeaderRow ? position - 1 : position;

		// Example: with a featured row, adapter position 1 reads section 0 and position 3 reads
		// section 2; without it they match. rows.get(0) exists because a row is being bound.
		boolean isEmpty = menu.sections.get(sectionPosition).availability.isSoldOut();
		holder.title.setText(menu.sections.get(sectionPosition).name);
		// An unavailable restaurant or a sold-out section disables the title, but only a sold-out
		// section shows the sold-out label.
		holder.title.setEnabled(restaurantAvailable && !isEmpty);
		holder.tvSoldOut.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

		// Recycled holders get a new listener on each bind; the position is read at click time,
		// not captured here.
		holder.itemView.setOnClickListener(view -> onSectionClicked(holder, view));
		// Transition names exist only from API 21; the name carries the section index rather than
		// the adapter position.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			holder.title.setTransitionName("transitionMenuSection_" + sectionPosition);
	}

	private void dispatchSectionClick(SectionViewHolder holder) {
		// Same shift as in bindSection: with a featured row, a click at adapter position 2 reports
		// section index 1.
		int adjustedSectionIndex = rows.get(0) instanceof FeaturedHeaderRow ? -1 : 0;

		int sectionPosition = holder.getAdapterPosition() + adjustedSectionIndex;

		if (null != listener) {
			listener.onSectionClick(sectionPosition);
		}
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 marks the featured row and 1 a section; onCreateViewHolder relies on the same
		// values.
		return rows.get(position) instanceof FeaturedHeaderRow ? 0 : 1;
	}

	void setMenu(MenuDTO menu, boolean restaurantAvailable) {
		// A null menu is ignored and the current rows stay.
		if (menu == null) return;

		this.menu = menu;
		this.rows.clear();
		this.restaurantAvailable = restaurantAvailable;
		// The featured row is added when getFeaturedItems is non-empty.
		if (menu.getFeaturedItems().size() > 0) {
			rows.add(new FeaturedHeaderRow());
		}

		if (menu.sections != null) {
			// Sections keep menu order, so the i-th section row, after any featured row, maps to
			// menu.sections index i.
			for (SectionDTO section : menu.sections) {
				rows.add(new SectionRow());
			}
		}

		// Rows are rebuilt from scratch, so the whole list is refreshed.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (rows.get(position) instanceof FeaturedHeaderRow) {
			FeaturedItemsViewHolder featuredItemsViewHolder = (FeaturedItemsViewHolder) holder;
			bindFeaturedItems(featuredItemsViewHolder);
		} else {
			SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
			bindSection(sectionViewHolder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.partial_recyclerview_highlight_clickable, parent, false);
			return new FeaturedItemsViewHolder(v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.partial_row_section, parent, false);
			return new SectionViewHolder(v);
		}
	}

	/**
	 * Receives section indexes already corrected for the featured row, and clicks on featured
	 * items.
	 */
	interface MenuSectionsListener {
		void onSectionClick(int sectionIndex);

		void onItemClick(ItemDTO item);
	}

	static class SectionViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.title)
		TextView title;

		@BindView(R.id.tvSoldOut)
		View tvSoldOut;

		SectionViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	static class FeaturedItemsViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.hightlightsRecyclerView)
		RecyclerView hightlightsRecyclerView;

		FeaturedItemsViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/** One row of the list: the featured items row or a section row. */
	interface MenuRow {
	}

	static class FeaturedHeaderRow implements MenuRow {
	}

	static class SectionRow implements MenuRow {
	}

}
