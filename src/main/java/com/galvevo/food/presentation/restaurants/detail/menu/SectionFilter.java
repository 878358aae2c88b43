package com.galvevo.food.presentation.restaurants.detail.menu;

import android.widget.Filter;

import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu search's filter: each section is narrowed to the items whose name or description
 * contains the query, sections left with no item are dropped, and the result is handed to the
 * adapter. The menu's own sections are never changed.
 */
class SectionFilter extends Filter {

	private final MenuSearchAdapter adapter;
	private final List<SectionDTO> sections;

	SectionFilter(MenuSearchAdapter adapter, List<SectionDTO> sections) {
		this.adapter = adapter;
		this.sections = new ArrayList<>(sections);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		String query = constraint == null ? "" : constraint.toString().trim();
		List<SectionDTO> matches = new ArrayList<>();
		for (SectionDTO section : sections) {
			List<MenuItemDTO> items = new ArrayList<>();
			for (MenuItemDTO item : section.items) {
				if (item.containsString(query)) items.add(item);
			}
			if (!items.isEmpty()) {
				SectionDTO match = new SectionDTO();
				match.id = section.id;
				match.name = section.name;
				match.availability = section.availability;
				match.iconImageUrl = section.iconImageUrl;
				match.iconImageUrlNew = section.iconImageUrlNew;
				match.items = items;
				matches.add(match);
			}
		}
		FilterResults results = new FilterResults();
		results.values = matches;
		results.count = matches.size();
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.setSections((List<SectionDTO>) results.values);
	}
}
