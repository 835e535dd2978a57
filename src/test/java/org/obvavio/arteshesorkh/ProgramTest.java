package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ProgramGameActivity;
import org.obvavio.arteshesorkh.utility.WheelView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import club.ClubService;

public class ProgramTest extends AppTest {

    /**
     * Drags the wheel by the given number of rows (down shows earlier weeks), holds the finger
     * still so that no fling starts, lets go, and then draws frames as a device's display does
     * until the wheel has snapped to its nearest row.
     */
    private static void drag(View window, WheelView wheel, int rows, int rowHeight) {
        int y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int step = 1; step <= 10; step++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 50, y + step * rows * rowHeight / 10f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 50, y + rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, y + rows * rowHeight, 0));
        // Robolectric draws no frames by itself: without them the snap's animated scroll never moves
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    @Test
    public void fixturesShowThisWeekAndTheWeekChosenOnTheWheel() throws Exception {
        ProgramGameActivity program = Robolectric.buildActivity(ProgramGameActivity.class).setup().get();
        final RecyclerView games = (RecyclerView) program.findViewById(R.id.recyclerViewProgram);
        final WheelView wheel = (WheelView) program.findViewById(R.id.wheelPicker1);
        final ViewGroup weeks = (ViewGroup) wheel.getChildAt(0);
        // this week (5) and a wheel as long as max_week (6), centred on this week
        assertTrue(idleUntil(() -> games.getAdapter().getItemCount() == 3 && weeks.getChildCount() == 8));
        assertEquals(Arrays.asList("هفته اول", "هفته دوم", "هفته سوم", "هفته چهارم", "هفته پنجم", "هفته ششم"), texts(wheel));
        final int rowHeight = weeks.getChildAt(0).getHeight();
        assertTrue(idleUntil(() -> wheel.getScrollY() == 4 * rowHeight));

        View window = program.getWindow().getDecorView();

        // week 4 has a single game: no program
        drag(window, wheel, 1, rowHeight);
        assertEquals(3 * rowHeight, wheel.getScrollY());
        assertTrue(idleUntil(() -> "برنامه موجود نیست".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, games.getAdapter().getItemCount());

        // week 2
        drag(window, wheel, 2, rowHeight);
        assertEquals(rowHeight, wheel.getScrollY());
        assertTrue(idleUntil(() -> games.getAdapter().getItemCount() == 3 && games.getChildCount() == 3));
        assertEquals(Arrays.asList("گل گهر", "0_2", "سپاهان", "1403/07/11", "15:00"), texts(games.getChildAt(0)));
    }

    /**
     * Lets go of the wheel at the given row, as a finger that stops there does.
     */
    private static void choose(WheelView wheel, int row, int rowHeight) {
        wheel.scrollTo(0, row * rowHeight);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
    }

    @Test
    public void weeksChosenInQuickSuccessionShowOneWeekAndFailedLoadsCloseTheirDialog() throws Exception {
        ProgramGameActivity program = Robolectric.buildActivity(ProgramGameActivity.class).setup().get();
        final RecyclerView games = (RecyclerView) program.findViewById(R.id.recyclerViewProgram);
        final WheelView wheel = (WheelView) program.findViewById(R.id.wheelPicker1);
        final ViewGroup weeks = (ViewGroup) wheel.getChildAt(0);
        assertTrue(idleUntil(() -> games.getAdapter().getItemCount() == 3 && weeks.getChildCount() == 8));
        int rowHeight = weeks.getChildAt(0).getHeight();

        // week 3, whose answer is slow and comes after that of week 2, chosen next
        answerNothing();
        choose(wheel, 2, rowHeight);
        System.setProperty("http.proxyPort", String.valueOf(ClubService.PORT));
        choose(wheel, 1, rowHeight);
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        assertEquals(3, games.getAdapter().getItemCount());

        failEverything();
        choose(wheel, 0, rowHeight);
        assertFailedLoadIsShown();

        Robolectric.buildActivity(ProgramGameActivity.class).setup();
        assertFailedLoadIsShown();
    }
}
