/*
 * Maps attribute names to fixed int ids, held as static final fields with no methods. Most fields
 * get their value in the declaration. The rest are blank finals that the static block at the end
 * assigns. The two groups differ in kind: declared values are compile-time constants, while
 * static-block values are read from the class at run time.
 */
package res.attr;

/**
 * Resource ids of theme attributes.
 */
public final class AttrIds {
    /**
     * As a constant variable, 2130968576 is copied into every class that reads
     * AttrIds.actionBarDivider. Changing it here therefore needs those readers recompiled. It is
     * also valid as a switch case label.
     */
    public static final int actionBarDivider = 2130968576;
    public static final int actionBarItemBackground = 2130968577;
    /**
     * This is a blank final, so case AttrIds.actionBarPopupTheme will not compile. Every read goes
     * through the field, and the first one forces the class to initialize.
     */
    public static final int actionBarPopupTheme;
    /**
     * The static block gives actionBarSize 2130968579. Together with 2130968577 above and
     * 2130968580 below, the two groups form an unbroken run from 2130968576 to 2130968580.
     */
    public static final int actionBarSize;
    public static final int actionBarSplitStyle = 2130968580;
    /**
     * The static block gives actionBarStyle through actionBarWidgetTheme the values 2130968581 to
     * 2130968586, one apart in declaration order. They sit between actionBarSplitStyle at
     * 2130968580 and actionButtonStyle at 2130968587.
     */
    public static final int actionBarStyle;
    public static final int actionBarTabBarStyle;
    public static final int actionBarTabStyle;
    public static final int actionBarTabTextStyle;
    public static final int actionBarTheme;
    public static final int actionBarWidgetTheme;
    public static final int actionButtonStyle = 2130968587;
    /**
     * Assigned 2130968588, this fills the slot between actionButtonStyle at 2130968587 and
     * actionLayout at 2130968589.
     */
    public static final int actionDropDownStyle;
    public static final int actionLayout = 2130968589;
    public static final int actionMenuTextAppearance = 2130968590;
    public static final int actionMenuTextColor = 2130968591;
    public static final int actionModeBackground = 2130968592;
    public static final int actionModeCloseButtonStyle = 2130968593;
    public static final int actionModeCloseContentDescription = 2130968594;
    public static final int actionModeCloseDrawable = 2130968595;
    public static final int actionModeCopyDrawable = 2130968596;
    public static final int actionModeCutDrawable = 2130968597;
    public static final int actionModeFindDrawable = 2130968598;
    public static final int actionModePasteDrawable = 2130968599;
    /**
     * Assigned 2130968600, between actionModePasteDrawable at 2130968599 and
     * actionModeSelectAllDrawable at 2130968601.
     */
    public static final int actionModePopupWindowStyle;
    public static final int actionModeSelectAllDrawable = 2130968601;
    public static final int actionModeShareDrawable = 2130968602;
    public static final int actionModeSplitBackground = 2130968603;
    /**
     * Assigned 2130968604, between actionModeSplitBackground at 2130968603 and actionModeTheme at
     * 2130968605.
     */
    public static final int actionModeStyle;
    public static final int actionModeTheme = 2130968605;
    public static final int actionModeWebSearchDrawable = 2130968606;
    /**
     * The two overflow fields get 2130968607 and 2130968608 in the static block. This closes the
     * run from actionModeWebSearchDrawable at 2130968606 to actionProviderClass at 2130968609.
     */
    public static final int actionOverflowButtonStyle;
    public static final int actionOverflowMenuStyle;
    public static final int actionProviderClass = 2130968609;
    /**
     * No field here holds 2130968610, so a lookup by that value finds no name in this class.
     */
    public static final int actionViewClass = 2130968611;
    public static final int activityChooserViewStyle = 2130968612;
    public static final int alertDialogButtonGroupStyle = 2130968617;
    /**
     * The three alertDialog blank finals take 2130968618 to 2130968620. They fill the run between
     * alertDialogButtonGroupStyle at 2130968617 and allowStacking at 2130968621.
     */
    public static final int alertDialogCenterButtons;
    public static final int alertDialogStyle;
    public static final int alertDialogTheme;
    public static final int allowStacking = 2130968621;
    public static final int alphabeticModifiers = 2130968623;
    /**
     * The values jump from 2130968623 to 2130968632 here, and nothing in this class holds the ones
     * in between.
     */
    public static final int arrowHeadLength = 2130968632;
    public static final int arrowShaftLength = 2130968633;
    /**
     * Assigned 2130968635, between arrowShaftLength at 2130968633 and autoSizeMaxTextSize at
     * 2130968637.
     */
    public static final int autoCompleteTextViewStyle;
    public static final int autoSizeMaxTextSize = 2130968637;
    public static final int autoSizeMinTextSize = 2130968638;
    public static final int autoSizePresetSizes = 2130968639;
    public static final int autoSizeStepGranularity = 2130968640;
    public static final int autoSizeTextType = 2130968641;
    public static final int background = 2130968643;
    public static final int backgroundSplit = 2130968650;
    public static final int backgroundStacked = 2130968651;
    public static final int backgroundTint = 2130968652;
    public static final int backgroundTintMode = 2130968653;
    public static final int barLength = 2130968660;
    public static final int borderlessButtonStyle = 2130968677;
    public static final int buttonBarButtonStyle = 2130968696;
    public static final int buttonBarNegativeButtonStyle = 2130968697;
    public static final int buttonBarNeutralButtonStyle = 2130968698;
    public static final int buttonBarPositiveButtonStyle = 2130968699;
    public static final int buttonBarStyle = 2130968700;
    public static final int buttonCompat = 2130968701;
    public static final int buttonGravity = 2130968702;
    public static final int buttonIconDimen = 2130968704;
    public static final int buttonPanelSideLayout = 2130968707;
    /**
     * Assigned 2130968709, so 2130968708 between buttonPanelSideLayout and it has no field.
     * buttonStyleSmall follows at 2130968710.
     */
    public static final int buttonStyle;
    public static final int buttonStyleSmall = 2130968710;
    public static final int buttonTint = 2130968711;
    public static final int buttonTintMode = 2130968712;
    public static final int checkMarkCompat = 2130968737;
    public static final int checkMarkTint = 2130968738;
    public static final int checkMarkTintMode = 2130968739;
    /**
     * checkboxStyle gets 2130968740, right after checkMarkTintMode at 2130968739.
     * checkedTextViewStyle gets 2130968751, well before closeIcon at 2130968780.
     */
    public static final int checkboxStyle;
    public static final int checkedTextViewStyle;
    public static final int closeIcon = 2130968780;
    public static final int closeItemLayout = 2130968787;
    public static final int collapseContentDescription = 2130968788;
    public static final int collapseIcon = 2130968789;
    public static final int color = 2130968799;
    /**
     * Assigned 2130968800, between color at 2130968799 and colorBackgroundFloating at 2130968801.
     */
    public static final int colorAccent;
    public static final int colorBackgroundFloating = 2130968801;
    /**
     * colorButtonNormal takes 2130968802 and the three colorControl fields take 2130968804 to
     * 2130968806, leaving 2130968803 unused here. colorError continues at 2130968807.
     */
    public static final int colorButtonNormal;
    public static final int colorControlActivated;
    public static final int colorControlHighlight;
    public static final int colorControlNormal;
    public static final int colorError = 2130968807;
    /**
     * colorPrimary gets 2130968826 and colorPrimaryDark is 2130968828, so 2130968827 has no field.
     */
    public static final int colorPrimary;
    public static final int colorPrimaryDark = 2130968828;
    /**
     * Assigned 2130968839, between colorPrimaryDark at 2130968828 and commitIcon at 2130968856.
     */
    public static final int colorSwitchThumbNormal;
    public static final int commitIcon = 2130968856;
    public static final int contentDescription = 2130968864;
    public static final int contentInsetEnd = 2130968865;
    public static final int contentInsetEndWithActions = 2130968866;
    public static final int contentInsetLeft = 2130968867;
    public static final int contentInsetRight = 2130968868;
    public static final int contentInsetStart = 2130968869;
    public static final int contentInsetStartWithNavigation = 2130968870;
    public static final int controlBackground = 2130968880;
    public static final int customNavigationLayout = 2130968920;
    public static final int defaultQueryHint = 2130968929;
    public static final int dialogCornerRadius = 2130968935;
    public static final int dialogPreferredPadding = 2130968936;
    /**
     * Assigned 2130968937, which closes the run from dialogPreferredPadding at 2130968936 to
     * displayOptions at 2130968938.
     */
    public static final int dialogTheme;
    public static final int displayOptions = 2130968938;
    public static final int divider = 2130968939;
    public static final int dividerHorizontal = 2130968941;
    public static final int dividerPadding = 2130968944;
    public static final int dividerVertical = 2130968946;
    public static final int drawableBottomCompat = 2130968968;
    public static final int drawableEndCompat = 2130968969;
    public static final int drawableLeftCompat = 2130968970;
    public static final int drawableRightCompat = 2130968971;
    public static final int drawableSize = 2130968972;
    public static final int drawableStartCompat = 2130968973;
    public static final int drawableTint = 2130968974;
    public static final int drawableTintMode = 2130968975;
    public static final int drawableTopCompat = 2130968976;
    /**
     * drawerArrowStyle gets 2130968977, right after drawableTopCompat at 2130968976.
     * dropDownListViewStyle gets 2130968980, just before dropdownListPreferredItemHeight at
     * 2130968981.
     */
    public static final int drawerArrowStyle;
    public static final int dropDownListViewStyle;
    public static final int dropdownListPreferredItemHeight = 2130968981;
    public static final int editTextBackground = 2130968984;
    public static final int editTextColor = 2130968985;
    /**
     * Assigned 2130968986, between editTextColor at 2130968985 and elevation at 2130968987.
     */
    public static final int editTextStyle;
    public static final int elevation = 2130968987;
    public static final int emojiCompatEnabled = 2130968991;
    public static final int expandActivityOverflowButtonDrawable = 2130969014;
    public static final int firstBaselineToTopHeight = 2130969047;
    public static final int fontFamily = 2130969083;
    public static final int fontVariationSettings = 2130969092;
    public static final int gapBetweenBars = 2130969098;
    public static final int goIcon = 2130969100;
    public static final int height = 2130969104;
    public static final int hideOnContentScroll = 2130969112;
    public static final int homeAsUpIndicator = 2130969118;
    public static final int homeLayout = 2130969119;
    public static final int icon = 2130969123;
    public static final int iconTint = 2130969129;
    public static final int iconTintMode = 2130969130;
    public static final int iconifiedByDefault = 2130969131;
    /**
     * Assigned 2130969134, between iconifiedByDefault at 2130969131 and indeterminateProgressStyle
     * at 2130969136.
     */
    public static final int imageButtonStyle;
    public static final int indeterminateProgressStyle = 2130969136;
    public static final int initialActivityCount = 2130969142;
    public static final int isLightTheme = 2130969144;
    public static final int itemPadding = 2130969158;
    public static final int lastBaselineToBottomHeight = 2130969184;
    public static final int layout = 2130969186;
    public static final int lineHeight = 2130969256;
    public static final int listChoiceBackgroundIndicator = 2130969262;
    public static final int listChoiceIndicatorMultipleAnimated = 2130969263;
    public static final int listChoiceIndicatorSingleAnimated = 2130969264;
    public static final int listDividerAlertDialog = 2130969265;
    public static final int listItemLayout = 2130969266;
    public static final int listLayout = 2130969267;
    /**
     * listMenuViewStyle and listPopupWindowStyle take 2130969268 and 2130969269. They fill the run
     * between listLayout at 2130969267 and listPreferredItemHeight at 2130969270.
     */
    public static final int listMenuViewStyle;
    public static final int listPopupWindowStyle;
    public static final int listPreferredItemHeight = 2130969270;
    public static final int listPreferredItemHeightLarge = 2130969271;
    public static final int listPreferredItemHeightSmall = 2130969272;
    public static final int listPreferredItemPaddingEnd = 2130969273;
    public static final int listPreferredItemPaddingLeft = 2130969274;
    public static final int listPreferredItemPaddingRight = 2130969275;
    public static final int listPreferredItemPaddingStart = 2130969276;
    public static final int logo = 2130969277;
    public static final int logoDescription = 2130969279;
    public static final int maxButtonHeight = 2130969332;
    public static final int measureWithLargestChild = 2130969339;
    public static final int menu = 2130969340;
    public static final int multiChoiceItemLayout = 2130969423;
    public static final int navigationContentDescription = 2130969424;
    public static final int navigationIcon = 2130969425;
    public static final int navigationMode = 2130969427;
    public static final int numericModifiers = 2130969434;
    public static final int overlapAnchor = 2130969441;
    public static final int paddingBottomNoButtons = 2130969443;
    public static final int paddingEnd = 2130969445;
    public static final int paddingStart = 2130969448;
    public static final int paddingTopNoTitle = 2130969449;
    public static final int panelBackground = 2130969451;
    /**
     * Assigned 2130969452, between panelBackground at 2130969451 and panelMenuListWidth at
     * 2130969453.
     */
    public static final int panelMenuListTheme;
    public static final int panelMenuListWidth = 2130969453;
    public static final int popupMenuStyle = 2130969472;
    public static final int popupTheme = 2130969473;
    public static final int popupWindowStyle = 2130969474;
    public static final int preserveIconSpacing = 2130969478;
    public static final int progressBarPadding = 2130969480;
    public static final int progressBarStyle = 2130969481;
    public static final int queryBackground = 2130969489;
    public static final int queryHint = 2130969490;
    /**
     * radioButtonStyle gets 2130969492 and ratingBarStyle gets 2130969494, just before
     * ratingBarStyleIndicator at 2130969495.
     */
    public static final int radioButtonStyle;
    public static final int ratingBarStyle;
    public static final int ratingBarStyleIndicator = 2130969495;
    public static final int ratingBarStyleSmall = 2130969496;
    public static final int searchHintIcon = 2130969512;
    public static final int searchIcon = 2130969513;
    /**
     * searchViewStyle and seekBarStyle take 2130969515 and 2130969516. They sit after searchIcon
     * at 2130969513 and before selectableItemBackground at 2130969517.
     */
    public static final int searchViewStyle;
    public static final int seekBarStyle;
    public static final int selectableItemBackground = 2130969517;
    public static final int selectableItemBackgroundBorderless = 2130969518;
    public static final int showAsAction = 2130969535;
    public static final int showDividers = 2130969537;
    public static final int showText = 2130969540;
    public static final int showTitle = 2130969541;
    public static final int singleChoiceItemLayout = 2130969549;
    public static final int spinBars = 2130969558;
    public static final int spinnerDropDownItemStyle = 2130969559;
    /**
     * Assigned 2130969560, between spinnerDropDownItemStyle at 2130969559 and splitTrack at
     * 2130969561.
     */
    public static final int spinnerStyle;
    public static final int splitTrack = 2130969561;
    public static final int srcCompat = 2130969562;
    public static final int state_above_anchor = 2130969572;
    public static final int subMenuArrow = 2130969586;
    public static final int submitBackground = 2130969591;
    public static final int subtitle = 2130969592;
    public static final int subtitleTextAppearance = 2130969594;
    public static final int subtitleTextColor = 2130969595;
    public static final int subtitleTextStyle = 2130969596;
    public static final int suggestionRowLayout = 2130969600;
    public static final int switchMinWidth = 2130969601;
    public static final int switchPadding = 2130969602;
    /**
     * Assigned 2130969603, between switchPadding at 2130969602 and switchTextAppearance at
     * 2130969604.
     */
    public static final int switchStyle;
    public static final int switchTextAppearance = 2130969604;
    public static final int textAllCaps = 2130969638;
    public static final int textAppearanceLargePopupMenu = 2130969661;
    public static final int textAppearanceListItem = 2130969663;
    public static final int textAppearanceListItemSecondary = 2130969664;
    public static final int textAppearanceListItemSmall = 2130969665;
    public static final int textAppearancePopupMenuHeader = 2130969667;
    public static final int textAppearanceSearchResultSubtitle = 2130969668;
    public static final int textAppearanceSearchResultTitle = 2130969669;
    public static final int textAppearanceSmallPopupMenu = 2130969670;
    public static final int textColorAlertDialogListItem = 2130969676;
    /**
     * Assigned 2130969677, right after textColorAlertDialogListItem at 2130969676.
     */
    public static final int textColorSearchUrl;
    public static final int textLocale = 2130969687;
    public static final int theme = 2130969689;
    public static final int thickness = 2130969690;
    public static final int thumbTextPadding = 2130969699;
    public static final int thumbTint = 2130969700;
    public static final int thumbTintMode = 2130969701;
    public static final int tickMark = 2130969705;
    public static final int tickMarkTint = 2130969706;
    public static final int tickMarkTintMode = 2130969707;
    public static final int tint = 2130969709;
    public static final int tintMode = 2130969710;
    public static final int title = 2130969712;
    public static final int titleMargin = 2130969716;
    public static final int titleMarginBottom = 2130969717;
    public static final int titleMarginEnd = 2130969718;
    public static final int titleMarginStart = 2130969719;
    public static final int titleMarginTop = 2130969720;
    public static final int titleMargins = 2130969721;
    public static final int titleTextAppearance = 2130969723;
    public static final int titleTextColor = 2130969724;
    public static final int titleTextStyle = 2130969726;
    /**
     * The two toolbar blank finals take 2130969729 and 2130969730. They fall between
     * titleTextStyle at 2130969726 and tooltipForegroundColor at 2130969732.
     */
    public static final int toolbarNavigationButtonStyle;
    public static final int toolbarStyle;
    public static final int tooltipForegroundColor = 2130969732;
    public static final int tooltipFrameBackground = 2130969733;
    public static final int tooltipText = 2130969735;
    public static final int track = 2130969740;
    public static final int trackTint = 2130969750;
    public static final int trackTintMode = 2130969751;
    public static final int viewInflaterClass = 2130969769;
    public static final int voiceIcon = 2130969771;
    public static final int windowActionBar = 2130969778;
    public static final int windowActionBarOverlay = 2130969779;
    public static final int windowActionModeOverlay = 2130969780;
    public static final int windowFixedHeightMajor = 2130969781;
    public static final int windowFixedHeightMinor = 2130969782;
    public static final int windowFixedWidthMajor = 2130969783;
    public static final int windowFixedWidthMinor = 2130969784;
    public static final int windowMinWidthMajor = 2130969785;
    public static final int windowMinWidthMinor = 2130969786;
    /**
     * At 2130969787 this is the largest value in the class. It is still below Integer.MAX_VALUE
     * (2147483647), so every id stays a positive int.
     */
    public static final int windowNoTitle = 2130969787;

    static {
        // This block runs once, when the class is initialized. Reading a declared-value field from
        // another class does not start that initialization, because the value was already copied
        // in at compile time. Each blank final must be assigned exactly once here, or compilation
        // fails. No assignment reads another field, so the order of the lines has no effect.
        actionBarPopupTheme = 2130968578;
        actionBarSize = 2130968579;
        actionBarStyle = 2130968581;
        actionBarTabBarStyle = 2130968582;
        actionBarTabStyle = 2130968583;
        actionBarTabTextStyle = 2130968584;
        actionBarTheme = 2130968585;
        actionBarWidgetTheme = 2130968586;
        actionDropDownStyle = 2130968588;
        actionModePopupWindowStyle = 2130968600;
        actionModeStyle = 2130968604;
        actionOverflowButtonStyle = 2130968607;
        actionOverflowMenuStyle = 2130968608;
        alertDialogCenterButtons = 2130968618;
        alertDialogStyle = 2130968619;
        alertDialogTheme = 2130968620;
        autoCompleteTextViewStyle = 2130968635;
        // buttonStyle is the only blank final among the button fields, so this is the one button
        // id that is not a compile-time constant.
        buttonStyle = 2130968709;
        checkboxStyle = 2130968740;
        checkedTextViewStyle = 2130968751;
        colorAccent = 2130968800;
        colorButtonNormal = 2130968802;
        colorControlActivated = 2130968804;
        colorControlHighlight = 2130968805;
        colorControlNormal = 2130968806;
        colorPrimary = 2130968826;
        colorSwitchThumbNormal = 2130968839;
        dialogTheme = 2130968937;
        drawerArrowStyle = 2130968977;
        dropDownListViewStyle = 2130968980;
        editTextStyle = 2130968986;
        imageButtonStyle = 2130969134;
        listMenuViewStyle = 2130969268;
        listPopupWindowStyle = 2130969269;
        panelMenuListTheme = 2130969452;
        radioButtonStyle = 2130969492;
        ratingBarStyle = 2130969494;
        searchViewStyle = 2130969515;
        seekBarStyle = 2130969516;
        // spinnerStyle follows switch-free order here just as in the declarations. The block
        // repeats the declaration order of the blank finals, which makes a missing line easy to
        // spot.
        spinnerStyle = 2130969560;
        switchStyle = 2130969603;
        textColorSearchUrl = 2130969677;
        toolbarNavigationButtonStyle = 2130969729;
        // toolbarStyle is the last blank final. Any new field declared without a value needs its
        // own assignment in this block.
        toolbarStyle = 2130969730;
    }
}
