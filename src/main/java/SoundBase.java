/**
 * Sound base class
 */

public class SoundBase{

	/**
	 * Off by default; SoundPlayer switches it on when constructed.
	 */
	public boolean soundOn = false;
	
				 	
	/** plays a sound */
	
	public void playSound(int soundId, int volume, int flag, int loop) { }
	
	/** stops a sound */
	
	public void stopSound(int soundId, int flag) { }
	
	/** load sound bank into player */
	
	public void loadSounds(byte data[][]) { }
	
	/** Simple method to convert a hex String to a byte array */

	public static byte[] hexToBytes(String hexString) throws Exception
	{
		int len = hexString.length();
		// Odd lengths throw, and an empty string gives an empty array. Each pair parses base 16
		// and narrows, so "FF" becomes -1.
		if( len%2 == 0 )
		{

			byte[] bytes = new byte[len/2];
			String nextByte;
			int byteVal;
			for(int i=0; i<bytes.length; i++)
			{
				// parseInt would accept a leading minus, as in "-1", so it is rejected here.
				if(((nextByte=hexString.substring(i*2,(i*2)+2)).
				charAt(0)) == '-')
				{
					throw new Exception("Invalid hex digit: -");
				}
				try
				{
					byteVal = Integer.parseInt(nextByte, 16);
				}
				catch(NumberFormatException nfe)
				{
					throw new Exception("Invalid hex digits: "+
					nextByte);
				}
			bytes[i] = (byte)byteVal;
			}
			
			return bytes;
			
		} else { throw new Exception("Must be an even number "+
		"of hex digits"); }

	}

}//end class
