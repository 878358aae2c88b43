/*
 * Shows a restaurant's menu sections through MenuSectionsAdapter and forwards section and item
 * clicks to the host activity, which must implement MenuSectionsCallbacks. The menu can arrive
 * through setMenu before or after the view exists: it is kept in a field, pushed to the adapter
 * when one exists, and pushed again from onViewCreated and onViewStateRestored. The fragment is
 * retained across configuration changes, and the menu, availability flag and scroll state are also
 * written to the saved state. The loading and connection-error views are toggled by setMenu and
 * showConnectionError.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.common.analytics.Analytics;
import com.galvevo.food.presentation.BaseFragment;
import com.galvevo.food.presentation.DividerItemDecoration;

public class MenuSectionsFragment extends BaseFragment implements MenuSectionsAdapter.MenuSectionsListener {

	/**
	 * Placeholder between detach and attach, so forwarded clicks are dropped rather than sent to a
	 * gone activity.
	 */
	private static MenuSectionsCallbacks noOpCallbacks = new MenuSectionsCallbacks() {
		@Override
		public void onSectionSelected(int sectionIndex) {
		}

		@Override
		public void onItemSelected(@NonNull ItemDTO item) {
		}
	};
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.emptyView)
	View emptyView;
	@BindView(R.id.loadingView)
	View loadingView;
	@BindView(R.id.layoutConnectionError)
	View layoutConnectionError;
	private MenuSectionsAdapter adapter;
	private MenuSectionsCallbacks callbacks = noOpCallbacks;
	/**
	 * Stays true until setMenu or restored state supplies a value.
	 */
	private boolean restaurantAvailable = true;
	private MenuDTO menu;

	@Override
	public void onSectionClick(int sectionIndex) {
		callbacks.onSectionSelected(sectionIndex);
	}

	@Override
	public void onItemClick(ItemDTO item) {
		callbacks.onItemSelected(item);
	}

	/**
	 * May be called before onViewCreated: the values are kept, and the adapter and loading view
	 * are updated only if they exist. Receiving a menu hides the loading view.
	 */
	public void setMenu(MenuDTO menu, boolean restaurantAvailable) {
		this.menu = menu;
		this.restaurantAvailable = restaurantAvailable;

		if (null != adapter) {
			adapter.setMenu(this.menu, this.restaurantAvailable);
		}

		if (null != loadingView) {
			loadingView.setVisibility(View.GONE);
		}
	}

	public void showConnectionError(boolean isError) {
		if (null != layoutConnectionError) {
			// true shows the error and hides the loader; false hides the error and shows the
			// loader again.
			layoutConnectionError.setVisibility(isError ? View.VISIBLE : View.GONE);
			loadingView.setVisibility(isError ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity without MenuSectionsCallbacks fails here at attach time.
		if (activity instanceof MenuSectionsCallbacks) {
			callbacks = (MenuSectionsCallbacks) activity;
		} else {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained across configuration changes, so the menu outlives the view and is
		// reused in onViewCreated.
		setRetainInstance(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = noOpCallbacks;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter is dropped with its view; since the instance is retained, onViewCreated
		// creates a new one and refills it from the menu field.
		adapter = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The menu and availability are saved only when the list view and its layout manager
		// exist, together with the scroll state; a null menu is saved as null.
		if (null != recyclerView && null != recyclerView.getLayoutManager()) {
			Parcelable scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
			if (null != scrollState) {
				outState.putParcelable("scroll", scrollState);
			}
			outState.putSerializable("menu", menu);
			outState.putBoolean("restaurant_available", restaurantAvailable);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Logged on every view creation, including after configuration changes.
		Analytics.trackEvent("view_section_list");

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setNestedScrollingEnabled(false);

		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.bg_divider_white));

		// Null on first creation and after onDestroyView, so each new view gets a fresh adapter.
		if (null == adapter) {
			adapter = new MenuSectionsAdapter(this, getContext());
		}
		recyclerView.setAdapter(adapter);
		// A menu that arrived before the view was created is shown now.
		if (null != menu) {
			setMenu(menu, restaurantAvailable);
		}

		// A menu without sections shows the loader again after setMenu has hidden it.
		if (null != menu && null == menu.sections) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Runs after onViewCreated, so the adapter exists and setMenu reaches it. The saved menu
		// replaces the retained one, and a missing availability key reads as false.
		if (null != savedInstanceState) {
			Parcelable scrollState = savedInstanceState.getParcelable("scroll");
			if (null != scrollState && null != recyclerView && null != recyclerView.getLayoutManager()) {
				recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
			}

			// Restores the menu saved in onSaveInstanceState
			this.menu = (MenuDTO) savedInstanceState.getSerializable("menu");
			this.restaurantAvailable = savedInstanceState.getBoolean("restaurant_available");
			if (null != this.menu) {
				setMenu(this.menu, this.restaurantAvailable);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_menu_sections;
	}

	public interface MenuSectionsCallbacks {

		public void onSectionSelected(int sectionIndex);

		void onItemSelected(@NonNull ItemDTO item);
	}

}
