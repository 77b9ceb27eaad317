/*
 * Drives the app under Robolectric from system properties, the way a device would. start() syncs
 * the clock and mounts external storage, registers the content providers and server whose classes
 * load, runs the setup steps and opens the chosen screen. It then runs the steps and prints and
 * draws what is on screen. run() parses each ';'-separated step and calls settle() after it. The
 * lists stack and requests grow and shrink together through open() and settle(), holding the open
 * activities and the intents that started them for a result.
 */
package net.renrira.launcher.widget.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.platform.LegacyServiceIntents;

/**
 * The README start: runs the app under Robolectric as a device would, and plays the host's part.
 * Not matched by surefire's *Test pattern; run with: mvn -q test -Dtest=Start -Dscreen=...
 *
 * -Dscreen=   default: the manifest's MAIN/LAUNCHER activity; "widget": the launcher stand-in
 *             hosting the widget; or an activity class name (".X" is relative to this package).
 * -Dsetup=    steps run before the screen opens; -Dsteps= steps run after it (both ';'-separated):
 *   pkg:NAME:VERSIONCODE       registers an installed package (the launcher's answers its action)
 *   insert:AUTHORITY/PATH:k=v,k=v   inserts a row through the content resolver
 *   extra:NAME=VALUE           (setup) an extra on the screen's intent; digits are read as a long
 *   click:IDNAME[#N]  tap:TEXT  item:N  type:IDNAME=TEXT  swipe:IDNAME:DX:DY  back
 *   broadcast:ACTION  wait:SECONDS (the clock moves, due alarms fire, threads get real time)  show (print the screen now)
 * Prints the visible view tree of the top window, toasts, notifications and started intents, and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LegacyServiceIntents.class, instrumentedPackages = { "unnamed", "net.renrira", "com.qihoo360" })
public class Start {
    // Pairs of provider class name and authority, read two at a time; a class that does not load
    // is skipped, so its authority stays unregistered.
    private static final String[] STAND_INS = {
        "stubs.birthday.PersonProvider", "com.octinn.provider.Person",
        "stubs.calendar.CalendarEventsProvider", "com.android.calendar" };

    // Controllers of the activities opened in this run, oldest first; the last one is the top
    // activity.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // Kept the same length as stack: at each index, the intent that started that activity if it
    // was started for a result, otherwise null, so settle() knows whether to hand a result to the
    // activity below.
    private final List<Intent> requests = new ArrayList<>();
    // Filled by extra: steps during setup and given its class only in start(), so extras must come
    // before the screen opens.
    private final Intent screenIntent = new Intent();
    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's packages are instrumented, so its System.currentTimeMillis() is this clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Code that checks the storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Starts the server only when its class is on the classpath; invoke() does nothing
        // otherwise.
        invoke("stubs.server.StandInServer", "start");
        for (int i = 0; i < STAND_INS.length; i += 2) {
            Class<?> c = load(STAND_INS[i]);
            if (c != null) Robolectric.setupContentProvider(c.asSubclass(android.content.ContentProvider.class), STAND_INS[i + 1]);
        }
        // No window exists yet, so view steps such as click find nothing here and throw.
        run(System.getProperty("setup", ""));
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
            screen = ri.activityInfo.name;
        } else if (screen.equals("widget")) {
            screen = "stubs.launcher.LauncherHost";
        } else if (screen.startsWith(".")) {
            // A relative name is prefixed with the package, e.g. ".Foo" becomes the package name
            // followed by ".Foo".
            screen = app.getPackageName() + screen;
        }
        // -1 marks the first activity as not started for a result, so nothing is delivered when it
        // finishes.
        open(screenIntent.setClassName(app, screen), -1);
        settle();
        run(System.getProperty("steps", ""));
        show();
        View top = topWindow();
        // Skips the picture when no window is shown or it has no width yet, since a bitmap cannot
        // be created with zero size.
        if (top != null && top.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen.png");
        }
    }

    // Each step is NAME or NAME:ARG, split at the first ':' only, so an argument such as
    // AUTHORITY/PATH:k=v keeps its own colons. An unknown name throws and ends the run. settle()
    // after each step handles posted work and opened or finished activities before the next step.
    private void run(String steps) throws Exception {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            String[] p = step.split(":", 2);
            String arg = p.length > 1 ? p[1] : "";
            switch (p[0]) {
                // pkg:NAME:CODE, e.g. "pkg:a.b:3" installs a.b with versionCode 3; a missing code
                // throws.
                case "pkg": install(arg.split(":")[0], Integer.parseInt(arg.split(":")[1])); break;
                case "insert": insert(arg); break;
                case "extra": extra(arg); break;
                case "click": click(arg); break;
                case "tap": tap(arg); break;
                case "item": item(Integer.parseInt(arg)); break;
                // Sets the text of the first visible view with that id name, splitting at the
                // first '=' so the text itself may contain '='.
                case "type": ((TextView) find(topWindow(), arg.split("=", 2)[0], 0)).setText(arg.split("=", 2)[1]); break;
                case "swipe": swipe(arg.split(":")); break;
                case "back": back(topWindow()); break;
                case "broadcast": app.sendBroadcast(new Intent(arg)); break;
                case "wait": waitFor(Long.parseLong(arg)); break;
                case "show": show(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            settle();
        }
    }

    /**
     * Moves the clock, delivering each due alarm a second after its time as a device does, and gives
     * the app's own threads up to a second of real time.
     */
    private void waitFor(long seconds) throws Exception {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The end is measured on the same clock as the alarms' trigger times checked below.
        long end = SystemClock.uptimeMillis() + seconds * 1000;
        ShadowAlarmManager.ScheduledAlarm next;
        // Alarms are taken one at a time in time order, and any alarm due after end stays
        // scheduled. An alarm rescheduled inside the window is found by the next peek.
        while ((next = am.peekNextScheduledAlarm()) != null && next.triggerAtTime <= end) {
            // Idles to one second past the trigger time. For example, an alarm at T with the clock
            // at T-4000 idles 5000 ms. Math.max turns a time already passed into zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, next.triggerAtTime + 1000 - SystemClock.uptimeMillis())));
            am.fireAlarm(next);
            // Opens any activity the alarm started before the next alarm fires.
            settle();
        }
        // Brings the clock to exactly end even if no alarm was due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        // Twenty 50 ms sleeps give other threads about a second of real time, idling the main
        // looper after each so work they post back still runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Registers the package with the shadow package manager. For the one launcher package name it
    // also adds an activity whose filter has that launcher's main action and the default category,
    // so intents with that action resolve to LauncherHost.
    private void install(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (name.equals("com.qihoo360.launcher")) {
            ComponentName host = new ComponentName(name, "stubs.launcher.LauncherHost");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(host);
            IntentFilter filter = new IntentFilter("com.qihoo360.launcher.main");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(host, filter);
        }
    }

    private void insert(String arg) {
        String[] p = arg.split(":", 2);
        ContentValues values = new ContentValues();
        for (String kv : p[1].split(",")) {
            String[] e = kv.split("=", 2);
            values.put(e[0], e[1]);
        }
        System.out.println("  inserted " + app.getContentResolver().insert(Uri.parse("content://" + p[0]), values));
    }

    private void extra(String arg) {
        String[] e = arg.split("=", 2);
        // Whole integers, optionally negative, become long extras, e.g. "id=42" puts 42L while
        // "id=4x" puts the string; an integer too large for a long throws.
        if (e[1].matches("-?\\d+")) screenIntent.putExtra(e[0], Long.parseLong(e[1]));
        else screenIntent.putExtra(e[0], e[1]);
    }

    // IDNAME#N picks match N, counted from 0, among visible views with that id name in depth-first
    // order, e.g. "ok#1" is the second.
    private void click(String arg) {
        String[] p = arg.split("#");
        View v = find(topWindow(), p[0], p.length > 1 ? Integer.parseInt(p[1]) : 0);
        if (v == null) throw new IllegalStateException("no visible view " + arg);
        v.performClick();
    }

    // Finds the first visible TextView whose whole text equals TEXT and climbs to the nearest
    // clickable ancestor. If the climb first reaches a child of an AdapterView, it performs an
    // item click on that row and returns. If no ancestor is clickable, the last view reached is
    // clicked.
    private void tap(String text) {
        View v = findText(topWindow(), text);
        if (v == null) throw new IllegalStateException("no visible text " + text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private void item(int position) {
        AdapterView<?> list = findList(topWindow());
        if (list == null) throw new IllegalStateException("no visible list");
        // Children are only the rows on screen, so the row is found by offset, e.g. position 7
        // with first visible position 5 is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    // swipe:IDNAME:DX:DY sends a down, five evenly spaced moves and an up to the first view with
    // that id, centred so the gesture runs from half the distance before the centre to half after.
    // For example, width 200 and dx -100 start at x 150 and end at 50.
    private void swipe(String[] a) {
        View v = find(topWindow(), a[0], 0);
        int dx = Integer.parseInt(a[1]), dy = Integer.parseInt(a[2]);
        float x = v.getWidth() / 2f - dx / 2f, y = v.getHeight() / 2f - dy / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Animations post themselves with no delay while they run: step the clock a frame per task.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Capped at 200 tasks so an animation that keeps reposting cannot loop forever.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
            looper.runOneTask();
        }
    }

    /** The back key goes to the top window: a dialog cancels, an activity goes back. */
    private void back(View window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Idles the main looper, follows the activities the app started and returns results. */
    private void settle() throws Exception {
        // At most 20 rounds, so an app that keeps starting activities cannot loop forever; each
        // round handles either one finished activity or one started intent.
        for (int guard = 0; guard < 20; guard++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            if (top != null && top.isFinishing()) {
                // stack and requests are popped together so their indexes stay matched.
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                Intent request = requests.remove(requests.size() - 1);
                // The finished activity goes through pause, stop and destroy before the one below
                // resumes.
                done.pause().stop().destroy();
                Activity back = top();
                if (back != null) {
                    // Only an activity started for a result passes its result code and data back,
                    // paired with the stored request intent.
                    if (request != null) {
                        ShadowActivity s = shadowOf(done.get());
                        shadowOf(back).receiveResult(request, s.getResultCode(), s.getResultIntent());
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    // The activity below resumes unless it finished on getting the result; the
                    // next round then pops it as well.
                    if (!back.isFinishing()) stack.get(stack.size() - 1).resume();
                }
                continue;
            }
            // The started intent counts as a for-result start only when the top activity recorded
            // one; otherwise -1 is passed.
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // No further started intent means the app has settled.
            if (intent == null) return;
            open(intent, next != null ? next.requestCode : -1);
        }
    }

    // Names the activity from the intent's component or by resolving the intent; a class that does
    // not load here is only printed. Otherwise the current top is paused and the new controller
    // and its request entry are pushed before setup() runs its lifecycle. Activities started
    // during setup are then picked up by settle() with this one on top.
    private void open(Intent intent, int requestCode) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            name = ri == null ? null : ri.activityInfo.name;
        }
        Class<?> cls = name == null ? null : load(name);
        if (cls == null) {
            System.out.println("  started outside this run: " + intent + " " + intent.getDataString() + " " + intent.getExtras());
            return;
        }
        System.out.println("  opens " + name);
        Activity top = top();
        if (top != null) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
        stack.add(c);
        // A non-negative request code stores the intent for delivering the result later; otherwise
        // null.
        requests.add(requestCode >= 0 ? intent : null);
        c.setup();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    // Scans the window manager's views from the end of the list and returns the first that is
    // shown, so a dialog added over an activity is chosen; null when none is shown.
    private View topWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        return null;
    }

    private View find(View v, String idName, int index) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View c : all) {
            // Only views with a positive id are named. index counts down only on a match, because
            // && stops early, so the view returned is match number index from 0.
            if (c.getId() > 0 && idName.equals(entryName(c)) && index-- == 0) return c;
        }
        return null;
    }

    private View findText(View v, String text) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View c : all) {
            // Compares the whole text through toString(), so styled text matches on its characters
            // alone.
            if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) return c;
        }
        return null;
    }

    private AdapterView<?> findList(View v) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View c : all) {
            if (c instanceof AdapterView) return (AdapterView<?>) c;
        }
        return null;
    }

    // Depth-first with the parent before its children; a view that is not VISIBLE is dropped
    // together with all its children.
    private static void collect(View v, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String entryName(View v) {
        try {
            // Ids without a resource entry make getResourceEntryName throw
            // Resources.NotFoundException, a RuntimeException, and give null.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Prints the top activity, the visible view tree, the latest toast, each notification, each
    // scheduled alarm time as a date and the started services. Reading the services removes them
    // from the queue, so each start is printed once.
    private void show() {
        Activity top = top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        print(topWindow(), "");
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            System.out.println("alarm at: " + new java.util.Date(a.triggerAtTime));
        }
        for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
            System.out.println("service started: " + s);
        }
    }

    // One line per visible view, indented two spaces per level. For example, a TextView with id
    // title showing Hi prints as TextView #title "Hi". Children of a view that is not visible are
    // not printed.
    private static void print(View v, String indent) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        String id = v.getId() > 0 ? entryName(v) : null;
        if (id != null) line.append(" #").append(id);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    // Returns null rather than throwing when the class is absent, which callers use to skip
    // optional pieces.
    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // Calls a public static no-argument method by name when its class loads; exceptions from the
    // call itself propagate.
    private static void invoke(String cls, String method) throws Exception {
        Class<?> c = load(cls);
        if (c != null) c.getMethod(method).invoke(null);
    }
}
