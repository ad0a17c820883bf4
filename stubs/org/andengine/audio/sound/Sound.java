// Stand-in for AndEngine's Sound: keeps whether it plays and loops; with no audio device nothing is heard.
package org.andengine.audio.sound;

public class Sound {
	private boolean mPlaying, mLooping, mReleased;

	public void play() {
		if (this.mReleased) {
			throw new IllegalStateException("The sound was released");
		}
		this.mPlaying = true;
	}

	public void stop() {
		this.mPlaying = false;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = !this.mReleased;
	}

	public void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}
