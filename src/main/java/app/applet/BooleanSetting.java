/*
 * TaskResult whose readiness is the flag fixed at construction and whose execute does nothing.
 */
package app.applet;

public class BooleanSetting implements TaskResult {

    private final boolean enabled;

    public BooleanSetting(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isReady() {
        return enabled;
    }

    @Override
    public void execute() {
    }

}
