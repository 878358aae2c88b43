/*
 * Lets the user edit free-text restaurant notes for an order and returns them to the caller as the
 * order_notes extra. The screen opens with the notes passed in under the same key and shows how
 * many of 114 characters remain as the text changes. On save it checks the text against a
 * blacklist pattern kept in the default shared preferences. Matching text swaps the submit button
 * for an error panel until the error is closed; any other text is returned with RESULT_OK and the
 * screen finishes.
 */
package com.galvevo.food.presentation.cart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.preference.PreferenceManager;

import butterknife.BindView;

import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.presentation.BaseActivity;

import java.util.regex.Pattern;

public class RestaurantNotesActivity extends BaseActivity {

    @BindView(com.galvevo.food.R.id.etInstructions)
    EditText etInstructions;

    @BindView(com.galvevo.food.R.id.tvInstructionsLengthLeft)
    TextView tvInstructionsLengthLeft;

    @BindView(com.galvevo.food.R.id.layoutErrorMessage)
    View layoutErrorMessage;

    @BindView(com.galvevo.food.R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Regular expression read from preferences in onCreate; it is empty when none is stored, which
     * turns the check off.
     */
    String blacklistPattern;

    @Override
    protected int getLayoutId() {
        return com.galvevo.food.R.layout.activity_restaurant_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable upArrow = AppCompatResources.getDrawable(this, com.galvevo.food.R.drawable.arrow_back_24px);
        if(upArrow != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        String notes = getIntent().getStringExtra("order_notes");

        etInstructions.setText(notes);
        // Sets the counter once for the preloaded notes, since the watcher only fires on later
        // edits; for example, 9 characters of notes show 105.
        tvInstructionsLengthLeft.setText(String.valueOf(114 - etInstructions.getText().length()));
        etInstructions.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters out of a limit of 114
                tvInstructionsLengthLeft.setText(String.valueOf(114 - s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        blacklistPattern = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getInstance())
                .getString("exclusionNotesBlacklist", "");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onSaveSpecialInstructionsClick(View v) {
        // Lowercase text is matched, so a lowercase pattern catches entries in any case; find
        // looks for the pattern anywhere in the text, not across the whole string.
        String enteredInstructions = etInstructions.getText().toString().toLowerCase();
        Pattern r = Pattern.compile(blacklistPattern);

        // Notes matching the stored blacklist pattern are rejected with an error message
        if(!blacklistPattern.isEmpty() && r.matcher(enteredInstructions).find()) {
            btnSubmit.setVisibility(View.GONE);
            layoutErrorMessage.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etInstructions.getWindowToken(), 0);
            Intent data = new Intent();
            // The saved notes keep the user's original case; only the check used the lowercase
            // copy.
            data.putExtra("order_notes", etInstructions.getText().toString());

            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Restores the submit button so the user can edit the notes and try again.
     */
    public void onCloseErrorClick(View v) {
        btnSubmit.setVisibility(View.VISIBLE);
        layoutErrorMessage.setVisibility(View.GONE);
    }

}
