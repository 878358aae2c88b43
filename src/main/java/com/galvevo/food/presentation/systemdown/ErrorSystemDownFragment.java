/*
 * Displays an error title and message in two text views. Both strings are kept in fields so they
 * can be set from outside, restored after recreation and applied once the view exists. Values come
 * from saved state first, then from arguments, and setTitle or setMessage may replace them later.
 */
package com.galvevo.food.presentation.systemdown;

import com.galvevo.food.presentation.BaseFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galvevo.food.R;

public class ErrorSystemDownFragment extends BaseFragment {

    @BindView(R.id.error_title)
    TextView tvTitle;

    @BindView(R.id.error_message)
    TextView tvMessage;

    String message;
    String title;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_error_system_down;
    }

    /**
     * Writes to the view straight away, so it must be called after the view is bound; a null or
     * empty value is stored but leaves the old text shown.
     */
    public void setMessage(String message) {
        this.message = message;
        if (message != null && !message.isEmpty())
            tvMessage.setText(this.message);
    }

    public void setTitle(String title) {
        this.title = title;
        if (title != null && !title.isEmpty())
            tvTitle.setText(this.title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        } else if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        outState.putString("message", message);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Empty or missing values keep the text the layout already shows.
        if (title != null && !title.isEmpty()) tvTitle.setText(this.title);
        if (message != null && !message.isEmpty()) tvMessage.setText(this.message);
    }
}
