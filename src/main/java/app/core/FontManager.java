/*
 * Loads the app's Josefin Sans typefaces from assets by style name and caches them. The static map
 * ties each style key to an asset path. loadTypeface looks up the path, creates a Typeface only
 * when its key is not yet cached, and returns the cached one, so repeated calls share one
 * instance.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    static Map<String, String> fontPaths = new HashMap<>();

    static {
        fontPaths.put("Regular", "fonts/JosefinSans-Regular.ttf");
        fontPaths.put("Italic", "fonts/JosefinSans-Italic.ttf");
        fontPaths.put("Bold", "fonts/JosefinSans-Bold.ttf");
        // The "Medium" style loads the SemiBold file.
        fontPaths.put("Medium", "fonts/JosefinSans-SemiBold.ttf");
        fontPaths.put("Light", "fonts/JosefinSans-Light.ttf");
        fontPaths.put("Thin", "fonts/JosefinSans-Thin.ttf");
    }

    private static Map<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getBoldFont(Context context) {
        return loadTypeface(context, "Bold");
    }

    public static Typeface getItalicFont(Context context) {
        return loadTypeface(context, "Italic");
    }

    public static Typeface getLightFont(Context context) {
        return loadTypeface(context, "Light");
    }

    public static Typeface getMediumFont(Context context) {
        return loadTypeface(context, "Medium");
    }

    public static Typeface getRegularFont(Context context) {
        return loadTypeface(context, "Regular");
    }

    public static Typeface getThinFont(Context context) {
        return loadTypeface(context, "Thin");
    }

    private static Typeface loadTypeface(Context context, String key) {
        String fontPath = fontPaths.get(key);
        // Example: the first getMediumFont call creates and stores the typeface, and a second call
        // finds the key and skips asset access.
        if (!fontCache.containsKey(key)) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
            fontCache.put(key, tf);
        }
        return fontCache.get(key);
    }

}
