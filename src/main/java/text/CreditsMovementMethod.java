package text;

import android.text.method.LinkMovementMethod;

/**
 * Delivers taps on the credits rows' link text to their click spans.
 */
public class CreditsMovementMethod extends LinkMovementMethod {
}
