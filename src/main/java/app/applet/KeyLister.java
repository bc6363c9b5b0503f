/*
 * Lists the keys held on a secure element. One session command fetches the ADF entries as a map
 * from Oid to Metadata, and each entry becomes a MobileKey. The caller supplies the session, and
 * this class neither opens nor closes it.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.util.SeosException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KeyLister {
    private final Session session;

    public KeyLister(Session session) {
        this.session = session;
    }

    private Map<Oid, Metadata> listAdf(Session session, boolean filter) {
        try {
            // The first argument is always true, and the second is the caller's flag, which
            // listKeys passes on as includeMDU.
            CommandResult result = session.execute(Commands.listAdf(true, filter));
            CommandResultChecker.checkResult(result, "List keys");
            //noinspection unchecked
            return (Map<Oid, Metadata>) result.responseData();
        } catch (SeosException e) {
            // A SeosException becomes a SecureElementException, and any other exception is wrapped
            // as an ApiException with UNKNOWN_ERROR.
            throw new SecureElementException("Failed to list ADF", e);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_ERROR, e);
        }
    }

    private List<MobileKey> toKeyList(Map<Oid, Metadata> input) {
        // Keeps the map's iteration order, and an empty map gives an empty list.
        List<MobileKey> output = new LinkedList<>();
        for (Map.Entry<Oid, Metadata> entry : input.entrySet()) {
            output.add(new MobileKey(entry.getKey(), entry.getValue()));
        }
        return output;
    }

    public List<MobileKey> listAllKeys() {
        // Passes false, where listKeys(true) would include MDU entries.
        return listKeys(false);
    }

    public List<MobileKey> listKeys(boolean includeMDU) {
        Map<Oid, Metadata> adfContents = listAdf(session, includeMDU);
        return toKeyList(adfContents);
    }
}
