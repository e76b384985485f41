/*
 * Holds attribute id arrays and index constants for five page-indicator styleables, in the form
 * passed to obtainStyledAttributes. Each int array lists the attributes a view reads. Each
 * Name_attr constant gives that attribute's position in its array, which is used to fetch the
 * value from the returned TypedArray. The constants must match the array order, so adding,
 * removing or reordering an entry means renumbering its constants.
 */
package com.eldanix.boat;

public final class StyleableAttrs {
    /**
     * Eight entries: orientation is a platform attribute and the other seven come from this app's
     * R.attr.
     */
    public static final int[] CirclePageIndicator = {
        android.R.attr.orientation, 
        R.attr.centered, 
        R.attr.strokeWidth, 
        R.attr.fillColor, 
        R.attr.pageColor, 
        R.attr.radius, 
        R.attr.snap, 
        R.attr.strokeColor
    };

    /**
     * The constants are sorted by name, not by array order. strokeWidth appears last here but its
     * index is 2, matching its place in the array.
     */
    public static final int CirclePageIndicator_android_orientation = 0;
    public static final int CirclePageIndicator_centered = 1;
    public static final int CirclePageIndicator_fillColor = 3;
    public static final int CirclePageIndicator_pageColor = 4;
    public static final int CirclePageIndicator_radius = 5;
    public static final int CirclePageIndicator_snap = 6;
    public static final int CirclePageIndicator_strokeColor = 7;
    public static final int CirclePageIndicator_strokeWidth = 2;

    /**
     * Six entries. One attr id can sit at different indices in different arrays: centered is 0
     * here but 1 in CirclePageIndicator.
     */
    public static final int[] LinePageIndicator = {
        R.attr.centered, 
        R.attr.selectedColor, 
        R.attr.strokeWidth, 
        R.attr.unselectedColor, 
        R.attr.lineWidth, 
        R.attr.gapWidth
    };

    /**
     * Each value here matches the position of its attribute in LinePageIndicator above, for
     * example gapWidth at 5 as the last entry.
     */
    public static final int LinePageIndicator_centered = 0;
    public static final int LinePageIndicator_gapWidth = 5;
    public static final int LinePageIndicator_lineWidth = 4;
    public static final int LinePageIndicator_selectedColor = 1;
    public static final int LinePageIndicator_strokeWidth = 2;
    public static final int LinePageIndicator_unselectedColor = 3;

    /**
     * Thirteen entries. The platform attributes textSize and textColor come first at indices 0 and
     * 1, and app attributes fill 2 to 12.
     */
    public static final int[] TitlePageIndicator = {
        android.R.attr.textSize, 
        android.R.attr.textColor, 
        R.attr.selectedColor, 
        R.attr.clipPadding, 
        R.attr.footerColor, 
        R.attr.footerLineHeight, 
        R.attr.footerIndicatorStyle, 
        R.attr.footerIndicatorHeight, 
        R.attr.footerIndicatorUnderlinePadding, 
        R.attr.footerPadding, 
        R.attr.selectedBold, 
        R.attr.titlePadding, 
        R.attr.topPadding
    };

    /**
     * textColor is 1 and textSize is 0 because the array lists textSize first, even though the
     * constants are sorted by name.
     */
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_android_textSize = 0;
    public static final int TitlePageIndicator_clipPadding = 3;
    public static final int TitlePageIndicator_footerColor = 4;
    public static final int TitlePageIndicator_footerIndicatorHeight = 7;
    public static final int TitlePageIndicator_footerIndicatorStyle = 6;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
    public static final int TitlePageIndicator_footerLineHeight = 5;
    public static final int TitlePageIndicator_footerPadding = 9;
    public static final int TitlePageIndicator_selectedBold = 10;
    public static final int TitlePageIndicator_selectedColor = 2;
    public static final int TitlePageIndicator_titlePadding = 11;
    public static final int TitlePageIndicator_topPadding = 12;

    /**
     * Four entries: the selected color and three settings that control fading.
     */
    public static final int[] UnderlinePageIndicator = {
        R.attr.selectedColor, 
        R.attr.fades, 
        R.attr.fadeDelay, 
        R.attr.fadeLength
    };

    /**
     * fades is 1, fadeDelay 2 and fadeLength 3, following the array order rather than name order.
     */
    public static final int UnderlinePageIndicator_fadeDelay = 2;
    public static final int UnderlinePageIndicator_fadeLength = 3;
    public static final int UnderlinePageIndicator_fades = 1;
    public static final int UnderlinePageIndicator_selectedColor = 0;

    /**
     * Five style references, one per indicator type, read as a group. The tab style sits at index
     * 3, before underline at 4.
     */
    public static final int[] ViewPagerIndicator = {
        R.attr.vpiCirclePageIndicatorStyle, 
        R.attr.vpiLinePageIndicatorStyle, 
        R.attr.vpiTitlePageIndicatorStyle, 
        R.attr.vpiTabPageIndicatorStyle, 
        R.attr.vpiUnderlinePageIndicatorStyle
    };

    /**
     * The title style is 2 and the tab style is 3, matching the array even though the constants
     * are sorted by name.
     */
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
}
