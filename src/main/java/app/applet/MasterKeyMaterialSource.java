package app.applet;

/**
 * The only key source that may use the master key.
 */
public class MasterKeyMaterialSource extends KeyMaterialSource {

    @Override
    public byte[] getKeyMaterial() {
        // A copy, so callers cannot alter the master key through it.
        return masterKey.clone();
    }

    /**
     * Nothing to reset; the master key is not replaced here.
     */
    @Override
    public void resetState() {
    }
}
