/*
 * Shows one asset video on its own surface: setVideo loads and prepares the player, surfaceCreated
 * attaches the surface and starts playback, and both a natural end and an allowed touch go through
 * onCompletion, which releases the player and then tells the listener. A listener has to be set
 * before playback ends or a touch arrives, because both paths call it.
 */
package com.welvolio.colossus.fantasysango;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video from an asset with a MediaPlayer. Its end calls onVideoFinish; a touch ends it
 * only when videoCanFinishByTouch says so.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

	public interface OnFinishListener {
		void onVideoFinish();

		Boolean videoCanFinishByTouch();
	}

	private final MediaPlayer player = new MediaPlayer();
	private OnFinishListener listener;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
		player.setOnCompletionListener(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Call this before the surface exists, because surfaceCreated calls start, and MediaPlayer
	 * only allows that on a prepared player.
	 */
	public void setVideo(AssetFileDescriptor afd) throws IOException {
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		player.prepare();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
		player.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.release();
		listener.onVideoFinish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, so a move or lift in the same touch does not end the video
		// again; every event is consumed either way.
		if (event.getAction() == MotionEvent.ACTION_DOWN && listener.videoCanFinishByTouch()) {
			onCompletion(player);
		}
		return true;
	}
}
