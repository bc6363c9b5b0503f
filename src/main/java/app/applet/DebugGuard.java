package app.applet;

import android.os.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.strings.StringCipher;

// Opaque state checks; the helper methods are resolved reflectively from encoded method names.
public class DebugGuard {

    public static int stateValue = 38;
    public static int expectedCheck = 0;
    public static int seedOffset = 1;
    public static int checkModulus = 2;

    public DebugGuard() throws Throwable {
        try {
            while (true) {
                int[] x = new int[-1];
            }
        } catch (Exception e) {
            int base = stateValue;
            Method baseMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", 'V', '\u0001'));
            Object baseResult;
            try {
                baseResult = baseMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            int baseOffset = (Integer) baseResult;
            int current = stateValue;
            int result = (seedOffset + current) * current % checkModulus;
            Method checkMethod = DebugGuard.class.getMethod(StringCipher.decryptWithOffset("", 'B', '\u00f7', '\u0001'));
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            if (result != ((Integer) checkResult).intValue()) {
                Method stateMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", '\u00c6', '\u0002'));
                Object stateResult;
                try {
                    stateResult = stateMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                stateValue = (Integer) stateResult;
                Method seedMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", '\u0016', '\u0001'));
                Object seedResult;
                try {
                    seedResult = seedMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                seedOffset = (Integer) seedResult;
            }
            int alternate = (base + baseOffset) * stateValue % checkModulus;
            Method expectedMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", '\u00db', '\u0003'));
            Object expectedResult;
            try {
                expectedResult = expectedMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            if (alternate != ((Integer) expectedResult).intValue()) {
                stateValue = 45;
                Method modulusMethod = DebugGuard.class.getMethod(StringCipher.decryptWithOffset("", '\u009c', '\u00ff', '\0'));
                Object modulusResult;
                try {
                    modulusResult = modulusMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                checkModulus = (Integer) modulusResult;
            }
            return;
        }
    }

    private static void verifyState() throws Throwable {
        ProcessKiller.killOwnProcess();
        int current = stateValue;
        Method offsetMethod = DebugGuard.class.getMethod(StringCipher.decryptWithOffset("", '\u00b8', 'U', '\u0003'));
        Object offsetResult;
        try {
            offsetResult = offsetMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        int product = current * (((Integer) offsetResult).intValue() + current);
        int modulus = checkModulus;
        if (product % modulus != 0) {
            stateValue = 58;
            int updated = stateValue;
            if (updated * (seedOffset + updated) % modulus != 0) {
                Method stateMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", '\u00f9', '\u0001'));
                Object stateResult;
                try {
                    stateResult = stateMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                stateValue = (Integer) stateResult;
                expectedCheck = 30;
            }
            seedOffset = 38;
            int latest = stateValue;
            if ((seedOffset + latest) * latest % checkModulus != expectedCheck) {
                stateValue = 68;
                expectedCheck = 16;
            }
        }
    }

    public static int getConstantOne() {
        return 1;
    }

    public static int getBaseValue() {
        return 0;
    }

    public static int getSeed() {
        return 24;
    }

    private static void placeholderHook() {
    }

    public static void runDebuggerCheck() {
        try {
            boolean isDebuggerAttached = Debug.isDebuggerConnected();
            try {
                while (true) {
                    int[] x = new int[-1];
                }
            } catch (Exception e) {
                stateValue = 55;
                int x = 5;
                try {
                    while (true) {
                        x /= 0;
                    }
                } catch (Exception exception) {
                    stateValue = 75;
                    if (isDebuggerAttached) {
                        Method verifyMethod = DebugGuard.class.getDeclaredMethod(StringCipher.decrypt("", '\u00bc', '\u0005'));
                        try {
                            verifyMethod.invoke(null, new Object[0]);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getCause();
                        }
                        while (true) {
                            Method seedMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", 'N', '\0'));
                            Object seedResult;
                            try {
                                seedResult = seedMethod.invoke(null, new Object[0]);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }
                            int sum = ((Integer) seedResult).intValue() + seedOffset;
                            Method factorMethod = DebugGuard.class.getMethod(StringCipher.decryptWithOffset("", '\u008f', '\u00e4', '\u0002'));
                            Object factorResult;
                            try {
                                factorResult = factorMethod.invoke(null, new Object[0]);
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }
                            if (sum * ((Integer) factorResult).intValue() % checkModulus != expectedCheck) {
                                stateValue = 2;
                                Method expectedMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", 'q', '\u0003'));
                                Object expectedResult;
                                try {
                                    expectedResult = expectedMethod.invoke(null, new Object[0]);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                expectedCheck = (Integer) expectedResult;
                            }
                            try {
                                ((String) null).length();
                            } catch (Exception exception2) {
                                Method resetMethod = DebugGuard.class.getMethod(StringCipher.decryptWithOffset("", 'e', '\u00a6', '\u0001'));
                                Object resetResult;
                                try {
                                    resetResult = resetMethod.invoke(null, new Object[0]);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                stateValue = (Integer) resetResult;
                                try {
                                    while (true) {
                                        int[] y = new int[-1];
                                    }
                                } catch (Exception exception3) {
                                    Method hookMethod = DebugGuard.class.getMethod(StringCipher.decrypt("", '\u00e5', '\u0005'));
                                    Object hookResult;
                                    try {
                                        hookResult = hookMethod.invoke(null, new Object[0]);
                                    } catch (InvocationTargetException invocationException) {
                                        throw invocationException.getCause();
                                    }
                                    stateValue = (Integer) hookResult;
                                    try {
                                        while (true) {
                                            ((String) null).length();
                                        }
                                    } catch (Exception exception4) {
                                        stateValue = 71;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    Method finalMethod = DebugGuard.class.getDeclaredMethod(StringCipher.decrypt("", '_', '\u0001'));
                    try {
                        finalMethod.invoke(null, new Object[0]);
                        return;
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
