package com.galvevo.food.presentation.help;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galvevo.food.presentation.BaseActivity_ViewBinding;

/**
 * Binds the help screen's text, progress and list views into the activity's fields. The base
 * binding runs first; each lookup names its field.
 */
public final class HelpSectionsActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public HelpSectionsActivity_ViewBinding(HelpSectionsActivity helpSectionsActivity, View view) {
        super(helpSectionsActivity, view);
        helpSectionsActivity.tvHelpOptions = Utils.findOptionalViewAsType(view, 2131363042, "field 'tvHelpOptions'", TextView.class);
        helpSectionsActivity.pbFaqLoading = Utils.findOptionalViewAsType(view, 2131362691, "field 'pbFaqLoading'", ProgressBar.class);
        helpSectionsActivity.lvFaqs = Utils.findOptionalViewAsType(view, 2131362584, "field 'lvFaqs'", ListView.class);
        helpSectionsActivity.tvError = Utils.findOptionalViewAsType(view, 2131363012, "field 'tvError'", TextView.class);
    }
}
