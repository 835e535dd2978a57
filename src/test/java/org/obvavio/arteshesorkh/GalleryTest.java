/*
 * Drives the gallery screens against the test service. GalleryDetailActivityEndLess shows albums a
 * page at a time and adds the next page when scrolled to the end. GalleryDetailActivity shows a
 * single page. GalleryDetailActivitySave lists an album's images, saves one under RedArmy on
 * external storage, and opens ImageSliderActivity at the tapped image. Before each test, openMain
 * builds a main screen and throws away the activities it started. The last test checks that two
 * image screens loaded together both fill, and that a failed page load closes its loading dialog
 * and shows a toast.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.activity.GalleryDetailActivity;
import org.obvavio.arteshesorkh.activity.GalleryDetailActivityEndLess;
import org.obvavio.arteshesorkh.activity.GalleryDetailActivitySave;
import org.obvavio.arteshesorkh.activity.ImageSliderActivity;
import org.obvavio.arteshesorkh.core.G;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Album pages, an album's images with saving, the image slider, and the archive galleries.
 */
public class GalleryTest extends AppTest {

    /**
     * Runs before every test, so a main screen exists for the gallery screens to be started from.
     */
    @Before
    public void openMain() {
        // the app starts its gallery screens from the main screen
        Robolectric.buildActivity(ActivityMain.class).setup();
        // Drops the starts the main screen made, so each test reads only its own.
        while (nextStarted() != null)
            ;
    }

    private static Intent nextStarted() {
        // Uses up one recorded start and returns null once none are left, so looping on it empties
        // the record.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView rows(Activity activity, final int count) throws Exception {
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerGalleryDetail);
        // Passes once the adapter holds exactly count items and at least one row is laid out;
        // idleUntil gives up after 15 s.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0));
        return rows;
    }

    @Test
    public void albumPagesAppendTheNextPageAndOpenTheImages() throws Exception {
        Intent intent = new Intent().putExtra("Url", "season");
        GalleryDetailActivityEndLess albums = Robolectric.buildActivity(GalleryDetailActivityEndLess.class, intent).setup().get();
        // The first page holds 10 albums.
        RecyclerView rows = rows(albums, 10);
        assertEquals(Arrays.asList("آلبوم 2"), texts(rows.getChildAt(0)));
        // Scrolls far past the end to trigger the next page; that page adds 2 albums, making 12.
        rows.scrollBy(0, 100000);
        rows(albums, 12);
        // Scrolls to the end again; after settle the count is still 12, so nothing more is added
        // once the service has no more.
        rows.scrollBy(0, 100000);
        settle();
        assertEquals(12, rows.getAdapter().getItemCount());

        // The last row opens the image screen with ID 13 and Source 2, the values the service
        // gives that album.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent images = nextStarted();
        assertEquals(GalleryDetailActivitySave.class.getName(), images.getComponent().getClassName());
        assertEquals(13, images.getIntExtra("ID", 0));
        assertEquals(2, images.getIntExtra("Source", 0));
    }

    @Test
    public void archiveShowsOnePageAndOpensTheImages() throws Exception {
        Intent intent = new Intent().putExtra("Url", "season");
        GalleryDetailActivity archive = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get();
        RecyclerView rows = rows(archive, 10);
        // Unlike the album pages, scrolling to the end here adds nothing: the list stays at 10 and
        // the last row opens ID 11.
        rows.scrollBy(0, 100000);
        settle();
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(11, nextStarted().getIntExtra("ID", 0));
    }

    @Test
    public void imagesSaveAsJpegInRedArmyAndOpenTheSlider() throws Exception {
        // the device's storage is mounted, and its media store takes a file path from an app
        // that targets SDK 28
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<ContentValues> media = new ArrayList<>();
        // A media store provider that records every insert and returns a Uri numbered by the count
        // so far; for example, the first insert gets /1. The other methods return null or 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                media.add(values);
                return Uri.withAppendedPath(uri, String.valueOf(media.size()));
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Album 1 with Source 1; the service returns three images for it.
        Intent intent = new Intent().putExtra("ID", 1).putExtra("Source", 1);
        GalleryDetailActivitySave gallery = Robolectric.buildActivity(GalleryDetailActivitySave.class, intent).setup().get();
        // The screen asks for write access to storage as soon as it is created.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        final ImageView banner = (ImageView) gallery.findViewById(R.id.ImageViewBanerGallery2);
        final RecyclerView rows = rows(gallery, 3);
        // The save buttons become visible only after each row's image has loaded, which the
        // paused-Glide check further down relies on.
        assertTrue(idleUntil(() -> banner.getDrawable() != null
                && rows.getChildAt(0).findViewById(R.id.ImageButtonSave).getVisibility() == View.VISIBLE
                && rows.getChildAt(1).findViewById(R.id.ImageButtonSave).getVisibility() == View.VISIBLE));

        rows.getChildAt(0).findViewById(R.id.ImageButtonSave).performClick();
        // The file is expected at RedArmy/g1.jpg under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "RedArmy/g1.jpg");
        assertTrue(saved.isFile());
        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(start);
        }
        // The first two bytes must match the marker every JPEG file begins with, so the image was
        // written out as JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, start);
        assertEquals("با موفقیت کپی شد", ShadowToast.getTextOfLatestToast());
        // The media store was given the saved file's absolute path in its DATA column.
        assertEquals(saved.getAbsolutePath(), media.get(0).getAsString(MediaStore.Images.Media.DATA));

        // a tap on the second image, shown again from memory (as when scrolled back to): the
        // slider opens there and swipes through the three
        rows.getAdapter().bindViewHolder(rows.findViewHolderForAdapterPosition(1), 1);
        rows.getChildAt(1).findViewById(R.id.imgGallery).performClick();
        Intent slide = nextStarted();
        assertEquals(ImageSliderActivity.class.getName(), slide.getComponent().getClassName());
        // The slider is built from the very intent the tap produced, so its "position" extra is
        // what gets checked.
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class, slide).setup().get();
        final ViewPager pager = (ViewPager) slider.findViewById(R.id.viewPagerSlider);
        // Page 1, because the second image was tapped.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // A ViewPager keeps one page on each side of the current one by default, so at page 1 all
        // three pages are created and loaded.
        assertTrue(idleUntil(() -> pager.getChildCount() == 3 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null && ((ImageView) pager.getChildAt(2)).getDrawable() != null));

        // the first row reused for the third image, still loading: no save button, no tap
        while (nextStarted() != null)
            ;
        // Pausing Glide keeps the rebound row loading, so the check sees a row whose image has not
        // arrived yet.
        Glide.with(G.context).pauseRequests();
        // Binds position 2, the third image, onto row 0's holder.
        rows.getAdapter().bindViewHolder(rows.findViewHolderForAdapterPosition(0), 2);
        int save = rows.getChildAt(0).findViewById(R.id.ImageButtonSave).getVisibility();
        rows.getChildAt(0).findViewById(R.id.imgGallery).performClick();
        // Resumed before any assertion, so a failing check cannot leave the application-wide Glide
        // requests paused for later tests.
        Glide.with(G.context).resumeRequests();
        assertEquals(View.GONE, save);
        assertNull(nextStarted());
    }

    @Test
    public void twoGalleriesOpenedAtOnceKeepTheirOwnImagesAndAFailedPageClosesItsDialog() throws Exception {
        // Both screens are only created, not resumed, and both start loading at once.
        GalleryDetailActivitySave first = Robolectric.buildActivity(GalleryDetailActivitySave.class, new Intent().putExtra("ID", 1)).create().get();
        GalleryDetailActivitySave second = Robolectric.buildActivity(GalleryDetailActivitySave.class, new Intent().putExtra("ID", 2)).create().get();
        final RecyclerView firstRows = (RecyclerView) first.findViewById(R.id.recyclerGalleryDetail);
        final RecyclerView secondRows = (RecyclerView) second.findViewById(R.id.recyclerGalleryDetail);
        // Each screen must reach its three items, even though the two loaded at the same time.
        assertTrue(idleUntil(() -> firstRows.getAdapter().getItemCount() == 3 && secondRows.getAdapter().getItemCount() == 3));

        // From here on every request fails; answer() points the proxy back at the service after
        // the test.
        failEverything();
        // The page load of this new screen fails, so its loading dialog is the latest dialog,
        // which assertFailedLoadIsShown checks.
        Robolectric.buildActivity(GalleryDetailActivityEndLess.class, new Intent().putExtra("Url", "season")).setup();
        assertFailedLoadIsShown();
    }
}
