package com.galvevo.food.presentation.restaurants.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvevo.food.R;

/**
 * Asks for a delivery location before a restaurant's menu can be ordered from. The screen that
 * shows it decides what each answer does: choose a location (open the address sheet), skip it
 * (browse similar restaurants instead) or close the prompt.
 */
public class LocationPromptDialog extends Dialog {

    /**
     * The screens name the answers differently; each default passes the answer on to the next
     * name for the same answer, so a screen only overrides the names it uses.
     */
    public interface LocationPromptListener {
        /** The user wants to pick a location. */
        default void onChooseLocation() {
            onEnterLocation();
        }

        default void onEnterLocation() {
            onExpand();
        }

        default void onExpand() {
        }

        /** The user goes on without a location. */
        default void onSkip() {
            onBrowseSimilarRestaurants();
        }

        default void onBrowseSimilarRestaurants() {
            onConfirm();
        }

        default void onConfirm() {
        }

        void onClose();
    }

    private final LocationPromptListener listener;

    public LocationPromptDialog(@NonNull Context context, @NonNull LocationPromptListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = getContext();
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.location_not_selected_label);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, padding);
        layout.addView(title);

        layout.addView(button(context, R.string.add_location, v -> listener.onChooseLocation()));
        layout.addView(button(context, R.string.location_prompt_browse_similar, v -> listener.onSkip()));
        layout.addView(button(context, R.string.close, v -> listener.onClose()));

        setContentView(layout);
        // Back and outside taps close the prompt the same way as its close button.
        setOnCancelListener(dialog -> listener.onClose());
    }

    private static Button button(Context context, int textRes, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(textRes);
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
