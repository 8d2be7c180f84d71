package com.nordatec.tamara;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.service.NotificationPreference;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Const;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: the stand-in API server started in-process, and the app started from its launcher and
 * followed from screen to screen, as Android would, under Robolectric.
 */
public final class AppHost {

    private static ApiServer server;

    private static HttpServer failing;

    private static volatile int failingStatus;

    /** What the server printed on its console since it started (reset codes among it). */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private AppHost() {
    }

    /**
     * Starts the stand-in server once per class loader on a free port, points the app at it and
     * forgets the singletons that hold the previous test's preference files.
     */
    public static ApiServer server() {
        if (server == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }
            }, true));
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        Const.BASE_URL = server.baseUrl();
        Const.BASE_API_URL = Const.BASE_URL + "api/v1.3/";
        forget(Preference.class, "preference");
        forget(NotificationPreference.class, "preference");
        return server;
    }

    /** Points the app at a server that answers every request with the HTTP status and no body. */
    public static void failWith(int status) {
        failingStatus = status;
        if (failing == null) {
            try {
                failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            failing.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    exchange.sendResponseHeaders(failingStatus, -1);
                    exchange.close();
                }
            });
            failing.start();
        }
        Const.BASE_API_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/v1.3/";
    }

    /** Points the app at a port nothing listens on, so each request fails to connect. */
    public static void unreachable() {
        try (ServerSocket socket = new ServerSocket(0)) {
            Const.BASE_API_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1.3/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last reset code the server printed for the email, as the mail would bring it. */
    public static String resetCode(String email) {
        String text;
        synchronized (console) {
            text = console.toString();
        }
        Matcher matcher = Pattern.compile("RESET CODE for " + Pattern.quote(email) + ": (\\S+)").matcher(text);
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** Registers an account with email on the server, with the password "secret1". */
    public static SignInData register(String name, String email) {
        try {
            ArrayResponse<SignInData> body = Retrofit.setup().create(UserAPI.class)
                    .register(name, email, "secret1", "f", "android app").execute().body();
            if (!"200".equals(body.getStatus())) {
                throw new AssertionError("register: " + body.getStatus() + " " + body.getMessage());
            }
            return body.getData().get(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account and stores it as the signed-in user, as the app does after sign-up. */
    public static Preference.User signIn(String name, String email) {
        SignInData data = register(name, email);
        Preference preference = Preference.getInstance(RuntimeEnvironment.getApplication());
        Preference.User user = preference.new User();
        user.setUserId(data.getUserId());
        user.setUserDisplayName(data.getUserDisplayName());
        user.setUserEmail(data.getUserEmail());
        user.setUserAuthCode(data.getUserAuthCode());
        user.setUserImg(data.getUserImg());
        user.setUserImgThmb(data.getUserImgThmb());
        preference.putObject("preference.user", user);
        return user;
    }

    /** Opens the activity the manifest declares as launcher, as the home screen would. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            pass(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, shown; fails when it started none. */
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(intent);
    }

    /** The next intent the app started an activity with, without showing it (null when none). */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper's clock, running what falls due. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets time pass on the main looper, as fast as the wall clock, until the condition holds:
     * network answers arrive on other threads.
     */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                pass(20);
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Idles until a visible text of the activity's window contains the given text. */
    public static void untilText(final Activity activity, final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).toString().contains(text);
            }
        });
    }

    /** The texts of the visible TextViews of the activity's window, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Ends a pull-down gesture on the screen's swipe_layout: the layout hands it to the refresh
     * listener the screen set (its spinner animation, which would do so, does not run here).
     */
    public static void pull(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** The error a TextInputLayout of the screen shows, or null. */
    public static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /** Idles until a TextInputLayout of the screen shows the error. */
    public static void untilError(final Activity activity, final int layout, final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(error(activity, layout));
            }
        });
    }

    /** The laid-out row of a list of the screen whose label_title reads title. */
    public static View row(Activity activity, int list, String title) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.label_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** What Android does to an activity that another one covers. */
    public static void cover(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
    }

    /** What Android does to it when the covering activity finishes. */
    public static void uncover(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        pass(100);
    }

    /** Taps a view and lets what it started run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    private static void forget(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
