/*
 * Runs a list of Performable migrations in list order and reports the outcome as a TaskResult. A
 * migration that returns false is only logged and the loop goes on. An ApiException stops the
 * remaining migrations. With a callback the result is a TransactionOutcome, which carries the
 * exception on failure. Without a callback it is a BooleanSetting holding whether the run
 * finished.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MigrationTask implements Task {
    private static final Logger log = LoggerFactory.getLogger(MigrationTask.class);

    private final List<Performable> migrations;
    private MobileKeysCallback callback;

    public MigrationTask(List<Performable> migrations, MobileKeysCallback callback) {
        this.migrations = migrations;
        this.callback = callback;
    }

    /**
     * Without a callback, execute reports only through BooleanSetting.
     */
    public MigrationTask(List<Performable> migrations) {
        this.migrations = migrations;
        this.callback = null;
    }


    @Override
    public TaskResult execute() {
        log.debug("{} tasks to run", migrations.size());
        for (Performable m : migrations) {
            log.debug("Running migration: {}", m.getClass());
            try {
                boolean success = m.perform();
                // A false result does not change the final outcome, which still reports
                // completion.
                if (!success) {
                    log.error("Migration {} FAILED", m.getClass());
                }
            } catch (ApiException e) {
                log.error("Migration {} FAILED", m.getClass(), e);
                if (callback != null) {
                    return new TransactionOutcome(callback, e);
                }
                return new BooleanSetting(false);
            }
        }
        if (callback != null) {
            return new TransactionOutcome(callback);
        } else {
            return new BooleanSetting(true);
        }
    }
}
