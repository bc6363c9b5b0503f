package app.applet;

/**
 * Stands where the SDK's hidden strings are read. It decodes nothing: each call hands back the
 * text it is given, so whatever rests on a hidden value does not get it.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Every overload returns text unchanged; the char arguments are never read, and null comes
     * back as null.
     */
    public static String decode(String text, char first, char second) {
        return text;
    }

    public static String decode(String text, char first, char second, char third) {
        return text;
    }

    public static String decodeText(String text, char first, char second) {
        return text;
    }

    /**
     * Nothing is interned: the same reference goes back.
     */
    public static String decodeInterned(String text, char first, char second, char third) {
        return text;
    }

    public static String decodeExtended(String text, char first, char second, char third) {
        return text;
    }

    public static String decodeWithTwoKeys(String text, char first, char second) {
        return text;
    }

    public static String decodeWithThreeKeys(String text, char first, char second, char third) {
        return text;
    }
}
