/*
 * A plain stand-in for the Seos applet, whose own protocol this project cannot have. It keeps
 * ADFs (keys), their metadata and data objects, answers the APDUs of SeosApduFactory, and stores
 * what it holds in a page of the file system applet, so that it is kept with the secure element's
 * state. It does no authentication and no cryptography of its own.
 */
package app.applet;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javacard.framework.AID;
import javacard.framework.APDU;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;
import javacard.framework.JCSystem;
import javacard.framework.Util;

/**
 * State lives in memory: top-level data objects, a list of ADFs each with its own objects, and the
 * selected ADF that routes GET DATA and PUT DATA. select reloads everything from the file system
 * page. Each command that changes state then saves the whole state back, so memory and page agree
 * after each command that completes.
 */
public class SecureChannelApplet extends Applet {

    /**
     * ISO status for referenced data not found, which GET DATA returns for a missing tag.
     */
    private static final short SW_REFERENCED_DATA_NOT_FOUND = (short) 0x6A88;
    /**
     * Tag of the random identifier created by INITIALIZE FILE SYSTEM. It is stored among the
     * top-level objects, and appletInfo reports it hex-encoded.
     */
    private static final int ENGINE_ID_TAG = 0xFF03;
    /**
     * Page of the file system applet that holds the whole saved state.
     */
    private static final short STORE_PAGE = 1;
    /**
     * Record types in the saved page: a data object, or an ADF that carries nested object records.
     */
    private static final int RECORD_OBJECT = 1;
    private static final int RECORD_ADF = 2;

    private static final class Adf {
        byte[] oid;
        int flags;
        byte[] metadata;
        /**
         * Insertion order is kept, so saving writes objects in the order they were first put.
         */
        final Map<Integer, byte[]> objects = new LinkedHashMap<>();
    }

    private final Map<Integer, byte[]> objects = new LinkedHashMap<>();
    private final List<Adf> adfs = new ArrayList<>();
    /**
     * Null means the top-level objects. SELECT ADF sets it; select, DELETE ADF and clear reset it.
     */
    private Adf selected;
    /**
     * The bytes of the last response beyond what has been sent, handed out by GET RESPONSE.
     */
    private byte[] pendingResponse;

    public static void initApplet(byte[] bArray, short bOffset, byte bLength) {
        // Install data starts with the AID length and then the AID, as DefaultApduChannel lays it
        // out. The applet registers under that AID.
        new SecureChannelApplet().register(bArray, (short) (bOffset + 1), bArray[bOffset]);
    }

    private CryptoService fileSystem() {
        byte[] aid = SeosConstants.getSeosFileSystemAppletAid();
        AID fileSystemAid = JCSystem.lookupAID(aid, (short) 0, (byte) aid.length);
        // A missing file system applet and one that shares no interface both end in CONDITIONS NOT
        // SATISFIED.
        CryptoService service = fileSystemAid != null
                ? (CryptoService) JCSystem.getAppletShareableInterfaceObject(fileSystemAid, (byte) 0) : null;
        if (service == null) {
            ISOException.throwIt(ISO7816.SW_CONDITIONS_NOT_SATISFIED);
        }
        return service;
    }

    @Override
    public boolean select() {
        // Each select drops the ADF choice and any unread response, then reloads, so state saved
        // earlier is seen.
        selected = null;
        pendingResponse = null;
        load();
        return true;
    }

    @Override
    public void process(APDU apdu) {
        // The SELECT APDU itself needs no answer beyond success.
        if (selectingApplet()) {
            return;
        }
        byte[] buffer = apdu.getBuffer();
        int cla = buffer[ISO7816.OFFSET_CLA] & 0xFF;
        int ins = buffer[ISO7816.OFFSET_INS] & 0xFF;
        // GET RESPONSE is the only ISO-class command accepted. Each call sends the next chunk of
        // the pending response; with nothing pending it returns no data.
        if (cla == SeosApduFactory.CLA_ISO && ins == SeosApduFactory.INS_GET_RESPONSE) {
            sendResponse(apdu, pendingResponse != null ? pendingResponse : new byte[0]);
            return;
        }
        if (cla != SeosApduFactory.CLA_PROPRIETARY) {
            ISOException.throwIt(ISO7816.SW_CLA_NOT_SUPPORTED);
        }
        short length = apdu.setIncomingAndReceive();
        byte[] data = Arrays.copyOfRange(buffer, ISO7816.OFFSET_CDATA, ISO7816.OFFSET_CDATA + length);
        // P1 and P2 together form the 16 bit data object tag. Example: P1 FF and P2 02 give tag
        // 0xFF02, the applet info object.
        int tag = Util.getShort(buffer, ISO7816.OFFSET_P1) & 0xFFFF;
        switch (ins) {
            case SeosApduFactory.INS_SELECT_ADF:
                // An unknown OID throws FILE NOT FOUND from findAdf, so the previous selection
                // stays.
                selected = findAdf(data);
                break;
            case SeosApduFactory.INS_LIST_ADF:
                // The ADF_MDU bit of P1 asks for ADFs that carry that flag as well.
                sendResponse(apdu, listAdfs((buffer[ISO7816.OFFSET_P1] & SeosApduFactory.ADF_MDU) != 0));
                break;
            case SeosApduFactory.INS_ENABLE_ADF:
                // Enable and disable only flip the ADF_ENABLED bit and leave the other flags as
                // they are.
                findAdf(data).flags |= SeosApduFactory.ADF_ENABLED;
                save();
                break;
            case SeosApduFactory.INS_DISABLE_ADF:
                findAdf(data).flags &= ~SeosApduFactory.ADF_ENABLED;
                save();
                break;
            case SeosApduFactory.INS_GET_DATA:
                sendResponse(apdu, readObject(tag));
                break;
            // Stores the body under the tag, in the selected ADF or at top level when none is
            // selected. An existing tag is overwritten.
            case SeosApduFactory.INS_PUT_DATA:
                (selected != null ? selected.objects : objects).put(tag, data);
                save();
                break;
            case SeosApduFactory.INS_PUT_ADF:
                putAdf(data);
                save();
                break;
            case SeosApduFactory.INS_DELETE_ADF:
                adfs.remove(findAdf(data));
                // The selection is cleared even when a different ADF was the one selected.
                selected = null;
                save();
                break;
            case SeosApduFactory.INS_CLEAR_FILE_SYSTEM:
                clear();
                save();
                break;
            case SeosApduFactory.INS_INITIALIZE_FILE_SYSTEM:
                clear();
                // Initialization clears everything and then adds a fresh 8 byte random engine id,
                // so each run gives a new id.
                byte[] engineId = new byte[8];
                new SecureRandom().nextBytes(engineId);
                objects.put(ENGINE_ID_TAG, engineId);
                save();
                break;
            default:
                ISOException.throwIt(ISO7816.SW_INS_NOT_SUPPORTED);
        }
    }

    /**
     * Sends up to 255 bytes; more wait for GET RESPONSE, as 61xx says.
     */
    private void sendResponse(APDU apdu, byte[] response) {
        // Example: a 600 byte response sends 255 bytes with 61FF. GET RESPONSE then sends 255 more
        // with 615A, and a second GET RESPONSE sends the last 90 bytes with success.
        int chunk = Math.min(response.length, 255);
        byte[] buffer = apdu.getBuffer();
        System.arraycopy(response, 0, buffer, 0, chunk);
        pendingResponse = chunk < response.length ? Arrays.copyOfRange(response, chunk, response.length) : null;
        // The data goes out first, and the throw below then sets the 61xx status word.
        apdu.setOutgoingAndSend((short) 0, (short) chunk);
        if (pendingResponse != null) {
            ISOException.throwIt((short) (0x6100 | Math.min(pendingResponse.length, 255)));
        }
    }

    private Adf findAdf(byte[] oid) {
        for (Adf adf : adfs) {
            if (Arrays.equals(adf.oid, oid)) {
                return adf;
            }
        }
        // throwIt does not return, so this null is never handed back.
        ISOException.throwIt(ISO7816.SW_FILE_NOT_FOUND);
        return null;
    }

    private byte[] listAdfs(boolean includeMdu) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Adf adf : adfs) {
            // Each entry is OID length, OID, flags, metadata length, metadata, with each length in
            // a single byte.
            if (includeMdu || (adf.flags & SeosApduFactory.ADF_MDU) == 0) {
                out.write(adf.oid.length);
                out.write(adf.oid, 0, adf.oid.length);
                out.write(adf.flags);
                out.write(adf.metadata.length);
                out.write(adf.metadata, 0, adf.metadata.length);
            }
        }
        return out.toByteArray();
    }

    private byte[] readObject(int tag) {
        // The applet info object is built on demand and answers the same whichever ADF is
        // selected.
        if (tag == EndpointInfoReader.APPLET_INFO_TAG.value()) {
            return appletInfo();
        }
        // Lookups follow the selection, so a tag put at top level is not found while an ADF is
        // selected.
        byte[] value = selected != null ? selected.objects.get(tag) : objects.get(tag);
        if (value == null) {
            ISOException.throwIt(SW_REFERENCED_DATA_NOT_FOUND);
        }
        return value;
    }

    private byte[] appletInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeItem(out, EndpointInfoReader.TAG_HASH_ALG, new byte[]{1});
        writeItem(out, EndpointInfoReader.TAG_ENC_ALG, new byte[]{1});
        // Sizes and versions are digit strings, matching how EndpointInfoReader decodes items as
        // UTF-8 text.
        writeItem(out, EndpointInfoReader.TAG_FILE_SYSTEM_SIZE, text(String.valueOf(EncryptedPageApplet.PAGE_CAPACITY)));
        writeItem(out, EndpointInfoReader.TAG_APPLICATION_VERSION, text("1.0"));
        writeItem(out, EndpointInfoReader.TAG_TOOLS_VERSION, text("1.0"));
        writeItem(out, EndpointInfoReader.TAG_FILE_SYSTEM_VERSION, text("1"));
        writeItem(out, EndpointInfoReader.TAG_SNMP_BUFFER_SIZE, text("255"));
        // The engine id item is left out until INITIALIZE FILE SYSTEM has run.
        byte[] engineId = objects.get(ENGINE_ID_TAG);
        if (engineId != null) {
            writeItem(out, EndpointInfoReader.TAG_SNMP_ENGINE_ID, text(HexUtils.toHex(engineId)));
        }
        return out.toByteArray();
    }

    private static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    private static void writeItem(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    /**
     * Data: OID length, OID, flags, metadata. An ADF with the same OID is replaced.
     */
    private void putAdf(byte[] data) {
        // The data must hold at least the OID length byte, the OID and the flags byte. Example: 03
        // 01 02 03 81 AA BB gives OID 010203, flags 0x81 and metadata AABB.
        if (data.length < 2 || data.length < (data[0] & 0xFF) + 2) {
            ISOException.throwIt(ISO7816.SW_WRONG_DATA);
        }
        Adf adf = new Adf();
        int oidLength = data[0] & 0xFF;
        adf.oid = Arrays.copyOfRange(data, 1, 1 + oidLength);
        adf.flags = data[1 + oidLength] & 0xFF;
        adf.metadata = Arrays.copyOfRange(data, 2 + oidLength, data.length);
        for (int i = 0; i < adfs.size(); i++) {
            if (Arrays.equals(adfs.get(i).oid, adf.oid)) {
                // Replacing also drops the old ADF's objects, since the new Adf starts with none.
                adfs.set(i, adf);
                return;
            }
        }
        adfs.add(adf);
    }

    private void clear() {
        objects.clear();
        adfs.clear();
        selected = null;
    }

    private static void writeRecord(ByteArrayOutputStream out, int type, byte[] body) {
        out.write(type);
        // Record header: the type byte, then the body length as high and low byte. Example: a 300
        // byte body is written as type, 01, 2C, then the body.
        out.write(body.length >> 8);
        out.write(body.length);
        out.write(body, 0, body.length);
    }

    private static byte[] objectRecord(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Object body: a two byte tag, then the value running to the end of the record.
        out.write(tag >> 8);
        out.write(tag);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    /**
     * Page layout: total length in two bytes, then records of type, two byte length and body. An
     * ADF's body is OID length, OID, flags, metadata length, metadata, then its objects as
     * records.
     */
    private void save() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> object : objects.entrySet()) {
            writeRecord(records, RECORD_OBJECT, objectRecord(object.getKey(), object.getValue()));
        }
        for (Adf adf : adfs) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(adf.oid.length);
            body.write(adf.oid, 0, adf.oid.length);
            body.write(adf.flags);
            body.write(adf.metadata.length);
            body.write(adf.metadata, 0, adf.metadata.length);
            for (Map.Entry<Integer, byte[]> object : adf.objects.entrySet()) {
                writeRecord(body, RECORD_OBJECT, objectRecord(object.getKey(), object.getValue()));
            }
            writeRecord(records, RECORD_ADF, body.toByteArray());
        }
        byte[] content = records.toByteArray();
        // The 2 byte length header counts against the page capacity. A state that doesn't fit
        // throws FILE FULL before anything is written.
        if (content.length + 2 > EncryptedPageApplet.PAGE_CAPACITY) {
            ISOException.throwIt(ISO7816.SW_FILE_FULL);
        }
        byte[] page = new byte[content.length + 2];
        Util.setShort(page, (short) 0, (short) content.length);
        System.arraycopy(content, 0, page, 2, content.length);
        CryptoService fileSystem = fileSystem();
        // With fewer than STORE_PAGE pages available, the page is written at getSessionId and
        // clearRange is then called on it. Otherwise it goes straight to page STORE_PAGE.
        if (fileSystem.getCapacity() < STORE_PAGE) {
            fileSystem.appendData(page, (short) 0, fileSystem.getSessionId(), (short) 0, (short) page.length);
            fileSystem.clearRange((short) 0, fileSystem.getSessionId());
        } else {
            fileSystem.appendData(page, (short) 0, STORE_PAGE, (short) 0, (short) page.length);
        }
    }

    private void load() {
        // Clearing comes first, so a file system without the store page leaves the applet empty.
        clear();
        CryptoService fileSystem = fileSystem();
        if (fileSystem.getCapacity() < STORE_PAGE) {
            return;
        }
        byte[] head = new byte[2];
        // The first two bytes, as save wrote them, give the content length. The buffer for the
        // content is sized from them.
        fileSystem.verifySignature(STORE_PAGE, (short) 0, head, (short) 0, (short) 2);
        byte[] content = new byte[Util.getShort(head, (short) 0)];
        fileSystem.verifySignature(STORE_PAGE, (short) 2, content, (short) 0, (short) content.length);
        // This is the top-level parse, the only level where ADF records are allowed.
        readRecords(content, 0, content.length, objects, true);
    }

    private void readRecords(byte[] content, int start, int end, Map<Integer, byte[]> target, boolean adfsAllowed) {
        int i = start;
        // Each record needs a full 3 byte header, so a shorter tail is ignored.
        while (i + 3 <= end) {
            int type = content[i] & 0xFF;
            int length = ((content[i + 1] & 0xFF) << 8) | (content[i + 2] & 0xFF);
            int body = i + 3;
            if (type == RECORD_OBJECT) {
                int tag = ((content[body] & 0xFF) << 8) | (content[body + 1] & 0xFF);
                // The value runs from after the two tag bytes to the end of the record.
                target.put(tag, Arrays.copyOfRange(content, body + 2, body + length));
            } else if (type == RECORD_ADF && adfsAllowed) {
                Adf adf = new Adf();
                int oidLength = content[body] & 0xFF;
                adf.oid = Arrays.copyOfRange(content, body + 1, body + 1 + oidLength);
                adf.flags = content[body + 1 + oidLength] & 0xFF;
                int metadataLength = content[body + 2 + oidLength] & 0xFF;
                int metadataStart = body + 3 + oidLength;
                adf.metadata = Arrays.copyOfRange(content, metadataStart, metadataStart + metadataLength);
                // The ADF's objects are the records between the end of its metadata and the end of
                // its body.
                readRecords(content, metadataStart + metadataLength, body + length, adf.objects, false);
                adfs.add(adf);
            }
            // A record of unknown type is skipped by its length.
            i = body + length;
        }
    }
}
