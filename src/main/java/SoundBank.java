/**
 * This class holds the tone data of the game's sounds
 */

public final class SoundBank { 

	
	/**
	 * Indexed by sound id in the order built below; a failing constructor does not assign it.
	 */
	public static byte[][] sampleSounds;
	
	/** Sound bank constructor */	
	
	public SoundBank() {
			
		// hexToBytes throws on an odd-length string or a pair of characters that is not hex; one
		// failure skips the whole bank, and only a message is printed.
		try{
						
			final byte[] SOUND_THUNDER =  SoundBase.hexToBytes(
			"024A3A7125B9D1C9BD91D58DD1A5BDB804006F1CCAEA2903303102D029" +
			"025028C592611628DC0CC0BC0B40940A4126E0A29049B81B82C9308B14" +
			"6606206606E06606205A0B2D029025023025029025023051B81981881" +
			"981B8196000");
	    		
			final byte[] SOUND_GAMEOVER =  SoundBase.hexToBytes(
			"024A3A611D85B5953DD995C804000D1ECAEA3882A800");
               		
			final byte[] SOUND_CARD = SoundBase.hexToBytes(
			"024A3A653995E1D13195D995B004002D1ACAEB2542902D4490A2CA4124" +
			"28B25449082CA409408C093000");

			final byte[] SOUND_CARD_EMPTY =  SoundBase.hexToBytes(
			"024A3A5135BDD99404000B18CAE6A06A0000");
			
			final byte[] SOUND_FULL_GET = SoundBase.hexToBytes(
			"024A3A793195D995B10DBDB5C1B195D1959004000F1CCAEB2282D02CC000");
			
			final byte[] SOUND_GET = SoundBase.hexToBytes(
			"024A3A5915B991A5B99C04001D1CCAEB2302B027023051C82C8C09C08B0000");
			
			final byte[] SOUND_WARNING = SoundBase.hexToBytes(
			"024A3A5515B9D195C804000B18CAEA330000");
				
			// The order here fixes the ids: thunder is 0, game over 1, and so on up to warning at
			// 6.
			sampleSounds = new byte[][] { 
			SOUND_THUNDER, SOUND_GAMEOVER, SOUND_CARD, SOUND_CARD_EMPTY, 
			SOUND_FULL_GET, SOUND_GET, SOUND_WARNING };// create sound bank
		
		}catch(Exception e){ System.out.println("Sound not supported"); }
	}
}//end class
