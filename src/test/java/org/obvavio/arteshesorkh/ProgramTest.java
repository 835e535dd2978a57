package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ProgramGameActivity;
import org.obvavio.arteshesorkh.utility.WheelView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ProgramTest extends AppTest {

    /**
     * Drags the wheel by the given number of rows (down shows earlier weeks) and lets go.
     */
    private static void drag(WheelView wheel, int rows, int rowHeight) {
        int y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int step = 1; step <= 10; step++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, 50, y + step * rows * rowHeight / 10f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, y + rows * rowHeight, 0));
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

        // week 4 has a single game: no program
        drag(wheel, 1, rowHeight);
        assertTrue(idleUntil(() -> "برنامه موجود نیست".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, games.getAdapter().getItemCount());

        // week 2
        drag(wheel, 2, rowHeight);
        assertTrue(idleUntil(() -> games.getAdapter().getItemCount() == 3 && games.getChildCount() == 3));
        assertEquals(Arrays.asList("گل گهر", "0_2", "سپاهان", "1403/07/11", "15:00"), texts(games.getChildAt(0)));
    }
}
