package app.applet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple publish/subscribe message bus. Posted payloads are delivered on the main thread
 * to the receivers registered for the payload's type.
 */
public class MessageBus {
    private static final Logger log = LoggerFactory.getLogger(MessageBus.class);

    public interface Receiver {
        public void doCallback(Object payload);
    }

    private static class Event {
        public Object payload;
        public Class<?> eventType;
    }

    private static final Object LOCK = new Object();
    /**
     * The receiver registry is static, so it is shared by the single instance and guarded by
     * locking on the map itself.
     */
    private static final Map<Class<?>, Set<Receiver>> receiversByType = new HashMap<Class<?>, Set<Receiver>>();

    private final Handler handler;

    private static MessageBus instance;

    // A handler on the app's main thread, allowing us to send messages to the main thread from a secondary thread.
    private MessageBus(Context context) {
        Looper mainLooper = context.getMainLooper();
        this.handler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                // Events with no receivers left at delivery time fall through to the default
                // handler.
                if (!MessageBus.dispatchFromHandler(MessageBus.this, (Event) msg.obj)) {
                    super.handleMessage(msg);
                }
            }
        };
    }

    private boolean dispatch(Event event) {
        boolean delivered = false;
        // Callbacks run while the lock is held, over a copy of the receiver set, so a receiver that
        // calls register or unregister in its callback does not modify the set being iterated.
        synchronized (receiversByType) {
            log.debug("Sending callback() to {} receivers", receiversByType.size());
            Set<Receiver> receivers = receiversByType.get(event.eventType);
            if (!(receivers == null || receivers.isEmpty())) {
                for (Receiver receiver : new HashSet<>(receivers)) {
                    receiver.doCallback(event.payload);
                    delivered = true;
                }
            }
        }
        return delivered;
    }

    public static boolean dispatchFromHandler(MessageBus messageBus, Event event) {
        return messageBus.dispatch(event);
    }

    public static MessageBus getInstance(Context ctx) {
        synchronized (LOCK) {
            if (instance == null) {
                // The application context is kept instead of the caller's, so the singleton does
                // not hold on to an Activity.
                instance = new MessageBus(ctx.getApplicationContext());
            }
            return instance;
        }
    }

    public void unregister(Receiver receiver, Class<?> eventType) {
        synchronized (receiversByType) {
            log.debug("Unregistered receiver {}", receiver);
            Set<Receiver> receivers = receiversByType.get(eventType);
            if (receivers != null) {
                receivers.remove(receiver);
                // Empty sets are removed so that post can test for null alone to find out whether
                // anyone is listening.
                if (receivers.isEmpty()) {
                    receiversByType.remove(eventType);
                }
            }
        }
    }

    public void register(Receiver receiver, Class<?> eventType) {
        synchronized (receiversByType) {
            log.debug("Registered receiver {}", receiver);
            Set<Receiver> receivers = receiversByType.get(eventType);
            if (receivers == null) {
                receivers = new HashSet<>();
                receiversByType.put(eventType, receivers);
            }
            receivers.add(receiver);
        }
    }

    /**
     * Posts a message on the message bus. The message will be delivered to listeners
     * if the listeners are registered when the message is posted.
     *
     * @param payload The data contained in the message.
     * @param msgType The class of the message being sent.
     */
    public void post(Object payload, Class<?> msgType) {
        synchronized (receiversByType) {
            Set<Receiver> receivers = receiversByType.get(msgType);
            // Receivers are checked at post time and again at delivery, so a receiver that
            // unregisters in between misses the event.
            if (receivers != null) {
                Event event = new Event();
                event.payload = payload;
                event.eventType = msgType;
                // Delivery is asynchronous on the main looper, so post returns before any callback
                // runs.
                Message msg = handler.obtainMessage(0, event);
                handler.sendMessage(msg);
            }
        }
    }
}
