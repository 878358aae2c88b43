/*
 * Shows a system-down error screen whose title and message come from intent extras and are passed
 * to the fragment in its layout. Every way out goes through onBackPressed: the back key, the up
 * arrow and the dismiss handler. It opens the landing screen and finishes this one.
 */
package com.galvevo.food.presentation.systemdown;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.galvevo.food.R;
import com.galvevo.food.presentation.LandingActivity;

public class ErrorSystemDownActivity extends AppCompatActivity {

    /**
     * Null when the layout holds no fragment with that id; both show methods then do nothing.
     */
    private ErrorSystemDownFragment getFragment() {
        return (ErrorSystemDownFragment) getSupportFragmentManager().findFragmentById(R.id.fr_error_system_down);
    }

    private void showMessage(String message) {
        ErrorSystemDownFragment fragment = getFragment();
        if (fragment != null) fragment.setMessage(message);
    }

    private void showTitle(String title) {
        ErrorSystemDownFragment fragment = getFragment();
        if (fragment != null) fragment.setTitle(title);
    }

    /**
     * The parent call alone would only close this screen; starting the landing activity sends the
     * user there instead.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(LandingActivity.newIntent(this));
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_error_system_down);

        String title = getIntent().getStringExtra("title");
        // Missing or empty extras leave whatever the fragment already shows.
        if (title != null && !title.isEmpty()) showTitle(title);

        String message = getIntent().getStringExtra("message");
        if (message != null && !message.isEmpty()) showMessage(message);

        if (getSupportActionBar() != null) {
            // Wraps the arrow so DrawableCompat can tint it black across API levels before it
            // becomes the up indicator.
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_up_brand_16);
            if (upArrow != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(upArrow);
                DrawableCompat.setTint(wrappedDrawable, Color.BLACK);
                getSupportActionBar().setHomeAsUpIndicator(wrappedDrawable);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so a view's click can be routed here; the result is the same as pressing back.
     */
    public void onDismissClick(View view) {
        onBackPressed();
    }
}
