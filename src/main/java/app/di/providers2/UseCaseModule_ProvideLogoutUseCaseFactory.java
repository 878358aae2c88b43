/*
 * Builds LogoutUseCase through UseCaseModule from seven repositories: user data, addresses,
 * address session, grocery orders, chat, Firestore and restaurant orders. A null result from the
 * module becomes a NullPointerException.
 */
package app.di.providers2;

import app.domain.session.LogoutUseCase;
import address.repository.AddressDataRepository;
import address.repository.AddressSessionRepository;
import chat.ChatDataRepository;
import firestore.FirestoreRepository2;
import grocery.GroceryOrderDataRepository;
import app.data.RestaurantOrderDataRepository;
import userdata.UserDataRepository;

public abstract class UseCaseModule_ProvideLogoutUseCaseFactory implements dagger.internal.Factory {
    /**
     * Each of the seven parameters has its own type, so the call below passes them by position in
     * the order the module method declares, and any change to that order must be made in both
     * places.
     */
    public static LogoutUseCase provideLogoutUseCase(UserDataRepository userDataRepository, AddressDataRepository addressDataRepository, AddressSessionRepository addressSessionRepository, GroceryOrderDataRepository groceryOrderDataRepository, ChatDataRepository chatDataRepository, FirestoreRepository2 firestoreRepository, RestaurantOrderDataRepository restaurantOrderDataRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLogoutUseCase(userDataRepository, addressDataRepository, addressSessionRepository, groceryOrderDataRepository, chatDataRepository, firestoreRepository, restaurantOrderDataRepository));
    }
}
