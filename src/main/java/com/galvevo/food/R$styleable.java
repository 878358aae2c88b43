/*
 * Pairs each attribute-ID array with int constants that give positions in it, so a value can be
 * read by index from results ordered like the array. For example, PromoLabel_promo_text_style = 2
 * names the third entry of PromoLabel, 2130969837.
 */
package com.galvevo.food;

public final class R$styleable {
	/**
	 * An index is valid only for the array whose name is its prefix.
	 * AppTheme_sheetProductDetailBackgroundBottom = 1 selects AppTheme[1], and using it on another
	 * array would read a different attribute.
	 */
	public static final int AppTheme_sheetProductDetailBackground = 0;
	public static final int AppTheme_sheetProductDetailBackgroundBottom = 1;
	public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
	public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
	public static final int CollapsingToolbarMotionLayout_is_pinned = 0;
	public static final int CollapsingToolbarMotionLayout_min_height = 1;
	public static final int CollapsingToolbarMotionLayout_min_height_padding = 2;
	public static final int MRDTabLayout_dropShadowColor = 0;
	public static final int MRDTabLayout_indicatorStrokeColor = 1;
	public static final int MRDUnderLinedTab_underlined_tab_activated = 0;
	public static final int MRDUnderLinedTab_underlined_tab_indicator = 1;
	public static final int MRDUnderLinedTab_underlined_tab_text = 2;
	public static final int MRDUnderLinedTab_underlined_tab_text_color = 3;
	public static final int MessageIconLabel_label_icon = 0;
	public static final int MessageIconLabel_label_message = 1;
	public static final int OptionsSpinnerView_icons = 0;
	public static final int OptionsSpinnerView_options = 1;
	public static final int OptionsSpinnerView_title = 2;
	public static final int PromoLabel_promo_is_active = 0;
	public static final int PromoLabel_promo_label_text = 1;
	public static final int PromoLabel_promo_text_style = 2;
	/**
	 * Each array lists its IDs in ascending order, and the index constants follow that order.
	 * Inserting an ID out of place would shift the meaning of every index after it.
	 */
	public static final int[] AppTheme = { 2130969910, 2130969911 };
	public static final int[] ButtonBarContainerTheme = { 2130969622, 2130969623 };
	public static final int[] CollapsingToolbarMotionLayout = { 2130969337, 2130969632, 2130969633 };
	public static final int[] MRDTabLayout = { 2130969086, 2130969324 };
	public static final int[] MRDUnderLinedTab = { 2130970243, 2130970244, 2130970245, 2130970246 };
	public static final int[] MessageIconLabel = { 2130969386, 2130969387 };
	public static final int[] OptionsSpinnerView = { 2130969300, 2130969716, 2130970171 };
	public static final int[] PromoLabel = { 2130969835, 2130969836, 2130969837 };
}
