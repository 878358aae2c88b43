/*
 * Contract for members injection into a ProductDetailSheet instance.
 */
package app.grocery.productdetail;

public interface FragmentInjector {
    void inject(ProductDetailSheet productDetailSheet);
}
