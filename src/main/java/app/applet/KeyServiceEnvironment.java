/*
 * Lists the key service deployments, each tied to a numeric code, a display label, a base URL and
 * one or two identifier strings, with NONE as the fallback. Lookups by label, identifier, code or
 * constant name turn outside input into an environment. The label and identifier lookups fall back
 * to NONE, while the code and name lookups throw on a miss.
 */
package app.applet;

public enum KeyServiceEnvironment {
    PROD(0, "Prod", "https://transport.keyservice.example/TransportService/", "2B0601040181E4380101040C0103"),
    DEMO(1, "Demo", "https://demo-transport.keyservice.example/TransportService/", "2B0601040181E4380101040C0101", "2B0601040181E4380101040C0102"),
    TEST(2, "Test", "https://test-transport.keyservice.example/TransportService/", "2B0601040181E4380101040C0105", "2B0601040181E4380101040B01"),
    DEV(3, "Dev", "https://dev-transport.keyservice.example/TransportService/", "2B0601040181E4380101040C0106"),
    STAGING(5, "Staging", "https://staging-transport.keyservice.example/TransportService/", "2B0601040181E4380101040C0107"),
    ACCEPTANCE(6, "Acceptance", "https://acceptance-transport.keyservice.example/TransportService/", ""),
    NONE(15, "", "", "", "");
    
    /**
     * Highest code fromCode accepts; it equals the code of NONE.
     */
    private static final int MAX_CODE = 15;

    public static final String KEY_SERVICE_URL_PROPERTY = "mobilekeys.keyservice.url";
    
    // Instance fields
    private final int code;
    private final String label;
    private final String url;
    private final String oid;
    /**
     * Second identifier this environment also answers to; null when built with the four-argument
     * constructor.
     */
    private final String altOid;
    
    private KeyServiceEnvironment(final int code, final String label, final String url, final String oid) {
        this(code, label, url, oid, null);
    }
    
    private KeyServiceEnvironment(final int code, final String label, final String url, final String oid, final String altOid) {
        this.code = code;
        this.label = label;
        this.url = url;
        this.oid = oid;
        this.altOid = altOid;
    }
    
    /**
     * Scans every constant without stopping, so the last one whose label equals the argument wins;
     * a null or unknown label yields NONE.
     */
    public static KeyServiceEnvironment fromLabel(final String label) {
        KeyServiceEnvironment target = KeyServiceEnvironment.NONE;
        for (final KeyServiceEnvironment candidate : values()) {
            if (candidate.label.equals(label)) {
                target = candidate;
            }
        }
        return target;
    }
    
    /**
     * As in fromLabel, the last matching constant wins; a null identifier matches nothing and
     * yields NONE. Matching ignores letter case.
     */
    public static KeyServiceEnvironment fromOid(final String oid) {
        KeyServiceEnvironment target = KeyServiceEnvironment.NONE;
        for (final KeyServiceEnvironment candidate : values()) {
            if (candidate.matchesOid(oid)) {
                target = candidate;
            }
        }
        return target;
    }
    
    private boolean matchesOid(final String oid) {
        return this.oid.equalsIgnoreCase(oid) || (this.altOid != null && this.altOid.equalsIgnoreCase(oid));
    }
    
    /**
     * Codes are checked against 0..15 before the scan; a code inside that range that no constant
     * uses, such as 4, passes the check but fails the scan and gets the second message.
     */
    public static KeyServiceEnvironment fromCode(final int code) {
        if (code < 0 || code > KeyServiceEnvironment.MAX_CODE) {
            throw new IllegalArgumentException("Environment code must be between 0 and 15");
        }
        
        KeyServiceEnvironment target = null;
        for (final KeyServiceEnvironment candidate : values()) {
            if (candidate.getCode() == code) {
                target = candidate;
            }
        }
        
        if (target == null) {
            throw new IllegalArgumentException("No environment found with code: " + code);
        }
        return target;
    }
    
    /**
     * Matches the constant name exactly, as in DEMO rather than the label Demo; an unknown name
     * throws IllegalArgumentException.
     */
    public static KeyServiceEnvironment byName(final String name) {
        return Enum.valueOf(KeyServiceEnvironment.class, name);
    }
    
    /**
     * The system property mobilekeys.keyservice.url, when set, replaces the base URL of every
     * environment, so the key service can be one on this machine.
     */
    public String getUrl() {
        return System.getProperty(KEY_SERVICE_URL_PROPERTY, this.url);
    }
    
    public int getCode() {
        return this.code;
    }
    
    public String getLabel() {
        return this.label;
    }
}
