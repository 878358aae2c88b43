/*
 * Contract for category operations: create, delete, list, list siblings, search, update, and
 * setting the favorite or hidden flag. Each takes an int id and returns Object through a trailing
 * Kotlin Continuation, the compiled form of a suspending call.
 */
package catalog;

import kotlin.coroutines.Continuation;

public interface CategoryService {
    Object createCategory(int id, String text, String secondText, String thirdText, Integer number, String fourthText, Continuation continuation);

    Object deleteCategory(int id, String text, Integer number, String secondText, Integer secondNumber, Continuation continuation);

    Object getCategories(int id, String text, String secondText, Continuation continuation);

    Object getCategoriesSiblings(int id, String text, Continuation continuation);

    Object searchCategory(int id, String text, Integer number, String secondText, Continuation continuation);

    /**
     * Here and in setCategoryHidden the boolean flag comes first, ahead of the id, unlike the
     * other methods.
     */
    Object setCategoryFavorite(boolean flag, int id, String text, Continuation continuation);

    Object setCategoryHidden(boolean flag, int id, String text, Continuation continuation);

    Object updateCategory(int id, String text, String secondText, Integer number, Integer secondNumber, String thirdText, Continuation continuation);
}
