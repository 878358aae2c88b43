package com.galvevo.food.presentation.help;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

/**
 * Binds the help screen's text, progress and list views into the activity's fields (its activity
 * is no BaseActivity, so no base binding runs); each lookup names its field.
 */
public final class HelpSectionsActivity_ViewBinding implements Unbinder {
    @UiThread
    public HelpSectionsActivity_ViewBinding(HelpSectionsActivity helpSectionsActivity, View view) {
        helpSectionsActivity.tvHelpOptions = Utils.findOptionalViewAsType(view, 2131363042, "field 'tvHelpOptions'", TextView.class);
        helpSectionsActivity.pbFaqLoading = Utils.findOptionalViewAsType(view, 2131362691, "field 'pbFaqLoading'", ProgressBar.class);
        helpSectionsActivity.lvFaqs = Utils.findOptionalViewAsType(view, 2131362584, "field 'lvFaqs'", ListView.class);
        helpSectionsActivity.tvError = Utils.findOptionalViewAsType(view, 2131363012, "field 'tvError'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
