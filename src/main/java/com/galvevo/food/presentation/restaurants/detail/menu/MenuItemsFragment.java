/*
 * Shows the items of one menu section in a vertical list. newInstance stores the section index and
 * addon groups in the fragment arguments, and onCreate reads them back. onViewCreated asks the
 * host activity, which must implement MenuItemsCallbacks, for that section and its availability,
 * then builds a MenuItemsAdapter with this fragment as click listener. Item clicks come back
 * through onItemClicked and go to the callbacks. The list's scroll position is saved under
 * "scroll" in onSaveInstanceState and reapplied in onViewStateRestored.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO;
import com.galvevo.food.presentation.BaseFragment;
import com.galvevo.food.presentation.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsFragment extends BaseFragment implements MenuItemsAdapter.ItemClickListener {

	/**
	 * Placeholder used before attach and after detach, so a click arriving while detached is
	 * dropped instead of reaching a gone activity; it reports no section and nothing as available.
	 */
	private static MenuItemsCallbacks noOpCallbacks = new MenuItemsCallbacks() {

		@Override
		public void onItemSelected(@NonNull ItemDTO item) {
		}

		@Override
		public boolean isAvailable(int sectionIndex) {
			return false;
		}

		@Override
		public SectionDTO getSection(int sectionIndex) {
			return null;
		}
	};
	private MenuItemsCallbacks callbacks = noOpCallbacks;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.emptyView)
	TextView emptyView;

	private List<AddonGroupDTO> addons;

	private int sectionIndex;

	public MenuItemsFragment() {
	}

	/** Creates a new instance of the fragment. */
	public static MenuItemsFragment newInstance(int sectionIndex, ArrayList<AddonGroupDTO> addons) {
		MenuItemsFragment fragment = new MenuItemsFragment();
		Bundle args = new Bundle();
		args.putInt("section_index", sectionIndex);
		// The addons list goes in as Serializable, which the ArrayList parameter type allows; a
		// null list is read back as null in onCreate.
		args.putSerializable("addons", addons);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onItemClicked(ItemDTO item) {
		callbacks.onItemSelected(item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity without MenuItemsCallbacks fails here at attach time rather than on the
		// first click.
		if (activity instanceof MenuItemsCallbacks) {
			callbacks = (MenuItemsCallbacks) activity;
		} else {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			// A missing key yields -1, which is then passed unchanged to getSection and
			// isAvailable.
			sectionIndex = args.getInt("section_index", -1);
			// Reads back by cast the list stored by newInstance.
			addons = (List<AddonGroupDTO>) args.getSerializable("addons");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = noOpCallbacks;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The view or its layout manager may not exist when state is saved, so nothing is written
		// in that case.
		if (null != recyclerView && null != recyclerView.getLayoutManager()) {
			Parcelable scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
			if (null != scrollState) {
				outState.putParcelable("scroll", scrollState);
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.bg_divider_white));
		recyclerView.setNestedScrollingEnabled(false);

		// Binding the data to the adapter
		MenuItemsCallbacks callbacks = (MenuItemsCallbacks) getActivity();
		// The cast on the previous line holds because onAttach already rejected activities without
		// MenuItemsCallbacks.
		SectionDTO section = callbacks.getSection(sectionIndex);

		boolean isAvailable = callbacks.isAvailable(sectionIndex);

		// With no section no adapter is set and the list stays empty; swapAdapter replaces any
		// adapter from an earlier view.
		if (null != section) {
			MenuItemsAdapter adapter = new MenuItemsAdapter(getActivity(), sectionIndex, ItemDTO.fromList(section.items), addons, isAvailable, null, this);
			recyclerView.swapAdapter(adapter, false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_menu_items;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (null != savedInstanceState) {
			// onViewCreated runs before this and has set the layout manager, so the saved scroll
			// state has a target here.
			Parcelable scrollState = savedInstanceState.getParcelable("scroll");
			if (null != scrollState && null != recyclerView && null != recyclerView.getLayoutManager()) {
				recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
			}
		}
	}

	/**
	 * Contract the host activity implements: it supplies a section and its availability by index
	 * and receives item selections.
	 */
	interface MenuItemsCallbacks {
		public SectionDTO getSection(int sectionIndex);

		public boolean isAvailable(int sectionIndex);

		void onItemSelected(@NonNull ItemDTO item);
	}

}
