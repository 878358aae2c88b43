package com.galvevo.food.presentation.restaurants.detail.menu;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's offset changes into state changes: EXPANDED at offset 0, COLLAPSED once
 * the whole scroll range is used, IDLE in between. onStateChanged is called only when the state
 * differs from the last one reported.
 */
abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    abstract void onStateChanged(AppBarLayout appBar, State state);
}
