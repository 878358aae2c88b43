/*
 * Shows menu search results grouped by section: each row holds the section title, with the query
 * highlighted, above a nested list of that section's items. setMenu keeps the menu and builds a
 * SectionFilter over a copy of its sections; setQuery starts that filter. setSections replaces the
 * shown sections, refreshes the list and reports the count to the filter listener. Item clicks
 * from the nested lists are tracked through Analytics with the restaurant's id and name, then
 * forwarded to the listener given at construction.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;
import com.galvevo.food.common.analytics.Analytics;
import app.model2.TextHighlighter;
import com.galvevo.food.presentation.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MenuSearchAdapter extends RecyclerView.Adapter<MenuSearchAdapter.ViewHolder> implements Filterable, MenuItemsAdapter.ItemClickListener {
	private SectionFilter filter;
	private List<SectionDTO> sections;
	private MenuDTO menu;

	private String query;
	private RestaurantDTO restaurant;
	private MenuItemsAdapter.ItemClickListener itemClickListener;
	private Context context;
	private Filter.FilterListener filterListener;

	public MenuSearchAdapter(Context context, RestaurantDTO restaurant, MenuItemsAdapter.ItemClickListener itemClickListener, Filter.FilterListener filterListener) {
		super();
		this.context = context;
		this.restaurant = restaurant;
		this.itemClickListener = itemClickListener;
		this.filterListener = filterListener;
	}

	@Override
	public void onItemClicked(ItemDTO item) {
		// Requires the restaurant passed to the constructor to be non-null.
		Analytics.trackMenuSearchItemClick(item.id, item.name, restaurant.getId(), restaurant.getDisplayName());
		itemClickListener.onItemClicked(item);
	}

	public void setQuery(String query) {
		// getFilter returns the filter built by setMenu, so setMenu must run first; Filter.filter
		// only starts an asynchronous pass, and the query stored next is what bound rows use for
		// highlighting.
		getFilter().filter(query);
		this.query = query;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.tvSearchSectionTitle.setText(TextHighlighter.highlight(sections.get(position).name, query));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		holder.rvSearchItems.setLayoutManager(linearLayoutManager);
		// A new MenuItemsAdapter per bind, with the row position as its section index,
		// availability forced to true and the query passed on; this adapter is its listener, so
		// clicks are tracked before forwarding.
		MenuItemsAdapter menuItemSearchAdapter = new MenuItemsAdapter(context, position,
				ItemDTO.fromList(sections.get(position).items), menu.addons, true, query, this);
		holder.rvSearchItems.setAdapter(menuItemSearchAdapter);
		holder.rvSearchItems.setNestedScrollingEnabled(false);
		// Holders are reused across binds, so the divider is added only the first time; without
		// the check each rebind would stack another decoration.
		if (holder.rvSearchItems.getItemDecorationCount() == 0) {
			holder.rvSearchItems.addItemDecoration(new DividerItemDecoration(context, R.drawable.bg_divider_white));
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).
			inflate(R.layout.partial_row_search_section, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public int getItemCount() {
		// Before any sections are set the list shows no rows.
		if (sections == null) return 0;
		return sections.size();
	}

	public void setSections(List<SectionDTO> sections) {
		// Null clears the shown rows but does not call filterListener.
		if (sections == null) {
			if (null != this.sections) {
				this.sections.clear();
				notifyDataSetChanged();
			}
			return;
		}

		// The rows are copied from the argument, so later changes to the caller's list do not
		// appear.
		if (this.sections == null) {
			this.sections = new ArrayList<>(sections);
		} else {
			this.sections.clear();
			this.sections.addAll(sections);
		}
		notifyDataSetChanged();
		// Reports the size of the list passed in, e.g. three matching sections give
		// onFilterComplete(3).
		filterListener.onFilterComplete(sections.size());
	}

	public void setMenu(MenuDTO menu) {

		this.menu = menu;
		// A null menu or null sections keeps the previous sections and filter, though the menu
		// field is still replaced. The filter receives the same list object as this.sections,
		// which setSections later clears and refills in place.
		if (menu != null && menu.sections != null) {
			this.sections = new ArrayList<>(menu.sections);
			filter = new SectionFilter(this, this.sections);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tvSearchSectionTitle)
		TextView tvSearchSectionTitle;
		@BindView(R.id.rvSearchItems)
		RecyclerView rvSearchItems;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
