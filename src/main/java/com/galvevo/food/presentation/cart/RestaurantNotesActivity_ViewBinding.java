/*
 * Assigns RestaurantNotesActivity's note field, character counter, submit button and error panel
 * by id, after the base activity binding has run.
 */
package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galvevo.food.presentation.BaseActivity_ViewBinding;

public class RestaurantNotesActivity_ViewBinding extends BaseActivity_ViewBinding {

    @UiThread
    public RestaurantNotesActivity_ViewBinding(RestaurantNotesActivity target, View source) {
        // The base binding runs first, so any views it assigns are in place before this activity's
        // own fields; each lookup below fails with its field description if the id is missing.
        super(target, source);

        target.etInstructions = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.etInstructions, "field 'etInstructions'", EditText.class);
        target.tvInstructionsLengthLeft = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.tvInstructionsLengthLeft, "field 'tvInstructionsLengthLeft'", TextView.class);

        target.btnSubmit = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        target.layoutErrorMessage = Utils.findRequiredView(source, com.galvevo.food.R.id.layoutErrorMessage, "field 'layoutErrorMessage'");
    }

}
