/*
 * Plays one video URI through a MediaPlayer drawn on this SurfaceView. openVideo builds the player
 * only once both a URI and a live surface exist, so setVideoURI and surfaceCreated each try it and
 * the later of the two succeeds. Two ints track progress: playState is the stage the player has
 * reached and targetState is the stage callers asked for. start() records that intent early, and
 * onPrepared or surfaceChanged carries it out later. The surface callback saves the position and
 * pauses when the surface goes, then reattaches or reopens when it returns. onMeasure keeps the
 * video's aspect ratio.
 */
package app.ad.view;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Vector;

import ad.sdk.core.NetworkHelper;

public class VideoPlayerView extends SurfaceView {
    /**
     * Reused across reopens: the first openVideo stores the new player's session id, and later
     * opens apply it.
     */
    public int audioSessionId;
    /**
     * Holds the last percentage from the buffering callback and is reset to 0 on every open.
     */
    public int bufferPercent;
    public ErrorCallback errorCallback;
    public Map<String, String> headers;
    public MediaPlayer mediaPlayer = null;
    /**
     * Stage the player has reached: 0 after release, 1 after prepareAsync, 2 once prepared, 3
     * after start, 5 at completion and -1 on error.
     */
    public int playState = 0;
    /**
     * Position in ms that surfaceChanged seeks back to. surfaceDestroyed saves it and setVideoURI
     * resets it to 0.
     */
    public int seekPosition;
    /**
     * Set when surfaceCreated sees the network type "unknow". While it is true, surface events
     * pause the player instead of resuming it.
     */
    public boolean suspended;
    public int surfaceHeight;
    public int surfaceWidth;
    public SurfaceHolder surfaceHolder = null;
    public NullNetworkListener networkListener = null;
    public Uri videoUri = null;
    /**
     * Emptied whenever the player is released or reopened.
     */
    public final Vector<Pair<InputStream, MediaFormat>> pendingStreams = new Vector<>();
    public int videoWidth = 0;
    public int videoHeight = 0;
    public boolean playerReady = false;
    /**
     * Set when the surface is destroyed. Together with playerReady it tells surfaceCreated to
     * reopen the video instead of reattaching the surface.
     */
    public boolean pendingResume = false;
    /**
     * The stage callers asked for, using the same codes as playState. It survives openVideo, so a
     * start() issued before preparation still takes effect.
     */
    public int targetState = 0;
    /**
     * Resizes the surface buffer to the video's pixel size whenever the stream reports it,
     * ignoring zero sizes. requestLayout makes onMeasure use the new size.
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
            VideoPlayerView.this.videoWidth = mediaPlayer.getVideoWidth();
            VideoPlayerView.this.videoHeight = mediaPlayer.getVideoHeight();
            if (VideoPlayerView.this.videoWidth != 0 && VideoPlayerView.this.videoHeight != 0) {
                VideoPlayerView.this.getHolder().setFixedSize(VideoPlayerView.this.videoWidth, VideoPlayerView.this.videoHeight);
                VideoPlayerView.this.requestLayout();
            }
        }
    };
    public MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override // android.media.MediaPlayer.OnPreparedListener
        public void onPrepared(MediaPlayer mediaPlayer) {
            // From here on isInPlaybackState is true, so getDuration, getCurrentPosition and start
            // reach the player.
            VideoPlayerView.this.playState = 2;
            if (VideoPlayerView.this.preparedListener != null) {
                VideoPlayerView.this.preparedListener.onPrepared(VideoPlayerView.this.mediaPlayer);
            }
            VideoPlayerView.this.videoWidth = mediaPlayer.getVideoWidth();
            VideoPlayerView.this.videoHeight = mediaPlayer.getVideoHeight();
            // With a video size known, playback starts here only if the surface already has that
            // size and start was requested. Otherwise, when the resize from setFixedSize lands,
            // surfaceChanged seeks to seekPosition and starts playback.
            if (VideoPlayerView.this.videoWidth != 0 && VideoPlayerView.this.videoHeight != 0) {
                VideoPlayerView.this.getHolder().setFixedSize(VideoPlayerView.this.videoWidth, VideoPlayerView.this.videoHeight);
                if (VideoPlayerView.this.surfaceWidth == VideoPlayerView.this.videoWidth && VideoPlayerView.this.surfaceHeight == VideoPlayerView.this.videoHeight && VideoPlayerView.this.targetState == 3) {
                    VideoPlayerView.this.start();
                    return;
                }
                return;
            }
            // When no video size is reported, as with an audio-only stream, playback starts at
            // once if start was requested.
            if (VideoPlayerView.this.targetState == 3) {
                VideoPlayerView.this.start();
            }
        }
    };
    public MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override // android.media.MediaPlayer.OnCompletionListener
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Setting targetState as well keeps surfaceChanged from restarting a finished video.
            VideoPlayerView.this.playState = 5;
            VideoPlayerView.this.targetState = 5;
            if (VideoPlayerView.this.completionListener != null) {
                VideoPlayerView.this.completionListener.onCompletion(VideoPlayerView.this.mediaPlayer);
            }
        }
    };
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnInfoListener infoListener;
    public MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override // android.media.MediaPlayer.OnErrorListener
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Log.d("AdVideoView", "Error: " + what + "," + extra);
            // The failure is recorded in both states. If the surface is away (pendingResume),
            // playerReady is set so the next surfaceCreated reopens the video and reports through
            // errorCallback.
            VideoPlayerView.this.playState = -1;
            VideoPlayerView.this.targetState = -1;
            if (VideoPlayerView.this.pendingResume) {
                VideoPlayerView.setPlayerReady(VideoPlayerView.this, true);
            }
            if (VideoPlayerView.this.errorListener != null) {
                // Error code -38 is swallowed and every other code goes to the caller's
                // errorListener. Returning true in every case marks the error as handled, so
                // MediaPlayer does not follow it with an onCompletion call.
                if (what != -38) {
                    VideoPlayerView.this.errorListener.onError(VideoPlayerView.this.mediaPlayer, what, extra);
                    return true;
                }
                return true;
            }
            return true;
        }
    };
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override // android.media.MediaPlayer.OnBufferingUpdateListener
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
            VideoPlayerView.this.bufferPercent = i;
        }
    };

    @Override // android.view.View
    public CharSequence getAccessibilityClassName() {
        // Reports VideoView's class name so that accessibility services treat this view as a video
        // player.
        return VideoView.class.getName();
    }

    public VideoPlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Field initializers have already run at this point, so surfaceCallback is set even though
        // it is declared further down.
        getHolder().addCallback(this.surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.playState = 0;
        this.targetState = 0;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.infoListener = onInfoListener;
    }

    public void setVideoPath(String str) {
        setVideoURI(Uri.parse(str));
    }

    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        // A new URI drops any headers and the saved position. If no surface exists yet, openVideo
        // returns at once and surfaceCreated opens the video later.
        this.headers = null;
        this.seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setNullNetworkListener(NullNetworkListener nullNetworkListener) {
        this.networkListener = nullNetworkListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void setOnError(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    /**
     * True also clears the requested state. openVideo passes false so a pending start survives
     * the reopen.
     */
    public void releasePlayer(boolean clearTargetState) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // The player is reset before it is released. When no player exists this method does
            // nothing, so targetState is kept even if true is passed.
            mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.pendingStreams.clear();
            this.playState = 0;
            if (clearTargetState) {
                this.targetState = 0;
            }
        }
    }

    public final boolean isInPlaybackState() {
        int i;
        // True only after onPrepared has run (states 2, 3 and 5) and no error or release has
        // happened since.
        return (this.mediaPlayer == null || (i = this.playState) == -1 || i == 0 || i == 1) ? false : true;
    }

    public final void openVideo() {
        // Both are required because the player is given its display before prepareAsync.
        if (this.videoUri == null || this.surfaceHolder == null) {
            return;
        }
        // Passing false keeps targetState, so a start() made before or during the reopen still
        // plays once the player is prepared.
        releasePlayer(false);
        try {
            try {
                this.mediaPlayer = new MediaPlayer();
                int i = this.audioSessionId;
                if (i != 0) {
                    this.mediaPlayer.setAudioSessionId(i);
                } else {
                    this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                }
                // The internal listeners are installed before prepareAsync so that no callback is
                // missed. Each one updates state and then forwards to the matching public
                // listener.
                this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
                this.bufferPercent = 0;
                this.mediaPlayer.setDataSource(getContext(), this.videoUri, this.headers);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation runs asynchronously: playState becomes 1 now and 2 when
                // internalPreparedListener fires.
                this.mediaPlayer.prepareAsync();
                this.playState = 1;
            } catch (IOException e) {
                Log.w("AdVideoView", "Unable to open content: " + this.videoUri, e);
                this.playState = -1;
                this.targetState = -1;
                // Open failures go through the same handler as player errors, so the caller's
                // errorListener sees them as MEDIA_ERROR_UNKNOWN with extra 0.
                this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalArgumentException e2) {
                Log.w("AdVideoView", "Unable to open content: " + this.videoUri, e2);
                this.playState = -1;
                this.targetState = -1;
                this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } finally {
            this.pendingStreams.clear();
        }
    }

    // Fits the video's aspect ratio into the constraints of the measure specs.
    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        int defaultSize = SurfaceView.getDefaultSize(this.videoWidth, i);
        int defaultSize2 = SurfaceView.getDefaultSize(this.videoHeight, i2);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int mode2 = View.MeasureSpec.getMode(i);
            defaultSize = View.MeasureSpec.getSize(i);
            int mode = View.MeasureSpec.getMode(i2);
            defaultSize2 = View.MeasureSpec.getSize(i2);
            // When both sides are fixed, the side that would overflow is shrunk. For video
            // 1920x1080 in an exact 1000x1000 box, scaledWidth 1,920,000 exceeds scaledHeight
            // 1,080,000, so the height becomes 1,080,000/1920 = 562 and the view measures
            // 1000x562.
            if (mode2 == View.MeasureSpec.EXACTLY && mode == View.MeasureSpec.EXACTLY) {
                int i4 = this.videoWidth;
                int i3 = this.videoHeight;
                int scaledWidth = i4 * defaultSize2;
                int scaledHeight = defaultSize * i3;
                if (scaledWidth < scaledHeight) {
                    defaultSize = scaledWidth / i3;
                } else if (scaledWidth > scaledHeight) {
                    defaultSize2 = scaledHeight / i4;
                }
            } else if (mode2 == View.MeasureSpec.EXACTLY) {
                // With the width fixed, the height follows the ratio. If the height has an AT_MOST
                // bound and the result exceeds it, the bound is kept instead.
                int size = this.videoHeight * defaultSize / this.videoWidth;
                if (mode != View.MeasureSpec.AT_MOST || size <= defaultSize2) {
                    defaultSize2 = size;
                }
            } else if (mode == View.MeasureSpec.EXACTLY) {
                // With the height fixed, the width follows the ratio. If the width has an AT_MOST
                // bound and the result exceeds it, the bound is kept instead.
                int size = this.videoWidth * defaultSize2 / this.videoHeight;
                if (mode2 != View.MeasureSpec.AT_MOST || size <= defaultSize) {
                    defaultSize = size;
                }
            } else {
                // With neither side fixed, the video's own size is the start. It is scaled down to
                // an AT_MOST height, then the height is rescaled if the width still exceeds an
                // AT_MOST width. For 1920x1080 with AT_MOST 960x1000, the width first becomes
                // 1000*1920/1080 = 1777, which exceeds 960, so the result is 960 by 1080*960/1920
                // = 540.
                int i4 = this.videoWidth;
                int i3 = this.videoHeight;
                int size;
                if (mode == View.MeasureSpec.AT_MOST && i3 > defaultSize2) {
                    size = defaultSize2 * i4 / i3;
                } else {
                    size = i4;
                    defaultSize2 = i3;
                }
                if (mode2 == View.MeasureSpec.AT_MOST && size > defaultSize) {
                    defaultSize2 = i3 * defaultSize / i4;
                } else {
                    defaultSize = size;
                }
            }
        }
        setMeasuredDimension(defaultSize, defaultSize2);
    }

    public void start() {
        // The request is stored even when the player is not ready, and onPrepared or
        // surfaceChanged acts on it later.
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.playState = 3;
        }
        this.targetState = 3;
    }

    public int getDuration() {
        // Gives -1 before preparation or after an error. getCurrentPosition gives 0 in the same
        // cases.
        if (isInPlaybackState()) {
            return this.mediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getBufferPercentage() {
        if (this.mediaPlayer != null) {
            return this.bufferPercent;
        }
        return 0;
    }

    /**
     * These static setters are used by the listener objects, and each returns the value it stored.
     */
    public static boolean setPendingResume(VideoPlayerView videoPlayerView, boolean z) {
        videoPlayerView.pendingResume = z;
        return z;
    }

    public static boolean setPlayerReady(VideoPlayerView videoPlayerView, boolean z) {
        videoPlayerView.playerReady = z;
        return z;
    }

    public MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override // android.media.MediaPlayer.OnInfoListener
        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
            // Forwards to the caller's listener if one is set, and always reports the info as
            // handled.
            MediaPlayer.OnInfoListener onInfoListener = VideoPlayerView.this.infoListener;
            if (onInfoListener != null) {
                onInfoListener.onInfo(mediaPlayer, i, i2);
                return true;
            }
            return true;
        }
    };
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override // android.view.SurfaceHolder.Callback
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The surface size is recorded first so that onPrepared can compare it with the video
            // size.
            VideoPlayerView.this.surfaceWidth = width;
            VideoPlayerView.this.surfaceHeight = height;
            // When suspended, a size change pauses instead of playing.
            if (VideoPlayerView.this.suspended) {
                if (VideoPlayerView.this.mediaPlayer != null) {
                    VideoPlayerView.this.mediaPlayer.pause();
                    if (VideoPlayerView.this.networkListener != null) {
                        VideoPlayerView.this.networkListener.onNullNetwork();
                    }
                    return;
                }
                return;
            }
            // Only a prepared player that was asked to play and stands paused (as after the surface
            // was away) seeks back and plays; one playing on is left where it is.
            if (VideoPlayerView.this.isInPlaybackState() && VideoPlayerView.this.targetState == 3 && !VideoPlayerView.this.mediaPlayer.isPlaying()) {
                // From API 26 the seek is exact; older versions use the plain seek.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VideoPlayerView.this.mediaPlayer.seekTo(VideoPlayerView.this.seekPosition, MediaPlayer.SEEK_CLOSEST);
                } else {
                    VideoPlayerView.this.mediaPlayer.seekTo(VideoPlayerView.this.seekPosition);
                }
                // start() resumes playback and keeps targetState at 3.
                VideoPlayerView.this.start();
            }
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // A network type of "unknow" suspends the view: the error listener is dropped and the
            // network listener is told. The holder is not stored, so openVideo returns early.
            if (NetworkHelper.networkType(VideoPlayerView.this.getContext()).equals("unknow")) {
                VideoPlayerView.this.errorListener = null;
                VideoPlayerView.setSuspended(VideoPlayerView.this, true);
                if (VideoPlayerView.this.networkListener != null) {
                    VideoPlayerView.this.networkListener.onNullNetwork();
                    return;
                }
                return;
            }
            VideoPlayerView.this.surfaceHolder = surfaceHolder;
            // While suspended, a returning surface is stored but the player only stays paused.
            if (VideoPlayerView.this.suspended) {
                if (VideoPlayerView.this.mediaPlayer != null) {
                    VideoPlayerView.this.mediaPlayer.pause();
                    return;
                }
                return;
            }
            // An error arrived while the surface was away. The player is rebuilt on the new
            // surface and both flags are cleared. errorCallback is then told, and it receives the
            // newly created player.
            if (VideoPlayerView.this.pendingResume && VideoPlayerView.this.playerReady) {
                VideoPlayerView.this.openVideo();
                VideoPlayerView.setPendingResume(VideoPlayerView.this, false);
                VideoPlayerView.setPlayerReady(VideoPlayerView.this, false);
                if (VideoPlayerView.this.errorCallback != null) {
                    VideoPlayerView.this.errorCallback.onPlayerError(VideoPlayerView.this.mediaPlayer);
                }
                return;
            }
            // On a normal return, a surviving player gets the new surface and surfaceChanged seeks
            // back to the saved position. Without a player, the video is opened from scratch.
            VideoPlayerView.setPendingResume(VideoPlayerView.this, false);
            if (VideoPlayerView.this.mediaPlayer != null) {
                VideoPlayerView.this.mediaPlayer.setDisplay(surfaceHolder);
            } else {
                VideoPlayerView.this.openVideo();
            }
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Clearing the holder keeps openVideo off the dead surface. pendingResume marks that
            // the next surfaceCreated is a return.
            VideoPlayerView.this.surfaceHolder = null;
            VideoPlayerView.setPendingResume(VideoPlayerView.this, true);
            if (VideoPlayerView.this.mediaPlayer != null) {
                VideoPlayerView.this.mediaPlayer.setDisplay(null);
                VideoPlayerView videoPlayerView = VideoPlayerView.this;
                // The position is read before the pause. It is 0 if the player never prepared.
                videoPlayerView.seekPosition = videoPlayerView.getCurrentPosition();
                VideoPlayerView.this.mediaPlayer.pause();
            }
        }
    };

    public static boolean setSuspended(VideoPlayerView videoPlayerView, boolean z) {
        videoPlayerView.suspended = z;
        return z;
    }

    public interface NullNetworkListener {
        void onNullNetwork();
    }

    public interface ErrorCallback {
        void onPlayerError(MediaPlayer mediaPlayer);
    }
}
