/*
 * Plays one video from the intent's "url" extra, reading and writing its bytes through an on-disk
 * cache. onCreate binds the views, reads the "url" and "id" extras and builds the player, whose
 * listener shows a spinner while buffering. A fullscreen button switches to landscape without the
 * title bar. The back key first leaves fullscreen and only closes the screen on a second press.
 * The player is stopped in onStop and released in onDestroy.
 */
package com.evdeza.rlqb.biz.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.CacheFileUtils;

import java.io.File;

public class PlayVideoActivity extends AppCompatActivity {

    @BindView(R.id.apv_player)
    PlayerView apvPlayer;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.apv_title)
    ConstraintLayout ltClTitle;
    @BindView(R.id.apv_pb_loading)
    ProgressBar apvPbLoading;

    /**
     * Created in preparePlayer during onCreate; onStop and onDestroy use it without a null check,
     * so it must exist before either runs.
     */
    private ExoPlayer player;
    /**
     * Shared by the fullscreen button and onBackPressed to decide whether to enter fullscreen,
     * leave it, or close the screen.
     */
    private boolean isFullscreen = false;

    /**
     * Keeps a single SimpleCache for the whole process in a static field, because SimpleCache does
     * not allow two instances on the same folder.
     */
    public static class VideoCache {
        private static SimpleCache cache;
        public static SimpleCache getCache(Context context, String key) {
            // Only the first call's key picks the folder. With a first id "a" and a later id "b",
            // both videos use the folder cacheDir/a, because the second call returns the existing
            // cache unchanged.
            if (cache == null) {
                cache = new SimpleCache(ensureDirectory(CacheFileUtils.getCacheDirectory(context) + "/" + key),
                        new NoOpCacheEvictor(), new com.google.android.exoplayer2.database.ExoDatabaseProvider(context));
            }
            return cache;
        }
        private static File ensureDirectory(String path) {
            File cacheDirectory = new File(path);
            if (!cacheDirectory.exists()) {
                // mkdirs also creates any missing parent folders of the cache path.
                cacheDirectory.mkdirs();
            }
            return cacheDirectory;
        }
    }

    private void preparePlayer(String url, String key) {
        // 创建播放器实例
        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        // 将播放器实例绑定到PlayerView
        apvPlayer.setPlayer(player);
        // 创建数据源工厂，用于从缓存和网络加载数据
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(PlayVideoActivity.this, Util.getUserAgent(PlayVideoActivity.this, getPackageName()));
        // 缓存实例
        SimpleCache simpleCache = VideoCache.getCache(this, key);
        // 缓存下行数据接收器
        CacheDataSink.Factory cacheSinkFactory = new CacheDataSink.Factory();
        // 50 * 1024 * 1024 = 52,428,800 bytes are buffered per write into the cache.
        cacheSinkFactory.setBufferSize(50 * 1024 * 1024); // 设置缓冲区大小为50MB
        cacheSinkFactory.setCache(simpleCache);
        // 创建带有缓存的数据源工厂
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(simpleCache);
        // Bytes not found in the cache are fetched through the default factory and written back
        // through the sink configured above.
        cacheDataSourceFactory.setUpstreamDataSourceFactory(dataSourceFactory);
        cacheDataSourceFactory.setCacheReadDataSourceFactory(new FileDataSource.Factory());
        cacheDataSourceFactory.setCacheWriteDataSinkFactory(cacheSinkFactory);
        cacheDataSourceFactory.setFlags(3);
        // 创建媒体源并设置
        MediaItem mediaItem = MediaItem.fromUri(url);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(mediaItem);
        // 设置媒体源给播放器
        player.setMediaSource(mediaSource);
        // Only the buffering and ready states change the spinner; idle and ended leave it as it
        // was.
        player.addListener(new Player.EventListener() {
            @Override
            public void onIsLoadingChanged(boolean isLoading) {}

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    apvPbLoading.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    apvPbLoading.setVisibility(View.GONE);
                }
            }
        });
        // 设置视图大小填充模式
        apvPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // 准备播放器
        player.prepare();
        player.play();
    }

    @OnClick(R.id.lt_iv_back)
    public void onClick() {
        finish();
    }

    private void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Masks FLAG_FULLSCREEN out of the current attributes, leaving every other window flag as
        // it was.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Portrait is forced rather than restored, so the screen ends up portrait whatever the
        // orientation was before fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ltClTitle.setVisibility(View.VISIBLE);
        isFullscreen = false;
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back returns to the normal layout and keeps the activity open; the next
        // back closes it.
        if (isFullscreen) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        ltTvTitle.setText("视频播放");
        String url = getIntent().getStringExtra("url");
        // The "id" extra names the cache folder, but only for the first video played in the
        // process, as getCache shows.
        String key = getIntent().getStringExtra("id");
        preparePlayer(url, key);

        // 监听全屏切换按钮点击事件
        findViewById(R.id.exo_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering adds FLAG_FULLSCREEN, forces landscape and hides the title. Leaving
                // goes through exitFullscreen, so this button and the back key undo the same
                // steps.
                if (!isFullscreen) {
                    // 进入全屏
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ltClTitle.setVisibility(View.GONE);
                    isFullscreen = true;
                } else {
                    // 退出全屏
                    exitFullscreen();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player instance cannot be used again, so nothing may touch it once the
        // activity is destroyed.
        player.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop halts loading and playback but keeps the instance, so onDestroy can still release
        // it.
        player.stop();
    }
}
