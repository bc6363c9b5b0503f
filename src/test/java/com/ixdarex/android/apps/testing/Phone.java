package com.ixdarex.android.apps.testing;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarex.android.apps.nativemobilevalet.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in a run of the app under Robolectric, from the app's start: it opens the
 * manifest's launcher activity and every activity the app starts (with the app's intent), runs the
 * services the app starts and the main looper with its clock, and waits for the app's own threads
 * (network, images, tasks) to hand their results back; it draws each changed window as a frame.
 * Screens are read and touched as a user would: the texts on screen, a tap on a view by id or
 * text, typing, the back key. Tests start with start(); Start prints a run of it.
 */
public final class Phone {

    /** Where each screen reached is printed, with its texts; none when null. */
    public static PrintStream trace;
    /**
     * A settle ends after QUIET_MS with nothing new happening, and LIMIT_MS caps it at one minute
     * even if the app never goes quiet.
     */
    private static final long QUIET_MS = 700, LIMIT_MS = 60_000;
    /**
     * The app's screens, with the top one first. Only the top one is resumed.
     */
    private static final Deque<Screen> screens = new ArrayDeque<>();
    /** Any activity's shadow reads the system's one record of started activities. */
    private static ShadowActivity system;
    /**
     * Reused while the window keeps its size, so rounds don't allocate a new bitmap.
     */
    private static Bitmap frame;
    /** What the app last handed to another app (browser, maps, dialer, settings). */
    private static Intent elsewhere;

    /**
     * requestCode is -1 when the opener asked for no result.
     */
    private record Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
    }

    private Phone() {
    }

    /** The app as the launcher starts it, against the hotel API replacement, run until it settles. */
    public static Activity start() throws Exception {
        HotelApiHost.start();
        // The phone plays each sound the app hands it (alarm, new message), each lasting long
        // enough that a looping one never starts again in a test.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        Application app = RuntimeEnvironment.getApplication();
        // A run before this one in the process leaves its top screen paused, so it hears no more broadcasts.
        if (!screens.isEmpty()) screens.peek().controller.pause();
        // Screens from an earlier run are dropped without being destroyed.
        screens.clear();
        elsewhere = null;
        // -1 because the launcher asks for no result.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        // Set after open, because screen() is null before it.
        system = shadowOf(screen());
        return settle();
    }

    /** Runs the system's side until nothing new happens for a while; returns the screen on top. */
    public static Activity settle() {
        // end caps the whole settle, quietSince moves on with each busy round, and last holds the
        // time of the previous round.
        long end = System.currentTimeMillis() + LIMIT_MS, quietSince = System.currentTimeMillis(), last = quietSince;
        boolean quiet = false;
        while (!quiet) {
            long now = System.currentTimeMillis();
            // The last round is the first to start after the quiet time, so its frame shows the screen as it stays.
            quiet = now >= end || now - quietSince >= QUIET_MS;
            // The main looper's clock moves by the real time since the last round, at least 1 ms,
            // so posted delays fall due as on a phone. Rounds 20 ms apart move it 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            // Busy before drawing: the frames that a drawing asks for (a pulsing view) keep no phone busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            if (screen() != null) drawFrame(screen().getWindow().getDecorView());
            if (dialog() != null) drawFrame(dialog().getWindow().getDecorView());
            // One service at a time: the screens the app opens meanwhile take their turn, as on a phone.
            if (HotelApiHost.runNextStartedService()) busy = true;
            // Both kinds of activity start appear here, a plain start with requestCode -1.
            ShadowActivity.IntentForResult next = system.getNextStartedActivityForResult();
            if (next != null) {
                // The same start is popped from the application's record so the two records stay
                // in step.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // What the app hands to other apps (browser, maps, dialer, settings) opens none of its screens.
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    open(next.intent, next.requestCode);
                } else {
                    elsewhere = next.intent;
                }
                busy = true;
            }
            // Only the top screen goes through stop, restart and result. Finishing screens below
            // it are handled by the loop after.
            if (!screens.isEmpty() && screens.peek().controller.get().isFinishing()) {
                Screen done = screens.pop();
                done.controller.pause().stop();
                Screen below = screens.peek();
                // A screen below that is also finishing gets neither restart nor result, and a
                // later round pops it.
                if (below != null && !below.controller.get().isFinishing()) {
                    below.controller.restart();
                    // Only openers that passed a request code of 0 or more get a result, as on
                    // Android.
                    if (done.requestCode >= 0) {
                        // The result comes after restart and before resume, the order in which
                        // Android delivers it.
                        shadowOf(below.controller.get()).receiveResult(done.intent, shadowOf(done.controller.get()).getResultCode(),
                                shadowOf(done.controller.get()).getResultIntent());
                    }
                    below.controller.resume();
                }
                // The finished screen is destroyed only after the one below has resumed, as on a
                // phone.
                done.controller.destroy();
                busy = true;
            }
            // Screens below the top that finish are destroyed without resuming anything.
            for (Iterator<Screen> all = screens.iterator(); all.hasNext(); ) {
                Screen screen = all.next();
                if (screen != screens.peek() && screen.controller.get().isFinishing()) {
                    all.remove();
                    screen.controller.destroy();
                    busy = true;
                }
            }
            // A busy round restarts the quiet time, so then only the limit can end the settle.
            if (busy) {
                quietSince = System.currentTimeMillis();
                quiet = now >= end;
            } else {
                try {
                    // An idle round sleeps 20 ms so the app's threads can run before the next
                    // check.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // What the last frame posted runs too: a drawer that has slid open takes touches again.
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    /** The activity on top, or null when the app has closed. */
    public static Activity screen() {
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** The dialog showing over the screen, or null. */
    public static Dialog dialog() {
        // The last shown dialog that still shows is the one on top.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The texts on screen: the showing dialog's when there is one, else the screen's, in layout order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        return texts;
    }

    /** Taps the view with this id on the dialog or screen, as a finger would, then settles. */
    public static Activity click(int id) {
        // An unknown id gives null, and tap then fails with the screen's description.
        return tap(root().findViewById(id), "view " + id);
    }

    /** Taps the shown view with this text or content description, as a finger would, then settles. */
    public static Activity click(String text) {
        // Only a view on screen matches, and the first one in layout order wins.
        return tap(find(root(), text, true), "\"" + text + "\"");
    }

    /** Scrolls the dialog or screen, as a swipe would, until the view with this text shows, then settles. */
    public static Activity scrollTo(String text) {
        // Views scrolled out of sight match too, provided they and their parents are visible.
        View view = find(root(), text, false);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + describe());
        // The scroll is immediate, so no animation has to run before the settle.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return settle();
    }

    /** Taps this view, as a finger would, then settles. */
    public static Activity click(View view) {
        return tap(view, "view " + view);
    }

    /** Taps the view with this id twice in quick succession, as a finger double-taps, then settles. */
    public static Activity doubleClick(int id) {
        View view = root().findViewById(id);
        Rect shown = area(view, "view " + id);
        long now = SystemClock.uptimeMillis();
        // Two taps, at now and now + 100 ms, each held 50 ms.
        for (long t = now; t <= now + 100; t += 100) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        return settle();
    }

    /** Fills the sign-in dialog with the guest's surname and room and sends it, then settles. */
    public static Activity signIn(String surname, String room) {
        type(R.id.name, surname);
        type(R.id.room, room);
        return click(R.id.sign_in_button);
    }

    /** Answers the permission request of the screen on top as a user who allows it, then settles. */
    public static Activity allow() {
        // Only the last request is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
        if (request == null) throw new AssertionError("no permission request on " + describe());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // All zeros, because PackageManager.PERMISSION_GRANTED is 0, so every permission reads as
        // granted.
        screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return settle();
    }

    /** Answers the system's Bluetooth settings, which the app opened, as a user who turns Bluetooth on there and comes back, then settles. */
    public static Activity turnOnBluetooth() {
        if (elsewhere == null || !Settings.ACTION_BLUETOOTH_SETTINGS.equals(elsewhere.getAction())) throw new AssertionError("no Bluetooth settings over " + describe());
        elsewhere = null;
        // The screen stops while settings are in front and restarts after, so its restart and
        // resume see Bluetooth on.
        screens.peek().controller.pause().stop();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        screens.peek().controller.restart().resume();
        return settle();
    }

    /** Drags the view with this id on the dialog or screen up by dy pixels (down when negative), as a finger would, then settles. */
    public static Activity drag(int id, int dy) {
        View view = root().findViewById(id);
        Rect shown = area(view, "view " + id);
        long now = SystemClock.uptimeMillis();
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A positive dy moves the finger up. For example, dy 200 from y 500 ends at 300.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - dy, 0));
        return settle();
    }

    /** Types the text into the field with this id on the dialog or screen, then settles. */
    public static Activity type(int id, String text) {
        TextView field = root().findViewById(id);
        // The text is set directly, without key events, and only into a field that shows.
        if (field == null || !shown(field)) throw new AssertionError("no field " + id + " on " + describe());
        field.setText(text);
        return settle();
    }

    /** The back key on the dialog or screen, then settles. */
    public static Activity back() {
        if (dialog() != null) dialog().onBackPressed();
        else screen().onBackPressed();
        return settle();
    }

    /** The system's alarm that sends its broadcast to this receiver goes off now, then the phone settles. */
    public static Activity alarm(Class<? extends BroadcastReceiver> receiver) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The first scheduled alarm for this receiver fires. Others for it stay scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent names no component are skipped.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(receiver.getName())) continue;
            alarms.fireAlarm(alarm);
            return settle();
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    /** Draws the screen, and the dialog over it, into a PNG file. */
    public static File screenshot(File png) throws Exception {
        View decor = screen().getWindow().getDecorView();
        // The bitmap is sized to the screen's window, and the dialog is drawn centred over it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog() != null) {
            View over = dialog().getWindow().getDecorView();
            // For example, a 1080x1920 screen with a 900x600 dialog shifts it by 90 and 660.
            canvas.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The screen's name and texts, and the showing dialog's texts. */
    public static String describe() {
        if (screen() == null) return "(closed)";
        List<String> texts = new ArrayList<>();
        collect(screen().getWindow().getDecorView(), texts);
        // The screen's texts come from its own window even under a dialog, while texts() gives the
        // dialog's.
        return screen().getClass().getSimpleName() + " " + texts + (dialog() == null ? "" : ", dialog " + texts());
    }

    private static void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The order follows a phone: the old top pauses, the new one is created through
            // resume, then the old one stops.
            if (!screens.isEmpty()) screens.peek().controller.pause();
            Screen next = new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode);
            if (!screens.isEmpty()) screens.peek().controller.stop();
            screens.push(next);
            if (trace != null) {
                // Pending work runs first, so the trace prints the screen as it first shows.
                shadowOf(Looper.getMainLooper()).idle();
                trace.println(describe());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws a window whose views changed, as the phone does each frame: that runs their scrollers (drawers, pagers). */
    private static void drawFrame(View decor) {
        // Windows that are unchanged or not laid out yet, with zero size, are not drawn.
        if (!decor.isDirty() || decor.getWidth() == 0 || decor.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    private static View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : screen().getWindow().getDecorView();
    }

    /** The part of the screen where this view shows, as a finger finds it. */
    private static Rect area(View view, String what) {
        Rect shown = new Rect();
        // A view counts as shown only when it and its parents are visible and part of it lies on
        // screen.
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(shown)) throw new AssertionError("no " + what + " on " + describe());
        return shown;
    }

    private static boolean shown(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views, and everything under them, add nothing. Empty texts are skipped.
        if (!shown(view)) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static Activity tap(View view, String what) {
        Rect shown = area(view, what);
        long now = SystemClock.uptimeMillis();
        // The finger lands at the centre of the view's unclipped part and is held 50 ms.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        return settle();
    }

    private static View find(View view, String text, boolean onScreen) {
        // Clicking needs the view on screen, while scrolling needs only visibility.
        if (onScreen ? !shown(view) : !view.isShown()) return null;
        // && binds tighter than ||, so a TextView with this text or any view with this content
        // description matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }
}
