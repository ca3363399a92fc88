/*
 * Fixed int identifiers, one per named card view attribute. cardViewStyle is assigned in the
 * static block rather than at its declaration, so unlike the others it is not a compile-time
 * constant and is read when the class initializes.
 */
package cardview.res;

public final class CardViewAttrs {

    public static final int cardBackgroundColor = 2130968713;
    public static final int cardCornerRadius = 2130968714;
    public static final int cardElevation = 2130968715;
    public static final int cardMaxElevation = 2130968717;
    public static final int cardPreventCornerOverlap = 2130968718;
    public static final int cardUseCompatPadding = 2130968719;
    public static final int cardViewStyle;
    public static final int contentPadding = 2130968871;
    public static final int contentPaddingBottom = 2130968872;
    public static final int contentPaddingLeft = 2130968874;
    public static final int contentPaddingRight = 2130968875;
    public static final int contentPaddingTop = 2130968877;

    static {
        cardViewStyle = 2130968720;
    }

}
