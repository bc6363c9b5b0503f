/*
 * Holds the latest bundle of byte arrays passed to this session listener: verifyResponse wraps the
 * incoming arrays with an empty second array and stores them, getCallback returns what is stored,
 * and reset puts back the empty bundle. The static counters are checked and rewritten on each call
 * but never change the stored bundle or any return value.
 */
package app.applet;

/**
 * Keeps the last received byte-array bundle; reset restores the empty bundle.
 *
 */
public class ByteStore implements ApduSessionListener {

    public ByteStore() {
        data = ByteArrayBundle.empty();
    }

    @Override
    public boolean verifyResponse(byte[][] data) {
        // No check is made on data, so null or empty input is stored as it is and the method
        // always returns true.
        ByteArrayBundle bundle = new ByteArrayBundle(data, new byte[] { });
        if ((checkAddend + limitValue) * limitValue % constantTwo() != stateCode) {
            limitValue = 27;
            stateCode = constantEighteen();
        }
        this.data = bundle;
        return true;
    }

    @Override
    public void reset() {
        if ((limitValue + constantOne()) * limitValue % checkDivisor != stateCode) {
            limitValue = 87;
            stateCode = constantEighteen();
        }
        data = ByteArrayBundle.empty();    }

    @Override
    public ByteArrayBundle getCallback() {
        if((checkAddend + limitValue) * limitValue % checkDivisor
          != stateCode) {
          limitValue = constantEighteen();
          stateCode = constantEighteen();
        }

        return data;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantEighteen() {
        return 18;
    }

    // Counters used only by the arithmetic checks in this class.
    public static int limitValue = 60;

    public static int checkAddend = 1;

    public static int checkDivisor = 2;

    public static int stateCode = 0;

    /**
     * Public and mutable, so other code can replace the bundle directly without going through the
     * listener methods.
     */
    public ByteArrayBundle data;
}
