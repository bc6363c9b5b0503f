/*
 * Collects APDU commands in insertion order, either one at a time through add or all at once by
 * parsing hex strings, and hands them out as a read-only view; clear empties the list so it can be
 * reused.
 */
package app.applet;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApduCommandList {
    private List<ApduCommand> commands = new ArrayList<ApduCommand>();

    public static ApduCommandList fromHexStrings(List<String> hexStrings) {
        ApduCommandList ret = new ApduCommandList();
        for (String hs : hexStrings) {
            ret.add(ApduCommand.parseHexString(hs));
        }
        return ret;
    }

    public void clear() {
        commands.clear();
    }

    public List<ApduCommand> getCommands() {
        // The view tracks later add and clear calls, but callers cannot modify the list through
        // it.
        return Collections.unmodifiableList(commands);
    }

    public boolean isEmpty() {
        return commands.isEmpty();
    }

    public void add(ApduCommand command) {
        commands.add(command);
    }
}
