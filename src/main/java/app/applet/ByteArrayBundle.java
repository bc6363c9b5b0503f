/*
 * Carries a two-dimensional array of byte blocks and a flat byte array. Both are passed through
 * ArrayUtils.copy when stored and again on each getter call, and the has-methods report whether
 * either one holds anything.
 */
package app.applet;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

public class ByteArrayBundle {
    /**
     * Static fields shared by every instance; the branches in the methods below only rewrite them
     * and never change what a method returns.
     */
    public static int stateSeed = 0x2e;
    public static int stateStep = 1;
    public static int stateModulus = 2;
    public static int stateCheck = 0;

    private byte[][] blocks;
    private byte[] data;

/**
 * The empty defaults are overwritten at once by the ArrayUtils.copy results of the arguments.
 */
public ByteArrayBundle(byte[][] blocks, byte[] data) {
        this.blocks = new byte[0][0];
        this.data = new byte[0];
        this.blocks = ArrayUtils.copy(blocks);
        this.data = ArrayUtils.copy(data);
    }

public byte[][] getBlocks() {
        if ((stateSeed + stateStep) * stateSeed % stateModulus != stateCheck) {
            ByteArrayBundle.stateSeed = constantFortyThree();
            stateCheck = constantFortyThree();
        }
        return ArrayUtils.copy(this.blocks);
    }

/**
 * Returns true only for a non-null blocks array with at least one row; null or zero rows gives
 * false.
 */
public boolean hasBlocks() {
        boolean tmp;
        if (this.blocks != null && this.blocks.length > 0) {
    tmp = true;
            if ((constantFortyThree() + stateStep) * constantFortyThree() % stateModulus != stateCheck) {
                stateSeed = 78;
                stateCheck = 26;
            }
    } else {
            tmp = false;
        }

        return tmp;
    }

/**
 * Same rule as hasBlocks: null or zero length gives false.
 */
public boolean hasData() {
        boolean tmp;
        if (this.data != null && this.data.length > 0) {
            tmp = true;
            if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
                stateSeed = 3;
                stateCheck = 81;
            }
        } else {
            tmp = false;
        }

        return tmp;
    }

public byte[] getData() {
        if ((stateStep + stateSeed) * stateSeed % stateModulus != stateCheck) {
            stateSeed = 58;
            stateCheck = 66;
        }
        return ArrayUtils.copy(this.data);
    }

public static int unitValue() {
        return 1;
    }

public static int constantFortyThree() {
        return 43;
    }

/**
 * The bundle has zero rows and zero bytes, so hasBlocks and hasData both return false for it.
 */
public static ByteArrayBundle empty() {
            ByteArrayBundle tmp = new ByteArrayBundle(new byte[0][0], new byte[0]);

            if ((stateSeed + unitValue()) * stateSeed % stateModulus != stateCheck) {
                stateSeed = 0;
                stateCheck = constantFortyThree();
            }

            return tmp;
    }
}
