/*
 * Robolectric tests of the newspaper screens. ActivityNewsStandDetail shows a post's pages in a
 * sideways RecyclerView, and a tap on a loaded page opens ZoomNewsPaper with that page's image
 * address. ZoomNewsPaper scales and moves its image through the image matrix. zoomOnTap waits for
 * a page to be bound and loaded, taps it, and returns the address the zoom intent carries. touch
 * builds one- or two-finger MotionEvents and values reads the matrix, so the zoom test can compare
 * scale and translation before and after each gesture.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.activity.ActivityNewsPaperDetail;
import org.obvavio.arteshesorkh.activity.ActivityNewsStandDetail;
import org.obvavio.arteshesorkh.activity.ZoomNewsPaper;
import org.obvavio.arteshesorkh.core.G;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A newspaper's pages, cut from its post, and the zoomed page.
 */
public class NewsStandTest extends AppTest {

    /**
     * Prefix of the page images: page n is this prefix followed by n and .jpg, so position 0 is
     * page1.jpg.
     */
    private static final String PAGES = "http://www.media-portal.example/files/page";

    private static String zoomOnTap(final RecyclerView pages, final int position) throws Exception {
        // Waits until the row is bound and its image has a drawable, because a tap on a page that
        // has not loaded opens nothing.
        assertTrue(idleUntil(() -> pages.findViewHolderForAdapterPosition(position) != null
                && ((ImageView) pages.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.imageNewsStandDetail)).getDrawable() != null));
        pages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageNewsStandDetail).performClick();
        // The zoom intent is recorded on the application's shadow, not the activity's, so it is
        // read from there.
        Intent zoom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZoomNewsPaper.class.getName(), zoom.getComponent().getClassName());
        return zoom.getStringExtra("UrlImage");
    }

    @Test
    public void pagesAreCutFromThePostAndPagedSideways() throws Exception {
        Robolectric.buildActivity(ActivityMain.class).setup();
        Intent intent = new Intent().putExtra("ID", 129);
        ActivityNewsStandDetail paper = Robolectric.buildActivity(ActivityNewsStandDetail.class, intent).setup().get();
        final RecyclerView pages = (RecyclerView) paper.findViewById(R.id.recyclerNewsStandDetail);
        // Post 129 is cut into 3 pages.
        assertTrue(idleUntil(() -> pages.getAdapter().getItemCount() == 3));
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) pages.getLayoutManager()).getOrientation());
        // Drains intents already recorded, so the next read returns the one a tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
        assertEquals(PAGES + "1.jpg", zoomOnTap(pages, 0));
        // A scroll far to the right reaches the end, so position 2 is bound.
        pages.scrollBy(100000, 0);
        assertEquals(PAGES + "3.jpg", zoomOnTap(pages, 2));

        // the last row reused for the first page, not loaded yet: a tap opens nothing
        Glide.with(G.context).pauseRequests();
        RecyclerView.ViewHolder reused = pages.findViewHolderForAdapterPosition(2);
        // Binds the holder that showed page 3 to position 0, so its image view holds no loaded
        // page.
        pages.getAdapter().bindViewHolder(reused, 0);
        reused.itemView.findViewById(R.id.imageNewsStandDetail).performClick();
        // Resumed before the assert so that later loads are not left paused.
        Glide.with(G.context).resumeRequests();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        failEverything();
        // With every request failing, a new paper screen's load fails.
        Robolectric.buildActivity(ActivityNewsStandDetail.class, intent).setup();
        assertFailedLoadIsShown();
    }

    @Test
    public void zoomedPageShowsTheImageAndPinchZoomsAndDragPans() throws Exception {
        Intent intent = new Intent().putExtra("UrlImage", PAGES + "2.jpg");
        ZoomNewsPaper zoom = Robolectric.buildActivity(ZoomNewsPaper.class, intent).setup().get();
        final ImageView image = (ImageView) zoom.findViewById(R.id.imageNewsStandDetail);
        assertTrue(idleUntil(() -> image.getDrawable() != null));
        // Index MSCALE_X of the 3x3 matrix is the horizontal scale before the pinch.
        float before = values(image)[Matrix.MSCALE_X];

        // The first finger goes down at x 60 (160 - 100); the second then goes down at 260, with
        // its index 1 shifted into the action.
        touch(image, MotionEvent.ACTION_DOWN, 100);
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // Spread grows from 110 to 200 in steps of 10, so the fingers go from 200 to 400 apart,
        // twice the starting distance.
        for (int spread = 110; spread <= 200; spread += 10)
            touch(image, MotionEvent.ACTION_MOVE, spread);
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        touch(image, MotionEvent.ACTION_UP, 200);
        // Doubling the distance must raise the scale by more than 1.5 times.
        assertTrue(values(image)[Matrix.MSCALE_X] > before * 1.5f);

        float x = values(image)[Matrix.MTRANS_X];
        // One finger drags 50 pixels to the right, from x 100 to 150, at a constant y.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 100, 0));
        // The translation must grow by the 50 pixels dragged, within 0.01.
        assertEquals(x + 50, values(image)[Matrix.MTRANS_X], 0.01f);
    }

    private static float[] values(ImageView image) {
        // The 9 values of the 3x3 matrix, row by row.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * A two-finger event: with action DOWN or UP only the first finger; the fingers are spread
     * either side of x 160, y 200.
     */
    private static void touch(View view, int action, int spread) {
        // ACTION_DOWN and ACTION_UP carry one pointer; any other action passed here, including the
        // pointer-indexed ones, carries two.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 is at 160 - spread and finger 1 at 160 + spread; for example, spread 100
            // gives 60 and 260.
            coords[i].x = 160 + (i == 0 ? -spread : spread);
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // spread also serves as the event time, so each move comes later than the one before;
        // xPrecision and yPrecision are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, spread, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void newspaperPlaceholderOpensItsLayout() {
        ActivityNewsPaperDetail placeholder = Robolectric.buildActivity(ActivityNewsPaperDetail.class).setup().get();
        // The content frame holds one child, the inflated layout.
        assertEquals(1, ((ViewGroup) placeholder.findViewById(android.R.id.content)).getChildCount());
    }
}
