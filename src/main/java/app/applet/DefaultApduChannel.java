/*
 * Adapts the applet gateway interface to the jCardSim simulator. registerAid only records an
 * install callback per AID. createInstance later picks that callback, or one passed to it
 * directly, builds install parameters in card layout and lets the runtime invoke the callback,
 * keeping the applet it registers. Sessions open by selecting an AID, and each request's fields
 * are turned back into APDU bytes for the simulator, whose raw answer is wrapped in a ByteHolder.
 * clearState drops the simulator runtime and every recorded callback, while reset only resets the
 * simulator.
 */
package app.applet;

import com.licel.jcardsim.base.Simulator;
import com.licel.jcardsim.base.SimulatorRuntime;
import com.licel.jcardsim.utils.BiConsumer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javacard.framework.AID;
import javacard.framework.Applet;
import javacard.framework.SystemException;

/**
 * Runs Java Card applets in the card simulator: installs them through their install callback,
 * selects them and passes them APDUs.
 */
public class DefaultApduChannel implements AppletGateway {

    /**
     * Simulator runtime that installs an applet by calling its install callback.
     */
    private static final class Runtime extends SimulatorRuntime {

        /**
         * Makes this runtime the active one before the callback runs, so its registration lands
         * here. The applet is stored under the AID it registers with, or under the requested AID
         * when it registers without one.
         */
        void install(final AID aid, ResponseCallback installer, byte[] parameters) {
            activateSimulatorRuntimeInstance();
            registrationCallback.set(new BiConsumer<Applet, AID>() {
                @Override
                public void accept(Applet applet, AID registeredAid) {
                    AID key = registeredAid != null ? registeredAid : aid;
                    applets.put(key, new ApplicationInstance(key, applet));
                }
            });
            try {
                installer.onApduResponse(parameters, (short) 0, (byte) parameters.length);
            } finally {
                // Cleared in finally, so a failing install leaves no callback behind to catch a
                // later registration.
                registrationCallback.set(null);
            }
        }

        Applet find(AID aid) {
            // Makes this runtime the active one before the lookup, as install does.
            activateSimulatorRuntimeInstance();
            return getApplet(aid);
        }
    }

    private final Runtime runtime = new Runtime();
    private final Simulator simulator = new Simulator(runtime);
    /**
     * Install callbacks by AID. registerAid fills this map, and createInstance reads it when no
     * callback is passed.
     */
    private final Map<AID, ResponseCallback> installers = new HashMap<>();
    private byte lifecycle;

    /**
     * Install parameters as the card passes them: AID length, AID, no control data, then the
     * application's parameters.
     */
    private static byte[] installParameters(AID aid, byte[] params, short offset, byte length) {
        // 16 bytes is the largest AID that ISO 7816 allows, so any AID fits this buffer.
        byte[] aidBytes = new byte[16];
        byte aidLength = aid.getBytes(aidBytes, (short) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(aidLength);
        out.write(aidBytes, 0, aidLength);
        // Example: a 5 byte AID and 3 parameter bytes give 1+5+1+1+3 = 11 bytes. They are 05, the
        // AID, 00 for empty control data, 03, then the parameters.
        out.write(0);
        out.write(length);
        out.write(params, offset, length);
        return out.toByteArray();
    }

    /**
     * Rebuilds the APDU bytes: CLA INS P1 P2, Lc and data when there are any, Le when it is set.
     */
    private static byte[] toApdu(ResponseFields request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(request.getCla());
        out.write(request.getIns());
        out.write(request.getP1());
        out.write(request.getP2());
        // Lc and Le go out as single bytes. Example: 00 A4 04 00 with 7 data bytes and Le 0 gives
        // 00 A4 04 00 07 followed by the data, 12 bytes in all, with no trailing Le byte.
        if (request.getLc() > 0) {
            byte[] data = request.getData();
            out.write(request.getLc());
            out.write(data, 0, data.length);
        }
        if (request.getLe() != 0) {
            out.write(request.getLe());
        }
        return out.toByteArray();
    }

    @Override
    public void reset() {
        simulator.reset();
    }

    @Override
    public void setLifecycle(byte lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void clearState() {
        // Installed applets go along with the callbacks, so afterwards createInstance needs a
        // fresh registerAid or an explicit callback.
        simulator.resetRuntime();
        installers.clear();
    }

    @Override
    public AID registerAid(AID aid, ResponseCallback source) throws SystemException {
        installers.put(aid, source);
        return aid;
    }

    @Override
    public AID parseAid(byte[] aid, short offset, byte length) {
        return new AID(aid, offset, length);
    }

    @Override
    public ByteResponseSource processRequest(ResponseFields request) throws SystemException {
        return new ByteHolder(simulator.transmitCommand(toApdu(request)));
    }

    @Override
    public ByteResponseSource openSession(AID aid) throws SystemException {
        return new ByteHolder(simulator.selectAppletWithResult(aid));
    }

    @Override
    public ByteResponseSource respond(ResponseFields request) {
        // Here a response is produced exactly as a processed request is.
        return processRequest(request);
    }

    @Override
    public Applet findApplet(AID aid) {
        return runtime.find(aid);
    }

    /**
     * Installs an applet through the given callback, or through the one registered for its AID.
     */
    @Override
    public AID createInstance(AID aid, ResponseCallback source, byte[] params, short paramOffset, byte paramLength) throws SystemException {
        // An explicit callback wins over the registered one. With neither, ILLEGAL_VALUE is thrown
        // before anything is installed.
        ResponseCallback installer = source != null ? source : installers.get(aid);
        if (installer == null) {
            SystemException.throwIt(SystemException.ILLEGAL_VALUE);
        }
        runtime.install(aid, installer, installParameters(aid, params, paramOffset, paramLength));
        return aid;
    }
}
