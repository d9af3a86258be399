/*
 * Plays one video, taken from the "videoUrl" extra, in a VideoView with a standard controller.
 * onCreate first sets the player library's global config to use Android's MediaPlayer, then
 * inflates the layout, wires the back icon and starts playback. Pause, resume and destroy are
 * forwarded to the view, and the back key goes to the player first.
 */
package com.sysalio.indong.activity.user;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.tencent.liteav.demo.player.SuperPlayerView;
import com.sysalio.indong.R;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class UserVideoActivity extends HHSoftBaseActivity {


    private SuperPlayerView playerView;

    private String videoUrl;
    private VideoView videoView;

    private void initPlayer() {
        View contentView = View.inflate(getPageContext(),R.layout.activity_player_video,null);
        containerView().addView(contentView);
        playerView = (SuperPlayerView) findViewById(R.id.player);

        videoView = (VideoView) findViewById(R.id.videoView);
        findViewById(R.id.iv_top_view_back).setOnClickListener(view -> {
            finish();
        });
        //设置视频地址
        videoView.setUrl(videoUrl);
        //创建控制器
        StandardVideoController controller = new StandardVideoController(this);
        //完成配置
        videoView.setVideoController(controller);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first, for example to leave fullscreen. The activity closes
        // only when the player returns false.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_PORTRAIT ://竖屏状态
            {


            }
            break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏状态
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar is emptied because the inflated layout has its own back icon, wired in
        // initPlayer.
        topViewManager().topView().removeAllViews();

        videoUrl = getIntent().getStringExtra("videoUrl");
        String videoDuration = getIntent().getStringExtra("videoDuration");
        String videoImg = getIntent().getStringExtra("videoImg");
        Log.e("1111111111",""+videoUrl);


        VideoViewConfig.Builder builder=  VideoViewConfig.newBuilder();
        builder.setPlayerFactory(AndroidMediaPlayerFactory.create());
        // The config is set before initPlayer inflates and starts the VideoView, so playback
        // begins after the Android MediaPlayer factory is in place.
        VideoViewManager.setConfig(builder.build());
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releasing in onDestroy frees the player once the activity is gone. The null checks
            // here and in onPause and onResume guard calls made before initPlayer assigned the
            // view.
            videoView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }
}
