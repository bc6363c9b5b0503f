/*
 * Builds the SDK's EndpointInfo for the current endpoint from two GET DATA reads on a Seos
 * session. The metadata object decides whether the endpoint counts as personalized, and it
 * supplies the endpoint id and security level. The applet info object is split into items with a
 * one byte tag and a one byte length, and each known tag becomes either an algorithm code or a
 * UTF-8 string. The given username and the timestamp that the device properties hold for the
 * chosen endpoint id complete the result.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.domain.SeosTag;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what the Seos applet holds about this endpoint: the server metadata written when it was
 * personalized, and the applet's own properties.
 */
public class EndpointInfoReader {

    /**
     * The applet's properties, as items of one byte tag and one byte length.
     */
    public static final SeosTag APPLET_INFO_TAG = new SeosTag(0xFF02);
    /**
     * Item tags inside APPLET_INFO_TAG. SecureChannelApplet writes its items with these same
     * constants, so both sides change together.
     */
    public static final int TAG_HASH_ALG = 0x01;
    public static final int TAG_ENC_ALG = 0x02;
    public static final int TAG_FILE_SYSTEM_SIZE = 0x03;
    public static final int TAG_APPLICATION_VERSION = 0x04;
    public static final int TAG_TOOLS_VERSION = 0x05;
    public static final int TAG_FILE_SYSTEM_VERSION = 0x06;
    public static final int TAG_SNMP_BUFFER_SIZE = 0x07;
    public static final int TAG_SNMP_ENGINE_ID = 0x08;

    private final Session session;
    private final String username;
    private final DeviceProperties store;

    public EndpointInfoReader(Session session, String username, DeviceProperties store) {
        this.session = session;
        this.username = username;
        this.store = store;
    }

    private byte[] readObject(SeosTag tag) {
        CommandResult<byte[]> result = session.execute(Commands.getData(tag));
        // Any status other than success becomes null, which read treats as an absent object, not
        // as an error.
        return result.status() == CommandResult.Status.SUCCESS ? result.responseData() : null;
    }

    private static Map<Integer, byte[]> parseItems(byte[] items) {
        Map<Integer, byte[]> result = new HashMap<>();
        int i = 0;
        // A null object yields an empty map. Parsing stops once fewer than two bytes remain for an
        // item header.
        while (items != null && i + 2 <= items.length) {
            int length = items[i + 1] & 0xFF;
            // A length running past the end is cut to the bytes left. Example: 01 01 05 04 03 31
            // 2E 30 06 05 41 gives tag 1 -> 05, tag 4 -> "1.0" and tag 6 -> the single byte 41.
            byte[] value = new byte[Math.min(length, items.length - i - 2)];
            System.arraycopy(items, i + 2, value, 0, value.length);
            // If a tag is repeated, its last value wins.
            result.put(items[i] & 0xFF, value);
            i += 2 + length;
        }
        return result;
    }

    private static String text(Map<Integer, byte[]> items, int tag) {
        byte[] value = items.get(tag);
        return value != null ? new String(value, StandardCharsets.UTF_8) : null;
    }

    private static EndpointInfo.Algorithm algorithm(Map<Integer, byte[]> items, int tag) {
        byte[] value = items.get(tag);
        // A missing or empty item becomes algorithm 0. Only the first byte of the value is used.
        return new EndpointInfo.Algorithm(value != null && value.length > 0 ? value[0] & 0xFF : 0);
    }

    /**
     * An endpoint without server metadata is not personalized; its id is "0".
     */
    public EndpointInfo read() {
        byte[] metadataBytes = readObject(ServerMetadata.ACCESS_TAG);
        ServerMetadata metadata = metadataBytes != null ? ServerMetadata.parse(metadataBytes) : ServerMetadata.EMPTY;
        Map<Integer, byte[]> info = parseItems(readObject(APPLET_INFO_TAG));
        boolean personalized = metadata.isValid();
        // Endpoints that are not personalized share the id "0", so their timestamp lookup below
        // uses that key too.
        String endpointId = personalized ? metadata.getSerialNumber() : "0";
        // The security level label is always reported, but its URL only when the endpoint is
        // personalized.
        return new EndpointInfo(endpointId, personalized, metadata.getSecurityLevel().getLabel(),
                personalized ? metadata.getSecurityLevel().getUrl() : null,
                algorithm(info, TAG_HASH_ALG), algorithm(info, TAG_ENC_ALG),
                text(info, TAG_FILE_SYSTEM_SIZE), text(info, TAG_APPLICATION_VERSION),
                text(info, TAG_TOOLS_VERSION), text(info, TAG_FILE_SYSTEM_VERSION),
                text(info, TAG_SNMP_BUFFER_SIZE), text(info, TAG_SNMP_ENGINE_ID),
                username, store.getTimestamp(endpointId));
    }
}
