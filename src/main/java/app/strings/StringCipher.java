package app.strings;

/**
 * Stands where hidden method names are read. It decodes nothing: each call hands back the text it
 * is given.
 */
public final class StringCipher {

    private StringCipher() {
    }

    /**
     * Both methods return text as given; the char arguments have no effect, so null stays null.
     */
    public static String decrypt(String text, char first, char second) {
        return text;
    }

    public static String decryptWithOffset(String text, char first, char second, char third) {
        return text;
    }
}
