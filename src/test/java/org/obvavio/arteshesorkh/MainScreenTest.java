/*
 * Robolectric tests of ActivityMain's frame around its pages: the five-tab bar and the ViewPager
 * it drives, the title it sets, the back-press exit rule, the side menu, and the fixtures button
 * in the custom action bar. Each test builds its own activity. Robolectric records started
 * activities instead of opening them, so the intents the activity asks to start are read through
 * shadowOf(main).getNextStartedActivity(). The first test also checks that Home's list and header
 * go back to the top when Home is chosen again. The back test installs a SecurityManager to catch
 * the process exit.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.activity.GalleryDetailActivitySave;
import org.obvavio.arteshesorkh.activity.ProgramGameActivity;
import org.obvavio.arteshesorkh.activity.WebWiev1;
import org.obvavio.arteshesorkh.fragments.FHome1;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

public class MainScreenTest extends AppTest {

    @Test
    public void opensOnHomeAndTheTabsSwitchPagesAndTitle() throws Exception {
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_horizontal_ntb);
        // Index 2 of the five pages is Home, so the screen opens on the middle tab.
        assertEquals(2, pager.getCurrentItem());
        // The title is read from ActivityMain's static text view, not from the action bar.
        assertEquals(main.getString(R.string.app_name), ActivityMain.mTitleTextView.getText().toString());
        View bar = main.getSupportActionBar().getCustomView();
        assertNotNull(bar.findViewById(R.id.ImageButtonProgram));
        assertNotNull(bar.findViewById(R.id.action_bar_right_bmb));
        // Setup asks for permissions, and the last request must include RECORD_AUDIO.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        // Setup must log at least one entry under this tag.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("Pushe")));

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ntb_horizontal);
        assertEquals(5, tabs.getChildCount());
        String[] titles = {"گلزنان پرسپولیس", "جدول لیگ", "صفحه اصلی", "گالری", "دکه روزنامه"};
        // Visits every tab and ends on 2, so Home is chosen a second time; titles is indexed by
        // tab, not by visit order.
        for (int tab : new int[]{0, 1, 3, 4, 2}) {
            tabs.getChildAt(tab).performClick();
            // Runs the click's queued work so the pager page and the title are updated before the
            // asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(titles[tab], ActivityMain.mTitleTextView.getText().toString());
        }

        // Home chosen a second time: the list back at its top, the header expanded.
        // Each time a tab switch brings Home's page back it asks for page 1 anew, and each answer
        // puts the list back at its top: wait for them all (no loading dialog left showing).
        assertTrue(idleUntil(() -> FHome1.recyclerView.getAdapter() != null && FHome1.recyclerView.getAdapter().getItemCount() == 15
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        // Moves the list to its last row, 14, and collapses the header without animation (second
        // argument false), so both are away from the top before the tab switch.
        FHome1.recyclerView.scrollToPosition(14);
        FHome1.app_bar_layout.setExpanded(false, false);
        settle();
        final LinearLayoutManager rows = (LinearLayoutManager) FHome1.recyclerView.getLayoutManager();
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        // A collapsed header has moved up, so its top is negative.
        assertTrue(FHome1.app_bar_layout.getTop() < 0);
        // Leaving for the gallery tab and coming back is what has to reset the list and the
        // header.
        tabs.getChildAt(3).performClick();
        tabs.getChildAt(2).performClick();
        assertTrue(idleUntil(() -> rows.findFirstVisibleItemPosition() == 0 && FHome1.app_bar_layout.getTop() == 0));
    }

    @Test
    public void backToastsFirstAndLeavesOnASecondPressWithinTwoSeconds() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The first press only shows the toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("برای خروج مجدد دکمه بازگشت را فشار دهید", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a press more than 2 s later only toasts again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // System.exit calls checkExit on the installed manager; throwing there turns the exit into
        // an exception the test catches, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every other permission check passes, including the later
            // setSecurityManager(null).
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second press within the window finishes the activity and exits the process.
            main.onBackPressed();
            fail("the app did not leave");
        } catch (SecurityException exit) {
            // The message carries the exit status, so this checks that the app exited with 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so later tests run without the manager even if an assert fails.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // Before exiting, the app asks to start an intent with the HOME category.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void sideMenuListsSixItemsAndOpensTheirScreens() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View menuButton = main.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_right_bmb);
        menuButton.performClick();
        // The menu button opens a dialog, and the latest shown dialog is that menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        // texts lists the menu's labels in display order; there must be exactly these six.
        assertEquals(Arrays.asList("گالری کاغذ دیواری", "تاریخچه باشگاه", "سرداران سرخ", "افتخارات باشگاه", "فروشگاه", "درباره ما"),
                texts(menu.getWindow().getDecorView()));

        withText(menu.getWindow().getDecorView(), "سرداران سرخ").performClick();
        // Choosing an item dismisses the menu.
        assertFalse(menu.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebWiev1.class.getName(), page.getComponent().getClassName());
        assertEquals("سرداران سرخ", page.getStringExtra("WebViewTitle"));
        // The web screen gets its title and address in the WebViewTitle and WebViewURL extras.
        assertEquals("http://www.clubsite.example/i_epage/ClubsLegends/", page.getStringExtra("WebViewURL"));

        // The menu is opened again because the previous choice closed it.
        menuButton.performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "گالری کاغذ دیواری").performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryDetailActivitySave.class.getName(), gallery.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a missing ID or Source extra fails these checks.
        assertEquals(1, gallery.getIntExtra("ID", 0));
        assertEquals(1, gallery.getIntExtra("Source", 0));
    }

    @Test
    public void fixturesButtonOpensTheFixtures() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.getSupportActionBar().getCustomView().findViewById(R.id.ImageButtonProgram).performClick();
        // Only the target class of the started intent is checked.
        assertEquals(ProgramGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
