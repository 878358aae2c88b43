/*
 * Injection entry point that BaseHiltDialogFragment.inject calls with the aisle picker sheet.
 */
package app.aisles;

public interface Injector {
    void inject(AislePickerBottomSheet sheet);
}
