/*
 * Plays a video from an app asset, or from a plain path or URL when no such asset opens, through
 * MediaPlayer into a SurfaceTexture, and native code copies each frame into a texture the caller
 * supplies. openVideo creates the player and starts asynchronous preparation, setTexture builds
 * the video texture, framebuffer and surface, and start, pause and setPosition drive playback. The
 * SurfaceTexture's frame callback raises a flag under surfaceTextureLock, and update, run on the
 * rendering thread, consumes it by latching and copying the frame. The player state is read and
 * written only through synchronized accessors.
 */
package com.jalvolix.videoplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Make video texture. You should first call openVideo(), then call setTexture(). After this, you can start a video.
 * <p/>
 * The update() function of VideoPlayer should be always called in the rendering thread and each frame to check if new frames
 * of the video are available.
 */
public class VideoPlayer {

	/**
	 * STATE_ERROR is set by onError and by an openVideo whose data source cannot be set, and
	 * setPosition seeks only in STATE_PAUSE or while playing.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSE = 3;
	public static final int STATE_DESTROYED = 4;
	public static final int STATE_ERROR = 100;

	static final String TAG = "VideoPlayer";

	public interface VideoCompletionListener {
		void onComplete();
	}

	private Context context = null;
	private MediaPlayer mediaPlayer = null;
	private String path = "";
	private int videoWidth = 0;
	private int videoHeight = 0;
	private int videoTextureId = 0;
	private int fboId = 0;
	private SurfaceTexture surfaceTexture = null;
	private Surface surface = null;
	private ReentrantLock surfaceTextureLock = new ReentrantLock();
	/**
	 * Set by the frame callback and cleared by update and destroy, always while surfaceTextureLock
	 * is held; isTextureDrawable turns true on the first copied frame and is not reset afterwards.
	 */
	private boolean isTexUpdated = false;
	private boolean isTextureDrawable = false;
	private int state = STATE_NONE;

	private VideoCompletionListener videoCompletionListener;

	private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			// The callback and update can run on different threads, so the flag is written under
			// the same lock that update holds while it reads and clears it.
			surfaceTextureLock.lock();
			isTexUpdated = true;
			surfaceTextureLock.unlock();
		}
	};

	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// These sizes are 0 until preparation finishes, and update hands them to copyTexture.
			videoWidth = mediaPlayer.getVideoWidth();
			videoHeight = mediaPlayer.getVideoHeight();
			setState(STATE_READY);
			Log.e(TAG, "Video is prepared:" + path);
		}
	};

	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Restarting here makes the video loop: the state stays PLAYING and the listener is
			// told once per pass.
			mp.start();
			Log.i(TAG, "onCompletion" + path);
			if (videoCompletionListener != null) {
				videoCompletionListener.onComplete();
			}
		}
	};

	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			setState(STATE_ERROR);
			Log.e(TAG, path + ": onError:" + what + " " + extra);
			// Returning false leaves the error unhandled, so MediaPlayer goes on to call the
			// completion listener.
			return false;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			Log.i(TAG, path + ": onBufferingUpdate percent:" + percent);

		}
	};

	static {
		// Loads the library behind copyTexture, initFBO and initVideoTexture before any instance
		// can call them.
		System.loadLibrary("VideoPlayer");
	}

	public VideoPlayer(Context context) {
		Log.i(TAG, "Construct Video Player");
		this.context = context;
	}

	/**
	 * Holding the lock keeps update from touching the SurfaceTexture while it is released.
	 * Clearing mediaPlayer lets openVideo succeed again.
	 */
	public void destroy() {
		surfaceTextureLock.lock();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (surfaceTexture != null) {
				surface.release();
				surfaceTexture.release();
				surfaceTexture = null;
				isTexUpdated = false;
			}
			setState(STATE_DESTROYED);
		} else {
			Log.e(TAG, "You have not opened a video");
		}

		surfaceTextureLock.unlock();
	}

	/**
	 * Gives 0 when no video is open, like getDuration.
	 */
	public int getCurrentPosition() {
		int currentPosition = 0;
		if (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
		}
		return currentPosition;
	}

	public int getDuration() {
		int duration = 0;
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
		}
		return duration;
	}

	public synchronized int getState() {
		return state;
	}

	private synchronized void setState(int state) {
		this.state = state;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public boolean isTextureDrawable() {
		return isTextureDrawable;
	}

	/**
	 * Returns false if a player already exists. An IOException while opening or handing over the
	 * asset falls back to treating the path as a file or URL. A true result only means preparation
	 * started; STATE_READY arrives later through onPrepared.
	 */
	public boolean openVideo(String path) {
		if (mediaPlayer != null) {
			Log.w(TAG, "Video Player has a MediaPlayer already :" + path);
			return false;
		}

		mediaPlayer = new MediaPlayer();
		this.path = path;

		try {
			AssetFileDescriptor descriptor = context.getAssets().openFd(path);
			// Before API 24 there is no overload taking the descriptor, so the offset and length
			// within the packaged asset file are passed instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mediaPlayer.setDataSource(descriptor);
			} else {
				mediaPlayer.setDataSource(
					descriptor.getFileDescriptor(),
					descriptor.getStartOffset(),
					descriptor.getLength()
				);
			}
			descriptor.close();
		} catch (IOException e) {
			Log.w(TAG, "Not found video from asset :" + path);
			try {
				mediaPlayer.setDataSource(path);
			} catch (IOException e1) {
				e1.printStackTrace();
				// The player goes, so that a later openVideo is not refused.
				mediaPlayer.release();
				mediaPlayer = null;
				setState(STATE_ERROR);
				Log.e(TAG, "Not found video from Url or Sdcard : " + path);
				return false;
			}
		}

		mediaPlayer.setOnPreparedListener(onPreparedListener);
		mediaPlayer.setOnErrorListener(onErrorListener);
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
		// Returns at once, so start should wait until getState reports STATE_READY.
		mediaPlayer.prepareAsync();
		return true;
	}

	public void pause() {
		surfaceTextureLock.lock();

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				setState(STATE_PAUSE);
				Log.i(TAG, "Pause video");
			}
		} else {
			Log.e(TAG, "You have not opened a video");
		}

		surfaceTextureLock.unlock();
	}

	public void setOnCompletionListener(VideoCompletionListener videoCompletionListener) {
		this.videoCompletionListener = videoCompletionListener;
	}

	public void setPosition(int position) {
		if (mediaPlayer != null) {
			// Any other state, such as READY before the first start, ignores the seek without
			// notice.
			if (mediaPlayer.isPlaying() || getState() == STATE_PAUSE) {
				mediaPlayer.seekTo(position);
			}
		}
	}

	/**
	 * Does nothing when no video is open. The given texture goes to initFBO, while the player
	 * draws into a separate video texture.
	 */
	public void setTexture(int textureId) {

		surfaceTextureLock.lock();
		if (mediaPlayer != null) {
			videoTextureId = initVideoTexture();
			fboId = initFBO(textureId);
			surfaceTexture = new SurfaceTexture(videoTextureId);
			surface = new Surface(surfaceTexture);
			mediaPlayer.setSurface(surface);
			surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
		}
		surfaceTextureLock.unlock();
	}

	public void start() {
		surfaceTextureLock.lock();
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				setState(STATE_PLAYING);
			} else {
				Log.i(TAG, "Video is already playing:" + path);
			}
		} else {
			Log.e(TAG, "You should call openVideo() first");
		}

		surfaceTextureLock.unlock();
	}

	/**
	 * Returns 0 when no new frame has arrived, otherwise the SurfaceTexture timestamp of the frame
	 * just copied, in nanoseconds. updateTexImage needs the GL context that owns the texture,
	 * hence the rendering thread.
	 */
	public long update() {
		long timestamp = 0;

		surfaceTextureLock.lock();
		if (isTexUpdated) {
			surfaceTexture.updateTexImage();
			copyTexture(fboId, videoTextureId, videoWidth, videoHeight);
			isTexUpdated = false;
			isTextureDrawable = true;

			timestamp = surfaceTexture.getTimestamp();
		}
		surfaceTextureLock.unlock();

		return timestamp;
	}

	/**
	 * Copies the latched video texture through the framebuffer from initFBO, using the size
	 * reported at preparation.
	 */
	private native void copyTexture(int fbo, int videoTex, int videoWidth, int videoHeight);

	private native int initFBO(int textureId);

	private native int initVideoTexture();
}
