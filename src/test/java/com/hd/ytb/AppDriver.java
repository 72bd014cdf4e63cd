/*
 * Drives the app under Robolectric as one device would: the constructor starts a BackendServer on
 * seeded data and sets the system property the app reads for its server address, and close undoes
 * both. Activities live on a stack of screens. start and the private step launch each started
 * Intent on top, and step also destroys finishing screens, hands each result to the screen that
 * asked for it and resumes the screen that becomes top. settle and until alternate idling the main
 * looper with step, and settle also waits for the app's HTTP executors and upload threads to go
 * quiet.
 */
package com.hd.ytb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.app.ServerSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.upyun.library.common.UploadManager;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.BackendServer;
import standin.Data;

/**
 * Runs the app as a device would under Robolectric: the stand-in server in-process, the app
 * pointed at it, started activities launched on a stack, results handed back to their callers,
 * and the main looper run while the network answers.
 */
public class AppDriver {
    /**
     * Public so tests can seed or read the server's data directly, as AppTest.signedIn does with
     * its accounts and tokens.
     */
    public final BackendServer server = new BackendServer(Data.seeded());
    /**
     * Bottom to top: the last element is the top screen, and every lifecycle call below relies on
     * that order.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Request codes of activities started for a result, keyed by Intent identity, so a code is
     * found only when step later takes that same Intent object from the application's queue; any
     * other Intent launches with -1.
     */
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();

    /**
     * One launched activity; caller is the screen that was on top when it started, and requestCode
     * is -1 when no result is expected.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        int requestCode;
    }

    public AppDriver() {
        try {
            // An IOException is rethrown unchecked, so a driver that failed to start fails the
            // test's setup at once.
            server.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The address is read only after start, so it carries the port the server actually opened.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // The device's media player plays any sound the app gives it (the scanner's beep).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Clearing the property keeps the next test's driver from inheriting this server's address.
     */
    public void close() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Starts the app from its launcher activity and runs it until it rests. */
    public Activity startApp() {
        // A package with no launcher activity would give a null Intent here, and launch would fail
        // on its component.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    public Activity start(Intent intent) {
        // No caller and code -1, so a screen opened this way never delivers a result anywhere.
        launch(intent, null, -1);
        settle();
        return top();
    }

    /** The activity on top of the stack. */
    public Activity top() {
        // Null on an empty stack, which describe reports as no screen.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        // A null top fails here as well, since isInstance is false for null.
        if (!type.isInstance(top)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + describe());
        }
        return (T) top;
    }

    public void click(int id) {
        View view = top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + describe());
        }
        // Settling after the click lets any request, started screen or finish it triggered
        // complete before the test reads the screen.
        view.performClick();
        settle();
    }

    /**
     * Only sets the text and does not settle, so callers settle once any watcher has reacted, as
     * pickSearchHit does.
     */
    public void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    /** The user leaves the app and comes back to the top screen. */
    public void leaveAndReturn() {
        // Only the top screen goes through the lifecycle; the screens beneath are already stopped
        // by launch.
        stack.get(stack.size() - 1).controller.pause().stop().restart().resume();
        settle();
    }

    /** Calls the stand-in server as another client would (e.g. a boss on another phone). */
    public String call(String path, String token, String json) {
        // The body is posted as UTF-8 JSON and the token goes as the raw Authorization value, so
        // callers pass whatever form the server expects.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", token);
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            // The \A delimiter makes next return the whole body at once; an error status makes
            // getInputStream throw, surfacing as IllegalStateException.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until nothing moves for a while (the network included). */
    public void settle() {
        // quiet counts consecutive rounds with nothing launched, finished or in flight; 15 quiet
        // rounds of 100 ms looper time each end the wait.
        int quiet = 0;
        // After 15 seconds of wall time the loop just stops without failing, so a screen that
        // never rests is caught by the test's own assertions.
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A request finishing in round 3 resets quiet, so settle returns no earlier than round
            // 18.
            boolean moved = step() || networkBusy();
            quiet = moved ? 0 : quiet + 1;
            pause(10);
        }
    }

    /** Runs the app until the condition holds; fails after a while. */
    public void until(Callable<Boolean> condition) {
        // Unlike settle, this does not look at the network and fails with the current screen once
        // 15 seconds pass.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before the first idle, so one that already holds returns
            // without running the app.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition never held; screen: " + describe());
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                step();
                pause(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether an xUtils request or an upload is still under way. */
    private static boolean networkBusy() {
        try {
            // Reads xUtils' two static executors by reflection; a task running or queued in either
            // counts as busy.
            for (String name : new String[]{"HTTP_EXECUTOR", "CACHE_EXECUTOR"}) {
                Field field = HttpTask.class.getDeclaredField(name);
                field.setAccessible(true);
                ThreadPoolExecutor pool = ((PriorityExecutor) field.get(null)).getThreadPoolExecutor();
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Uploads run on threads named after UploadManager, so any live thread with that prefix
        // counts as busy.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(UploadManager.class.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /** Launches what was started and closes what finished; true when anything changed. */
    private boolean step() {
        // Only the top activity's for-result starts are recorded, since only the top screen can
        // start another.
        boolean moved = false;
        Application app = RuntimeEnvironment.getApplication();
        if (!stack.isEmpty()) {
            ShadowActivity shadow = shadowOf(top());
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                requestCodes.put(started.intent, started.requestCode);
            }
        }
        // Each Intent the application saw started is launched over the current top, with the
        // request code recorded above or -1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Integer requestCode = requestCodes.remove(intent);
            launch(intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), requestCode == null ? -1 : requestCode);
            moved = true;
        }
        // Walks from the top down, so removing index i never shifts a screen still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                ShadowActivity shadow = shadowOf(screen.controller.get());
                // A result goes back only when a request code was given and the caller is still on
                // the stack.
                if (screen.caller != null && screen.requestCode >= 0 && stack.contains(screen.caller)) {
                    shadowOf(screen.caller.controller.get()).callOnActivityResult(screen.requestCode,
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                // Only the top screen was resumed; the ones beneath were already paused when
                // covered.
                if (wasTop) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
                // The new top is resumed only if it is not itself finishing, as it will be removed
                // on a later pass.
                if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                    stack.get(stack.size() - 1).controller.restart().resume();
                }
                moved = true;
            }
        }
        return moved;
    }

    private void launch(Intent intent, Screen caller, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A finishing top is not paused here, since step pauses and destroys it when it leaves
            // the stack.
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            Screen screen = new Screen();
            screen.caller = caller;
            screen.requestCode = requestCode;
            // The screen is added to the stack before setup, so an activity that starts or
            // finishes while being created is seen on top.
            screen.controller = Robolectric.buildActivity(type, intent);
            stack.add(screen);
            screen.controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top activity and the texts it shows. */
    public String describe() {
        Activity top = top();
        if (top == null) {
            return "(no screen)";
        }
        // The class name, then each shown text on its own indented line, for failure messages.
        StringBuilder out = new StringBuilder(top.getClass().getName());
        for (String text : texts(top)) {
            out.append("\n  ").append(text);
        }
        return out.toString();
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and its whole subtree contribute nothing.
        if (!view.isShown()) {
            return;
        }
        // Depth-first order; buttons and edit texts count too, since they are TextViews, while
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
