/*
 * Drives the manifest's Application under Robolectric much as a device would, then reports the
 * screen as text and as a PNG. start() gets the start intent and hands it to launch(), which
 * alternates app time (waitApp) with clicks and key presses. waitApp idles the main looper in 100
 * ms steps while runServices and runActivities turn the intents the app started into service
 * commands and activity lifecycle moves. The static stack of activity controllers is the shared
 * state: only runActivities changes it, and layer() and launch() read it to order windows and find
 * the front activity.
 */
package com.baidu.netdisk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Start of the app in its host: Robolectric creates the Application named in the manifest, this
 * launches the launcher activity (or -Dstart.intent=activity class), runs the activities and the
 * services that it starts, as a device does, prints the texts on screen and writes a screenshot
 * (-Dstart.out, default target/app-start.png). -Dstart.drive=FOLDER serves that folder with the server replacement,
 * -Dstart.wait=MS lets the app run that long after each step (ID@MS: that long after that one), -Dstart.click=ID,ID,...
 * clicks the views of those resource ids (or, for a name that is no id, of that text; a KEYCODE_ name
 * presses that key of the remote) in turn. Not a test: run it by name,
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppStart.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = AppStart.DeviceContentResolver.class)
public class AppStart {

    /**
     * The device's resolver tells a change of a uri also to the observers of the uris below it; the
     * host's tells only those at or above it, so a list observing its folder's uri below the table
     * that the app's service fills would never reload.
     */
    @Implements(ContentResolver.class)
    public static class DeviceContentResolver extends ShadowContentResolver {
        @Implementation
        @Override
        protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
            super.notifyChange(uri, observer, flags);
            try {
                // contentObservers is a static field of the shadow, hence get(null); its entries
                // expose public uri and observer fields, so getField finds them.
                Field entries = ShadowContentResolver.class.getDeclaredField("contentObservers");
                entries.setAccessible(true);
                for (Object entry : (List<?>) entries.get(null)) {
                    Field at = entry.getClass().getField("uri");
                    Field to = entry.getClass().getField("observer");
                    at.setAccessible(true);
                    to.setAccessible(true);
                    Uri below = (Uri) at.get(entry);
                    ContentObserver other = (ContentObserver) to.get(entry);
                    if (other != observer && uri.getPath() != null && below.getPath() != null
                            && Objects.equals(below.getAuthority(), uri.getAuthority())
                            && below.getPath().startsWith(uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/")) {
                        other.dispatchChange(false, uri);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // If a reflective lookup fails, the run stops here instead of silently missing
                // notifications.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The host, with the device's settings in place before Robolectric creates the Application:
     * -Dstart.drive starts the server replacement on that folder and points the app at it.
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> test) throws Exception {
            super(test);
            // Without start.drive no server is started and no netdisk.* properties are set.
            String drive = System.getProperty("start.drive", "");
            if (!drive.isEmpty()) {
                // the server replacement, serving that folder as the drive, for this run
                localserver.DriveServer server = localserver.DriveServer.start(new File(drive), 0);
                System.setProperty("netdisk.server", server.baseUrl());
                // and its long connection (casting pushes; -Dlocalserver.cast=PATH has a phone cast that file)
                localserver.PushSocket socket = server.startSocket(0);
                System.setProperty("netdisk.socket", socket.address());
                System.setProperty("netdisk.socket.key", socket.publicKey());
                System.out.println("[start] server: " + server.baseUrl() + " serving " + drive + ", long connection at " + socket.address());
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        // the host runs the services the app binds (the P2P service), as a device does
        System.setProperty("robolectric.bindRealServices", "true");
        // a device has its connectivity state, the sticky broadcast, before the app starts
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // launch returns null when there is no start intent or no activity is left, and the run
        // then ends without texts or screenshot.
        Activity activity = launch(app, startIntent(app));
        if (activity == null) {
            System.out.println("[start] on screen: none");
            return;
        }
        System.out.println("[start] on screen: " + activity.getClass().getName());
        // The roots are taken once and used for both the text dump and the screenshot, so both
        // show the same windows.
        List<View> roots = rootViews();
        for (View root : roots) {
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("[text] " + text);
            }
        }
        // A relative start.out resolves against the working directory.
        File out = new File(System.getProperty("start.out", "target/app-start.png"));
        screenshot(activity, roots, out);
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
    }

    /** The intent a user's tap on the launcher icon sends, or the one named by -Dstart.intent. */
    public static Intent startIntent(Application app) {
        String name = System.getProperty("start.intent", "");
        if (!name.isEmpty()) {
            // ComponentName(Context, String) pairs the given class name with the app's package
            // name.
            return new Intent().setComponent(new ComponentName(app, name));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With flags 0 every match is listed; when several launcher activities exist, the first
        // one the package manager returns is chosen.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            return null;
        }
        return main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
    }

    /**
     * Launches the intent and lets the app run -Dstart.wait ms of its time, then clicks the views
     * named by -Dstart.click in turn, letting it run as long after each (a step NAME@MS: MS instead).
     * Returns the activity in front at the end (null when none is left).
     */
    public static Activity launch(Application app, Intent intent) throws Exception {
        if (intent == null) {
            System.out.println("[start] no launcher activity in the manifest");
            return null;
        }
        // a TV has no touch screen: windows take key focus, as on the device
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // as the launcher starts it
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // App time runs before the first step, so the first screen is built before any click.
        waitApp(Long.getLong("start.wait", 0L));
        String clicks = System.getProperty("start.click", "");
        // An empty start.click gives no steps; splitting it would yield one empty step, whose
        // charAt(0) would throw.
        for (String step : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            String name = step.split("@")[0];
            // Example: step "ok@500" clicks ok and then runs 500 ms, while step "ok" runs
            // start.wait ms, or 0 when that is unset. A non-numeric MS throws
            // NumberFormatException.
            long wait = step.contains("@") ? Long.parseLong(step.split("@")[1].trim()) : Long.getLong("start.wait", 0L);
            if (name.trim().startsWith("KEYCODE_")) {
                // The name is looked up as a public static field of KeyEvent, so an unknown
                // KEYCODE_ name throws NoSuchFieldException.
                View focused = press(KeyEvent.class.getField(name.trim()).getInt(null));
                System.out.println("[start] key " + name.trim() + ", focus: " + describe(focused));
                waitApp(wait);
                continue;
            }
            // the view of that id in the front window: a dialog above the activity first
            // (a resource name starts with a letter; getIdentifier takes a number as the id itself)
            int id = Character.isLetter(name.trim().charAt(0))
                    ? app.getResources().getIdentifier(name.trim(), "id", app.getPackageName()) : 0;
            // getIdentifier returns 0 for an unknown name, and a name that does not start with a
            // letter gets 0 directly, so either way the step falls back to matching by text.
            View view = null;
            List<View> roots = rootViews();
            // The search stops at the first window that has a match, and windows that are not
            // shown are skipped entirely.
            for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
                if (roots.get(i).isShown()) {
                    view = id != 0 ? roots.get(i).findViewById(id) : withText(roots.get(i), name.trim());
                }
            }
            System.out.println("[start] click " + name.trim() + (view == null ? ": not on screen" : view.isEnabled() ? "" : ": disabled"));
            // A missing or disabled view is only reported; the run still waits and goes on to the
            // next step.
            if (view != null && view.isEnabled()) {
                view.performClick();
            }
            waitApp(wait);
        }
        // The last waitApp has run runActivities, so the stack's top is the activity left in
        // front.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Presses a key of the remote in the front window the way the device's input reaches it: through
     * the window's ViewRootImpl, whose input stages hand it to the focused view and, when no view takes
     * it, move the focus. Returns the view holding the focus afterwards.
     */
    private static View press(int key) throws Exception {
        List<View> roots = rootViews();
        View root = null;
        // The topmost shown window is used, the same window a click searches first.
        for (int i = roots.size() - 1; i >= 0 && root == null; i--) {
            root = roots.get(i).isShown() ? roots.get(i) : null;
        }
        if (root == null) {
            return null;
        }
        if (!root.hasWindowFocus()) {
            // setup() shows a window without giving it the focus, and a window without focus drops keys
            ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        }
        // Down and up share the same down time, and the up event comes 50 ms later, making one
        // short press.
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, key, 0));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, key, 0));
        // Idling the main looper runs whatever the key queued before the focus is read.
        shadowOf(Looper.getMainLooper()).idle();
        return root.findFocus();
    }

    /** A view as the key steps name it: its resource id, or else the first text it shows. */
    private static String describe(View view) {
        if (view == null) {
            return "none";
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        // A resource id has a non-zero top byte: 0x7f0a0012 >>> 24 is 0x7f, so its entry name is
        // shown. An id such as 5, or NO_ID, has no entry and would make getResourceEntryName
        // throw, so the class name is used instead.
        String id = view.getId() > 0 && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        return id + (texts.isEmpty() ? "" : " \"" + texts.get(0) + "\"");
    }

    /** The shown view whose text is text (a key of an on-screen keyboard, a button without an id). */
    private static View withText(View view, String text) {
        // isShown also checks the ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            // the clickable view that holds the text (a key's text sits in the key's layout); a text
            // that none holds (an input field showing it) is passed by
            View holder = view;
            // The walk climbs to the nearest clickable ancestor. If it reaches the root without
            // finding one, the search goes on into the children.
            while (!holder.isClickable() && holder.getParent() instanceof View) {
                holder = (View) holder.getParent();
            }
            if (holder.isClickable()) {
                return holder;
            }
        }
        // The search is depth-first with children in order, so the first match in layout order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activities launched and not finished, as the device's back stack: the front one last. */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Opens each activity that the app started in front (the one behind pauses and stops), and ends
     * those that finished, with their windows; when the front one finished, the one behind it comes
     * back and resumes. Returns whether any opened or ended.
     */
    private static boolean runActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        // getNextStartedActivity removes each intent as it returns it, so later calls never see
        // the same intent again.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            // An intent without an explicit component is skipped here, whereas runServices
            // resolves such intents.
            if (intent.getComponent() == null) {
                continue;
            }
            System.out.println("[start] launching " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The one behind is paused before the new one is set up (created, started, resumed,
            // made visible) and is stopped only after that, as on a device.
            ActivityController<? extends Activity> behind = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (behind != null) {
                behind.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (behind != null) {
                // a stopped activity's window hides, as the device's activity thread does
                behind.stop().get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            }
            changed = true;
        }
        ActivityController<? extends Activity> front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Only a finishing front activity triggers going back; a finishing activity deeper in the
        // stack is just removed and destroyed below.
        boolean back = front != null && front.get().isFinishing();
        if (back) {
            front.pause();
        }
        // The loop iterates over a copy because entries are removed during it.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                stack.remove(controller);
                changed = true;
                // The front one is not destroyed here: it is stopped and destroyed only after the
                // one behind has resumed.
                if (controller != front) {
                    controller.destroy();
                }
            }
        }
        if (back) {
            if (!stack.isEmpty()) {
                System.out.println("[start] back to " + stack.get(stack.size() - 1).get().getClass().getName());
                // restart() runs onRestart and onStart before resume, and the window is shown
                // again, undoing the INVISIBLE set when it was covered.
                stack.get(stack.size() - 1).restart().resume().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
            // Even when the stack is now empty, the finished front one is stopped and destroyed,
            // and launch then returns null.
            front.stop().destroy();
        }
        return changed;
    }

    /**
     * Runs the app's main thread for wait ms of its time, giving its worker threads real time too
     * (each 100 ms, they finish what they were given before the app's time goes on), the services
     * it starts and, as they are started, the activities.
     */
    private static void waitApp(long wait) throws Exception {
        // The first idle and service pass run even when wait is 0, so work posted by the last step
        // is drained.
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        // runActivities is called on every pass, and any change keeps the loop going past wait.
        // Example: with wait 250 and no changes, the body runs at t = 0, 100 and 200, which is 300
        // ms of app time; with wait 0 and no change it does not run at all.
        for (long t = 0; runActivities() || t < wait; t += 100) {
            // The short real sleep gives worker threads time to pick up new work before settle
            // checks them.
            Thread.sleep(20);
            settle();
            // idleFor moves the main looper's clock on by 100 ms and runs the delayed messages due
            // in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
        }
    }

    /** Waits, a second at most, until every other thread waits, sleeps or blocks in a read (native). */
    private static void settle() throws InterruptedException {
        // 200 checks 5 ms apart bound the wait at about a second of sleeping; after that it
        // returns even while threads are still busy.
        for (int i = 0; i < 200; i++) {
            boolean busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                StackTraceElement[] at = thread.getValue();
                // A thread is busy only when it is runnable and executing Java code on top of its
                // stack; a runnable thread in a native frame, such as a socket read, counts as
                // idle.
                busy |= thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                        && at.length > 0 && !at[0].isNativeMethod();
            }
            if (!busy) {
                return;
            }
            Thread.sleep(5);
        }
    }

    /** The started services, one instance a class as on the device. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * startId grows with every start across all services, so each startCommand gets a distinct id.
     */
    private static int startId;

    /** Hands each service start the app asked for to its service (created at its first start). */
    private static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            // An implicit intent is resolved through the package manager; an explicit one uses its
            // component's class name. When neither gives a name, the start is skipped.
            ResolveInfo found = intent.getComponent() == null ? app.getPackageManager().resolveService(intent, 0) : null;
            String name = found != null ? found.serviceInfo.name : intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // The controller is kept in services and never destroyed here, so later starts of
                // the same class reach the same instance.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // withIntent makes this start's intent the one delivered to onStartCommand, with flags
            // 0.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * Every window's root view, bottom to top: each activity of the stack in turn, its window and
     * then its dialogs and popups (a dialog shown from onCreate is added before the activity's own window).
     */
    @SuppressWarnings("unchecked")
    public static List<View> rootViews() throws Exception {
        // WindowManagerGlobal is a hidden framework class, so its singleton and its mViews list of
        // window roots are reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // The list is copied before sorting, so the framework's own list is not reordered.
        List<View> roots = new ArrayList<>((List<View>) views.get(instance));
        // List.sort is stable, so windows of the same layer keep the order in which they were
        // added.
        roots.sort(Comparator.comparingInt(AppStart::layer));
        return roots;
    }

    /** A window's place: its activity's in the stack, just above it for the activity's other windows. */
    private static int layer(View root) {
        Context context = root.getContext();
        // Unwraps ContextWrappers until an Activity is found, so a dialog created with a wrapped
        // context still maps to its activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getWindow().getDecorView() == root) {
                // Example: with two activities, the first's window gets 0 and its dialog 1, the
                // second's window 2 and its dialog 3, and a window of no activity gets 4, above
                // all.
                return 2 * i;
            }
            if (stack.get(i).get() == context) {
                return 2 * i + 1;
            }
        }
        return 2 * stack.size();
    }

    public static void collectTexts(View view, List<String> texts) {
        // Only VISIBLE views are read, and a hidden group cuts off its whole subtree; a view that
        // is merely covered by another window is still read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so an empty label adds no line.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, List<View> roots, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from throwing when the decor was never laid out and
        // its size is 0.
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black shows wherever no window draws.
        canvas.drawColor(Color.BLACK);
        // the windows bottom to top (the hidden ones of the activities behind the front one left out)
        for (View root : roots) {
            if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0 && root.getHeight() > 0) {
                // a window smaller than the screen (a dialog) stands in its middle
                int save = canvas.save();
                // Example: a 400x300 dialog on a 960x540 bitmap is drawn from (280, 120).
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
                root.draw(canvas);
                // restoreToCount undoes the translate, so each window is placed from the origin.
                canvas.restoreToCount(save);
            }
        }
        // getAbsoluteFile gives a bare file name a parent folder, so getParentFile is not null;
        // mkdirs does nothing when the folder already exists.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
