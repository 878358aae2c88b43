/*
 * Holds final references to the views of a map-and-search screen. These are header buttons, a
 * search field, a results list with its progress bar, a map container with a pin image, a location
 * card and a bottom area. There are no inflate or bind methods and no bindable variables here. A
 * concrete subclass must gather the views and pass them to the protected constructor, and the
 * references never change after that.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.presentation.map.CurrentLocationView;
import com.galvevo.food.presentation.shared.BubbleView;

/**
 * Abstract, so only a subclass that implements executeBindings and the other ViewDataBinding hooks
 * can be instantiated.
 */
public abstract class MapScreenBinding extends ViewDataBinding {

    public final ImageButton buttonBack;
    public final ImageButton buttonClose;
    public final MaterialButton buttonDone;
    public final BubbleView bubbleView;
    public final View dimView;
    public final EditText editSearch;
    public final ImageView imagePin;
    public final RelativeLayout layoutHeader;
    public final MaterialCardView locationCard;
    public final LinearLayout locationCardContent;
    public final FrameLayout mapContainer;
    public final LinearLayout recyclerLay;
    public final ProgressBar resultsProgressBar;
    public final RelativeLayout rlBottom;
    public final RecyclerView searchResults;
    public final TextView textLabel;
    public final TextView textTitle;
    public final CurrentLocationView viewCurrentLocation;

    /**
     * Eighteen views arrive by position. Several share a type, such as the two ImageButtons, the
     * two RelativeLayouts, the two LinearLayouts and the two TextViews, so a swapped argument
     * still compiles but binds the wrong view.
     */
    protected MapScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton buttonBack, ImageButton buttonClose, MaterialButton buttonDone,
            BubbleView bubbleView, View dimView, EditText editSearch, ImageView imagePin,
            RelativeLayout layoutHeader, MaterialCardView locationCard,
            LinearLayout locationCardContent, FrameLayout mapContainer, LinearLayout recyclerLay,
            ProgressBar resultsProgressBar, RelativeLayout rlBottom, RecyclerView searchResults,
            TextView textLabel, TextView textTitle, CurrentLocationView viewCurrentLocation) {
        // _localFieldCount tells the base class how many observable slots to reserve for the
        // subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonBack = buttonBack;
        this.buttonClose = buttonClose;
        this.buttonDone = buttonDone;
        this.bubbleView = bubbleView;
        this.dimView = dimView;
        this.editSearch = editSearch;
        this.imagePin = imagePin;
        this.layoutHeader = layoutHeader;
        this.locationCard = locationCard;
        this.locationCardContent = locationCardContent;
        this.mapContainer = mapContainer;
        this.recyclerLay = recyclerLay;
        this.resultsProgressBar = resultsProgressBar;
        this.rlBottom = rlBottom;
        this.searchResults = searchResults;
        this.textLabel = textLabel;
        this.textTitle = textTitle;
        this.viewCurrentLocation = viewCurrentLocation;
    }
}
