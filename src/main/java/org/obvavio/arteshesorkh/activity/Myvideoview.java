/*
 * Plays one video from the URL passed as the "VideoURL" extra, full screen and in landscape, with
 * a media controller. A progress dialog covers the buffering time. The prepared listener starts
 * playback and dismisses the dialog, and the error listener dismisses it too. The back key
 * finishes the activity directly.
 */
package org.obvavio.arteshesorkh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.utility.CircleProgress;

public class Myvideoview extends AppCompatActivity {
    Context context;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myvideoview);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        context = this;

        // Covers the time spent buffering. It cannot be cancelled and is dismissed once the video
        // is prepared or fails.
        final Dialog pDialog = new Dialog(context, R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();
        pDialog.setCancelable(false);
        pDialog.show();

        Bundle extras = getIntent().getExtras();
        //pass by intent
        String VideoURL = extras.getString("VideoURL");

        videoView = findViewById(R.id.myvideoview);

        // Preparation is asynchronous, so the listeners attached further down still receive its
        // result.
        videoView.setVideoURI(Uri.parse(VideoURL));
        videoView.canPause();
        videoView.canSeekBackward();
        videoView.canSeekForward();
        videoView.setFocusable(false);
        videoView.invalidate();
        videoView.setBackgroundColor(Color.TRANSPARENT);
        videoView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);


        final MediaController mediaController = new MediaController(this);

        mediaController.show();
        mediaController.setVisibility(View.VISIBLE);
        // Anchoring places the controller's bar over the video view; setMediaController below
        // connects its buttons to playback.
        mediaController.setAnchorView(videoView);

        videoView.setPadding(4, 4, 4, 4);
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);

        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the media is prepared, which is also when the dialog
                // covering the buffering goes away.
                videoView.start();
                mediaController.setVisibility(View.VISIBLE);
                pDialog.dismiss();
                pDialog.hide();
            }
        });
        // false: the player then shows its own "can't play" message
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pDialog.dismiss();
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true so the default back handling does not also
        // run. Every other key goes to the superclass.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
