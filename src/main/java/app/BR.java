/*
 * Maps a set of property names to fixed int ids: _all holds 0 and the rest follow alphabetically
 * from 1 to 10, one apart.
 */
package app;

public class BR {
  public static final int _all = 0;

  public static final int canDisplayEmail = 1;

  public static final int hangTightBoldText = 2;

  public static final int hangTightNormalText = 3;

  public static final int isLoading = 4;

  public static final int isLongLoading = 5;

  public static final int product = 6;

  public static final int productQuantity = 7;

  public static final int viewModel = 8;

  public static final int voted = 9;

  public static final int vm = 10;
}
