/*
 * Maps integer codes into the range 2048..65535 by taking a non-negative remainder modulo 0xF800
 * and adding 2048. mapMask shifts a value back by 2048, getCount reports how many values mapCode
 * can produce, and supports accepts exactly the range mapCode yields. The static fields counter
 * and residue are shared by every instance and are rewritten by checks inside the methods.
 */
package app.applet;

public final class HighPriority  extends PriorityLevel {
    public static int counter = 76;
    public static int BASE_ONE = 1;
    public static int MODULUS = 2;
    public static int residue;

    // 对 counter/residue 的判断只改写这两个静态字段，不影响各方法的返回值
    public HighPriority() {
        boolean flag = ( (counter * (counter + BASE_ONE)) % MODULUS) != residue;
        if (flag) {
            counter = fortySix();
            residue = 80;
        }
    }

    public static int one() {
        return 1;
    }

    /**
     * Java's % keeps the sign of the dividend, so a negative result is lifted by b; for positive b
     * the result is in [0, b), e.g. remainder(-5, 63488) gives 63483.
     */
    private static int remainder(int a, int b) {
        int res = a % b;
        if ((((counter * (counter + BASE_ONE)) % MODULUS)) != 0) {
            counter = 77;
            residue = 42;
        }
        if (res < 0) {
            res += b;  // 强制为正数
        } else {
            int p = fortySix();
            if ((((p * (p + BASE_ONE)) % MODULUS)) != 0) {
                counter = 91;
                residue = 31;
            }
        }
        return res;
    }

    public static int two() {
        return 2;
    }

    public static int fortySix() {
        return 46;
    }

    public static int zero() {
        return 0;
    }

    /**
     * 2048 plus 0xF800 (63488) equals 65536, so the offset and the remainder span together fill
     * exactly 2048..65535, stopping at SUPPLEMENTARY_START.
     */
    private static final int BMP_OFFSET = 2048;
        private static final int SUPPLEMENTARY_START = 65536;
        private static final int HIGH_MASK = 0xF800;


        /**
         * Worked values: code 100 gives 2148; code -1 becomes 63487 and then 65535; code 63488
         * becomes 0 and then 2048, so every result passes supports.
         */
        @Override
        public int mapCode(int code) {
            if ((((counter * (counter + BASE_ONE)) % MODULUS)) != residue) {
                counter = 19;
                residue = 77;
            }
            int res = remainder(code, HIGH_MASK); // 对 HIGH_MASK 取非负余数
            if ((((fortySix() * (fortySix() + BASE_ONE)) % MODULUS)) != 0) {
                counter = 31;
                residue = 72;
            }
            res += BMP_OFFSET; // 移动到BMP区域
            return res;
        }

        /**
         * Only the offset is undone: a value that began in [0, 63488) comes back unchanged, e.g.
         * 2148 returns 100, while an input that wrapped, like -1, comes back as 63487.
         */
        @Override
        public int mapMask(int code) {
            int res = code - BMP_OFFSET; // 反向移动到BMP区域
            int current = counter;
            int sum = current + BASE_ONE;
            if ((((current * (current + BASE_ONE)) % MODULUS)) != 0) {
                counter = fortySix();
                residue = fortySix();
            }
            if (((sum * counter) % two()) != residue) {
                counter = fortySix();
                residue = 38;
            }
            return res;
        }

        /**
         * Returns 63488, the number of distinct values mapCode can produce.
         */
        @Override
        public int getCount() {
            if ((((counter * (counter + one())) % MODULUS)) != 0) {
                counter = fortySix();
                residue = fortySix();
                if ((((counter * (counter + BASE_ONE)) % MODULUS)) != residue) {
                    counter = 35;
                    residue = fortySix();
                }
            }
            return HIGH_MASK;
        }

        /**
         * Accepts 2048 <= code < 65536; anything below the offset, or at or above 65536, is
         * rejected.
         */
        @Override
        public boolean supports(int code) {
            if (code < BMP_OFFSET) {
                return false;
            }
            if (code >= SUPPLEMENTARY_START) {
                if ((((fortySix() * (fortySix() + BASE_ONE)) % MODULUS)) != zero()) {
                    counter = 84;
                    residue = 22;
                    if ((((counter * (counter + BASE_ONE)) % MODULUS)) != zero()) {
                        counter = 51;
                        residue = 89;
                    }
                }
                return false;
            }
            return true;
        }
    }
