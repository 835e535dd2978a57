/*
 * Drives the main screen under Robolectric with native graphics: it builds ActivityMain, clicks
 * each child of the tab bar in turn, waits until the first RecyclerView of that tab's page has
 * laid-out rows, and prints the title and the texts of every visible row. It then goes back to the
 * third tab and draws the window's decor view into a bitmap, which it writes to target/start.png.
 */
package org.obvavio.arteshesorkh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): opens the app as Android does, shows each tab's rows, saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the tab bar,
        // pager and title view exist before they are looked up.
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        System.out.println("title: " + ActivityMain.mTitleTextView.getText());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ntb_horizontal);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_horizontal_ntb);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            tabs.getChildAt(tab).performClick();
            // The page is fetched from the pager's adapter with the clicked tab's index, so this
            // relies on tab i showing page i.
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            final RecyclerView rows = find(page.getView());
            // Three conditions must all hold: an adapter is set, it holds at least one item, and
            // at least one row is laid out as a child; printing any earlier would find no
            // children.
            idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
            settle();
            System.out.println("tab " + tab + " (" + ActivityMain.mTitleTextView.getText() + "):");
            for (int i = 0; i < rows.getChildCount(); i++)
                System.out.println("  " + texts(rows.getChildAt(i)));
        }
        // Index 2 is the tab left on screen for the screenshot, and settle lets it finish drawing
        // first.
        tabs.getChildAt(2).performClick();
        settle();
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what lets draw
        // fill in real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Depth-first search in child order, so the first RecyclerView found wins; it returns null for
     * a tree without one, and for a null view, since instanceof is false for null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
