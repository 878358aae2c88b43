/*
 * Maps each style resource name to an int ID, so code has a compile-time constant wherever a style
 * or theme ID is expected. The class holds no state and no methods, and other code only reads
 * these fields. Each field is static final with a constant initializer, so Java copies the number
 * into every class that reads it, and a changed value reaches a caller only once that caller is
 * recompiled. Underscores group related entries by prefix, such as AppTheme, AppTheme_FullScreen
 * and AppTheme_FullScreen_WhiteStatusBar, but the IDs neither follow declaration order nor run
 * without gaps.
 */
package com.galvevo.food;

/**
 * Declared final, so it can't be extended. It declares no constructor, so Java supplies a public
 * one, but an instance holds nothing because every member is static.
 */
public final class R$style {
	/**
	 * The Address entries run from 2132148225 to 2132148229 with no gaps, and AisleLandingTitle
	 * takes the next number, 2132148230. AppBarLayout then jumps to 2132148242, so no code may
	 * derive one ID by adding an offset to another.
	 */
	public static final int AddressCurrentTitle = 2132148225;
	public static final int AddressTitleDivider = 2132148226;
	public static final int AddressToggleAddTitle = 2132148227;
	public static final int AddressToggleIcon = 2132148228;
	public static final int AddressToggleParent = 2132148229;
	public static final int AisleLandingTitle = 2132148230;
	public static final int AppBarLayout = 2132148242;
	public static final int AppBottomSheetDialogTheme = 2132148243;
	public static final int AppModalStyle = 2132148244;
	/**
	 * AppTheme and its five underscore variants take the consecutive IDs 2132148245 to 2132148250.
	 * The shared prefix is only a name, and nothing here ties a variant's value to its parent's.
	 */
	public static final int AppTheme = 2132148245;
	public static final int AppTheme_DriverTracking = 2132148246;
	public static final int AppTheme_FullScreen = 2132148247;
	public static final int AppTheme_FullScreen_WhiteStatusBar = 2132148248;
	public static final int AppTheme_NoActionBar = 2132148249;
	public static final int AppTheme_Splash = 2132148250;
	public static final int BackButtonToolbar = 2132148251;
	/**
	 * BaseTheme at 2132148539 is 288 above BackButtonToolbar at 2132148251, the largest step so
	 * far, so the distance between two IDs tells nothing about how the styles relate.
	 */
	public static final int BaseTheme = 2132148539;
	public static final int BlurBackground = 2132148541;
	public static final int BodyLarge = 2132148542;
	public static final int BodyLarge_Dark = 2132148543;
	public static final int BodyMedium = 2132148544;
	public static final int BodyMedium_Bold = 2132148545;
	public static final int BodySmall = 2132148546;
	public static final int BodySmall_Bold = 2132148547;
	public static final int BottomSheetDialogRoundedTop = 2132148548;
	public static final int BottomSheetDialogRoundedTopKeyboard = 2132148551;
	public static final int BottomSheetDialogRoundedTopKeyboardHidden = 2132148552;
	/**
	 * This field is declared after the Keyboard entries yet holds 2132148549, which is below
	 * BottomSheetDialogRoundedTopKeyboard at 2132148551. Any lookup that assumes the values are
	 * sorted in declaration order, such as a binary search over this listing, would miss it.
	 */
	public static final int BottomSheetDialogRoundedTop_NonDraggable = 2132148549;
	public static final int BottomSheetDialogRoundedTop_WhiteBG = 2132148550;
	public static final int BrandRed = 2132148553;
	public static final int Button_GiftFeed = 2132148737;
	public static final int CaptionBook = 2132148738;
	public static final int CaptionBook_Bold = 2132148739;
	public static final int CaptionMedium = 2132148740;
	/**
	 * Card is 2132148741, and the 32 Card_ fields declared below it fill 2132148742 to 2132148773
	 * without a gap. CardBackground, CardViewSearchItem, CardViewStyle and CartPromotionHighlight
	 * are declared first but hold the higher values 2132148774 to 2132148780.
	 */
	public static final int Card = 2132148741;
	public static final int CardBackground = 2132148774;
	public static final int CardViewSearchItem = 2132148778;
	public static final int CardViewStyle = 2132148779;
	public static final int CartPromotionHighlight = 2132148780;
	public static final int Card_Address = 2132148742;
	public static final int Card_Blank = 2132148743;
	public static final int Card_Blank_Clickable = 2132148744;
	public static final int Card_CardCountBadge = 2132148745;
	public static final int Card_Clickable = 2132148746;
	public static final int Card_Combo = 2132148747;
	public static final int Card_DarkMode = 2132148748;
	public static final int Card_Ebucks = 2132148749;
	public static final int Card_Green = 2132148750;
	public static final int Card_Grey = 2132148751;
	public static final int Card_Inverted = 2132148752;
	public static final int Card_Light = 2132148753;
	public static final int Card_LightGrey = 2132148754;
	public static final int Card_MyLocation = 2132148755;
	public static final int Card_ObjectElevation3 = 2132148756;
	public static final int Card_ObjectElevation6 = 2132148757;
	public static final int Card_Primary = 2132148758;
	public static final int Card_PrimaryBorder = 2132148759;
	public static final int Card_PrimaryFilter = 2132148760;
	public static final int Card_PrimaryVariant = 2132148761;
	public static final int Card_Profile = 2132148762;
	public static final int Card_Profile_Divider = 2132148763;
	public static final int Card_Promo = 2132148764;
	public static final int Card_PromoAndWicode = 2132148765;
	public static final int Card_RoundedRect = 2132148766;
	public static final int Card_RoundedRect_a15 = 2132148767;
	public static final int Card_Selector = 2132148768;
	public static final int Card_SmallBanner = 2132148769;
	public static final int Card_Stroke = 2132148770;
	public static final int Card_Stroke_DriverMessage = 2132148771;
	public static final int Card_Stroke_Light = 2132148772;
	public static final int Card_ToggleGroup = 2132148773;
	public static final int Chip = 2132148781;
	public static final int Chip_Outlined = 2132148782;
	public static final int CircleBackground = 2132148783;
	public static final int CloseButton = 2132148784;
	public static final int CloseButtonToolbar = 2132148785;
	public static final int CollapsingToolbar = 2132148786;
	public static final int CollapsingToolbarTitle = 2132148787;
	/**
	 * The Display entries take 2132148789 to 2132148799 in declaration order, eleven fields for
	 * eleven numbers, so within this group a later field has the larger value.
	 */
	public static final int DisplayLarge = 2132148789;
	public static final int DisplayLarge_Bold = 2132148790;
	public static final int DisplayMedium = 2132148791;
	public static final int DisplayMedium_Bold = 2132148792;
	public static final int DisplaySmall = 2132148793;
	public static final int DisplaySmall_Bold = 2132148794;
	public static final int DisplaySmall_Mallory_Compat_Bold = 2132148795;
	public static final int DisplaySmall_Mallory_Compat_Book = 2132148796;
	public static final int DisplayXLarge = 2132148797;
	public static final int DisplayXLarge_Bold = 2132148798;
	public static final int DisplayXLarge_Bold_Dark = 2132148799;
	/**
	 * Divider is 2132148800, but its two underscore variants are declared after
	 * DriverMessageBackground and hold 2132148801 and 2132148802. Entries that share a prefix are
	 * not always declared together.
	 */
	public static final int Divider = 2132148800;
	public static final int DividerLargeView = 2132148803;
	public static final int DividerView = 2132148804;
	public static final int DividerView2 = 2132148805;
	public static final int DriverMessageBackground = 2132148806;
	public static final int Divider_GroceryOrderReview = 2132148801;
	public static final int Divider_HighImportance = 2132148802;
	public static final int EditText = 2132148809;
	public static final int EditText_MediumImportance = 2132148810;
	public static final int EditText_SearchStyle = 2132148811;
	public static final int EditText_SunsentBold = 2132148812;
	public static final int EditText_TextArea = 2132148813;
	public static final int ErrorTextAppearance = 2132148814;
	public static final int FilterCancelButton = 2132148830;
	public static final int FullscreenDialogAnimation = 2132148832;
	public static final int FullscreenDialogTheme = 2132148833;
	public static final int FullscreenDialogTheme_NoAnimation = 2132148834;
	public static final int GreenCardValue = 2132148836;
	public static final int HeadlineLarge = 2132148837;
	public static final int HeadlineMedium = 2132148838;
	public static final int HeadlineSmall = 2132148839;
	public static final int IconBlackWhite = 2132148840;
	public static final int IconError = 2132148841;
	public static final int IconErrorRed = 2132148842;
	public static final int IconMediumImportance = 2132148843;
	public static final int IconPrimaryVariant = 2132148844;
	public static final int IconPrimaryVariant_Clickable = 2132148845;
	public static final int IconPromo = 2132148846;
	public static final int IconWhiteBlack = 2132148847;
	public static final int IconWhiteGrey = 2132148848;
	public static final int ImageButton = 2132148849;
	public static final int ImageSubtractPrimary = 2132148850;
	public static final int ImageView_CircleImage = 2132148851;
	public static final int ImageView_RoundedCorners = 2132148852;
	public static final int ImageView_TopRoundedCorners = 2132148853;
	public static final int IndeterminateProgressBar = 2132148854;
	public static final int IndeterminateProgressBar_PrimaryVariant = 2132148855;
	public static final int IndeterminateProgressBar_WhiteBlack = 2132148856;
	public static final int ItemMultiSelectToggle = 2132148857;
	public static final int ItemSingleSelectToggle = 2132148858;
	public static final int KeyboardLayout = 2132148859;
	/**
	 * The Label entries run from 2132148860 to 2132148877 in declaration order. Among them, unlike
	 * in much of this class, a later field always has the larger value.
	 */
	public static final int LabelLarge = 2132148860;
	public static final int LabelLarge_Bold = 2132148861;
	public static final int LabelLarge_Bold_RestaurantTitle = 2132148862;
	public static final int LabelLarge_Medium = 2132148863;
	public static final int LabelMedium = 2132148864;
	public static final int LabelMedium_Bold = 2132148865;
	public static final int LabelMedium_Medium = 2132148866;
	public static final int LabelMedium_Medium_Error = 2132148867;
	public static final int LabelSmall = 2132148868;
	public static final int LabelSmall_Bold = 2132148869;
	public static final int LabelSmall_Bold_Light = 2132148870;
	public static final int LabelSmall_Medium = 2132148871;
	public static final int LabelXLarge = 2132148872;
	public static final int LabelXLarge_Bold = 2132148873;
	public static final int LabelXLarge_Bold_Light = 2132148874;
	public static final int LabelXLarge_Medium = 2132148875;
	public static final int LabelXSmall = 2132148876;
	public static final int LabelXSmall_Medium = 2132148877;
	public static final int LinearProgressIndicator = 2132148878;
	/**
	 * MRDDialogStyle at 2132148879 is followed by MaterialButton_BannerButton at 2132148900, a
	 * step of 21 within this class.
	 */
	public static final int MRDDialogStyle = 2132148879;
	public static final int MaterialButton_BannerButton = 2132148900;
	public static final int MaterialButton_BannerButton_Small = 2132148901;
	public static final int MaterialButton_ContainedButton = 2132148902;
	public static final int MaterialButton_ContainedButton_Tinted = 2132148903;
	public static final int MaterialButton_ContainedButton_Tinted_Small = 2132148904;
	public static final int MaterialButton_Danger = 2132148905;
	public static final int MaterialButton_FilterRefresh_XLarge = 2132148906;
	public static final int MaterialButton_Flat = 2132148907;
	public static final int MaterialButton_Flat_HighImportance = 2132148908;
	public static final int MaterialButton_Flat_MediumImportance = 2132148909;
	public static final int MaterialButton_Flat_PrimaryVariant = 2132148910;
	public static final int MaterialButton_Flat_PrimaryVariant_Medium = 2132148911;
	public static final int MaterialButton_Flat_Success = 2132148912;
	public static final int MaterialButton_Flat_Warning = 2132148913;
	public static final int MaterialButton_ObjectElevation6 = 2132148914;
	public static final int MaterialButton_ObjectElevation6_Medium = 2132148915;
	public static final int MaterialButton_ObjectElevation6_Small = 2132148916;
	public static final int MaterialButton_OutlinedButton = 2132148917;
	/**
	 * OutlinedButtonGrey and the two OutlinedButtonWhite fields are declared before the
	 * OutlinedButton_ variants but hold the higher values 2132148926 to 2132148928. The variants
	 * hold 2132148918 to 2132148925.
	 */
	public static final int MaterialButton_OutlinedButtonGrey = 2132148926;
	public static final int MaterialButton_OutlinedButtonWhite = 2132148927;
	public static final int MaterialButton_OutlinedButtonWhite_Small = 2132148928;
	public static final int MaterialButton_OutlinedButton_Elevation6 = 2132148918;
	public static final int MaterialButton_OutlinedButton_Elevation6_Small = 2132148919;
	public static final int MaterialButton_OutlinedButton_FilterToggle = 2132148920;
	public static final int MaterialButton_OutlinedButton_FilterToggle_Light = 2132148921;
	public static final int MaterialButton_OutlinedButton_HighImportance = 2132148922;
	/**
	 * Select and Selected are separate fields, 2132148923 and 2132148924, whose names differ by
	 * one letter. Choosing the wrong one still compiles but applies a different style.
	 */
	public static final int MaterialButton_OutlinedButton_Select = 2132148923;
	public static final int MaterialButton_OutlinedButton_Selected = 2132148924;
	public static final int MaterialButton_OutlinedButton_Small = 2132148925;
	public static final int MaterialButton_PrimaryFilled = 2132148929;
	public static final int MaterialButton_PrimaryFilled_Small = 2132148930;
	public static final int MaterialButton_PrimaryVariantFlat = 2132148931;
	public static final int MaterialButton_Secondary = 2132148932;
	public static final int MaterialButton_SecondaryFilled = 2132148933;
	public static final int MaterialButton_SecondaryFilled_2 = 2132148934;
	public static final int MaterialButton_SuccessFilled = 2132148935;
	public static final int MaterialButton_SuccessFilled_Small = 2132148936;
	public static final int MaterialButton_WhiteFilled = 2132148937;
	public static final int MenuSearchItems = 2132148938;
	public static final int MessageText = 2132148939;
	/**
	 * MrdRatingBar at 2132148946 and RatingBar at 2132149022 are distinct IDs despite the similar
	 * names, so they can't stand in for one another.
	 */
	public static final int MrdRatingBar = 2132148946;
	public static final int NavTitle = 2132148947;
	public static final int NoLocationParent = 2132148948;
	public static final int OrderCardMenuType = 2132148949;
	public static final int OrderCardTitle = 2132148950;
	public static final int OrderGiftIcon = 2132148951;
	public static final int OrderGiftText = 2132148952;
	public static final int OrderNumRestaurants = 2132148953;
	public static final int OrderRestaurantCard = 2132148954;
	public static final int OrderTimeCircle = 2132148955;
	public static final int PinWidget_PinView_MRD = 2132148960;
	/**
	 * ProductDetailOldPrice at 2132149013 comes 53 above PinWidget_PinView_MRD at 2132148960. From
	 * there the entries run consecutively to RestaurantSubTitle at 2132149030.
	 */
	public static final int ProductDetailOldPrice = 2132149013;
	public static final int ProductDetailPrice = 2132149014;
	public static final int PromoTextFilled = 2132149015;
	public static final int PromoTotalHighLight = 2132149016;
	public static final int QuantityButton = 2132149017;
	public static final int RadioButton = 2132149018;
	public static final int RadioButton_PopupWindow = 2132149019;
	public static final int RadioButton_Slider = 2132149020;
	public static final int RateDeliveryIcon = 2132149021;
	public static final int RatingBar = 2132149022;
	public static final int RatingStar = 2132149023;
	public static final int RatingStarList = 2132149024;
	public static final int RestaurantCard = 2132149025;
	public static final int RestaurantCountTitle = 2132149026;
	public static final int RestaurantLogoCard = 2132149027;
	public static final int RestaurantPromoText = 2132149028;
	public static final int RestaurantPromoTextAlt = 2132149029;
	public static final int RestaurantSubTitle = 2132149030;
	public static final int SearchItemTitle = 2132149048;
	public static final int SearchListCard = 2132149049;
	public static final int SearchListWashOut = 2132149050;
	public static final int SeparatorLarge = 2132149051;
	/**
	 * SheetTitle 2132149151, SplashScreen 2132149153, Seperator 2132149052 and SpinnerItem
	 * 2132149152 are declared in that order. By value the order is Seperator, SheetTitle,
	 * SpinnerItem, SplashScreen.
	 */
	public static final int SheetTitle = 2132149151;
	public static final int SplashScreen = 2132149153;
	public static final int Seperator = 2132149052;
	public static final int SpinnerItem = 2132149152;
	public static final int Switch = 2132149154;
	public static final int TabLayout = 2132149155;
	public static final int TabLayoutText = 2132149156;
	public static final int TabLayoutTextTheme = 2132149157;
	/**
	 * TextButton through TextInputLayoutStyle hold 2132149357 to 2132149365. The Text_ fields
	 * declared after them hold the lower range 2132149158 to 2132149185.
	 */
	public static final int TextButton = 2132149357;
	public static final int TextInput = 2132149358;
	public static final int TextInputEditTextStyle = 2132149359;
	public static final int TextInputEditTextStyleHint = 2132149361;
	public static final int TextInputEditTextStyle_Coupon = 2132149360;
	public static final int TextInputLayout = 2132149362;
	public static final int TextInputLayoutHiddenLineInactiveStyle = 2132149363;
	public static final int TextInputLayoutHint = 2132149364;
	public static final int TextInputLayoutStyle = 2132149365;
	public static final int Text_Body2 = 2132149158;
	public static final int Text_Body2_Large = 2132149159;
	public static final int Text_Caption = 2132149160;
	public static final int Text_SubTitle = 2132149161;
	/**
	 * Text_SubTitleWhite_Mallory is 2132149174, which is above every Text_SubTitle_Mallory entry
	 * (2132149162 to 2132149173), even though it is declared before them.
	 */
	public static final int Text_SubTitleWhite_Mallory = 2132149174;
	public static final int Text_SubTitle_Mallory = 2132149162;
	public static final int Text_SubTitle_Mallory_Bold = 2132149163;
	public static final int Text_SubTitle_Mallory_Bold_HighImportance = 2132149164;
	public static final int Text_SubTitle_Mallory_Error = 2132149165;
	public static final int Text_SubTitle_Mallory_ErrorRoundedTop = 2132149166;
	public static final int Text_SubTitle_Mallory_HighImportance = 2132149167;
	public static final int Text_SubTitle_Mallory_LowImportance = 2132149168;
	public static final int Text_SubTitle_Mallory_Medium = 2132149169;
	public static final int Text_SubTitle_Mallory_MediumImportance = 2132149172;
	public static final int Text_SubTitle_Mallory_Medium_HighImportance = 2132149170;
	public static final int Text_SubTitle_Mallory_Medium_WhiteBlack = 2132149171;
	public static final int Text_SubTitle_Mallory_SuccessRoundedTop = 2132149173;
	public static final int Text_SunsetBold = 2132149175;
	public static final int Text_SunsetRegular = 2132149176;
	public static final int Text_Title = 2132149177;
	public static final int Text_Title_Heading = 2132149178;
	public static final int Text_Title_Mallory = 2132149179;
	public static final int Text_Title_Mallory_Bold = 2132149180;
	public static final int Text_Title_Mallory_PrimaryVariant = 2132149181;
	public static final int Text_Title_Mallory_PrimaryVariant_Bold = 2132149182;
	public static final int Text_Title_Mallory_PromoCard = 2132149183;
	public static final int Text_Title_SubHeading = 2132149184;
	public static final int Text_Title_Sunset = 2132149185;
	/**
	 * ThemeOverlay_MrD_InputLayoutTheme (2132149598) is declared before
	 * Theme_App_Dialog_FullScreen (2132149366) yet is 232 higher. Theme_App_Dialog_FullScreen sits
	 * right after TextInputLayoutStyle at 2132149365.
	 */
	public static final int ThemeOverlay_MrD_InputLayoutTheme = 2132149598;
	public static final int Theme_App_Dialog_FullScreen = 2132149366;
	public static final int TitleText = 2132149599;
	public static final int ToggleButton = 2132149600;
	public static final int ToggleButton_Groceries = 2132149601;
	public static final int ToggleGroup = 2132149602;
	public static final int Toolbar = 2132149603;
	/**
	 * ToolbarDividerView is 2132149617, which is above the Toolbar_ entries declared below it
	 * (2132149604 to 2132149616). Toolbar itself is 2132149603.
	 */
	public static final int ToolbarDividerView = 2132149617;
	public static final int Toolbar_Back = 2132149604;
	public static final int Toolbar_Icon = 2132149605;
	public static final int Toolbar_LandingPage = 2132149606;
	public static final int Toolbar_Scrolling = 2132149607;
	public static final int Toolbar_Search = 2132149608;
	public static final int Toolbar_Search_Close = 2132149609;
	public static final int Toolbar_Search_EditText = 2132149610;
	public static final int Toolbar_Search_Icon = 2132149611;
	public static final int Toolbar_Search_Parent = 2132149612;
	public static final int Toolbar_Subtitle = 2132149613;
	public static final int Toolbar_Subtitle_MediumImportance = 2132149614;
	public static final int Toolbar_Title = 2132149615;
	public static final int Toolbar_Transparent = 2132149616;
	public static final int TransparentOverlay = 2132149618;
	/**
	 * View is 2132149619. ViewGrey, declared second, is the highest of the group at 2132149626,
	 * and View2 at 2132149625 comes just before it.
	 */
	public static final int View = 2132149619;
	public static final int ViewGrey = 2132149626;
	public static final int View_BackgroundBlur = 2132149620;
	public static final int View_BackgroundElevation6 = 2132149621;
	public static final int View_Elevation12 = 2132149622;
	public static final int View_Elevation6 = 2132149623;
	public static final int View_Tabs = 2132149624;
	public static final int View2 = 2132149625;
	/**
	 * Widget_BottomNavigationView (2132149710) and its ActiveTextAppearance variant (2132149711)
	 * are the only Widget_ entries here.
	 */
	public static final int Widget_BottomNavigationView = 2132149710;
	public static final int Widget_BottomNavigationView_ActiveTextAppearance = 2132149711;
	/**
	 * WindowAnimationStyle at 2132150052 is 341 above the ActiveTextAppearance entry. The two
	 * lower-case fields that follow take 2132150053 and 2132150054, the highest values in this
	 * class.
	 */
	public static final int WindowAnimationStyle = 2132150052;
	/**
	 * Java names are case-sensitive, so bottomSheetStyleWrapper and the capitalised
	 * BottomSheetDialog entries are separate fields. Their IDs are about 1,500 apart, for example
	 * 2132150053 against 2132148548.
	 */
	public static final int bottomSheetStyleWrapper = 2132150053;
	public static final int bottomSheetStyleWrapperWhiteBG = 2132150054;
}
