/*
 * Tests the main screen's banner, the banners of two of its tabs, and the news detail screen's
 * banner against the service the tests use. A banner shows its image once fetched, and a tap on
 * one with a web link starts an ACTION_VIEW intent for that link. A tab whose advert has an empty
 * src hides its banner, and a banner whose link is not a web link starts nothing. The second test
 * keeps every request waiting, then taps banners whose adverts never arrived and expects no
 * activity to start.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.activity.ActivityNewsDetail;
import org.robolectric.Robolectric;

/**
 * Adverts: the image shows, an empty src hides the banner, a tap opens the advert's link, and
 * screens that open web links only leave other links alone.
 */
public class BannerTest extends AppTest {

    @Test
    public void bannersShowHideAndOpenTheirLinks() throws Exception {
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final ImageView home = (ImageView) main.findViewById(R.id.WebViewBaner1);
        // The drawable appears only after the advert's image is fetched, so the tap has to wait
        // for it.
        assertTrue(idleUntil(() -> home.getDrawable() != null));
        home.performClick();
        Intent telegram = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://telegram.me/clubchannel", telegram.getDataString());

        // Tabs are picked by position: tab 0 brings up ImageViewBanerSocer and tab 4 brings up
        // ImageViewBanerNews.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ntb_horizontal);
        tabs.getChildAt(0).performClick();
        // Looked up once, right after the tab click.
        final ImageView scores = (ImageView) main.findViewById(R.id.ImageViewBanerSocer);
        assertTrue(idleUntil(() -> scores != null && scores.getDrawable() != null));
        scores.performClick();
        assertEquals("http://www.clubsite.example/shop", shadowOf(main).getNextStartedActivity().getDataString());

        // the newsstand's advert has an empty src
        tabs.getChildAt(4).performClick();
        // Looked up again on every poll, because the tab's views may not exist yet right after the
        // click.
        assertTrue(idleUntil(() -> main.findViewById(R.id.ImageViewBanerNews) != null
                && main.findViewById(R.id.ImageViewBanerNews).getVisibility() == View.GONE));

        // the news detail's advert links to tg://, which is not a web link: a tap does nothing
        Intent open = new Intent().putExtra("Title", "t").putExtra("Detail", "d").putExtra("id", 101);
        // The extras Title, Detail and id give the detail screen something to show; its banner
        // loads separately.
        final ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, open).setup().get();
        final ImageView banner = (ImageView) detail.findViewById(R.id.ImageViewBanerNewsDetail);
        assertTrue(idleUntil(() -> banner.getDrawable() != null));
        // Empties the record of every activity started so far, so the assertNull below only sees
        // what the banner tap starts.
        while (shadowOf(detail).getNextStartedActivity() != null)
            ; // earlier screens' starts
        banner.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aBannerTappedBeforeItsAdvertHasComeOpensNothing() throws Exception {
        // Every request now waits without an answer; answer() cancels them after the test.
        answerNothing();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null)
            ; // the permission request
        // Taps the main banner and two others while none of their adverts has arrived.
        for (int banner : new int[]{R.id.WebViewBaner1, R.id.ImageViewBanerLeag, R.id.ImageViewBanerGal1})
            main.findViewById(banner).performClick();
        // None of the three taps starts anything.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
