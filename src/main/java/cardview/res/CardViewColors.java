/*
 * Fixed int identifiers for four card view colours. The dark and light background fields are set
 * in the static block, so they are not compile-time constants.
 */
package cardview.res;

public final class CardViewColors {



    public static final int cardview_dark_background;

    public static final int cardview_light_background;

    public static final int cardview_shadow_end_color = 2131099721;


    public static final int cardview_shadow_start_color = 2131099722;

    static {
        cardview_dark_background = 2131099719;
        cardview_light_background = 2131099720;
    }

}
