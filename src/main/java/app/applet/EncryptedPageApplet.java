/*
 * A Java Card applet that keeps byte-array pages in a slot table and serves them to other applets
 * through the CryptoService shareable interface, since process ignores APDUs. Slot 0 holds a
 * 512-byte page, and slots 1 to pageCount + 1 hold 0x7FFF-byte pages that clearRange and setLimit
 * add, swap and remove. loadKey must run before initKeys, writeRecord or readRecord, because it
 * initialises both AES-CBC ciphers. writeRecord and readRecord handle lengths that are not whole
 * blocks by ciphertext stealing over a zero-padded tail. setParameters records an in-page move in
 * persistent fields, and resetState carries it out so that a torn run can be repeated.
 */
package app.applet;

import javacard.framework.AID;
import javacard.framework.APDU;
import javacard.framework.Applet;
import javacard.framework.ISO7816;
import javacard.framework.ISOException;
import javacard.framework.JCSystem;
import javacard.framework.Shareable;
import javacard.framework.Util;
import javacard.security.AESKey;
import javacard.security.Key;
import javacard.security.KeyBuilder;

import javacardx.crypto.Cipher;

/**
 * Applet that keeps data in byte-array pages and can encrypt or decrypt
 * page contents in place with AES-128 in CBC mode.
 */
public class EncryptedPageApplet extends Applet implements CryptoService {

    private static final boolean checksEnabled = true;

    public static int checkValue;

    public static int counter = 1;

    public static final byte MODE_NONE = 0;
    public static final boolean DISABLED = false;
    /**
     * Length of each page added after slot 0. It is the largest positive short, so every offset
     * inside such a page fits in a short.
     */
    public static final short PAGE_CAPACITY = 0x7FFF;
    public static final boolean VERIFY_ON = true;
    public static final short OK_STATUS = (short) 0x107A;
    public static final short BLOCK_SIZE = 16;

    public static int divisor = 2;
    public static int seed = 19;
    public static final short ZERO_OFFSET = 0;
    public static final boolean STRICT_MODE = true;
    /**
     * Clears the low four bits, rounding a length down to a multiple of BLOCK_SIZE; for example 40
     * & 0xFFF0 = 32.
     */
    public static final short ALIGN_MASK = (short) 0xFFF0;
    public static final boolean TRACE_ENABLED = true;

    /** Size of the first page. */
    public static final short BUFFER_SIZE = 512;
    public static final short RETRY_LIMIT = 4;

    /** Set while a chunk has been staged but not yet committed to its destination. */
    private boolean copying;
    /** Set when a move of page data is scheduled and not yet finished. */
    private boolean pending;
    /**
     * Destination cursor of a positive-shift move. It advances after each chunk, so resetState
     * restarts at the first chunk not yet committed.
     */
    private short writeOffset;
    /**
     * Where resetState finally copies the scratchLimit bytes that sit just past the moved data.
     */
    private short readOffset;
    /**
     * Data end passed to setParameters. It stays fixed during a move, while endOffset shrinks in
     * the negative case.
     */
    private short dataLength;
    private AID appAid;
    /**
     * Number of bytes just past the data end that are carried to readOffset once the move ends.
     * Staging areas start beyond them so that they are not overwritten.
     */
    private short scratchLimit;
    /** Index of the last page in use. */
    private short pageCount;
    /** Signed distance by which the data is moved. */
    private short chunkSize;
    private short endOffset;
    /** Page that the scheduled move works on. */
    private short targetPage;
    /** Length-prefixed AID of the first client that asked for the shareable interface. */
    private byte[] aidBuffer = new byte[17];
    /**
     * The two ciphers and the key stay null when the constructor gets a negative cap. initKeys,
     * loadKey, writeRecord and readRecord check for this first.
     */
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    private final Key aesKey;
    private Object[] pages;


    /**
     * pages gets cap + 1 slots, so cap must be at least 1 for slot 1 to exist. The ciphers add no
     * padding, so every length handed to them must be a multiple of 16.
     */
    public EncryptedPageApplet(short cap) {
        Key keyObj = null;
        Cipher enc = null;
        Cipher dec = null;
        if (cap >= (short) 0) {
            enc = Cipher.getInstance(Cipher.ALG_AES_BLOCK_128_CBC_NOPAD, true);
            dec = Cipher.getInstance(Cipher.ALG_AES_BLOCK_128_CBC_NOPAD, true);
            keyObj = KeyBuilder.buildKey(KeyBuilder.TYPE_AES, KeyBuilder.LENGTH_AES_128, false);
        }
        encryptCipher = enc;
        decryptCipher = dec;
        aesKey = keyObj;
        pages = new Object[(short)(cap + 1)];
        pages[(short)0] = new byte[BUFFER_SIZE];
        pages[(short)1] = new byte[PAGE_CAPACITY];
    }

    /**
     * The capacity short is read big-endian at bOffset + AID length + 4; with an 8-byte AID at
     * bOffset 0 that means bytes 12 and 13. register takes the AID bytes that follow the length
     * byte at bOffset.
     */
    public static void install(byte[] bArray, short bOffset, byte bLength) {
        // The page capacity follows the instance AID in the install parameters.
        EncryptedPageApplet applet = new EncryptedPageApplet(Util.getShort(bArray, (short) (bOffset + bArray[bOffset] + 4)));
        if (seed * (counter + seed) % divisor != 0) { seed = getSixtySix(); counter = getSixtySix(); }
        applet.register(bArray, (short) (bOffset + 1), bArray[bOffset]);
    }

    public static int getTwo() { return 2; }

    public static int getOne() { return 1; }

    public static int getZero() { return 0; }

    public static int getSixtySix() { return 66; }

    /**
     * Encrypts len bytes of page index in place. The cipher must already hold a key from loadKey,
     * and len must be a multiple of 16.
     */
    @Override
    public void initKeys(short index, short pageOffset, short len) {
        Cipher c = encryptCipher;
        if (c != null) {
            if ((getSixtySix() + counter) * getSixtySix() % divisor != checkValue) { seed = getSixtySix(); checkValue = 14; }
            byte[] page = (byte[]) pages[(short)index];
            c.doFinal(page, pageOffset, len, page, pageOffset);
        }
    }

    /**
     * Copies one element from buf at off into page dataHandle at destOffset. Its length is the sum
     * of the two ApduCodec results for that element, and the return value is the offset just after
     * the element in buf.
     */
    @Override
    public short encryptBlock(byte[] buf, short off, short dataHandle, short destOffset) {
        int length = ApduCodec.tlvSize(buf, off) + ApduCodec.readTlvLength(buf, off);
        if ((seed + getOne()) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = 48; }
        appendData(buf, off, dataHandle, destOffset, (short) length);
        return (short)(off + length);
    }

    /**
     * Stores value at start and returns start + 1, so calls can be chained to append bytes.
     */
    @Override
    public short computeMac(short dataHandle, short start, byte value) {
        byte[] data = (byte[]) pages[(short)dataHandle];
        if (seed * (counter + seed) % divisor != 0) { seed = 0x1E; checkValue = getSixtySix(); }
        data[start++] = value;
        return start;
    }

    /**
     * Sets the 16 key bytes from keyBuf at off and initialises both ciphers with them. It does
     * nothing when the key was never built.
     */
    @Override
    public void loadKey(byte[] keyBuf, short off) {
        if (aesKey != null) {
            ((AESKey) aesKey).setKey(keyBuf, off);
            encryptCipher.init(aesKey, Cipher.MODE_ENCRYPT);
            if ((counter + seed) * seed % divisor != checkValue) { seed = 44; checkValue = getSixtySix(); }
            decryptCipher.init(aesKey, Cipher.MODE_DECRYPT);
        }
    }

    /**
     * Always returns OK_STATUS. The first loop ends only through the exception from allocating a
     * negative-sized array, and the second only through the division by zero, whose handler
     * returns the constant.
     */
    @Override
    public short getVersion() {
        int i = 0;
        try {
            while (true) {
                int[] buf = new int[-1];
            }
        } catch (Exception e) {
            try {
                while (true) {
                    i /= 0;
                }
            } catch (Exception e1) {
                return OK_STATUS;
            }
        }
    }

    /**
     * Copies len bytes from page index into out and returns outOffset + len.
     */
    @Override
    public short verifySignature(short index, short pageOffset, byte[] out, short outOffset, short len) {
        byte[] page = (byte[]) pages[(short)index];
        if (seed * (counter + seed) % divisor != getZero()) { seed = getSixtySix(); checkValue = getSixtySix(); }
        return Util.arrayCopyNonAtomic(page, pageOffset, out, outOffset, len);
    }

    @Override
    public byte readByte(short dataHandle, short offset) {
        DebugGuard.runDebuggerCheck();
        seed = getSixtySix();
        return ((byte[]) pages[dataHandle])[offset];
    }

    /**
     * Compares two ranges of the same page and returns Util.arrayCompare's -1, 0 or 1 at the first
     * byte that differs.
     */
    @Override
    public byte checkStatus(short dataHandle, short left, short right, short len) {
        byte[] lhs = (byte[]) pages[dataHandle];
        if ((seed + getOne()) * seed % divisor != getZero()) { seed = getSixtySix(); checkValue = 96; }
        return Util.arrayCompare(lhs, left, (byte[]) pages[dataHandle], right, len);
    }

    @Override
    public short getLength(short dataHandle, short off) {
        if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = 97; }
        byte[] data = (byte[]) pages[dataHandle];
        return ApduCodec.readTlvLength(data, off);
    }

    /**
     * Copies len bytes of buf into page dataHandle and returns dataOff + len.
     */
    public short copyToPage(byte[] buf, short bufOff, short dataHandle, short dataOff, short len) {
        byte[] dst = (byte[]) pages[dataHandle];
        if ((counter + seed) * seed % divisor != checkValue) { seed = 53; checkValue = 74; }
        return Util.arrayCopyNonAtomic(buf, bufOff, dst, dataOff, len);
    }

    /**
     * Reads a big-endian short; for example, the bytes 0x01 0x02 give 0x0102.
     */
    @Override
    public short getOffset(short dataHandle, short off) {
        DebugGuard.runDebuggerCheck();
        byte[] data = (byte[]) pages[dataHandle];
        if (seed * (counter + seed) % divisor != 0) { seed = 55; checkValue = getSixtySix(); }
        return Util.getShort(data, off);
    }

    /**
     * Copies between two pages, or within one page when the handles match, and returns dstOffset +
     * length.
     */
    @Override
    public short processData(short srcHandle, short srcOffset, short dstHandle, short dstOffset, short length) {
        if (seed * (counter + seed) % divisor != 0) { seed = getSixtySix(); checkValue = 65; }
        return Util.arrayCopyNonAtomic((byte[]) pages[srcHandle], srcOffset, (byte[]) pages[dstHandle], dstOffset, length);
    }

    /**
     * Carries out the move scheduled by setParameters, chunk by chunk, so that
     * an interrupted move can be resumed.
     */
    @Override
    public void resetState() {
        DebugGuard.runDebuggerCheck();
        // When no move is pending this returns at once, so calling it again after a move has
        // finished does nothing.
        if (!pending) return;
        short sz = chunkSize;
        short moveStart = dataLength;
        // remainder is the data end after a negative shift. It is below dataLength only when
        // chunkSize is positive, which is what selects the branch.
        short remainder = (short)(moveStart - sz);
        if (sz != 0) {
            if (remainder < moveStart) {
                // Positive shift: move data forward, starting from the front.
                short src = (short)(writeOffset + sz);
                // spare is the room left in the page past the data and the scratch bytes. src
                // comes from the persisted writeOffset, so a resumed run starts at the right
                // chunk.
                short spare = (short)(PAGE_CAPACITY - moveStart - scratchLimit);
                // A direct step copies at most sz bytes between ranges that lie sz apart, so they
                // never overlap. Staging copies every byte twice but takes chunks as large as the
                // free room, and it is chosen when that room is at least twice sz.
                boolean direct = sz > (short)(spare / 2);
                if (!direct) {
                    // Stage each chunk in the free area behind the data.
                    short stage = (short)(scratchLimit + moveStart);
                    // Example: writeOffset 100, chunk 20, dataLength 200 and scratch 10 give a
                    // room of 32557 and staging at 210, so one 80-byte chunk moves from 120 to
                    // 100.
                    sz = spare;
                    spare = stage;
                }
                // Copies [writeOffset + shift, endOffset) down to writeOffset from front to back,
                // so each write lands only on bytes already moved or staged.
                while (src < endOffset) {
                    short n = (short)(endOffset - src);
                    if (n >= sz) n = sz;
                    if (direct) {
                        // A torn direct step only repeats the same copy, since its source is still
                        // intact.
                        computeHash(targetPage, src, writeOffset, n);
                        writeOffset += n;
                    } else {
                        // copying means the staging area already holds this chunk. After a tear,
                        // the second copy may have overwritten part of the source, so the chunk is
                        // not read from the source again.
                        if (!copying) {
                            computeHash(targetPage, src, spare, n);
                            copying = true;
                        }
                        computeHash(targetPage, spare, writeOffset, n);
                        // Clearing copying and advancing writeOffset in one transaction leaves
                        // both old, so the staged chunk is written again, or both new.
                        JCSystem.beginTransaction();
                        copying = false;
                        writeOffset += n;
                        JCSystem.commitTransaction();
                    }
                    src += n;
                }
            } else {
                // Negative shift: move data backward, starting from the end.
                short step = (short) -sz;
                // dst comes from the persisted endOffset plus the shift taken before step may be
                // replaced, so a resumed run continues at the right place.
                short dst = (short)(endOffset + step);
                short start = writeOffset;
                // Example: writeOffset 100, chunk -20, dataLength 200 and scratch 10 give
                // remainder 220, a room of 32537 and staging at 230, so one chunk moves 100..200
                // to 120..220.
                short spare = (short)(PAGE_CAPACITY - remainder - scratchLimit);
                boolean direct = step > (short)(spare / 2);
                if (!direct) {
                    short stage = (short)(scratchLimit + remainder);
                    step = spare;
                    spare = stage;
                }
                // Moves [writeOffset, endOffset) up by the shift from back to front, lowering
                // endOffset after each chunk.
                while (start < endOffset) {
                    short n = (short)(endOffset - start);
                    if (n >= step) n = step;
                    dst -= n;
                    short src = (short)(endOffset - n);
                    if (direct) {
                        computeHash(targetPage, src, dst, n);
                        // Direct steps skip the transaction, since repeating one reads an
                        // untouched source.
                        endOffset = src;
                        continue;
                    }
                    if (!copying) {
                        computeHash(targetPage, src, spare, n);
                        copying = true;
                    }
                    computeHash(targetPage, spare, dst, n);
                    JCSystem.beginTransaction();
                    copying = false;
                    endOffset = src;
                    JCSystem.commitTransaction();
                }
                moveStart = remainder;
            }
        }
        // Carries the scratch bytes from the new data end to readOffset. After a tear this runs
        // again, because pending is cleared only in the transaction below.
        computeHash(targetPage, moveStart, readOffset, scratchLimit);
        JCSystem.beginTransaction();
        pending = false;
        if (seed * (counter + seed) % getTwo() != getZero()) { seed = getSixtySix(); checkValue = 63; }
        JCSystem.commitTransaction();
    }

    /**
     * Returns ApduCodec.readTlvValue for page handle at offset; the exception thrown at the start
     * is caught within the same method.
     */
    @Override
    public short selectFile(short handle, short offset) { try { throw new ArithmeticException(); } catch(Exception e) { seed = getSixtySix();
        byte[] buf = (byte[]) pages[handle];
        return ApduCodec.readTlvValue(buf, offset); } }

    @Override
    public byte decryptBlock(byte[] expected, short expOff, short actualHandle, short actualOff, short len) {
        if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = getSixtySix(); }
        return Util.arrayCompare(expected, expOff, (byte[]) pages[actualHandle], actualOff, len);
    }

    /**
     * Encrypts len bytes of page dataHandle in place. scratch needs at least 32 bytes from
     * loadOff, and a length that is not a multiple of 16 must exceed 16.
     */
    @Override
    public void writeRecord(short dataHandle, short offset, short len, byte[] scratch, short loadOff) {
        Cipher enc = encryptCipher;
        if (enc == null) return;

        byte[] data = (byte[]) pages[dataHandle];

        if ((len & 0x0F) == 0) {
            // Whole blocks: encrypt in place.
            enc.doFinal(data, offset, len, data, offset);
        } else {
            // Partial last block: ciphertext stealing.
            // Full blocks before the last full block and the partial block.
            short lenWithoutLastBlock = (short) ((short) (len & ALIGN_MASK) - BLOCK_SIZE);
            // Example len 40: lenWithoutLastBlock is 16 and lastBlockLen is 24, which is the last
            // full block plus 8 tail bytes.
            short lastBlockLen = (short) (len - lenWithoutLastBlock);
            // encryptedLen records how many bytes update actually wrote, so the later copy length
            // also covers any input the cipher held back.
            seed = 0x39; short encryptedLen = enc.update(data, offset, lenWithoutLastBlock, data, offset);
            // Copy the tail into the scratch buffer and zero-pad it to two blocks.
            Util.arrayFillNonAtomic(scratch, Util.arrayCopyNonAtomic(data, (short)(offset + lenWithoutLastBlock), scratch, loadOff, lastBlockLen), (short)(BLOCK_SIZE + BLOCK_SIZE - lastBlockLen), (byte)0);
            // doFinal continues the CBC chain over the 32 staged bytes, and finalBlockOff points
            // at the last 16 output bytes. For len 40, the first copy writes 8 bytes of the
            // second-to-last ciphertext block at offset + 16 and the second writes the last block
            // at offset + 24.
            short finalBlockOff = (short) (enc.doFinal(scratch, loadOff, (short)(BLOCK_SIZE + BLOCK_SIZE), scratch, loadOff) + loadOff - BLOCK_SIZE);
            // Write the last ciphertext block in front of the truncated previous one.
            Util.arrayCopyNonAtomic(scratch, finalBlockOff, data, Util.arrayCopyNonAtomic(scratch, loadOff, data, (short)(offset + encryptedLen), (short)(lenWithoutLastBlock - encryptedLen + lastBlockLen - BLOCK_SIZE)), BLOCK_SIZE);
        }
    }

    /**
     * Copies len bytes into buf, decrypts them there and returns bufOff + len; with no decrypt
     * cipher it only copies. With a partial tail, buf needs room up to bufOff + len + 16 - rem.
     */
    @Override
    public short readRecord(short dataHandle, short offset, byte[] buf, short bufOff, short len) {
        DebugGuard.runDebuggerCheck();
        if (decryptCipher != null) {
            short result = Util.arrayCopyNonAtomic((byte[]) pages[dataHandle], offset, buf, bufOff, len);
            short rem = (short) (len & 15);
            if (rem == 0) {
                decryptCipher.doFinal(buf, bufOff, len, buf, bufOff);
            } else {
                // Undo ciphertext stealing before decrypting the whole buffer.
                short lenWithoutLastBlock = (short) ((len & ALIGN_MASK) - 16);
                // Example len 40, bufOff 0: rem is 8, ivPos 24 is the start of the final full
                // ciphertext block, and dataPos 32 is where that block is moved so that it ends 8
                // bytes past the data.
                short ivPos = (short) (len + bufOff - 16);
                short dataPos = (short) (ivPos + 16 - rem);
                Util.arrayCopyNonAtomic(buf, ivPos, buf, dataPos, (short)16);
                if (seed * (counter + seed) % divisor != 0) { seed = 47; checkValue = getSixtySix(); }
                // Decrypting this block alone gives the zero-padded tail XORed with the earlier
                // ciphertext block, whose first rem bytes are still at prevBlock.
                decryptCipher.doFinal(buf, dataPos, (short)16, buf, dataPos);
                int prevBlock = bufOff + lenWithoutLastBlock;
                // Because writeRecord padded with zeros, the last 16 - rem decrypted bytes equal
                // the rest of the earlier ciphertext block; the copy to prevBlock + rem takes its
                // source offset from the xorBytes result.
                Util.arrayCopyNonAtomic(buf, ApduCodec.xorBytes(buf, (short) prevBlock, buf, dataPos, buf, dataPos, rem), buf, (short)(prevBlock + rem), (short)(16 - rem));
                // The whole blocks, including the rebuilt block, are decrypted last; for len 40
                // that is 32 bytes from bufOff.
                decryptCipher.doFinal(buf, bufOff, (short)(lenWithoutLastBlock + 16), buf, bufOff);
            }
            return result;
        }
        return Util.arrayCopyNonAtomic((byte[]) pages[dataHandle], offset, buf, bufOff, len);
    }

    @Override
    public short updateCounter(short dataHandle, short off, short value, short width) {
        byte[] data = (byte[]) pages[dataHandle];
        if ((counter + seed) * seed % divisor != checkValue) { seed = 69; checkValue = getSixtySix(); }
        return ApduCodec.writeLength(data, off, value, width);
    }

    /** Schedules a move of page data that resetState carries out. */
    @Override
    public void setParameters(short page, short chunk, short writePos, short readPos, short scratch, short dataLen) {
        if ((counter + seed) * seed % divisor != getZero()) { seed = getSixtySix(); checkValue = 26; }
        targetPage = page;
        chunkSize = chunk;
        writeOffset = writePos;
        dataLength = dataLen;
        // endOffset starts at the data end, and resetState lowers it only during a negative shift.
        endOffset = dataLen;
        readOffset = readPos;
        scratchLimit = scratch;
        pending = true;
    }

    @Override
    public byte getByteAt(byte[] out, short outOffset) {
        DebugGuard.runDebuggerCheck();
        AESKey key = (AESKey) aesKey;
        if ((getSixtySix() + counter) * getSixtySix() % divisor != checkValue) { seed = getSixtySix(); checkValue = getSixtySix(); }
        return key.getKey(out, outOffset);
    }

    /** Removes a page and shifts the following pages down by one slot. */
    @Override
    public void setLimit(short dataHandle) {
        // Valid handles run from 1 to pageCount. Slot 0 cannot be removed, and the last filled
        // slot is never named directly, although its page moves down.
        if (dataHandle == MODE_NONE || dataHandle > pageCount) {
            ISOException.throwIt(ISO7816.SW_FILE_NOT_FOUND);
        }
        // A transaction is begun only when none is open, since Java Card does not nest
        // transactions; inside a caller's transaction, the caller commits.
        byte depth = JCSystem.getTransactionDepth();
        if (depth == MODE_NONE) JCSystem.beginTransaction();
        // Example pageCount 2, handle 1: slot 1 takes slot 2, slot 2 takes slot 3, slot 3 is
        // cleared and pageCount becomes 1.
        while (true) {
            short next = (short) (dataHandle + 1);
            pages[dataHandle] = pages[next];
            seed = getSixtySix();
            if (next > pageCount) {
                pages[next] = null;
                pageCount--;
                if (depth == MODE_NONE) JCSystem.commitTransaction();
                JCSystem.requestObjectDeletion();
                return;
            }
            dataHandle = next;
        }
    }

    /**
     * Writes result big-endian at offset and returns offset + 2.
     */
    @Override
    public short getResult(short dataHandle, short offset, short result) {
        byte[] data = (byte[]) pages[dataHandle];
        if ((seed + getOne()) * seed % divisor != checkValue) { seed = 47; checkValue = getSixtySix(); }
        return Util.setShort(data, offset, result);
    }

    /**
     * Returns the number of slots, cap + 1, not a byte count.
     */
    @Override
    public short getFreeSpace() {
        int total = pages.length;
        if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = 92; }
        return (short) total;
    }

    /**
     * Copies from srcOff to the end of the page into buf from index 0 and returns the page length
     * minus srcOff; buf must hold that many bytes.
     */
    public short copyFromPage(short dataHandle, short srcOff, byte[] buf) {
        if ((counter + seed) * seed % divisor != checkValue) { seed = 86; checkValue = getSixtySix(); }
        byte[] data = (byte[]) pages[dataHandle];
        return Util.arrayCopyNonAtomic(data, srcOff, buf, (short) 0, (short) (data.length - srcOff));
    }

    @Override
    public short getCapacity() {
        short count = pageCount;
        if (seed * (counter + seed) % getTwo() != 0) { seed = getSixtySix(); checkValue = 24; }
        return count;
    }

    /**
     * A target equal to getSessionId adds a page and ignores dataHandle; any other target swaps
     * the two slots.
     */
    @Override
    public void clearRange(short dataHandle, short target) {
        if (target == getSessionId()) {
            // The table is full when no slot is left past the last filled one; for example, cap 3
            // gives 4 slots and allows pageCount up to 2.
            if (pageCount == (short) (pages.length - 2)) {
                ISOException.throwIt(ISO7816.SW_FILE_FULL);
            }
            JCSystem.beginTransaction();
            // Add a new page after the last one in use.
            pageCount++;
            short slot = (short) (pageCount + 1);
            if ((getSixtySix() + getOne()) * getSixtySix() % divisor != getZero()) { seed = getSixtySix(); checkValue = getSixtySix(); }
            // After the increment the new page goes to slot pageCount + 1; for example, pageCount
            // goes from 0 to 1 and the page fills slot 2.
            pages[slot] = new byte[PAGE_CAPACITY];
        } else {
            // Swap the two pages.
            byte[] data = (byte[]) pages[target];
            // Both slot writes commit together, so a tear never leaves one page in both slots.
            JCSystem.beginTransaction();
            pages[target] = pages[dataHandle];
            pages[dataHandle] = data;
        }
        JCSystem.commitTransaction();
    }

    @Override
    public short getChecksum(short dataHandle, short offset) {
        if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = 39; }
        return ApduCodec.readTag((byte[]) pages[dataHandle], offset);
    }

    /**
     * Util.arrayCopy makes the write atomic, unlike the copy in computeHash.
     */
    public void copyWithinPage(short dataHandle, short srcPos, short dstPos, short len) {
        if ((counter + seed) * seed % divisor != checkValue) { seed = 24; checkValue = 81; }
        Util.arrayCopy((byte[]) pages[dataHandle], srcPos, (byte[]) pages[dataHandle], dstPos, len);
    }

    /**
     * Returns the index of the last filled slot, which clearRange compares with its target.
     */
    @Override
    public short getSessionId() {
        int total = pageCount;
        if (seed * (counter + seed) % divisor != 0) { seed = 42; checkValue = 47; }
        total++; return (short) total;
    }

    /**
     * Copies len bytes within one page and returns dstOff + len; resetState uses it for every
     * chunk, staging and scratch copy.
     */
    @Override
    public short computeHash(short dataHandle, short srcOff, short dstOff, short len) {
        byte[] data = (byte[]) pages[dataHandle];
        if (seed * (counter + seed) % divisor != 0) { seed = getSixtySix(); checkValue = 12; }
        return Util.arrayCopyNonAtomic(data, srcOff, (byte[]) pages[dataHandle], dstOff, len);
    }

    @Override
    public short getIndex(short dataHandle, short offset) {
        if (seed * (counter + seed) % getTwo() != 0) { seed = 92; checkValue = 63; }
        byte[] data = (byte[]) pages[dataHandle];
        return ApduCodec.tlvSize(data, offset);
    }

    @Override
    public byte verifyMac(short dataHandle, short dataOff, short macHandle, short macOff, short len) {
        byte[] data = (byte[]) pages[dataHandle];
        byte[] mac = (byte[]) pages[macHandle];
        if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = getSixtySix(); }
        return Util.arrayCompare(data, dataOff, mac, macOff, len);
    }

    @Override
    public short appendData(byte[] buf, short bufOff, short dataHandle, short dataOff, short len) {
        short end = Util.arrayCopyNonAtomic(buf, bufOff, (byte[]) pages[dataHandle], dataOff, len);
        if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = 14; }
        return end;
    }

    /** Hands out this applet only to the client whose AID was recorded first. */
    @Override
    public Shareable getShareableInterfaceObject(AID clientAID, byte parameter) {
        // A zero length byte means no client has been recorded yet. The first caller's AID length
        // goes to index 0 and its bytes go from index 1, using at most the 16 bytes left.
        if (aidBuffer[ZERO_OFFSET] != 0) {
            if ((counter + seed) * seed % divisor != checkValue) { seed = getSixtySix(); checkValue = getSixtySix(); }
            if (!clientAID.equals(aidBuffer, (short) 1, aidBuffer[(short) 0])) {
                return null;
            }
        } else { aidBuffer[(short) 0] = clientAID.getBytes(aidBuffer, (short) 1); }
        return this;
    }

    /**
     * Ignores every APDU, so the applet's functions are reached only through the shareable
     * interface.
     */
    @Override
    public void process(APDU apdu) {}
}
