/*
 * Holds eight colours, as parsed Android colour ints, for the promo ribbon, delivery promo,
 * delivery and collect areas of a restaurant. The constructor takes colour text and parses each
 * value at once, so a theme stores only ints. Two factories supply the text: one reads every
 * colour from app resources, and one mixes in a special filter's own background colours.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import android.content.res.Resources;
import android.graphics.Color;

import com.galvevo.food.MrDApp;
import com.galvevo.food.R;

import java.io.Serializable;

public class RestaurantColorTheme implements Serializable {

  public int promoRibbonColor;

  public int deliveryPromoBackgroundColor;
  public int deliveryPromoTitleColor;
  public int deliveryPromoTimeColor;

  public int deliveryBackgroundColor;
  public int deliveryTimeColor;

  public int collectBackgroundColor;
  public int collectTimeColor;

  /**
   * Each argument goes through Color.parseColor, which throws IllegalArgumentException on text it
   * cannot read, so a single bad value fails the whole construction.
   */
  public RestaurantColorTheme( final String promoRibbonColor, final String deliveryPromoBackgroundColor,
      final String deliveryPromoTitleColor, final String deliveryPromoTimeColor, final String deliveryBackgroundColor,
      final String deliveryTimeColor, final String collectBackgroundColor, final String collectTimeColor
  ) {
    this.promoRibbonColor = Color.parseColor(promoRibbonColor);

    this.deliveryPromoBackgroundColor = Color.parseColor(deliveryPromoBackgroundColor);
    this.deliveryPromoTitleColor = Color.parseColor(deliveryPromoTitleColor);
    this.deliveryPromoTimeColor = Color.parseColor(deliveryPromoTimeColor);

    this.deliveryBackgroundColor = Color.parseColor(deliveryBackgroundColor);
    this.deliveryTimeColor = Color.parseColor(deliveryTimeColor);

    this.collectBackgroundColor = Color.parseColor(collectBackgroundColor);
    this.collectTimeColor = Color.parseColor(collectTimeColor);
  }

  /**
   * Reads each colour resource as text through the application instance so the same parsing
   * constructor can be reused; the application instance must already exist.
   */
  public static RestaurantColorTheme getDefaultTheme() {
    final Resources resources = MrDApp.Companion.getInstance().getResources();

    return new RestaurantColorTheme(
        resources.getString(R.color.colorAccent),
        resources.getString(R.color.colorAccent),
        resources.getString(R.color.white),
        resources.getString(R.color.colorAccent),
        resources.getString(R.color.brown_2),
        resources.getString(R.color.white),
        resources.getString(R.color.white),
        resources.getString(R.color.text_black));
  }

  /**
   * Only the filter_5 display type takes the filter's primary and secondary background colours,
   * with black-text resources in the other slots. Any other type falls back to the default theme,
   * and displayType must be non-null.
   */
  public static RestaurantColorTheme getSpecialFilterTheme(SpecialFilterDTO specialFilter) {
    final Resources resources = MrDApp.Companion.getInstance().getResources();

    if (specialFilter.displayType.equals(TileDTO.TYPE_FILTER_5)) {
      return new RestaurantColorTheme(
          resources.getString(R.color.text_black), specialFilter.primaryBackgroundColor,
          resources.getString(R.color.text_black), resources.getString(R.color.text_black),
          specialFilter.primaryBackgroundColor, resources.getString(R.color.text_black),
          specialFilter.secondaryBackgroundColor, resources.getString(R.color.text_black));
    }

    return getDefaultTheme();
  }
}
