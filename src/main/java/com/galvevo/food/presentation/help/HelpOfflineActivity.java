package com.galvevo.food.presentation.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.HelpCenterSettingDTO;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import app.analytics7.AnalyticsTracker;

/**
 * The help screen used while the new help centre is switched off ("showNewHelpScreen"): the
 * customer can contact the help centre by phone, on the number from the stored help centre
 * settings. Without a stored number the contact button is hidden.
 */
public class HelpOfflineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.help);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        String phoneNumber = getCallCenterNumber();
        if (phoneNumber != null) {
            Button contact = new Button(this);
            contact.setText(R.string.contact_us);
            contact.setOnClickListener(v -> dial(phoneNumber));
            layout.addView(contact);
        }
        setContentView(layout);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The help centre number from the stored settings, or null when none is stored.
     */
    private String getCallCenterNumber() {
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString("helpCenterIconsSetting", "");
        try {
            HelpCenterSettingDTO settings = new Gson().fromJson(json, HelpCenterSettingDTO.class);
            if (settings != null && settings.callCenterNumber != null && !settings.callCenterNumber.trim().isEmpty()) {
                return settings.callCenterNumber;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * ACTION_DIAL only fills in the dialer, so no call permission is needed.
     */
    private void dial(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
        AnalyticsTracker.HelpEvents.INSTANCE.callSupport("FAQ");
    }
}
