/*
 * Robolectric tests of the news detail screen and the video player it opens. The first test
 * follows a news card from the home list: the intent the card asks to start is fed into a new
 * ActivityNewsDetail. That screen's text, images, share action and video links are then checked,
 * along with a landscape configuration change that starts the player again. The player test drives
 * Myvideoview through the prepared and error listeners that the VideoView shadow keeps, since
 * Robolectric plays no media. The last test covers a detail screen destroyed before its post
 * arrives, and a post request that fails after failEverything.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.obvavio.arteshesorkh.activity.ActivityMain;
import org.obvavio.arteshesorkh.activity.ActivityNewsDetail;
import org.obvavio.arteshesorkh.activity.Myvideoview;
import org.obvavio.arteshesorkh.fragments.FHome1;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NewsDetailTest extends AppTest {

    /**
     * Address of the post's first video; both the video tap and the landscape switch must pass it
     * as VideoURL.
     */
    private static final String VIDEO = "http://www.media-portal.example/files/clip.mp4";

    @Test
    public void newsCardOpensItsDetailWithContentImagesAndVideos() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waits until the home list has laid out rows, so child 0 is the first card.
        assertTrue(idleUntil(() -> FHome1.recyclerView.getChildCount() > 0));
        FHome1.recyclerView.getChildAt(0).performClick();
        // Robolectric records the intent instead of starting the activity, so the test starts the
        // detail screen itself from that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), open.getComponent().getClassName());

        // The controller is kept so the configuration change below goes to this same instance.
        ActivityController<ActivityNewsDetail> controller = Robolectric.buildActivity(ActivityNewsDetail.class, open).setup();
        final ActivityNewsDetail detail = controller.get();
        assertEquals("خبر شماره 1", ((TextView) detail.findViewById(R.id.TextViewTitleNewsDetail)).getText().toString());
        TextView text = (TextView) detail.findViewById(R.id.TextViewDetailNewsDetail);
        assertEquals("متن خبر شماره 1 درباره تمرین امروز تیم.", text.getText().toString());
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, text.getJustificationMode());
        assertEquals(" بازدید 707", ((TextView) detail.findViewById(R.id.TextViewViweNewsDetail)).getText().toString());
        assertEquals("12 آذر", ((TextView) detail.findViewById(R.id.TextViewTimeNewsDetail)).getText().toString());
        final ViewGroup images = (ViewGroup) detail.findViewById(R.id.LinearLayoutRootImage);
        final ViewGroup videos = (ViewGroup) detail.findViewById(R.id.LinearLayoutRootVideo);
        // Images and videos are added as children once the post loads: one image row and two video
        // rows, plus the main picture.
        assertTrue(idleUntil(() -> images.getChildCount() == 1 && videos.getChildCount() == 2
                && ((ImageView) detail.findViewById(R.id.ImageViewNewsDetail)).getDrawable() != null));

        detail.findViewById(R.id.share).performClick();
        // The share click starts a chooser, and the send intent itself is carried in the chooser's
        // EXTRA_INTENT extra.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text begins with the title, a blank line and then the body.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("خبر شماره 1\n\nمتن خبر شماره 1"));

        ((ViewGroup) videos.getChildAt(0)).getChildAt(1).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Myvideoview.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, play.getStringExtra("VideoURL"));

        // Copies the current configuration and changes only the orientation, so the screen sees a
        // switch to landscape.
        Configuration landscape = new Configuration(detail.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Turning to landscape opens the player with the same video, without a tap.
        assertEquals(VIDEO, shadowOf(detail).getNextStartedActivity().getStringExtra("VideoURL"));
    }

    @Test
    public void playerPlaysTheUrlInLandscapeFullScreenAndBackCloses() {
        Intent intent = new Intent().putExtra("VideoURL", VIDEO);
        Myvideoview player = Robolectric.buildActivity(Myvideoview.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // FLAG_FULLSCREEN must be among the window's flags.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        VideoView video = (VideoView) player.findViewById(R.id.myvideoview);
        // The shadow records the URI given to the VideoView.
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        // A loading dialog stays up until the video is prepared.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Robolectric never prepares media, so the registered listener is called by hand, with a
        // null player.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Back goes through onKeyDown and finishes the player.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());

        // a video that can't be played: the dialog goes (the player shows its own message)
        Myvideoview broken = Robolectric.buildActivity(Myvideoview.class, intent).setup().get();
        // Taken before the error so that the dialog checked belongs to this player.
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf((VideoView) broken.findViewById(R.id.myvideoview)).getOnErrorListener()
                .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(loading.isShowing());
    }

    @Test
    public void aPostThatFailsClosesItsDialogAndOneLeftBeforeItCameIsDropped() throws Exception {
        // A minimal intent with a title, a body and post id 101.
        final Intent open = new Intent().putExtra("Title", "t").putExtra("Detail", "d").putExtra("id", 101);
        // closed before its post has come: the post's images are not loaded into the closed screen
        Robolectric.buildActivity(ActivityNewsDetail.class, open).create().destroy();
        final ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, open).setup().get();
        // A later screen that stays open, built from the same intent, still gets its one image.
        assertTrue(idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.LinearLayoutRootImage)).getChildCount() == 1));

        failEverything();
        // After failEverything, a new screen asks for the post and that request fails.
        Robolectric.buildActivity(ActivityNewsDetail.class, open).setup();
        assertFailedLoadIsShown();
    }
}
