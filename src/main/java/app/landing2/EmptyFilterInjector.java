/*
 * Contract for members injection into an EmptyFilterActivity instance.
 */
package app.landing2;

import com.galvevo.food.presentation.landinglist.EmptyFilterActivity;

public interface EmptyFilterInjector {
    void inject(EmptyFilterActivity emptyFilterActivity);
}
