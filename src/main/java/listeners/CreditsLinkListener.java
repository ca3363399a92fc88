package listeners;

/**
 * Hears a tap on a credits link row; url is the row's text with its url marks.
 */
public interface CreditsLinkListener {
    void onLinkClick(String url);
}
