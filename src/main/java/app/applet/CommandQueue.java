/*
 * Persists at most one pending outgoing command in SharedPreferences behind the Queue interface.
 * offer stores the command, URL and HTTP method only when the slot is empty. peek rebuilds a
 * QueuedCommand from the stored strings, and poll returns it and then removes the command and URL.
 * size, and therefore isEmpty, depends only on whether the command key is set, so the queue never
 * reports more than one entry.
 */
package app.applet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;

public class CommandQueue extends AbstractQueue<QueuedCommand> implements Queue<QueuedCommand> {

    public static final String PREFS_NAME = "";
    public static final String KEY_COMMAND = "outgoing.command";
    public static final String KEY_HTTP_METHOD = "outgoing.httpMethod";
    public static final String KEY_URL = "outgoing.url";

    private Context context;

    public CommandQueue(Context context) {
        this.context = context;
    }

    public SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. Every method rereads the preferences, so the pending
        // command outlives this object.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    @Override
    public QueuedCommand peek() {
        String command = getPreferences().getString(KEY_COMMAND, null);
        String url = getPreferences().getString(KEY_URL, null);
        String httpMethod = getPreferences().getString(KEY_HTTP_METHOD, null);
        // A missing command means empty even if a URL or method is still stored. The method name
        // is parsed from the string that offer wrote with toString.
        return command != null ?
                new QueuedCommand(url, command, HttpClient.HttpMethod.parse(httpMethod)) : null;
    }

    @Override
    public QueuedCommand poll() {
        QueuedCommand command = peek();
        if (command != null) {
            // Only the command and URL keys are removed. Because size checks the command key
            // alone, the queue reads as empty afterwards.
            getPreferences().edit().remove(KEY_COMMAND).remove(KEY_URL).commit();
        }
        return command;
    }

    @Override
    public boolean offer(QueuedCommand queuedCommand) {
        if (queuedCommand == null) {
            throw new IllegalArgumentException("Command sequence can not be null");
        }

        // Capacity is one, so a second offer returns false and leaves the stored command
        // untouched. getHttpMethod must be non-null because its toString is stored.
        if (!isEmpty()) {
            return false;
        } else {
            getPreferences().edit().
                    putString(KEY_COMMAND, queuedCommand.getCommand()).
                    putString(KEY_URL, queuedCommand.getUrl()).
                    putString(KEY_HTTP_METHOD, queuedCommand.getHttpMethod().toString()).
                    commit();
            return true;
        }
    }

    @Override
    public void clear() {
        // Clears every key in this preference file, not only the three command keys.
        getPreferences().edit().clear().commit();
    }

    @Override
    public Iterator<QueuedCommand> iterator() {
        // Wraps the single peeked command so the iteration matches size.
        return (isEmpty() ? Collections.<QueuedCommand>emptyList() : Arrays.asList(peek())).iterator();
    }

    @Override
    public int size() {
        return getPreferences().getString(KEY_COMMAND, null) == null ? 0 : 1;
    }

}
