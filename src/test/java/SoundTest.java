/*
 * Checks sound on and off through the Sound objects that GameCanvas.sound holds, reading them by
 * reflection, and checks SoundBase.hexToBytes. The sound label appears in three lists,
 * mainMenuItems[3], continueMenuItems[4] and the pause menu's menuItems[2]. A toggle from either
 * menu must relabel all three.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

/** Sound on and off from both menus and the tone data's hex rules. */
public class SoundTest {

	private static Sound tone(int soundId) throws Exception {
		Field sounds = SoundPlayer.class.getDeclaredField("sounds");
		// setAccessible lets the test read the field whatever its access.
		sounds.setAccessible(true);
		return ((Sound[]) sounds.get(GameCanvas.sound))[soundId];
	}

	private static void assertLabels(String label, MainMidlet midlet) {
		assertEquals(label, midlet.menuCanvas.mainMenuItems[3]);
		assertEquals(label, midlet.menuCanvas.continueMenuItems[4]);
		assertEquals(label, midlet.gameCanvas.menuItems[2]);
	}

	@Test
	public void mainMenuTurnsSoundOffAndOn() throws Exception {
		MainMidlet midlet = Phone.fresh();
		assertTrue("the menu music plays", tone(0).playing);
		// Two steps back from New Game wrap to Exit and then reach the sound item at index 3; 5
		// turns sound off and stops tone 0.
		Phone.press(Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM5);
		assertFalse(GameCanvas.sound.soundOn);
		assertFalse(tone(0).playing);
		assertLabels("Sound On", midlet);

		// The same item, now labelled Sound On, turns sound back on.
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(GameCanvas.sound.soundOn);
		assertLabels("Sound Off", midlet);
	}

	@Test
	public void pauseMenuTurnsSoundOffAndOn() throws Exception {
		MainMidlet midlet = Phone.fresh();
		Phone.press(Canvas.KEY_NUM1, Canvas.KEY_NUM5);
		Phone.waitFor("the game", () -> Phone.shown() == midlet.gameCanvas);
		assertTrue("the level start tone", tone(2).playing);
		// Two steps from New Game reach the pause menu's sound item at index 2.
		Phone.press(Phone.SOFT_LEFT, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		assertFalse(GameCanvas.sound.soundOn);
		assertLabels("Sound On", midlet);
		// Tone 2 is stopped by hand, so the next check sees only a new play.
		tone(2).stop();
		// Two steps back reach New Game; with sound off, the new level must not play tone 2.
		Phone.press(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM5);
		assertFalse("a new level is silent", tone(2).playing);

		// Soft-left selects the sound item as 5 would.
		Phone.press(Phone.SOFT_LEFT, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Phone.SOFT_LEFT);
		assertTrue(GameCanvas.sound.soundOn);
		assertLabels("Sound Off", midlet);
	}

	@Test
	public void hexToBytesReadsPairsAndRefusesBadInput() throws Exception {
		// Each pair of hex digits in either case makes one signed byte, so FF gives -1, and an
		// empty string gives no bytes.
		assertArrayEquals(new byte[] { 2, 0x4A, -1 }, SoundBase.hexToBytes("024aFF"));
		assertEquals(0, SoundBase.hexToBytes("").length);
		// An odd length, a sign or a non-hex digit must each throw.
		for (String bad : new String[] { "024", "-1", "0G" }) {
			try {
				SoundBase.hexToBytes(bad);
				fail(bad);
			} catch (Exception expected) { }
		}
	}
}
