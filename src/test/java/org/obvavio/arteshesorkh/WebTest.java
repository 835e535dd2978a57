/*
 * Tests the app's two web screens under Robolectric. WebWiev1 is given a title and a page address;
 * the tests wait for the HTML it hands to its WebView and check that only the post content and the
 * footer remain, and that a missing page or failing requests hide the progress view and show the
 * server-error toast. WebViewActivity loads STORE when its address extra is empty. Its
 * WebViewClient is called directly to check that the progress view hides, that a page still
 * loading after 13 seconds closes with the toast, and that some links are passed to another
 * activity.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.WebViewActivity;
import org.obvavio.arteshesorkh.activity.WebWiev1;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WebTest extends AppTest {

    /**
     * What WebViewActivity is expected to load when its WebViewURL extra is empty.
     */
    private static final String STORE = "https://cafebazaar.ir/app/com.vira.tvnet/?l=fa";

    @Test
    public void clubPageShowsOnlyItsPostContentUnderTheTitle() throws Exception {
        Intent intent = new Intent().putExtra("WebViewTitle", "سرداران سرخ")
                .putExtra("WebViewURL", "http://www.clubsite.example/i_epage/ClubsLegends/");
        WebWiev1 page = Robolectric.buildActivity(WebWiev1.class, intent).setup().get();
        assertEquals("سرداران سرخ", ((TextView) page.findViewById(R.id.textViewTitleWeb)).getText().toString());
        final WebView web = (WebView) page.findViewById(R.id.WebViewWebView);
        // The content reaches the WebView through loadData rather than as an address, so the wait
        // is on getLastLoadData.
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadData() != null));
        // Expected: the post_content div set to right-to-left around the post's paragraph,
        // followed directly by the footer's opening text.
        assertEquals("<div class=\"post_content\" style=\"direction:rtl\"> <p>سرداران سرخ باشگاه.</p></div><div class=footer>باشگاه",
                shadowOf(web).getLastLoadData().data);
    }

    private static void assertPageFails(String url) throws Exception {
        // Clears earlier toasts, so the second call cannot pass on the message left by the first.
        ShadowToast.reset();
        final WebWiev1 page = Robolectric.buildActivity(WebWiev1.class, new Intent().putExtra("WebViewURL", url)).setup().get();
        // A GONE progress view marks the end of the attempt; the toast is checked only after that.
        assertTrue(idleUntil(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE));
        assertEquals("اشکال در دریافت داده از سرور", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingOrUnreachablePageClosesItsProgressAndSaysSo() throws Exception {
        assertPageFails("http://www.clubsite.example/i_epage/NoSuchPage/");
        // The second page is one the first test loads successfully, so here only failEverything
        // makes it fail.
        failEverything();
        assertPageFails("http://www.clubsite.example/i_epage/ClubsLegends/");
    }

    private static WebViewActivity store() {
        // The empty WebViewURL extra is what makes the activity choose STORE.
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("WebViewURL", "")).setup().get();
    }

    @Test
    public void storePageLoadsHidesProgressTimesOutAndSendsOtherLinksOut() {
        WebViewActivity loaded = store();
        WebView web = (WebView) loaded.findViewById(R.id.WebViewWebView);
        assertEquals(STORE, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called by hand to play a load that starts and then finishes.
        client.onPageStarted(web, STORE, null);
        client.onPageFinished(web, STORE);
        assertEquals(View.GONE, loaded.findViewById(R.id.progress).getVisibility());
        // false means this https link stays inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://cafebazaar.ir/app/other"));
        // 13 seconds of main-looper time runs any task the activity posted with a shorter delay; a
        // page that has finished loading must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertFalse(loaded.isFinishing());

        WebViewActivity stuck = store();
        web = (WebView) stuck.findViewById(R.id.WebViewWebView);
        // This time the page starts and never finishes, so after the same 13 seconds the activity
        // shows the error toast and finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, STORE, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals("اشکال در دریافت داده از سرور", ShadowToast.getTextOfLatestToast());
        assertTrue(stuck.isFinishing());

        WebViewActivity linking = store();
        web = (WebView) linking.findViewById(R.id.WebViewWebView);
        // This link's scheme is neither http nor https: the client takes it over (true), starts an
        // ACTION_VIEW intent carrying the same link, and closes the screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bazaar://details?id=club"));
        Intent out = shadowOf(linking).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("bazaar://details?id=club", out.getDataString());
        assertTrue(linking.isFinishing());

        // a caller's page is loaded in place of the store's
        WebViewActivity given = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("WebViewURL", "http://www.clubsite.example/shop")).setup().get();
        // A non-empty WebViewURL is loaded in place of STORE.
        assertEquals("http://www.clubsite.example/shop", shadowOf((WebView) given.findViewById(R.id.WebViewWebView)).getLastLoadedUrl());
    }
}
