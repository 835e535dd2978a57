/*
 * Checks the main screen's tabs under Robolectric. Each test gets a fresh ActivityMain, clicks a
 * tab by its index in the tab bar, and waits until that tab's RecyclerView holds an exact number
 * of rows. It then compares the texts of chosen rows, or taps a row and inspects the intent that
 * was started without launching it. Tab 0 lists scorers, 1 the league table, 3 gallery albums and
 * 4 newsstand papers. The first test instead calls the base class's failEverything and
 * answerNothing before building its activities, then checks the loading dialogs and the error
 * toast.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.activity.ActivityNewsStandDetail;
import org.obvavio.arteshesorkh.activity.GalleryDetailActivityEndLess;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The scorers, league, gallery and newsstand tabs of the main screen.
 */
public class TabsTest extends AppTest {

    /**
     * Set by openMain before each test; the first test replaces it after failEverything, so that
     * its activity is built after that call.
     */
    private ActivityMain main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /**
     * Clicks tab number tab, waits until the id list can be found in the activity, then waits
     * until its adapter reports exactly rows items and at least one row is laid out; for example,
     * open(1, R.id.recyclerViewLeague, 6) gives the league list with six rows. The test fails if
     * either wait gives false.
     */
    private RecyclerView open(int tab, int list, final int rows) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ntb_horizontal)).getChildAt(tab).performClick();
        // The list belongs to the clicked tab's page, so it need not be in the view tree right
        // after the click.
        assertTrue(idleUntil(() -> main.findViewById(list) != null));
        final RecyclerView recycler = (RecyclerView) main.findViewById(list);
        // The count must match exactly, so a row too many or too few fails here, before any text
        // is compared.
        assertTrue(idleUntil(() -> recycler.getAdapter().getItemCount() == rows && recycler.getChildCount() > 0));
        return recycler;
    }

    @Test
    public void withNoNetworkEveryTabClosesItsDialogAndOneLeftWhileLoadingClosesItsOwn() throws Exception {
        // Called before the activity is rebuilt, so what setup loads already comes after it; the
        // activity from openMain is dropped.
        failEverything();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ntb_horizontal)).getChildAt(0).performClick();
        ((ViewGroup) main.findViewById(R.id.ntb_horizontal)).getChildAt(4).performClick();
        // Done only when the newsstand list exists and no dialog recorded by ShadowDialog is still
        // showing, which covers the dialogs opened at start and by tabs 0 and 4.
        assertTrue(idleUntil(() -> main.findViewById(R.id.recyclerNewsStand) != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        // The latest toast must be the app's server-error message.
        assertEquals("اشکال در دریافت داده از سرور", ShadowToast.getTextOfLatestToast());

        // the newsstand's list still loading when the screen closes
        answerNothing();
        // Kept as a controller so this activity can later be driven through pause, stop and
        // destroy.
        ActivityController<ActivityMain> closing = Robolectric.buildActivity(ActivityMain.class).setup();
        ((ViewGroup) closing.get().findViewById(R.id.ntb_horizontal)).getChildAt(4).performClick();
        assertTrue(idleUntil(() -> closing.get().findViewById(R.id.recyclerNewsStand) != null));
        // Taken as the newsstand's loading dialog, because it is the latest one shown after tab 4
        // was clicked.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The list never gets an answer, so only closing the screen can take the dialog down.
        closing.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void scorersAreRankedWithNameGoalsAndPhoto() throws Exception {
        // Four scorers are expected; row 0 shows rank 1, the name and 9 goals, and row 3 shows
        // rank 4 and 3 goals.
        final RecyclerView rows = open(0, R.id.recyclerFScore, 4);
        assertEquals(Arrays.asList("1", "بازیکن اول", "9"), texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("4", "بازیکن چهارم", "3"), texts(rows.getChildAt(3)));
        // The photo gets a wait of its own, because the row's texts can be present before its
        // ImageView has a drawable.
        assertTrue(idleUntil(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.imgPlayer)).getDrawable() != null));
    }

    @Test
    public void leagueRowsShowTeamRankGamesDifferenceAndPointsSkippingAnIncompleteRow() throws Exception {
        // Six rows are expected, with texts in view order: rank, team, then three numbers; the
        // last row's middle number is -3, so negative values must show with their sign.
        RecyclerView rows = open(1, R.id.recyclerViewLeague, 6);
        assertEquals(Arrays.asList("1", "پرسپولیس", "14", "12", "30"), texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("6", "گل گهر", "14", "-3", "15"), texts(rows.getChildAt(5)));
    }

    @Test
    public void galleryAlbumsOpenTheirArchive() throws Exception {
        RecyclerView rows = open(3, R.id.recyclerGallery, 3);
        assertEquals(Arrays.asList("فصل جاری"), texts(rows.getChildAt(1)));
        // Row 1 is the album whose tap should start GalleryDetailActivityEndLess with the Url
        // extra set to season.
        rows.getChildAt(1).performClick();
        // getNextStartedActivity hands back the intent the tap started; Robolectric does not
        // launch that activity.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryDetailActivityEndLess.class.getName(), album.getComponent().getClassName());
        assertEquals("season", album.getStringExtra("Url"));
    }

    @Test
    public void newsstandRowsOpenTheirNewspaper() throws Exception {
        RecyclerView rows = open(4, R.id.recyclerNewsStand, 3);
        assertEquals(Arrays.asList("روزنامه شماره 1"), texts(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        Intent paper = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsStandDetail.class.getName(), paper.getComponent().getClassName());
        // The default of 0 makes a missing ID extra fail, since 129 is expected.
        assertEquals(129, paper.getIntExtra("ID", 0));
    }
}
