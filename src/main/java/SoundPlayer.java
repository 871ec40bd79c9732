/*
 * Plays tone sequences through the Nokia Sound API. loadSounds builds one Sound per byte array in
 * the same index order, and playSound and stopSound address them by that index, so loadSounds must
 * run first. Any failure, such as a bad index, is swallowed.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

/**
 * Sound Player controls sounds
 */

public final class SoundPlayer extends SoundBase implements SoundListener {

	private Sound[] sounds;    
	
	public final void soundStateChanged(Sound sound, int event) {}

	/** Sound Player constructor */	
	
	public SoundPlayer() {	soundOn = true;}

	/** loads sounds from tone data */
	
	public final void loadSounds(byte[][] data)	{
		
		sounds = new Sound[data.length];
			
		for(int i=0; i<data.length; i++)
		{
			sounds[i] = new Sound(data[i],Sound.FORMAT_TONE);
			sounds[i].setSoundListener(this);
			sounds[i].init(data[i],Sound.FORMAT_TONE);
		}
	}

	
	/** plays specific sound */
	
	public final void playSound(int soundId, int volume, int flag, int loop) {

		try{
			if(soundOn){
				// A sound plays only when soundOn is true and flag is 1; volume goes to setGain
				// and loop to play.
				if(flag == 1){
					sounds[soundId].setGain(volume);
					sounds[soundId].play(loop);
				}
			}

		}catch(Exception e){}
	}
	
	/** stops sound */
	
	public final void stopSound(int soundId, int flag) {
	     			     	
		try{
		
			if(flag == 0) {
		 	 	sounds[soundId].stop();
	  	}
  		
 		}catch(Exception e){}
	}	  				      
}// end class
