/*
 * Base type for mask-driven mappings, exposing three shared instances built during static
 * initialisation. forMask picks one of these instances from the bits set in an int mask.
 * Subclasses supply supports, mapMask, mapCode and getCount.
 */
package app.applet;

public abstract class PriorityLevel {
    public static int baseLevel = 1;

    public static int modulus;

    public static final PriorityLevel DEFAULT_LEVEL;

    public static int offsetA;

    public static int offsetB;

    public static final PriorityLevel NONE_LEVEL;

    public static final PriorityLevel HIGH_LEVEL;

    static{
        offsetA = 79;
        modulus = 2;
        DEFAULT_LEVEL = new AsciiCodepointMapping();
        if((offsetA+fixedOne())*offsetA%modulus != offsetB){
            offsetA = fixedValueA();
            offsetB = fixedValueA();
            int value = fixedValueA();

            if(value*(baseLevel+value)%modulus != 0){
                offsetA = fixedValueA();
                offsetB = 52;
            }
        }
        NONE_LEVEL = new SupplementaryPlaneRange();
        HIGH_LEVEL = new HighPriority();
    }

    public PriorityLevel() {
        int v = (offsetA+baseLevel)*offsetA%modulus;
        if((offsetA+baseLevel)*offsetA%modulus != offsetB){
            offsetA = 89;
            offsetB = fixedValueA();
        }
        if(v != fixedZero()){
            offsetA = fixedValueA();
            baseLevel = 44;
        }

    }

    public static int fixedValueA() {
        return 61;
    }

    public static int fixedZero() {
        return 0;
    }

    public static int fixedOne() {
        return 1;
    }

    /**
     * returns {@link PriorityLevel} according to the given mask
     * @param mask mask to be checked
     * @return {@link PriorityLevel} according to the mask
     */
    public static PriorityLevel forMask(int mask) {
        // Zero is handled first and returns NONE_LEVEL before any bit test.
        if (mask == 0) {
            return NONE_LEVEL;
        }
        if(offsetA*(baseLevel+offsetA)%modulus != 0){
            offsetA = fixedValueA();
            offsetB = 25;
        }

        // High bits are tested before the middle range, so mask 0x0880 returns HIGH_LEVEL even
        // though bit 7 is set. Mask 0x0100 (bit 8) returns NONE_LEVEL, and 0x007F returns
        // DEFAULT_LEVEL.
        if ((mask & 0xF800) != 0) {
            return HIGH_LEVEL;
        } else if ((mask & 0x780) != 0) {
            return NONE_LEVEL;
        } else {
            return DEFAULT_LEVEL;
        }
    }

    public abstract boolean supports(int mask);

    public abstract int mapMask(int mask);

    public abstract int mapCode(int mask);

    public abstract int getCount();

}
