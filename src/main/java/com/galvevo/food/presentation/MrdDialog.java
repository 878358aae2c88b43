/*
 * Shows a simple dialog with a title, a message and one OK button that closes it. The constructor
 * only stores the two strings; onCreate inflates the layout, binds the views through ButterKnife
 * and copies the strings into them, so the text appears only once the dialog is first created.
 */
package com.galvevo.food.presentation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;

public class MrdDialog extends Dialog {

    @BindView(R.id.mrd_dialog_ok)
    Button okayButton;

    @BindView(R.id.message)
    TextView tvMessage;

    @BindView(R.id.title)
    TextView tvTitle;

    String message;

    String title;

    public MrdDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    private void dismissDialog(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be dropped before setContentView, because window features
        // cannot be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mrd_dialog_layout);

        ButterKnife.bind(this);

        this.tvTitle.setText(title);
        this.tvMessage.setText(message);

        this.okayButton.setOnClickListener(view -> {
            dismissDialog(view);
        });
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
