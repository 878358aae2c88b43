/*
 * Shows rating tags as a list of toggle buttons and tracks which tag texts are selected. bindTag
 * sets each button from the tag list and the current selection. Toggling a button adds or removes
 * its text and tells the listener. setTags replaces the list and keeps only the selections that
 * are still present.
 */
package com.galvevo.food.presentation.ratings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TagsAdapter extends RecyclerView.Adapter {

    private List tags = new ArrayList<>();

    /**
     * Holds tag texts, not positions, so a selection stays with its tag when the list is reordered
     * or replaced.
     */
    private final List selectedTags = new ArrayList<>();

    private OnTagSelectedListener listener;

    /**
     * Runs for both checking and unchecking; the listener gets the tag text either way and must
     * read the selection to tell which. remove drops only one matching entry.
     */
    private void onTagToggled(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked)
            selectedTags.add(compoundButton.getText().toString());
        else
            selectedTags.remove(compoundButton.getText().toString());
        if (listener != null)
            listener.onTagSelected(compoundButton.getText().toString());
    }

    public void bindTag(ViewHolder holder, int position) {
        String tag = (String) tags.get(position);
        // Using the same text for both states keeps the label unchanged when the button is
        // toggled.
        holder.toggleButton.setText(tag);
        holder.toggleButton.setTextOn(tag);
        holder.toggleButton.setTextOff(tag);
        // Detach the listener of a recycled holder so restoring the state is not taken as a toggle
        holder.toggleButton.setOnCheckedChangeListener(null);
        holder.toggleButton.setChecked(selectedTags.contains(tag));
        holder.toggleButton.setOnCheckedChangeListener((v, isChecked) -> onTagToggled(v, isChecked));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_viewholder_rating_tag, parent, false);
        return new ViewHolder(view);
    }

    /**
     * For example, with selection [Cold, Hot] and new tags [Fast, Hot], Cold is removed and Hot
     * stays selected.
     */
    void setTags(List tags) {
        this.tags = tags;
        // Drop selections that are no longer among the tags
        Iterator i = selectedTags.iterator();
        while (i.hasNext()) {
            Object selectedTag = i.next();
            if (!tags.contains(selectedTag)) i.remove();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so later toggles show up in it.
     */
    List getSelectedTags() {
        return selectedTags;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((ViewHolder) holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.toggle_button)
        ToggleButton toggleButton;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface OnTagSelectedListener {
        void onTagSelected(String tag);
    }
}
