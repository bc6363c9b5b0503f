package strings;

/**
 * Stands where hidden method names are read. It decodes nothing: each call hands back the text it
 * is given.
 */
public final class StringCipher {

    private StringCipher() {
    }

    /**
     * first and second are ignored, and the result is the same reference as text.
     */
    public static String decode(String text, char first, char second) {
        return text;
    }
}
