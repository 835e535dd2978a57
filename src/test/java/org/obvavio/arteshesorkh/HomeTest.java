/*
 * Robolectric tests of the home news screen. Each test starts from an ActivityMain whose FHome1
 * fragment already shows its first page of 15 items, then drives the list, the category toggle and
 * the match header by clicks and scrolls. The fixture keeps two handles: the fragment's root view
 * for lookups by id, and FHome1's static RecyclerView, which the helpers count and firstTitle
 * read. Each wait goes through idleUntil, whose boolean result is asserted, so a condition that
 * never holds fails the test. The last two tests first change how later requests are answered,
 * with failEverything or answerNothing.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import org.junit.Before;
import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.fragments.FHome1;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class HomeTest extends AppTest {

    /**
     * Root view of the FHome1 fragment found in openHome; the header, toggles and refresh layout
     * are all looked up through it.
     */
    private View home;
    /**
     * Read from FHome1's static field rather than from home, so it is whichever list that field
     * holds after setup.
     */
    private RecyclerView list;

    @Before
    public void openHome() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Scans every fragment the manager holds; if more than one is an FHome1, the last one's
        // view is kept.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof FHome1)
                home = fragment.getView();
        list = FHome1.recyclerView;
        // Page 1 holds 15 items, so every test below starts with the first page shown.
        assertTrue(idleUntil(() -> count() == 15));
    }

    private int count() {
        // Returns 0 until an adapter is set, so wait conditions can be polled before the list is
        // wired up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String firstTitle() {
        // Child 0 is the first row laid out on screen, not adapter position 0, so after a scroll
        // it names whichever row is at the top.
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListPagesAtTheBottomRefreshesAndGoesBackToTop() throws Exception {
        assertEquals("خبر شماره 1", firstTitle());
        // A scroll far past the content reaches the bottom, which loads the next page: 15 plus 5
        // gives 20.
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> count() == 20));
        // A second scroll to the bottom still leaves 20 after settle, so no further page is
        // appended.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(20, count());

        // pull to refresh (what the layout calls once the pull ends): page 1 again
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout);
        // The listener is a private field of the support library's SwipeRefreshLayout, so
        // reflection reads the registered listener and calls it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refresh replaces the 20 rows with page 1 instead of appending to them, so the count
        // falls back to 15.
        assertTrue(idleUntil(() -> count() == 15));

        // a tap on the header collapses it, which turns pull-to-refresh off; the button brings
        // the list and the header back to the top
        list.scrollToPosition(10);
        FHome1.app_bar_layout.performClick();
        settle();
        assertFalse(refresh.isEnabled());
        home.findViewById(R.id.floatingActionButton).performClick();
        final LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(idleUntil(() -> rows.findFirstVisibleItemPosition() == 0 && refresh.isEnabled()));
    }

    @Test
    public void categoryToggleReloadsTheListFromPageOne() throws Exception {
        // Page 2 is loaded first, so a count below 20 after each switch shows the list was
        // reloaded rather than appended to.
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> count() == 20));
        ViewGroup categories = (ViewGroup) home.findViewById(R.id.ToggleSwitch);
        // Parallel arrays: step i clicks toggle child positions[i], then expects first[i] as the
        // top title and counts[i] items; for example, i = 0 clicks child 0 and expects 4 items.
        String[] first = {"مقاله شماره 1", "خبر ویژه شماره 1", "خبر شماره 1"};
        int[] counts = {4, 4, 15};
        int[] positions = {0, 2, 1};
        for (int i = 0; i < 3; i++) {
            categories.getChildAt(positions[i]).performClick();
            // the list before the switch stays until the new page 1 arrives: wait for that one
            final String title = first[i];
            // getChildCount() > 0 is checked first because firstTitle reads child 0 and would fail
            // on an empty list.
            assertTrue(idleUntil(() -> list.getChildCount() > 0 && title.equals(firstTitle())));
            assertEquals(counts[i], count());
        }
    }

    @Test
    public void matchHeaderShowsNextMatchAndTogglesToTheLastResult() throws Exception {
        // Only team 1 is waited for; the other fields are asserted at once, so the same update is
        // expected to fill them.
        assertTrue(idleUntil(() -> text(R.id.textViewTeam1).equals("پرسپولیس")));
        assertEquals("استقلال", text(R.id.textViewTeam2));
        assertEquals(" ؟ ", text(R.id.textViewresult_1));
        assertEquals(" ؟ ", text(R.id.textViewresult_2));
        assertEquals("داور: علیرضا فغانی", text(R.id.TextViewDavar));
        assertEquals(" ورزشگاه:آزادی", text(R.id.TextViewStadium));
        assertEquals(" ساعت :18:00", text(R.id.textViewTime_add));
        assertEquals("1403/09/30", text(R.id.textViewDate_add));
        // The team images arrive separately from the text, so they get a wait of their own.
        assertTrue(idleUntil(() -> ((ImageView) home.findViewById(R.id.imageViewTeam1)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.imageViewTeam2)).getDrawable() != null));

        ((ViewGroup) home.findViewById(R.id.ToggleSwitchHeaderMain)).getChildAt(1).performClick();
        // Child 1 switches to the last result; it is checked with no wait, so the switch works
        // from data already loaded.
        assertEquals("سپاهان", text(R.id.textViewTeam1));
        assertEquals("1", text(R.id.textViewresult_1));
        assertEquals("2", text(R.id.textViewresult_2));
        assertEquals(" ساعت : 17:30", text(R.id.textViewTime_add));
        ((ViewGroup) home.findViewById(R.id.ToggleSwitchHeaderMain)).getChildAt(0).performClick();
        assertEquals(" ؟ ", text(R.id.textViewresult_1));
    }

    @Test
    public void aFailedPageClosesItsDialogAndSaysSo() throws Exception {
        failEverything();
        // Page 1 was loaded before failEverything, so the request that fails is the one for page
        // 2, asked for at the bottom.
        list.scrollBy(0, 100000);
        assertFailedLoadIsShown();
    }

    @Test
    public void aCategoryChosenBeforeTheFirstPageHasComeIsTaken() throws Exception {
        answerNothing();
        // A fresh activity is built after answerNothing, so its first page never arrives while the
        // category is being chosen.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ToggleSwitch categories = (ToggleSwitch) main.findViewById(R.id.ToggleSwitch);
        categories.getChildAt(0).performClick();
        // The toggle holds position 0 even though no page has come to reload.
        assertEquals(0, categories.getCheckedTogglePosition());
        // the chosen category stays for the next home page: back to news
        categories.getChildAt(1).performClick();
    }
}
