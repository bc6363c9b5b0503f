/*
 * Declares operations that a Java Card applet can share with other applets through the Shareable
 * mechanism, letting a client applet call them across the applet firewall. Every parameter and
 * result is a short, a byte or a byte array. Some methods read or write a byte array that the
 * caller passes, while others take only offsets and lengths, so the data they address is not
 * handed over in the call.
 */
package app.applet;

import javacard.framework.Shareable;

public interface CryptoService extends Shareable {
    void initKeys(short keyId, short keyType, short keyLength);
    short encryptBlock(byte[] buffer, short offset, short length, short destOffset);
    short computeMac(short offset, short length, byte mode);
    void loadKey(byte[] buffer, short offset);
    short getVersion();
    short verifySignature(short offset, short length, byte[] buffer, short signatureOffset, short signatureLength);
    byte readByte(short offset, short index);
    byte checkStatus(short offset, short length, short otherOffset, short otherLength);
    short getLength(short offset, short length);
    short getOffset(short offset, short length);
    short processData(short offset, short length, short destOffset, short destLength, short mode);
    void resetState();
    short selectFile(short fileId, short offset);
    byte decryptBlock(byte[] buffer, short offset, short length, short destOffset, short destLength);
    void writeRecord(short recordId, short offset, short length, byte[] buffer, short bufferOffset);
    short readRecord(short recordId, short offset, byte[] buffer, short bufferOffset, short length);
    short updateCounter(short counterId, short offset, short length, short delta);
    void setParameters(short offset, short length, short keyOffset, short keyLength, short destOffset, short destLength);
    /**
     * Takes the array and offset directly, unlike readByte, which names no array and so reads from
     * data the caller does not pass.
     */
    byte getByteAt(byte[] buffer, short offset);
    void setLimit(short limit);
    short getResult(short offset, short length, short index);
    short getFreeSpace();
    short getCapacity();
    void clearRange(short offset, short length);
    short getChecksum(short offset, short length);
    short getSessionId();
    short computeHash(short offset, short length, short destOffset, short destLength);
    short getIndex(short offset, short length);
    byte verifyMac(short offset, short length, short macOffset, short macLength, short mode);
    short appendData(byte[] buffer, short offset, short length, short destOffset, short destLength);
}
