/*
 * The single callback through which the generated component injects an OrderCancelFragment.
 */
package app.fragment;

public interface FragmentInjector {
    void inject(OrderCancelFragment orderCancelFragment);
}
