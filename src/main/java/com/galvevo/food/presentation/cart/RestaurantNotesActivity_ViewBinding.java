package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.b.a;

import com.galvevo.food.presentation.BaseActivity_ViewBinding;

public class RestaurantNotesActivity_ViewBinding extends BaseActivity_ViewBinding {

    @UiThread
    public RestaurantNotesActivity_ViewBinding(RestaurantNotesActivity target, View source) {
        super(target, source);

        target.etInstructions = a.d(source, com.galvevo.food.R.id.etInstructions, "field 'etInstructions'", EditText.class);
        target.tvInstructionsLengthLeft = a.d(source, com.galvevo.food.R.id.tvInstructionsLengthLeft, "field 'tvInstructionsLengthLeft'", TextView.class);

        target.btnSubmit = a.d(source, com.galvevo.food.R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        target.layoutErrorMessage = a.c(source, com.galvevo.food.R.id.layoutErrorMessage, "field 'layoutErrorMessage'");
    }

}
