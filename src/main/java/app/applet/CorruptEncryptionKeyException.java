/*
 * An event that carries the corrupt-encryption-key code.
 */
package app.applet;

public class CorruptEncryptionKeyException extends AbstractEvent {
    public CorruptEncryptionKeyException() {
        super(ProtocolEvent.EventCode.CORRUPT_ENCRYPTION_KEY);
    }
}
