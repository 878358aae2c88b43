/*
 * Callback that receives an EditUserActivity through its single accept method.
 */
package app.ui.savedcards;

import com.galvevo.food.presentation.user.EditUserActivity;

public interface EditUserCallback {
    void accept(EditUserActivity userActivity);
}
