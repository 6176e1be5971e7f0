// The app's host under Robolectric (no device can be had): starts the API server stand-in and the app from its
// launcher intent, acts as a user would (tap, type, list items, menus, dialog buttons, back, scan, photos, screenshots)
// and as the phone does (reopening the app, notifications, the network going and coming back), and after every step
// lets the app and the server settle: the main looper, Volley's and AsyncTask's background threads, delayed posts (on
// Robolectric's clock), and the activities started or finished on the way, kept on a stack the way the system keeps
// its task. Used by the job tests and by the start command (AppHost, start.sh).
package apphost;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Data;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** Fake time one settle may advance to run delayed posts. */
    static final long FAKE_LIMIT_MS = 5000;
    /** Real time one settle may wait for background work (network, AsyncTasks). */
    static final long REAL_LIMIT_MS = 10000;
    /** Smallest step of the fake clock, so that endless animations cost few rounds. */
    static final long MIN_STEP_MS = 10;

    /** Static app state that one start must not hand to the next: class name, field name. */
    static final String[][] STATICS = {
            {"app.db.OfflineDbHelper", "instance"},
            {"app.util2.LanguageManager", "instance"},
            {"app.util2.AddressPicker", "instance"},
            {"app.util2.DialogUtils", "toast"},
            {"com.ixlevex.fitqr.FitBarDecoder", "g_decoder"},
    };

    public final StubServer server;

    /** The activities the app has open, bottom first (the system's task). */
    private final List<Entry> stack = new ArrayList<>();
    /** Any activity that lived, to read Robolectric's record of started activities when none is open. */
    private Activity anyActivity;
    private final Tasks tasks = new Tasks();
    private int toastMark;
    /** Intents the app sent outside itself (camera, browser, settings...), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    /** The latest request for a result sent outside the app (a picture...), not answered yet, and who asked. */
    private Intent request;
    private Entry requester;
    private int requestCode;
    /** The server's port while it is off, else -1. */
    private int serverPort = -1;
    /** The notifications the app posted, in posting order (as seen after each step), and those opened. */
    private final List<Notification> posted = new ArrayList<>();
    private final List<Notification> opened = new ArrayList<>();
    /** The page each web view shows: its address and text. */
    private final Map<WebView, String[]> pages = new WeakHashMap<>();

    private Host(StubServer server) {
        this.server = server;
    }

    /** One open activity with its controller, and whom it answers when started for a result. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        Entry resultTo;
        int requestCode = -1;
        boolean paused;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller) {
            this.controller = controller;
            this.activity = controller.get();
        }
    }

    /** AsyncTask's executor while hosted: one thread (execute() is serial), counting the tasks not yet done. */
    private static final class Tasks implements java.util.concurrent.Executor {
        final AtomicInteger pending = new AtomicInteger();
        final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "host-asynctask");
            t.setDaemon(true);
            return t;
        });

        @Override
        public void execute(Runnable r) {
            pending.incrementAndGet();
            thread.execute(() -> {
                try {
                    r.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }
    }

    // ---------------------------------------------------------------- start and stop

    /** A fresh server stand-in, then the app from its launcher intent (SplashActivity), settled. */
    public static Host start() {
        return start(launcher());
    }

    /** The intent the launcher's icon sends. */
    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch != null ? launch : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.galvatia.tscp.app.controller.SplashActivity");
    }

    /** A fresh server stand-in, then the app from the given intent (e.g. an opened push notice), settled. */
    public static Host start(Intent launch) {
        clearStatics(false);
        StubServer server;
        try {
            server = new StubServer(Data.load(Data.DEFAULT_DIR)).start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("tscp.api.base", server.base());
        Host host = new Host(server);
        ShadowPausedAsyncTask.overrideExecutor(host.tasks);
        CameraStandIn.install();
        grantManifestPermissions();
        host.toastMark = ShadowToast.shownToastCount();
        host.open(launch, -1);
        host.settle();
        return host;
    }

    /** The app targets SDK 25, so the system grants its manifest permissions at install, as here. */
    private static void grantManifestPermissions() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            String[] wanted = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (wanted != null) {
                org.robolectric.Shadows.shadowOf((android.app.Application) app).grantPermissions(wanted);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server and clears the static app state the next start must not see. */
    public void stop() {
        if (serverPort < 0) {
            server.stop();
        }
        tasks.thread.shutdownNow();
        clearStatics(true);
        System.clearProperty("tscp.api.base");
    }

    private static void clearStatics(boolean all) {
        Object volley = readStatic("app.api.request.VolleyManager", "instance");
        if (volley != null) {
            try {
                ((com.android.volley.RequestQueue) volley.getClass().getField("requestQueue").get(volley)).stop();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // a queue that cannot be stopped just ends with the test's threads
            }
            setStatic("app.api.request.VolleyManager", "instance", null);
        }
        for (String[] s : STATICS) {
            setStatic(s[0], s[1], null);
        }
        if (all) {
            // the sign-in service stand-in: its manager and signed-in token
            setStatic("com.facebook.login.LoginManager", "instance", null);
            setStatic("com.facebook.login.LoginManager", "standInProfile", null);
            setStatic("com.facebook.AccessToken", "current", null);
        }
    }

    private static Field staticField(String cls, String name) {
        try {
            Field f = Class.forName(cls, false, Host.class.getClassLoader()).getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    private static Object readStatic(String cls, String name) {
        Field f = staticField(cls, name);
        try {
            return f == null ? null : f.get(null);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static void setStatic(String cls, String name, Object value) {
        Field f = staticField(cls, name);
        if (f != null) {
            try {
                f.set(null, value);
            } catch (IllegalAccessException ignored) {
                // final or hidden: nothing to clear
            }
        }
    }

    // ---------------------------------------------------------------- settling

    /**
     * Runs until quiet: idles the main looper and waits for background work (Volley requests, AsyncTasks) to end,
     * follows activity starts and finishes, then runs delayed posts by moving the clock to the next one (up to
     * FAKE_LIMIT_MS of fake time), and repeats until nothing is left to run. Waits at most REAL_LIMIT_MS for the
     * background, then tells so on standard error and returns. Notes the notifications posted meanwhile.
     */
    public Host settle() {
        settleLoop();
        for (Notification n : shadowOf(notificationManager()).getAllNotifications()) {
            if (!posted.contains(n)) {
                posted.add(n);
            }
        }
        return this;
    }

    private void settleLoop() {
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        long[] waited = {0};
        long fakeLeft = FAKE_LIMIT_MS;
        while (true) {
            if (!drain(looper, waited)) {
                System.err.println("host: still busy after " + REAL_LIMIT_MS + " ms: " + busyWith());
                return;
            }
            // an activity that started another and finished goes when the new one is on top, as on a phone,
            // without the one below it coming back in between
            if (followStarts() || reapFinished()) {
                continue;
            }
            frame();
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero()) {
                return;
            }
            long wait = next.toMillis() - SystemClock.uptimeMillis();
            if (wait <= 0) {
                continue;
            }
            long step = Math.max(wait, MIN_STEP_MS);
            if (step > fakeLeft) {
                return;
            }
            looper.idleFor(Duration.ofMillis(step));
            fakeLeft -= step;
        }
    }

    /**
     * What drawing a frame does for scroller-driven animations (an opening drawer, a ViewPager or ScrollView
     * scrolling): Robolectric draws no frames, so computeScroll() is called on every view of the shown windows.
     */
    private void frame() {
        List<View> all = new ArrayList<>();
        Activity a = activity();
        if (a != null) {
            collect(a.getWindow().getDecorView(), all);
        }
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), all);
        }
        for (View v : all) {
            v.computeScroll();
        }
    }

    /**
     * Idles the main looper until it and the background are quiet; false when the time spent waiting for the
     * background (waited[0], over the whole settle) passed REAL_LIMIT_MS.
     */
    private boolean drain(ShadowLooper looper, long[] waited) {
        while (true) {
            looper.idle();
            boolean busy = busyWith() != null;
            if (!busy && looper.isIdle()) {
                return true;
            }
            if (waited[0] > REAL_LIMIT_MS * 1_000_000L) {
                return false;
            }
            if (busy) {
                long t = System.nanoTime();
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
                waited[0] += System.nanoTime() - t;
            }
        }
    }

    /** What background work is still running, or null. */
    private String busyWith() {
        int requests = volleyRequests();
        if (requests > 0) {
            return requests + " network request(s)";
        }
        if (tasks.pending.get() > 0) {
            return tasks.pending.get() + " AsyncTask(s)";
        }
        if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return "AsyncTask pool";
            }
        }
        return null;
    }

    /** Requests in the app's Volley queue not yet finished (delivered, failed or cancelled). */
    private static int volleyRequests() {
        Object manager = readStatic("app.api.request.VolleyManager", "instance");
        if (manager == null) {
            return 0;
        }
        try {
            Object queue = manager.getClass().getField("requestQueue").get(manager);
            Field f = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Collection<?> current = (Collection<?>) f.get(queue);
            synchronized (current) {
                return current.size();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- the activity stack

    /** Opens the activities started since the last look, oldest first; true when any was started. */
    private boolean followStarts() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        if (anyActivity != null) {
            ShadowActivity s = shadowOf(anyActivity);
            ShadowActivity.IntentForResult r;
            while ((r = s.getNextStartedActivityForResult()) != null) {
                started.add(0, r);
            }
        }
        Intent i;
        boolean none = started.isEmpty();
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (none) {
                started.add(0, new ShadowActivity.IntentForResult(i, -1));
            }
        }
        for (ShadowActivity.IntentForResult r : started) {
            open(r.intent, r.requestCode);
        }
        return !started.isEmpty();
    }

    /** Opens an activity the way the system would, on top of the current one (which started it). */
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls = target(intent);
        if (cls == null) {
            outside.add(intent);
            if (requestCode >= 0) {
                request = intent;
                requester = top();
                this.requestCode = requestCode;
            }
            System.out.println("host: not opened (outside the app): " + intent);
            return;
        }
        Entry from = top();
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(top(), false);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            for (int k = stack.size() - 1; k >= 0 && at < 0; k--) {
                if (stack.get(k).activity.getClass() == cls && !stack.get(k).activity.isFinishing()) {
                    at = k;
                }
            }
            if (at >= 0) {
                while (stack.size() > at + 1) {
                    close(top(), false);
                }
                Entry same = stack.get(at);
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    same.controller.newIntent(intent);
                    reveal(same);
                    return;
                }
                close(same, false);
            }
        }
        Entry below = top();
        if (below != null && !below.paused) {
            below.controller.pause();
            below.paused = true;
        }
        Entry e = new Entry(Robolectric.buildActivity(cls, intent));
        if (requestCode >= 0 && from != null && stack.contains(from)) {
            e.resultTo = from;
            e.requestCode = requestCode;
        }
        stack.add(e);
        anyActivity = e.activity;
        e.controller.setup();
        if (below != null && stack.contains(below) && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** The app's activity class an intent opens, or null when it leads outside the app. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> target(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        if (c == null) {
            return null;
        }
        try {
            Class<?> k = Class.forName(c.getClassName(), false, Host.class.getClassLoader());
            return Activity.class.isAssignableFrom(k) ? (Class<? extends Activity>) k : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Closes the activities that called finish(); true when any was closed. */
    private boolean reapFinished() {
        boolean changed = false;
        for (int k = stack.size() - 1; k >= 0; k--) {
            if (k < stack.size()) {
                Entry e = stack.get(k);
                if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                    close(e, true);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** Pauses, stops and destroys an activity; when it was on top, hands its result back and resumes the next. */
    private void close(Entry e, boolean revealNext) {
        boolean wasTop = e == top();
        if (!e.activity.isDestroyed() && !e.paused) {
            e.controller.pause();
            e.paused = true;
        }
        stack.remove(e);
        if (wasTop && e.resultTo != null && stack.contains(e.resultTo)) {
            ShadowActivity s = shadowOf(e.activity);
            shadowOf(e.resultTo.activity).callOnActivityResult(e.requestCode, s.getResultCode(), s.getResultIntent());
        }
        Entry next = top();
        if (wasTop && revealNext && next != null && !next.activity.isFinishing()) {
            reveal(next);
        }
        if (!e.activity.isDestroyed()) {
            if (!e.stopped) {
                e.controller.stop();
                e.stopped = true;
            }
            e.controller.destroy();
        }
    }

    /** Brings a covered activity back on top: restart (with start) and resume. */
    private void reveal(Entry e) {
        if (e.stopped) {
            e.controller.restart();
            e.stopped = false;
        }
        if (e.paused) {
            e.controller.resume().topActivityResumed(true);
            e.paused = false;
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ---------------------------------------------------------------- actions

    private void mark() {
        toastMark = ShadowToast.shownToastCount();
    }

    /**
     * Taps the view (in the open dialog, else the window: an open dialog covers the window); a tap on a view that is
     * not clickable lands on its clickable parent, and with none it does nothing, so it is refused.
     */
    public Host tap(String id) {
        View target = need(id);
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new IllegalStateException("'" + id + "' is not clickable");
        }
        if (!target.isEnabled()) {
            throw new IllegalStateException("'" + id + "' is disabled");
        }
        mark();
        target.performClick();
        return settle();
    }

    /**
     * Sets the text of an EditText, or of the EditText inside a custom input view (e.g. InputEditText); turns a
     * wheel (NumberPicker) to the entry or number, a date picker to the date (yyyy-mm-dd) or a rating bar to the
     * stars, as a user's turn or touch does (the listeners hear it).
     */
    public Host type(String id, String text) {
        View v = "dialog".equals(id) ? dialogEdit() : need(id);
        if (v instanceof NumberPicker || v instanceof DatePicker || v instanceof RatingBar) {
            mark();
            turn(v, text.trim());
            return settle();
        }
        TextView edit = editOf(v);
        if (edit == null) {
            throw new IllegalArgumentException("'" + id + "' is no text field (" + v.getClass().getSimpleName() + ")");
        }
        mark();
        edit.requestFocus();
        edit.setText(text);
        if (edit instanceof EditText) {
            ((EditText) edit).setSelection(edit.getText().length());
        }
        return settle();
    }

    private static void turn(View v, String text) {
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            String[] names = p.getDisplayedValues();
            int value = names == null ? Integer.MIN_VALUE : Arrays.asList(names).indexOf(text) + p.getMinValue();
            if (names == null && text.matches("-?\\d+")) {
                value = Integer.parseInt(text);
            }
            if (value < p.getMinValue() || value > p.getMaxValue()) {
                throw new IllegalArgumentException("the wheel has no '" + text + "' ("
                        + (names == null ? p.getMinValue() + ".." + p.getMaxValue() : String.join(", ", names)) + ")");
            }
            try {
                Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                set.setAccessible(true);
                set.invoke(p, value, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (v instanceof DatePicker) {
            DatePicker d = (DatePicker) v;
            java.time.LocalDate date;
            try {
                date = java.time.LocalDate.parse(text);
            } catch (java.time.DateTimeException e) {
                throw new IllegalArgumentException("a date is typed as yyyy-mm-dd, not '" + text + "'");
            }
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.clear();
            day.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            if (day.getTimeInMillis() + 86_399_999L < d.getMinDate() || day.getTimeInMillis() > d.getMaxDate()) {
                throw new IllegalArgumentException(text + " cannot be chosen (outside the picker's dates)");
            }
            d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        } else {
            // a touch inside the last star wanted (the bar counts a touch 0.6 of a step further on)
            RatingBar r = (RatingBar) v;
            float stars = Float.parseFloat(text);
            if (stars < 0 || stars > r.getNumStars() || r.isIndicator() || !r.isEnabled() || r.getWidth() == 0) {
                throw new IllegalArgumentException("the rating bar cannot be set to " + text);
            }
            float x = r.getPaddingLeft() + (r.getWidth() - r.getPaddingLeft() - r.getPaddingRight())
                    * (stars - r.getStepSize() / 2) / r.getNumStars();
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(t, t, action, x, r.getHeight() / 2f, 0);
                r.dispatchTouchEvent(e);
                e.recycle();
            }
        }
    }

    /** The open dialog's first shown text field, wheel, date picker or rating bar. */
    private View dialogEdit() {
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog is open");
        }
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all) {
            if ((v instanceof EditText || v instanceof NumberPicker || v instanceof DatePicker || v instanceof RatingBar)
                    && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("the dialog has no text field");
    }

    private static TextView editOf(View v) {
        if (v instanceof EditText) {
            return (TextView) v;
        }
        try {
            Object inner = v.getClass().getMethod("getMainEditText").invoke(v);
            if (inner instanceof EditText) {
                return (EditText) inner;
            }
        } catch (ReflectiveOperationException ignored) {
            // no wrapper: look inside
        }
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View c : all) {
            if (c instanceof EditText) {
                return (EditText) c;
            }
        }
        return v instanceof TextView ? (TextView) v : null;
    }

    /** Clicks item n of a list (RecyclerView, ListView, ExpandableListView, GridView; a Spinner selects it); "dialog" is the open dialog's list. */
    public Host item(String id, int n) {
        View list = "dialog".equals(id) ? dialogList() : need(id);
        mark();
        if (list instanceof RecyclerView) {
            clickRecycler((RecyclerView) list, id, n);
        } else if (list instanceof android.support.design.widget.TabLayout) {
            android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) list;
            if (n < 0 || n >= tabs.getTabCount()) {
                throw new IndexOutOfBoundsException("'" + id + "' has " + tabs.getTabCount() + " tabs, no tab " + n);
            }
            tabs.getTabAt(n).select();
        } else if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(n);
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            Adapter a = av.getAdapter();
            if (a == null || n < 0 || n >= a.getCount()) {
                throw new IndexOutOfBoundsException("'" + id + "' has " + (a == null ? 0 : a.getCount()) + " items, no item " + n);
            }
            View child = av.getChildAt(n - av.getFirstVisiblePosition());
            if (child == null) {
                av.setSelection(n);
                ShadowLooper.shadowMainLooper().idle();
                child = av.getChildAt(n - av.getFirstVisiblePosition());
            }
            if (child == null) {
                child = a.getView(n, null, av);
            }
            if (child.hasOnClickListeners()) {
                child.performClick(); // a row with its own click listener takes the tap itself
            } else {
                av.performItemClick(child, n, a.getItemId(n));
            }
        } else if (list instanceof ViewGroup && n >= 0 && n < ((ViewGroup) list).getChildCount()) {
            View child = ((ViewGroup) list).getChildAt(n);
            scrollIntoView(child);
            child.performClick();
        } else {
            throw new IllegalArgumentException("'" + id + "' is no list (" + list.getClass().getSimpleName() + ")");
        }
        return settle();
    }

    private void clickRecycler(RecyclerView rv, String id, int n) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        int count = a == null ? 0 : a.getItemCount();
        if (n < 0 || n >= count) {
            throw new IndexOutOfBoundsException("'" + id + "' has " + count + " items, no item " + n);
        }
        RecyclerView.ViewHolder h = row(rv, n);
        if (h == null) {
            throw new IllegalStateException("item " + n + " of '" + id + "' could not be laid out");
        }
        View target = h.itemView;
        if (!target.hasOnClickListeners()) {
            List<View> all = new ArrayList<>();
            collect(h.itemView, all);
            for (View c : all) {
                if (c.hasOnClickListeners() && c.isShown()) {
                    target = c;
                    break;
                }
            }
        }
        target.performClick();
    }

    /** Row n of a list, scrolled into view, or null. */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int n) {
        rv.scrollToPosition(n);
        ShadowLooper.shadowMainLooper().idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        if (h == null) {
            // not laid out yet (or laid out at no size): lay it out at its own size, else its parent's
            View p = rv.getParent() instanceof View ? (View) rv.getParent() : rv;
            int w = rv.getWidth() > 0 ? rv.getWidth() : Math.max(p.getWidth(), 320);
            int ht = rv.getHeight() > 0 ? rv.getHeight() : Math.max(p.getHeight(), 480);
            rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ht, View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + ht);
            h = rv.findViewHolderForAdapterPosition(n);
        }
        if (h != null) {
            scrollIntoView(h.itemView); // a list in a scroll view: the scroll view moves
        }
        return h;
    }

    /** Scrolls the scroll views around v until it is in sight, as the user's swipe would. */
    private static void scrollIntoView(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    private View dialogList() {
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog is open");
        }
        try {
            Object lv = d.getClass().getMethod("getListView").invoke(d);
            if (lv instanceof View && ((View) lv).isShown()) {
                return (View) lv;
            }
        } catch (ReflectiveOperationException ignored) {
            // no list of its own: look in its views
        }
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all) {
            if ((v instanceof AdapterView || v instanceof RecyclerView) && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("the dialog has no list");
    }

    /**
     * Picks a menu item: in a view that has a menu (Toolbar, NavigationView...) of the window, else the
     * activity's options menu. "home" is the toolbar's navigation (up) button. An open dialog covers them.
     */
    public Host menu(String id) {
        boolean home = "home".equals(id) || "android:home".equals(id);
        int rid = home ? android.R.id.home : idOf(id);
        Activity a = needActivity();
        if (dialog() != null) {
            throw new IllegalStateException("the menu is behind the open dialog");
        }
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        mark();
        if (home) {
            for (View v : all) {
                View nav = navButton(v);
                if (nav != null) {
                    nav.performClick();
                    return settle();
                }
            }
        }
        boolean hidden = false;
        for (View v : all) {
            Menu m = menuOf(v);
            MenuItem item = m == null ? null : m.findItem(rid);
            hidden |= item != null && !item.isVisible();
            if (item != null && item.isVisible()) {
                if (!item.isEnabled()) {
                    throw new IllegalStateException("menu item '" + id + "' is disabled");
                }
                m.performIdentifierAction(rid, 0);
                return settle();
            }
        }
        if (hidden) {
            throw new IllegalStateException("menu item '" + id + "' is not shown");
        }
        shadowOf(a).clickMenuItem(rid);
        return settle();
    }

    private static Menu menuOf(View v) {
        try {
            Method m = v.getClass().getMethod("getMenu");
            return Menu.class.isAssignableFrom(m.getReturnType()) ? (Menu) m.invoke(v) : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The navigation (up) button of a toolbar, or null. */
    private static View navButton(View toolbar) {
        try {
            Object icon = toolbar.getClass().getMethod("getNavigationIcon").invoke(toolbar);
            if (icon == null || !(toolbar instanceof ViewGroup)) {
                return null;
            }
            ViewGroup g = (ViewGroup) toolbar;
            for (int k = 0; k < g.getChildCount(); k++) {
                View c = g.getChildAt(k);
                if (c instanceof ImageButton && ((ImageButton) c).getDrawable() == icon) {
                    return c;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // not a toolbar
        }
        return null;
    }

    /** Presses the open dialog's positive, negative or neutral button. */
    public Host button(String which) {
        int code;
        switch (which) {
            case "positive":
                code = DialogInterface.BUTTON_POSITIVE;
                break;
            case "negative":
                code = DialogInterface.BUTTON_NEGATIVE;
                break;
            case "neutral":
                code = DialogInterface.BUTTON_NEUTRAL;
                break;
            default:
                throw new IllegalArgumentException("button positive|negative|neutral, not " + which);
        }
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog is open");
        }
        View b;
        try {
            b = (View) d.getClass().getMethod("getButton", int.class).invoke(d, code);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the dialog (" + d.getClass().getSimpleName() + ") has no buttons");
        }
        if (b == null || !b.isShown()) {
            throw new IllegalStateException("the dialog has no " + which + " button");
        }
        if (!b.isEnabled() || !b.isClickable()) {
            throw new IllegalStateException("the dialog's " + which + " button is disabled");
        }
        mark();
        b.performClick();
        return settle();
    }

    /** The push service delivers a message (its JSON, e.g. {"notifyMsg":{...}}) to the app's push receiver. */
    public Host push(String json) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(com.baidu.android.pushservice.PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(com.baidu.android.pushservice.PushMessageReceiver.EXTRA_MESSAGE, json));
        return settle();
    }

    /** The user opens the newest notification the app posted that was not opened yet. */
    public Host notification() throws android.app.PendingIntent.CanceledException {
        List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
        for (int k = posted.size() - 1; k >= 0; k--) {
            Notification n = posted.get(k);
            if (shown.contains(n) && !opened.contains(n)) {
                opened.add(n);
                mark();
                n.contentIntent.send();
                return settle();
            }
        }
        throw new IllegalStateException("no notification to open");
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user leaves the app with Back, then opens it again from its icon (same server, same stored data). */
    public Host launch() {
        for (int k = 0; k < 5 && activity() != null; k++) {
            back();
        }
        if (activity() != null) {
            throw new IllegalStateException("the app did not close with Back");
        }
        mark();
        open(launcher(), -1);
        return settle();
    }

    /** The network goes: the server stand-in stops answering (its data stays). */
    public Host serverOff() {
        if (serverPort < 0) {
            serverPort = server.port();
            server.stop();
        }
        return settle();
    }

    /** The network comes back: the server stand-in answers again on the same address. */
    public Host serverOn() {
        if (serverPort >= 0) {
            try {
                server.start(serverPort);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            serverPort = -1;
        }
        return settle();
    }

    /** The server ends every session: the app's next call is answered E03 (session expired). */
    public Host serverExpire() {
        synchronized (server) {
            server.data.sessions.clear();
        }
        return settle();
    }

    /**
     * The camera or gallery app answers the app's latest request for a picture with the image file, after the second
     * that the user takes to take or pick it.
     */
    public Host photo(String file) {
        if (request == null || !stack.contains(requester)) {
            throw new IllegalStateException("the app is waiting for no picture");
        }
        Intent reply = CameraStandIn.picture(requester.activity, request, new File(file));
        request = null;
        mark();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        shadowOf(requester.activity).callOnActivityResult(requestCode, Activity.RESULT_OK, reply);
        return settle();
    }

    /** The back key: cancels the open dialog (when it can be cancelled), else the activity's onBackPressed(). */
    public Host back() {
        Dialog d = dialog();
        mark();
        if (d != null) {
            d.onBackPressed();
        } else {
            needActivity().onBackPressed();
        }
        return settle();
    }

    /** Hands the image file to the open scanner through the camera stand-in. */
    public Host scan(String file) {
        Activity a = needActivity();
        mark();
        CameraStandIn.scan(a, new File(file));
        return settle();
    }

    /** Writes a PNG of the screen: the activity's window, with the open dialog over it. */
    public Host shot(String file) {
        Activity a = needActivity();
        mark();
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : a.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : a.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File out = new File(file);
        if (out.getAbsoluteFile().getParentFile() != null) {
            out.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (OutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return settle();
    }

    /** Types the account and password on LoginActivity and taps its sign-in button. */
    public Host signIn(String account, String password) {
        type("inputAccount", account);
        type("inputPassword", password);
        return tap("btnLogin");
    }

    // ---------------------------------------------------------------- readers

    /** The activity on top, or null when the app has closed. */
    public Activity activity() {
        Entry e = top();
        return e == null ? null : e.activity;
    }

    /** The top visible support fragment of the current activity, or null. */
    public Fragment fragment() {
        Activity a = activity();
        return a instanceof FragmentActivity ? topVisible(((FragmentActivity) a).getSupportFragmentManager().getFragments()) : null;
    }

    private static Fragment topVisible(List<Fragment> fragments) {
        for (int k = fragments.size() - 1; k >= 0; k--) { // on screen first (a pager's page beside the shown one is not)
            Fragment f = fragments.get(k);
            if (f != null && f.isVisible() && f.getUserVisibleHint() && f.getView() != null
                    && f.getView().getGlobalVisibleRect(new android.graphics.Rect())) {
                return f;
            }
        }
        for (int k = fragments.size() - 1; k >= 0; k--) {
            Fragment f = fragments.get(k);
            if (f != null && f.isVisible() && f.getUserVisibleHint()) {
                return f;
            }
        }
        return null;
    }

    /** The open dialog of the current activity (the latest shown that still shows), or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Activity a = activity();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (d.isShowing()) {
                Activity owner = ownerOf(d);
                if (owner == null || owner == a) {
                    return d;
                }
            }
        }
        return null;
    }

    private static Activity ownerOf(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The view with that id name in the open dialog, else in the window (a shown one first), or null. */
    public View view(String id) {
        int hash = id.indexOf('#');
        if (hash > 0) { // "ID#N": the view with that id in list row N, of the rows on screen
            return nth(id.substring(0, hash), Integer.parseInt(id.substring(hash + 1)));
        }
        int rid = idOf(id);
        Dialog d = dialog();
        View v = null;
        if (d != null && d.getWindow() != null) {
            v = pick(d.getWindow().getDecorView(), rid);
        }
        Activity a = activity();
        if (v == null && a != null) {
            v = pick(a.getWindow().getDecorView(), rid);
        }
        return v;
    }

    /** The view of that id in row n of its list, else the n-th shown one; scrolled into sight. Or null. */
    private View nth(String id, int n) {
        int rid = idOf(id);
        View root = root();
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<View> found = new ArrayList<>();
        for (View v : all) {
            if (v.getId() == rid && v.isShown() && !offScreen(v, root.getWidth())) {
                found.add(v);
            }
        }
        View list = found.isEmpty() ? null : found.get(0);
        do {
            list = list != null && list.getParent() instanceof View ? (View) list.getParent() : null;
        } while (list != null && !(list instanceof RecyclerView) && !(list instanceof AdapterView));
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder h = n < 0 || a == null || n >= a.getItemCount() ? null : row((RecyclerView) list, n);
            return h == null ? null : pick(h.itemView, rid);
        }
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (n < 0 || av.getAdapter() == null || n >= av.getAdapter().getCount()) {
                return null;
            }
            if (av.getChildAt(n - av.getFirstVisiblePosition()) == null) {
                av.setSelection(n);
                av.measure(View.MeasureSpec.makeMeasureSpec(av.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(av.getHeight(), View.MeasureSpec.EXACTLY));
                av.layout(av.getLeft(), av.getTop(), av.getRight(), av.getBottom());
            }
            View child = av.getChildAt(n - av.getFirstVisiblePosition());
            return child == null ? null : pick(child, rid);
        }
        if (n < 0 || n >= found.size()) {
            return null;
        }
        scrollIntoView(found.get(n));
        return found.get(n);
    }

    /** The text of the latest toast shown by the last action (or start), or null. */
    public String toast() {
        return ShadowToast.shownToastCount() > toastMark ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** The visible texts of the open dialog, else of the window, in tree order, one per line. */
    public String texts() {
        View root = root();
        StringBuilder sb = new StringBuilder();
        if (root != null) {
            texts(root, root.getWidth(), sb);
        }
        return sb.toString();
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        Activity a = activity();
        return a == null ? null : a.getWindow().getDecorView();
    }

    private static void texts(View v, int rootWidth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || offScreen(v, rootWidth)) {
            return;
        }
        if (v instanceof TextView) {
            String line = textOf((TextView) v);
            if (!line.isEmpty()) {
                sb.append(line).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                texts(g.getChildAt(k), rootWidth, sb);
            }
        }
    }

    /** A view laid out wholly left or right of the window (a page of a ViewPager not shown). */
    private static boolean offScreen(View v, int rootWidth) {
        if (rootWidth <= 0 || v.getWidth() <= 0) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= rootWidth || at[0] + v.getWidth() <= 0;
    }

    private static String textOf(TextView t) {
        String text = t.getText() == null ? "" : t.getText().toString().trim();
        if (t instanceof EditText) {
            int variation = t.getInputType() & InputType.TYPE_MASK_VARIATION;
            boolean password = (t.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                    && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
            if (password) {
                text = text.replaceAll(".", "*");
            }
            if (text.isEmpty() && t.getHint() != null && t.getHint().length() > 0) {
                text = "(" + t.getHint() + ")";
            }
        }
        if (t instanceof CompoundButton) {
            text = (((CompoundButton) t).isChecked() ? "[x] " : "[ ] ") + text;
        }
        return text;
    }

    /**
     * The screen as a user sees it: the activity's and fragment's simple names, the open dialog, the toast the last
     * action showed, the visible texts (texts()), then the ids a script can act on.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = activity();
        sb.append("activity: ").append(a == null ? "(none: the app has closed)" : a.getClass().getSimpleName()).append('\n');
        Fragment f = fragment();
        if (f != null) {
            sb.append("fragment: ").append(f.getClass().getSimpleName());
            for (Fragment c = topVisible(f.getChildFragmentManager().getFragments()); c != null;
                 c = topVisible(c.getChildFragmentManager().getFragments())) {
                sb.append(" > ").append(c.getClass().getSimpleName());
            }
            sb.append('\n');
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog: ").append(d.getClass().getSimpleName());
            String title = textOfId(d, "alertTitle");
            String message = textOfId(d, "message");
            if (title != null) {
                sb.append(" \"").append(title).append('"');
            }
            if (message != null) {
                sb.append(" \"").append(message).append('"');
            }
            sb.append('\n');
        }
        String toast = toast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        sb.append("--\n").append(texts()).append("--\n");
        View root = root();
        List<View> all = new ArrayList<>();
        if (root != null) {
            collect(root, all);
        }
        for (View v : all) {
            String url = v instanceof WebView && v.isShown() && !offScreen(v, root.getWidth())
                    ? shadowOf((WebView) v).getLastLoadedUrl() : null;
            if (url != null) {
                String[] page = pages.get(v);
                if (page == null || !page[0].equals(url)) {
                    page = new String[]{url, fetch(url)};
                    pages.put((WebView) v, page);
                }
                sb.append("web: ").append(url).append('\n').append(page[1]).append("--\n");
            }
        }
        String ids = ids();
        if (!ids.isEmpty()) {
            sb.append("ids:").append(ids).append('\n');
        }
        return sb.toString();
    }

    /** The HTML of a web page, fetched as a browser does; an IOException when it does not load. */
    public static String html(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        if (c.getResponseCode() >= 400) {
            throw new IOException(c.getResponseCode() + " " + c.getResponseMessage());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of a web page, without its markup; or why it did not load. */
    private static String fetch(String url) {
        try {
            String text = html(url).replaceAll("(?is)<(head|script|style)\\b.*?</\\1\\s*>", "")
                    .replaceAll("(?i)<(br|/p|/div|/h\\d|/li|/tr)\\b[^>]*>", "\n").replaceAll("(?s)<[^>]*>", "")
                    .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&amp;", "&");
            StringBuilder sb = new StringBuilder();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    sb.append(line.trim().replaceAll("\\s+", " ")).append('\n');
                }
            }
            return sb.toString();
        } catch (IOException | RuntimeException e) {
            return "(the page did not load: " + e + ")\n";
        }
    }

    private static String textOfId(Dialog d, String name) {
        for (String pkg : new String[]{d.getContext().getPackageName(), "android"}) {
            int id = d.getContext().getResources().getIdentifier(name, "id", pkg);
            View v = id == 0 || d.getWindow() == null ? null : d.getWindow().getDecorView().findViewById(id);
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    /** The named ids of the shown views a script can act on: clickable, editable, lists (with their size). */
    private String ids() {
        View root = root();
        if (root == null) {
            return "";
        }
        List<View> all = new ArrayList<>();
        collect(root, all);
        StringBuilder sb = new StringBuilder();
        List<String> seen = new ArrayList<>();
        List<View> covered = new ArrayList<>();
        boolean inDialog = dialog() != null;
        for (View v : all) {
            if (inDialog && v.getId() == View.NO_ID && v instanceof EditText && v.isShown() && !seen.contains("dialog")) {
                seen.add("dialog");
                sb.append(" dialog");
            }
            if (!v.isShown() || offScreen(v, root.getWidth())) {
                continue;
            }
            if (navButton(v) != null && !seen.contains("(menu home)")) {
                seen.add("(menu home)");
                sb.append(" (menu home)");
            }
            Menu menu = v instanceof ViewGroup ? menuOf(v) : null;
            for (int k = 0; menu != null && k < menu.size(); k++) {
                MenuItem item = menu.getItem(k);
                if (item.isVisible() && item.getItemId() != 0) {
                    try {
                        String entry = "(menu " + v.getResources().getResourceEntryName(item.getItemId()) + ")";
                        if (!seen.contains(entry)) {
                            seen.add(entry);
                            sb.append(' ').append(entry);
                        }
                    } catch (RuntimeException ignored) {
                        // an item without a named id
                    }
                }
            }
            if (v.getId() == View.NO_ID || covered.contains(v)) {
                continue;
            }
            String extra;
            if (v instanceof RecyclerView) {
                RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
                extra = "(" + (a == null ? 0 : a.getItemCount()) + ")";
            } else if (v instanceof AdapterView) {
                Adapter a = ((AdapterView<?>) v).getAdapter();
                extra = "(" + (a == null ? 0 : a.getCount()) + ")";
            } else if (v instanceof EditText || v instanceof CompoundButton || v.hasOnClickListeners()) {
                extra = "";
            } else if (hasMethod(v, "getMainEditText") || v instanceof NumberPicker || v instanceof DatePicker
                    || v instanceof RatingBar) {
                collect(v, covered);
                extra = "";
            } else {
                continue;
            }
            String name;
            try {
                name = v.getResources().getResourceEntryName(v.getId());
                if ("android".equals(v.getResources().getResourcePackageName(v.getId()))) {
                    name = "android:" + name;
                }
                if (inDialog && v.getId() == android.R.id.button1) {
                    name = "(button positive)";
                } else if (inDialog && v.getId() == android.R.id.button2) {
                    name = "(button negative)";
                } else if (inDialog && v.getId() == android.R.id.button3) {
                    name = "(button neutral)";
                }
            } catch (RuntimeException e) {
                continue;
            }
            if (inDialog && (v instanceof AdapterView || v instanceof RecyclerView) && !seen.contains("dialog")) {
                name = "dialog";
            }
            String entry = name + extra;
            if (!seen.contains(entry)) {
                seen.add(entry);
                sb.append(' ').append(entry);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- views

    private static boolean hasMethod(Object o, String name) {
        try {
            o.getClass().getMethod(name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private Activity needActivity() {
        Activity a = activity();
        if (a == null) {
            throw new IllegalStateException("no activity is open (the app has closed)");
        }
        return a;
    }

    private View need(String id) {
        View v = view(id);
        if (v == null) {
            Dialog d = dialog();
            throw new NoSuchElementException("no view '" + id + "' on the screen ("
                    + (activity() == null ? "no activity" : activity().getClass().getSimpleName())
                    + (d == null ? "" : ", dialog " + d.getClass().getSimpleName()) + ")");
        }
        Dialog d = dialog();
        if (d != null && d.getWindow() != null && v.getRootView() != d.getWindow().getDecorView()) {
            throw new IllegalStateException("'" + id + "' is behind the open dialog");
        }
        return v;
    }

    /** The id of a name: the app's (its libraries' included), else android's; "android:name" for android's only. */
    public int idOf(String name) {
        Context c = activity() != null ? activity() : RuntimeEnvironment.getApplication();
        int id = 0;
        if (name.startsWith("android:")) {
            id = c.getResources().getIdentifier(name.substring("android:".length()), "id", "android");
        } else {
            id = c.getResources().getIdentifier(name, "id", c.getPackageName());
            if (id == 0) {
                id = c.getResources().getIdentifier(name, "id", "android");
            }
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id named '" + name + "'");
        }
        return id;
    }

    private static View pick(View root, int id) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        View first = null;
        View shown = null;
        for (View v : all) {
            if (v.getId() == id) {
                if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return v; // on screen (not on a pager's page beside the one shown)
                }
                if (shown == null && v.isShown()) {
                    shown = v;
                }
                if (first == null) {
                    first = v;
                }
            }
        }
        return shown != null ? shown : first;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                collect(g.getChildAt(k), out);
            }
        }
    }
}
