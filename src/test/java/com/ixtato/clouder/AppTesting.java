/*
 * Shared base class for the app's Robolectric tests. Before each test it makes sure the Server is
 * running and publishes its address. It also offers helpers that start activities, run the main
 * looper while background threads answer, log in, and read shown texts from views and dialogs.
 * Tests usually call login, then start, then await or settle before asserting, because network
 * results arrive on other threads and reach the UI only when idle lets the main looper run.
 */
package com.ixtato.clouder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.parser.ParserConfig;
import com.cynevel.android.core.util.SPUtil;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.server.Server;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in server for the whole run, the app pointed at it through
 * the clouder.api property, and helpers that let the main looper take the network's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTesting {
    /**
     * These are the credentials of the user the server accepts; login and the HTTP tests use them.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    /**
     * Static, so every test in the same sandbox shares one server; subclasses read and change its
     * state directly (sessions, served, d).
     */
    protected static Server server;
    /**
     * Keeps the address from server.start, so later tests can set the property again without
     * restarting the server.
     */
    private static String api;

    @Before
    public void startServer() throws Exception {
        // fastjson turns its ASM readers off on Android's VM; this JVM host must do it itself.
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        // The server is null only for the first test in a sandbox; later tests reuse the running
        // server and whatever state earlier tests left in it.
        if (server == null) {
            server = new Server();
            api = server.start();
        }
        // Each Robolectric sandbox (e.g. one with native graphics) has its own server; the property is shared.
        System.setProperty("clouder.api", api);
    }

    /** Starts the activity as its intent would, then waits for the calls it makes on start. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // Sets the component explicitly, so an intent built with only an action and a category
        // still opens the given class.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup drives the activity through create, start, resume and becoming visible, so any
        // calls made in those callbacks are in flight when settle runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    protected void await(BooleanSupplier condition) {
        // 100 rounds of idle at about 50 ms of real sleep each make the five seconds; the
        // condition is checked before each round, so a condition that already holds costs no wait.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            idle();
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets the IO threads' answers reach the main looper a few times over. */
    protected void settle() {
        // Six rounds of idle, about 300 ms, give a fixed wait for chained callbacks where there is
        // no condition to poll.
        for (int i = 0; i < 6; i++) idle();
    }

    protected void idle() {
        try {
            // The real sleep gives background threads wall-clock time to finish; idleFor then runs
            // the main-looper tasks they posted and moves the looper clock forward 50 ms.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** Logs the seeded user in through the app's own ApiController, as LoginActivity does. */
    protected void login() {
        // blockingFirst waits on the calling thread for the login response, so the token is stored
        // before the test goes on.
        String token = ApiFactory.getApiController().loginGo(PHONE, PASSWORD).blockingFirst().data;
        SPUtil.getInstance().putValue("token", token);
    }

    /** The intent of the next activity the activity starts, once it has started one. */
    protected Intent started(Activity activity) {
        // Polls with peek, which leaves the intent in place, then takes it with get once it
        // exists.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String token() {
        return (String) SPUtil.getInstance().get("token", "");
    }

    /** The texts of the latest popup (XPopup shows in a Dialog), none when there is none. */
    protected static List<String> popup() {
        // Returns an empty list when no dialog has been shown yet, instead of failing on null.
        return ShadowDialog.getLatestDialog() == null ? new ArrayList<>() : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A map of the stand-in server's state (e.g. "users", "codes"), for what no app call shows or sets. */
    @SuppressWarnings("unchecked")
    protected static <T> Map<String, T> state(String field) {
        try {
            // Reads a private field of Server by reflection; a wrong field name fails the test
            // with an AssertionError.
            Field f = Server.class.getDeclaredField(field);
            f.setAccessible(true);
            return (Map<String, T>) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The popup view of the latest Dialog (XPopup stand-in). */
    protected static View popupView() {
        // Expects that a dialog has already been shown; it takes the first child of the dialog's
        // content frame as the root of the popup.
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Clicks the shown view under root whose text starts with the given one, then settles. */
    protected void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        settle();
    }

    /** The first shown text view under the view whose text starts with the given text, or null. */
    protected static TextView find(View v, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        // Searches depth-first in child order, so the first match in layout order wins; the loop
        // condition ends at once for a view that is not a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Every text shown under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        // Empty texts are skipped, so blank labels never appear in the result.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
