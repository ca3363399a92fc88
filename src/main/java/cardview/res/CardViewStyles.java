/*
 * Fixed int identifiers for card view styles. CardView alone is assigned in the static block, not
 * inline.
 */
package cardview.res;

public final class CardViewStyles {

    public static final int Base_CardView = 2131820559;
    public static final int CardView;
    public static final int CardView_Dark = 2131820834;
    public static final int CardView_Light = 2131820835;

    static {
        CardView = 2131820833;
    }

}
