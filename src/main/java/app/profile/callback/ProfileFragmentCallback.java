/*
 * Single-method callback that hands a ProfileFragment instance to its implementer.
 */
package app.profile.callback;

import com.galvevo.food.ui.profile.fragment.ProfileFragment;

public interface ProfileFragmentCallback {
    void onProfileFragment(ProfileFragment fragment);
}
