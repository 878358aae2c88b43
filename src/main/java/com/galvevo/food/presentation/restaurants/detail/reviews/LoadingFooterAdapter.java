/*
 * Wraps another RecyclerView adapter and can add one extra row after its items: a loading footer
 * with a progress bar. Positions below the wrapped adapter's count pass straight through to it,
 * and the position after them belongs to the footer while loadingVisible is set. That one flag
 * drives both the item count and the footer's progress visibility. hideFooter drops the row and
 * notifies the RecyclerView.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;

public class LoadingFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Derived from the class hash so the footer type is a value the wrapped adapter is unlikely to
     * use. onCreateViewHolder tells footer rows from wrapped rows only by this value.
     */
    private static final int footerViewType = LoadingFooterAdapter.class.hashCode();
    private static final long footerItemId = LoadingFooterAdapter.class.hashCode();

    @NonNull
    private RecyclerView.Adapter wrappedAdapter;
    private boolean loadingVisible = false;

    LoadingFooterAdapter(@NonNull RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    void hideFooter() {
        if (!loadingVisible) return;

        // The flag is cleared first so that getItemCount already excludes the footer and returns
        // its old position. With 10 wrapped rows the footer sat at 10, and notifyItemRemoved(10)
        // removes it.
        loadingVisible = false;
        notifyItemRemoved(getItemCount());
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (loadingVisible ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // Any position at or past the wrapped count is the footer and gets the footer id.
        if (position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemId(position);
        }
        return footerItemId;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(position);
        }
        return footerViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A footer holder shows the bar while loadingVisible is set. Otherwise it hides the bar
        // with INVISIBLE, which keeps the row's space.
        if (position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder)holder).progressFooter.setVisibility(loadingVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != footerViewType) return wrappedAdapter.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restaurant_review_footer_loading, parent, false);
        return new FooterViewHolder(view);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_footer)
        ProgressBar progressFooter;

        FooterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
