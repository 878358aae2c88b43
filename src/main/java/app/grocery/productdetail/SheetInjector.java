/*
 * Contract for members injection into a LorroNoCrossSellGridSheet instance.
 */
package app.grocery.productdetail;

public interface SheetInjector {
    void inject(LorroNoCrossSellGridSheet lorroNoCrossSellGridSheet);
}
