package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.obvavio.arteshesorkh.core.G;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import club.ClubService;

/**
 * Runs the app in Robolectric against the stand-in club service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startService() throws Exception {
        ClubService.start();
    }

    private static ServerSocket silent;

    /**
     * Points the app's HTTP proxy at a port that takes connections and never answers, so that
     * every request waits; answer() points it back at the service.
     */
    public static void answerNothing() throws IOException {
        silent = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
    }

    /**
     * Points the app's HTTP proxy at a port where nothing listens, as with no network: every
     * request fails.
     */
    public static void failEverything() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
    }

    /**
     * The service answers again; requests still waiting are dropped, so that no late answer
     * reaches a later test.
     */
    @After
    public void answer() throws IOException {
        if (silent != null) {
            G.getInstance().getRequestQueue().cancelAll(request -> true);
            silent.close();
            silent = null;
        }
        System.setProperty("http.proxyPort", String.valueOf(ClubService.PORT));
    }

    /**
     * A load that failed: the loading dialog shown last closes, and a toast says so.
     */
    public static void assertFailedLoadIsShown() throws Exception {
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> !loading.isShowing()));
        assertEquals("اشکال در دریافت داده از سرور", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lets the main looper run, its clock going with real time, until the condition holds (15 s
     * at most); returns whether it did.
     */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets the main looper run for a second, for work with no result to wait on (images).
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The first view under root that shows exactly this text.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * The texts of every TextView under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
