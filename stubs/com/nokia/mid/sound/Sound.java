// Stand-in for Nokia's com.nokia.mid.sound.Sound, the phone's tone player, which no registry
// serves. It keeps what it is given and whether it is playing, and makes no real sound.
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;

	public byte[] data;
	public int format, gain, loop;
	public boolean playing;
	public SoundListener listener;

	public Sound(byte[] data, int format) {
		init(data, format);
	}

	public void init(byte[] data, int format) {
		this.data = data;
		this.format = format;
	}

	public void setSoundListener(SoundListener listener) {
		this.listener = listener;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void play(int loop) {
		this.loop = loop;
		playing = true;
	}

	public void stop() {
		playing = false;
	}
}
