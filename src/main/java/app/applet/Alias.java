package app.applet;

/**
 * The two slots of the key store key: data re-encrypted under a fresh key goes to the other slot,
 * so the old key stays usable until the new data is stored.
 */
public enum Alias {
    DEFAULT,
    ALTERNATE;

    /**
     * @return the alias named, or the given default for null or an unknown name
     */
    public static Alias parse(String name, Alias defaultAlias) {
        for (Alias alias : values()) {
            // Names compare exactly, case included, and a null name matches nothing, so both fall
            // back to the default.
            if (alias.name().equals(name)) {
                return alias;
            }
        }
        return defaultAlias;
    }

    /**
     * @return the other slot
     */
    public Alias getAlias() {
        // Applying it twice gives back the slot you started from.
        return this == DEFAULT ? ALTERNATE : DEFAULT;
    }
}
