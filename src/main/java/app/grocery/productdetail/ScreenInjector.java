/*
 * Contract for members injection into an AlternativeSelectionSheet instance.
 */
package app.grocery.productdetail;

public interface ScreenInjector {
    void inject(AlternativeSelectionSheet alternativeSelectionSheet);
}
