package unnamed;

import java.util.Locale;

/**
 * Keyword matching on device names.
 */
public final class TextUtils {
    /** Whether text contains keyword, ignoring case. */
    public static final boolean matchesKeyword(String text, String keyword) {
        return text.toUpperCase(Locale.ROOT).contains(keyword.toUpperCase(Locale.ROOT));
    }
}
