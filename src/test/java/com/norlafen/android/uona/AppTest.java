/*
 * Robolectric tests check the behaviour of MainActivity, the terms screen and nocon from the
 * outside. The helpers set the shadow connectivity state, build and set up an activity, read which
 * activity was started next, send a back key press, and feed a URL to the WebView client.
 * Connectivity lives on the shared application shadow, so a test that cuts the network sets it
 * before the step that is meant to observe it.
 */
package com.norlafen.android.uona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Page the terms screen loads first.
     */
    static final String HOME = "https://store.example/index.php?route=common/home";
    /**
     * Message expected on nocon and in the warning dialog.
     */
    static final String NOCON = "لا يوجد اتصال بالشبكة";

    static void network(NetworkInfo info) {
        // Passing null leaves no active network, the same state DetectConnection reports as
        // disconnected.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    static <T extends Activity> T start(Class<T> c) {
        // setup() drives the activity through creation to a resumed, visible state, so its
        // onCreate work has already run.
        return Robolectric.buildActivity(c).setup().get();
    }

    static String next(Activity a) {
        // This pops the intent from the shadow's queue, so each call consumes one start, and
        // repeated checks see only newer launches.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static boolean back(Activity a) {
        // Only the result of the down event tells whether the activity consumed back; the up event
        // is sent to complete the press.
        boolean down = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return down;
    }

    static String tap(terms t, String url) {
        // The client's return value is ignored: the result is read from the last loaded URL, which
        // stays the same when the client refuses a link.
        shadowOf(t.wv).getWebViewClient().shouldOverrideUrlLoading(t.wv, url);
        return shadowOf(t.wv).getLastLoadedUrl();
    }

    @Test
    public void launcherStartsMainActivity() {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norlafen.android.uona");
        assertFalse(Robolectric.buildActivity(MainActivity.class, i).setup().get().isFinishing());
        assertEquals(".MainActivity", i.getComponent().getShortClassName());
    }

    @Test
    public void splashCountsDotsThenOpensStore() {
        MainActivity a = start(MainActivity.class);
        TextView txt = (TextView) a.findViewById(R.id.txtloading);
        assertEquals("fonts/NEOSans-regular.ttf", shadowOf(txt.getTypeface()).getFontDescription().getFamilyName());
        // The expected size is 12sp converted to pixels, for example 12.0 at a scaledDensity of 1.
        assertEquals(12 * a.getResources().getDisplayMetrics().scaledDensity, txt.getTextSize(), 0.01);
        // Dots appear at 2s, 3s and 4s of elapsed time, and terms opens at 5s; the null check at
        // each step shows nothing starts early.
        int seconds = 2;
        for (String dots : new String[] {".", "..", "..."}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            assertEquals("جارى التحميل" + dots, txt.getText().toString());
            assertNull(next(a));
            seconds = 1;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(".terms", next(a));
    }

    @Test
    public void splashOpensNoconWithItsMessageWhenNetworkDownEitherWay() {
        // Both a missing network and a disconnected WiFi network must lead to nocon.
        for (NetworkInfo info : new NetworkInfo[] {null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)}) {
            network(info);
            Intent i = shadowOf(start(MainActivity.class)).getNextStartedActivity();
            assertEquals(".nocon", i.getComponent().getShortClassName());
            // nocon is built from the intent the splash actually sent.
            ViewGroup content = (ViewGroup) Robolectric.buildActivity(nocon.class, i).setup().get().findViewById(android.R.id.content);
            assertEquals(NOCON, ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void splashSwallowsBack() {
        MainActivity a = start(MainActivity.class);
        back(a);
        // The splash consumes back and does not close.
        assertFalse(a.isFinishing());
    }

    @Test
    public void storeLoadsHomeWithJavaScript() {
        terms t = start(terms.class);
        assertNotNull(t.msg);
        assertNotNull(t.img);
        assertEquals(HOME, shadowOf(t.wv).getLastLoadedUrl());
        assertTrue(t.wv.getSettings().getJavaScriptEnabled());
        // The long-click listener consumes every long press on the page.
        assertTrue(shadowOf(t.wv).getOnLongClickListener().onLongClick(t.wv));
        // The dialog must stay up at 50 percent progress and close only at 100.
        t.prDialog.show();
        shadowOf(t.wv).getWebChromeClient().onProgressChanged(t.wv, 50);
        assertTrue(t.prDialog.isShowing());
        shadowOf(t.wv).getWebChromeClient().onProgressChanged(t.wv, 100);
        assertFalse(t.prDialog.isShowing());
    }

    @Test
    public void storeWarnsAndOpensNoconWhenNetworkDown() {
        network(null);
        terms t = start(terms.class);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("تحذير", ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The text after NOCON and the newline is not checked.
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith(NOCON + "\n"));
        assertEquals(R.drawable.alert, shadowOf(((ImageView) d.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(".nocon", next(t));
        assertTrue(back(t));
    }

    @Test
    public void linksLoadOnlyHttpAndNotAfterNotFound() {
        terms t = start(terms.class);
        // Trace: the https link loads and shows the dialog; mailto is refused; after a 404 title,
        // loads are blocked until a normal title arrives; with the network down, nothing loads and
        // nocon starts.
        assertEquals("https://store.example/a", tap(t, "https://store.example/a"));
        assertTrue(t.prDialog.isShowing());
        assertEquals("https://store.example/a", tap(t, "mailto:a@store.example"));
        shadowOf(t.wv).getWebChromeClient().onReceivedTitle(t.wv, "404 Not Found");
        assertEquals("https://store.example/a", tap(t, "http://store.example/b"));
        shadowOf(t.wv).getWebChromeClient().onReceivedTitle(t.wv, "Home");
        assertEquals("http://store.example/b", tap(t, "http://store.example/b"));
        network(null);
        assertEquals("http://store.example/b", tap(t, "http://store.example/c"));
        assertEquals(".nocon", next(t));
    }

    @Test
    public void pageErrorsToastBlankPageOrNocon() {
        terms t = start(terms.class);
        shadowOf(t.wv).getWebChromeClient().onReceivedTitle(t.wv, "404 Not Found");
        assertEquals("يوجد خطاء فى الاتصال", ShadowToast.getTextOfLatestToast());
        // After a 404 title the page is replaced with this literal markup and a toast is shown,
        // but nocon is not opened.
        assertEquals("<html><head><head><body></body></html>", shadowOf(t.wv).getLastLoadData().data);
        assertNull(next(t));
        // A load error reported for HOME does open nocon.
        shadowOf(t.wv).getWebViewClient().onReceivedError(t.wv, -2, "down", HOME);
        assertEquals(".nocon", next(t));
    }

    @Test
    public void storeBackGoesBackOnlyWithHistory() {
        terms t = start(terms.class);
        // With no history, back is consumed without calling goBack; once history exists it calls
        // goBack exactly once, and the screen never finishes.
        assertTrue(back(t));
        assertEquals(0, shadowOf(t.wv).getGoBackInvocations());
        shadowOf(t.wv).setCanGoBack(true);
        assertTrue(back(t));
        assertEquals(1, shadowOf(t.wv).getGoBackInvocations());
        assertFalse(t.isFinishing());
    }
}
