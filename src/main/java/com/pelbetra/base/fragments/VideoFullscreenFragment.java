/*
 * Plays a post's HLS video full screen with ExoPlayer and hands the playback position back when
 * the user leaves. View setup builds the player, prepares the stream, then seeks and sets
 * autoplay. Comments and replies always start from zero and play; other posts resume from the
 * position and autoplay flag in the arguments. While the view exists, a device orientation
 * listener turns the activity to portrait or either landscape. The close or fullscreen button
 * reports position and play state to a host implementing OnExitFullscreenListener, then releases
 * the player.
 */
package com.pelbetra.base.fragments;

import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.PostsPresenter;
import com.pelbetra.base.utils.AnimUtils;

import org.parceler.Parcels;

public class VideoFullscreenFragment extends BaseFragment<PostsPresenter> {

    @BindView(R.id.video_view_fragment)
    protected SimpleExoPlayerView videoView;

    @BindView(R.id.close)
    protected ImageView btnCose;

    @BindView(R.id.exo_fullscreen)
    protected ImageButton fullscreen;

    private static final String EXTRA_POST = "post";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_AUTOPLAY = "autoplay";

    private Post post;
    private SimpleExoPlayer player;
    private OrientationEventListener orientationEventListener;


    /**
     * Host activity callback that receives the position in milliseconds and whether playback
     * should continue.
     */
    public interface OnExitFullscreenListener{
        void onExitFullscreen(long position, boolean autoplay);
    }

    /**
     * The post is wrapped with Parceler so it fits in the argument bundle; pos and autoplay are
     * read back by getPosition and getAutoplay.
     */
    public static VideoFullscreenFragment newInstance(Post post, long pos, boolean autoplay) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_POST, Parcels.wrap(post));
        bundle.putLong(EXTRA_POSITION, pos);
        bundle.putBoolean(EXTRA_AUTOPLAY, autoplay);

        VideoFullscreenFragment fragment = new VideoFullscreenFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public PostsPresenter onCreatePresenter() {
        return new PostsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Order matters: the player must exist before the media source is prepared and before play
        // seeks it.
        initPlayer();
        prepareMediaSource();
        if (getPost().isComment() || getPost().isReply()) {
            play(0, true);
        } else {
            play(getPosition(), getAutoplay());
        }
        // The close button fades in and out together with the playback controls.
        videoView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    AnimUtils.fadeViewInFromTop(btnCose);
                } else {
                    AnimUtils.fadeViewOutToTop(btnCose);
                }
            }
        });

        orientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (getActivity() == null) return;

                // Only exact readings of 0, 90 and 270 degrees change the orientation; values such
                // as 89, 180 or the unknown-orientation value leave it as it is.
                switch (orientation) {
                    case 0:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case 90:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                    case 270:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                }
            }
        };
        orientationEventListener.enable();
    }

    @Override
    public void onDestroyView() {
        // The sensor listener is disabled together with the view, since its callback touches the
        // activity.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // destroyPlayer checks for null, so a release already done by closeOnClick is not
        // repeated.
        destroyPlayer();
        super.onDestroy();
    }

    @OnClick({R.id.close, R.id.exo_fullscreen})
    public void closeOnClick() {
        if (getActivity() instanceof OnExitFullscreenListener) {
            // Comments and replies are paused first, so the host is told not to keep playing them.
            if (getPost().isComment() || getPost().isReply()) {
                player.setPlayWhenReady(false);
            }
            OnExitFullscreenListener callback = (OnExitFullscreenListener) getActivity();
            callback.onExitFullscreen(player.getCurrentPosition(), player.getPlayWhenReady());
        }
        // The player is released even when the host does not implement the callback.
        destroyPlayer();
    }

    public void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(getContext()),
                new DefaultTrackSelector(), new DefaultLoadControl());
        videoView.setPlayer(player);

        // Inside this screen the fullscreen button shows the contract icon and, through the click
        // binding, closes the screen.
        fullscreen.setImageResource(R.mipmap.ic_video_contract);
    }

    public void destroyPlayer() {
        if (player != null) {
            player.clearVideoSurface();
            player.release();
            player = null;
        }
    }

    public void prepareMediaSource(){
        // Streams the post's "hls" media URL; the string given to the HTTP data source factory is
        // its user agent.
        MediaSource mediaSource = new HlsMediaSource(Uri.parse(getPost().getMedia("hls")),
                new DefaultHttpDataSourceFactory("au"), null, null);

        // resetPosition is true and resetState is false; play then seeks to the wanted start.
        player.prepare(mediaSource, true, false);
    }

    public void play(long pos, boolean ap) {
        player.seekTo(pos);
        player.setPlayWhenReady(ap);
    }

    /**
     * Unwraps the argument once and caches it, since several methods ask for the post.
     */
    private Post getPost() {
        if (post == null) {
            post = Parcels.unwrap(getArguments().getParcelable(EXTRA_POST));
        }
        return post;
    }

    /**
     * Defaults to 0 ms here and to no autoplay below when the arguments lack them.
     */
    private long getPosition(){
        return getArguments().getLong(EXTRA_POSITION, 0);
    }

    private boolean getAutoplay(){
        return getArguments().getBoolean(EXTRA_AUTOPLAY, false);
    }
}
