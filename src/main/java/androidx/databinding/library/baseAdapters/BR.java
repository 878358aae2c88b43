/*
 * Declares binding id constants for this package; it holds only _all.
 */
package androidx.databinding.library.baseAdapters;

public class BR {
  public static final int _all = 0;
}
