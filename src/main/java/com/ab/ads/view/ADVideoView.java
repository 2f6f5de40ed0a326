/*
 * Plays an ad video inside a RelativeLayout, with a cover image, a buffering animation, a progress
 * bar and a play/pause overlay, all driven by an ABAdNativeVideoPolicy. Both constructors fill in
 * the URL, cover and policy and then call initView, which inflates the layout, applies the policy
 * and either starts playback at once or shows the paused overlay. The first startPlayback call
 * sets the URI and chains the prepared, completion and info listeners, which report the impression
 * and exposure, apply mute, loop or rewind, hide the cover and poll progress; later calls only
 * resume. Playback state is shared through the started, userPaused, clickPaused and reported
 * flags.
 */
package com.ab.ads.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.FragmentHolder;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.abnativead.VideoAdHost;
import com.ab.ads.adapter.adbrightadapter.DrawVideoAdAdapter;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.bellalor.R;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdReport;
import com.ab.ads.entity.AdEventType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.device.AdRequestBuilder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

/**
 * 类描述：视频控件
 */
public class ADVideoView extends RelativeLayout implements VideoAdHost {

    /**
     * Log tag for the warning written when binding to the fragment holder fails.
     */
    private static final String TAG = com.absdke.a(new byte[]{}, "");
    private ABTextureVideoView videoView;
    private ProgressBar progressBar;
    private ImageView bufferView, coverView, userIcon, circleView, playIcon;
    private View playButton;
    private String videoUrl;
    private Image coverImage;
    /**
     * Set by the first startPlayback call; after that, startPlayback only resumes the player
     * instead of setting the URI and listeners again.
     */
    private boolean started = false;
    private boolean initialized = false;
    /**
     * Offset in milliseconds to seek to once the player is prepared; only the Activity constructor
     * sets it, and zero means start from the beginning.
     */
    private int seekPosition = 0;
    private ABAdNativeVideoPolicy policy;
    private Context context;
    private boolean autoPlay = true;
    /**
     * True while playback is paused through the play button or setUserPlay; the play button click
     * handler reads it to choose between resume and pause.
     */
    public boolean userPaused = false;
    /**
     * Pause state for taps on the video surface itself, kept apart from userPaused and used only
     * by the listener that setVideoViewClick installs.
     */
    private boolean clickPaused = false;
    /**
     * Guards the trackImpression call so the loader sees at most one impression from this view.
     */
    private boolean reported = false;
    private String adKey;
    private NativeAdLoader nativeAdLoader;
    private ABDrawExpressAdInteractionListener adListener;
    private DrawVideoAdAdapter videoAdAdapter;
    private AdReport adReport;
    /**
     * When true, a tap-pause shows the bitmap set by setPlayViewBg instead of the circle and play
     * icon.
     */
    private boolean hasPlayBg = false;
    private AdRequestInfo requestInfo;

    public ADVideoView(Activity activity, String videoUrl, Image coverImage, int position, ABAdNativeVideoPolicy policy) {
        super(activity);
        this.videoUrl = videoUrl;
        this.coverImage = coverImage;
        this.policy = policy;
        this.seekPosition = position;
        // A default policy replaces null so initView and the player callbacks can read policy
        // fields.
        if (policy == null) {
            this.policy = new ABAdNativeVideoPolicy();
        }
        initView(activity);
    }

    public int getCurrentPosition() {
        // Position in milliseconds, the same unit the Activity constructor takes as its position
        // argument.
        return videoView.getCurrentPosition();
    }

    public ADVideoView(Context context, ABAdData nativeAd, ABAdNativeVideoPolicy videoPolicy) {
        super(context);
        this.context = context;
        videoUrl = nativeAd.getVideoUrl();
        // The first image, if any, becomes the cover and also supplies the aspect ratio used in
        // onMeasure.
        if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0)
            coverImage = nativeAd.getImages().get(0);
        this.policy = videoPolicy;
        if (policy == null)
            policy = new ABAdNativeVideoPolicy();
        initView(context);
    }

    private void startPlayback() {
        // Later calls only resume; the URI and listeners are set once, on the first call.
        if (started)
            videoView.start();
        else {
            started = true;
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning false lets MediaPlayer go on to its completion callback after the
                    // error code is logged.
                    LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + what, false);
                    return false;
                }
            });

            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            videoView.requestFocus();

            // The buffering animation runs from here until the first frame renders in the info
            // listener.
            bufferView.setVisibility(VISIBLE);
            final AnimationDrawable animation = (AnimationDrawable) bufferView.getBackground();
            animation.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    playButton.setVisibility(View.INVISIBLE);
                    circleView.setVisibility(GONE);
                    playIcon.setVisibility(GONE);
                    userIcon.setVisibility(GONE);
                    // Impression tracking needs setAdData to have supplied a loader and key; the
                    // reported flag limits it to one call.
                    if (nativeAdLoader != null && adKey != null && !reported) {
                        nativeAdLoader.trackImpression(null, adKey, requestInfo);
                        reported = true;
                    }
                    // The show callback and exposure report depend only on these three values
                    // being set, not on the reported flag.
                    if (adListener != null && videoAdAdapter != null && adReport != null) {
                        LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), true);
                        adListener.onADShow(videoAdAdapter);
                        adReport.setReportType(AdEventType.EXPOSURE.getReportType());
                        AdSdkManager.getInstance().getReporter().report(adReport, requestInfo);
                    }
                    videoView.start();
                    // Seeking after start resumes from seekPosition; for example, 15000 jumps 15
                    // seconds in.
                    if (seekPosition != 0)
                        videoView.seekTo(seekPosition);

                    if (policy != null) {
                        // Mute is applied to this MediaPlayer directly, while setVolume below goes
                        // through the texture view.
                        if (policy.videoMuted)
                            mp.setVolume(0, 0);
                        else
                            mp.setVolume(1, 1);
                    }
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // With autoReplay the video loops from zero; otherwise it rewinds and
                            // shows the play button so a tap can restart it.
                            if (policy.autoReplay) {
                                videoView.seekTo(0);
                                videoView.start();
                            } else {
                                videoView.seekTo(0);
                                playButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                // Hiding the cover is posted to the view's handler, so it runs on
                                // the UI thread after this callback returns.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        coverView.setVisibility(INVISIBLE);
                                    }
                                });
                                bufferView.setVisibility(GONE);
                                animation.stop();
                                if (policy != null) {
                                    if (policy.progressViewEnable) {
                                        final int duration = mp.getDuration();
                                        // The Handler binds to the calling thread's Looper; the
                                        // runnable reposts itself every 100 ms until an exception
                                        // stops it.
                                        final Handler handler = new Handler();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Percent played, computed from milliseconds: 3000
                                                    // of 12000 gives 25. Any exception, such as a zero
                                                    // duration or a released player, removes the
                                                    // runnable and ends the loop.
                                                    int position = (mp.getCurrentPosition() * 100) / duration;
                                                    progressBar.setProgress(position);
                                                    handler.postDelayed(this, 100);
                                                } catch (Exception e) {
                                                    LogUtils.w(com.absdke.a(new byte[]{}, ""), true);
                                                    handler.removeCallbacks(this);
                                                }
                                            }
                                        });

                                    }
                                } else {
                                    // With no policy, progress polling runs unconditionally, the
                                    // same as when progressViewEnable is set.
                                    final int duration = mp.getDuration();
                                    final Handler handler = new Handler();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                int position = (mp.getCurrentPosition() * 100) / duration;
                                                progressBar.setProgress(position);
                                                handler.postDelayed(this, 100);
                                            } catch (Exception e) {
                                                LogUtils.w(com.absdke.a(new byte[]{}, ""), true);
                                                handler.removeCallbacks(this);
                                            }
                                        }
                                    });
                                }
                            }

                            return false;
                        }
                    });
                }
            });
            try {
                // Registration needs the context to be an Activity; any other context throws here,
                // and the exception is only logged, leaving the view unregistered.
                bindToFragment((Activity) getContext());
            } catch (Exception e) {
                LogUtils.w(TAG, com.absdke.a(new byte[]{}, ""), true);
            }
        }
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true places the layout inside this view, so the child
        // lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.ab_native_ad_video, this, true);
        videoView = (ABTextureVideoView) view.findViewById(R.id.ab_video_view);
        playButton = view.findViewById(R.id.video_play);
        progressBar = (ProgressBar) view.findViewById(R.id.video_progress);
        bufferView = (ImageView) view.findViewById(R.id.video_buffer);
        coverView = (ImageView) view.findViewById(R.id.video_cover);
        userIcon = (ImageView) view.findViewById(R.id.ab_user_icon);
        circleView = (ImageView) view.findViewById(R.id.ab_video_circle);
        playIcon = (ImageView) view.findViewById(R.id.ab_video_play);
        MediaController mediaController = new MediaController(context);
        // The controller is attached but hidden, so no system playback controls appear over the
        // ad.
        mediaController.setVisibility(INVISIBLE);
        videoView.setMediaController(mediaController);

        if (policy != null) {
            // The cover is shown only when the policy enables it and loaded only if the image has
            // a URL; the info listener hides it once the first frame renders.
            if (policy.coverImageEnable) {
                coverView.setVisibility(VISIBLE);
                if (coverImage != null && coverImage.getUrl() != null)
                    GlideUtils.getInstance().load(context, coverImage.getUrl(), coverView);
            }

            if (!policy.progressViewEnable)
                progressBar.setVisibility(GONE);
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With user control the button toggles between pause and resume; without it, every
                // tap only starts or resumes playback.
                if (policy.userControlEnable) {
                    if (userPaused) {
                        userPaused = false;
                        // On the first tap after a start without autoplay, this performs the full
                        // first-call setup in startPlayback.
                        startPlayback();
                        playButton.setVisibility(View.INVISIBLE);
                        circleView.setVisibility(GONE);
                        playIcon.setVisibility(GONE);
                        userIcon.setVisibility(GONE);
                    } else {
                        userPaused = true;
                        playButton.setVisibility(VISIBLE);
                        circleView.setVisibility(VISIBLE);
                        playIcon.setVisibility(VISIBLE);
                        userIcon.setVisibility(GONE);
                        videoView.pause();
                    }
                } else {
                    startPlayback();
                    playButton.setVisibility(View.INVISIBLE);
                    circleView.setVisibility(GONE);
                    playIcon.setVisibility(GONE);
                    userIcon.setVisibility(GONE);
                }
            }
        });
        if (policy != null) {
            // Wifi checks connectivity once, at construction; Never disables autoplay; Always and
            // any other value enable it.
            if (policy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Wifi) {
                autoPlay = AdRequestBuilder.isWifiConnected(getContext());
            } else if (policy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Never) {
                autoPlay = false;
            } else if (policy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Always) {
                autoPlay = true;
            } else {
                autoPlay = true;
            }
        }
        if (autoPlay)
            startPlayback();
        else {
            // Marking userPaused makes the first play-button tap take the resume branch.
            userPaused = true;
            playButton.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            circleView.setVisibility(VISIBLE);
            bufferView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a sized cover image the aspect ratio is unknown
        if (coverImage == null || coverImage.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Height follows the cover's aspect ratio at the given width: width 1080 with a 1280x720
        // cover gives 1080*720/1280 = 607 by integer division, passed on as an exact spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int imageW = coverImage.getWidth();
        int height = width * coverImage.getHeight() / imageW;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void bindToFragment(Activity activity) {
        FragmentHolder fragment = getFragmentHolder(activity);
        // Registers this view as a VideoAdHost with the holder fragment of the given Activity.
        fragment.register(this);
    }

    private FragmentHolder getFragmentHolder(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        return obtainFragmentHolder(fm);
    }

    private FragmentHolder obtainFragmentHolder(FragmentManager fm) {
        // One holder is kept per FragmentManager under a fixed tag; a new one is added only when
        // the lookup finds none.
        FragmentHolder current = (FragmentHolder) fm.findFragmentByTag(com.absdke.a(new byte[]{}, ""));
        if (current == null) {
            current = new FragmentHolder();
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // Activity has saved its state.
            fm.beginTransaction().add(current, com.absdke.a(new byte[]{}, "")).commitAllowingStateLoss();
        }
        return current;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Resumes playback and clears every overlay, whatever the userPaused or clickPaused flags
        // hold.
        videoView.resume();
        playButton.setVisibility(View.INVISIBLE);
        circleView.setVisibility(GONE);
        playIcon.setVisibility(GONE);
        userIcon.setVisibility(GONE);
    }

    @Override
    public void onPause() {
        videoView.pause();
    }

    @Override
    public void onDestroy() {

    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /* 通过开放volume，实现静音效果。 */
    public void setVolume(boolean unmute) {
        // True unmutes and false mutes, through the texture view rather than the MediaPlayer.
        if (videoView != null) {
            videoView.setVolume(unmute);
        }
    }

    public void setUserPlay(boolean stop) {
        // True pauses and shows the circle and play icon; false resumes through startPlayback and
        // hides the overlay. Either way, userPaused is kept in step for the play button.
        if (stop) {
            playButton.setVisibility(View.VISIBLE);
            circleView.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            userIcon.setVisibility(GONE);
            userPaused = true;
            videoView.pause();
        } else {
            userPaused = false;
            startPlayback();
            playButton.setVisibility(View.INVISIBLE);
            circleView.setVisibility(GONE);
            playIcon.setVisibility(GONE);
            userIcon.setVisibility(GONE);
        }
    }

    public void setVideoViewClick(boolean videoViewClick) {
        if (videoViewClick) {
            // The play button stops taking taps, so each tap on the video surface toggles pause
            // through clickPaused instead.
            playButton.setClickable(false);
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickPaused) {
                        clickPaused = true;
                        playButton.setVisibility(VISIBLE);
                        videoView.pause();
                        // hasPlayBg picks the bitmap from setPlayViewBg over the default circle
                        // and play icon.
                        if (hasPlayBg) {
                            userIcon.setVisibility(VISIBLE);
                            playIcon.setVisibility(GONE);
                            circleView.setVisibility(GONE);
                        } else {
                            userIcon.setVisibility(GONE);
                            playIcon.setVisibility(VISIBLE);
                            circleView.setVisibility(VISIBLE);
                        }
                    } else {
                        clickPaused = false;
                        startPlayback();
                        playButton.setVisibility(GONE);
                        userIcon.setVisibility(GONE);
                        playIcon.setVisibility(GONE);
                        circleView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    public void setAdData(ABDrawExpressAdInteractionListener adListener, DrawVideoAdAdapter videoAdAdapter, NativeAdLoader nativeAdLoader, String adKey, AdReport adReport, AdRequestInfo requestInfo) {
        // These are read when the player is prepared, so they affect reporting only if set before
        // preparation finishes.
        this.adListener = adListener;
        this.videoAdAdapter = videoAdAdapter;
        this.nativeAdLoader = nativeAdLoader;
        this.adKey = adKey;
        this.adReport = adReport;
        this.requestInfo = requestInfo;
    }

    public void setPlayViewBg(Bitmap bitmap) {
        // Only sets the bitmap; it appears the next time a tap on the video surface pauses
        // playback.
        hasPlayBg = true;
        userIcon.setImageBitmap(bitmap);
    }
}
