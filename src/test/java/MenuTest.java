/*
 * Drives the main menu through Phone and the screens GameScreen shows for its choices. The menu
 * has three stages: 0 is the intro, 1 is the menu without a saved game and 2 is the menu with
 * Continue. Saved games are made by calling Settings.save before pressing 1 to leave the intro.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The main menu and the screens it leads to. */
public class MenuTest {

	private static String item(MainMidlet midlet) {
		MenuCanvas menu = midlet.menuCanvas;
		// The label is read from whichever list the current stage shows.
		return menu.menuStage == 1 ? menu.mainMenuItems[menu.selection] : menu.continueMenuItems[menu.selection];
	}

	private static void assertPlaying(MainMidlet midlet, int level, int lives, int score) {
		Phone.waitFor("the game", () -> Phone.shown() == midlet.gameCanvas);
		assertEquals(level, GameCanvas.level);
		assertEquals(lives, GameCanvas.lives);
		assertEquals(score, GameCanvas.score);
	}

	@Test
	public void introThenMenuStepsThroughItsItemsAndWraps() {
		MainMidlet midlet = Phone.fresh();
		assertEquals(0, midlet.menuCanvas.menuStage);
		int frame = MainMidlet.frameCounter;
		// The frame counter advancing proves the MainMidlet timer runs during the intro.
		Phone.waitFor("the menu to animate", () -> MainMidlet.frameCounter > frame + 2);
		Phone.paint();

		Phone.press(Canvas.KEY_NUM1);
		assertEquals(1, midlet.menuCanvas.menuStage);
		assertEquals("New Game", item(midlet));
		String[] seen = new String[5];
		for (int i = 0; i < 5; i++) {
			// Five forward steps from New Game pass the other four items and wrap back to it.
			Phone.press(Phone.key(Canvas.RIGHT));
			seen[i] = item(midlet);
		}
		assertArrayEquals(new String[] { "Top Score", "Instructions", "Sound Off", "Exit", "New Game" }, seen);
		// 4 steps back, wrapping from New Game to Exit.
		Phone.press(Canvas.KEY_NUM4);
		assertEquals("Exit", item(midlet));
		Phone.paint();
	}

	@Test
	public void selectionWrapsOverSixItemsWithASavedGame() {
		MainMidlet midlet = Phone.fresh();
		// Saving 3 lives makes hasNoSavedGame false, so leaving the intro opens stage 2.
		midlet.settings.save(2, 3, 10);
		Phone.press(Canvas.KEY_NUM1);
		Phone.paint();
		assertEquals(2, midlet.menuCanvas.menuStage);
		assertEquals("Continue", item(midlet));
		Phone.press(Canvas.KEY_NUM4);
		assertEquals("Exit", item(midlet));
		Phone.press(Canvas.KEY_NUM6);
		assertEquals("Continue", item(midlet));
	}

	@Test
	public void topScoreShowsTheBestScoreAndAnyKeyGoesBack() {
		MainMidlet midlet = Phone.fresh();
		// 6 then 5 picks Top Score, which opens GameScreen in mode 1 and sets menuTimer to null.
		Phone.press(Canvas.KEY_NUM1, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		assertSame(midlet.gameScreen, Phone.shown());
		assertEquals(1, midlet.gameScreen.mode);
		assertNull("the menu animation stops", midlet.menuTimer);
		Phone.paint();
		// Any key, here 0, returns to the menu and starts a new timer.
		Phone.press(Canvas.KEY_NUM0);
		assertSame(midlet.menuCanvas, Phone.shown());
		assertNotNull(midlet.menuTimer);
	}

	@Test
	public void instructionsShowAndAnyKeyGoesBack() {
		MainMidlet midlet = Phone.fresh();
		Phone.press(Canvas.KEY_NUM1, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		assertSame(midlet.gameScreen, Phone.shown());
		assertEquals(22, midlet.gameScreen.mode);
		Phone.paint();
		// The key mapped to FIRE counts as any key too.
		Phone.press(Phone.key(Canvas.FIRE));
		assertSame(midlet.menuCanvas, Phone.shown());
	}

	@Test
	public void newGameOverASavedGameAsksFirst() {
		MainMidlet midlet = Phone.fresh();
		midlet.settings.save(5, 2, 90);
		Phone.press(Canvas.KEY_NUM1);
		Phone.paint();
		// 6 then 5 picks New Game over a save, so the menu asks first instead of starting.
		Phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		assertEquals(1, midlet.menuCanvas.confirmingNewGame);
		Phone.paint();
		// 5 on the preselected No cancels and leaves the save at level 5.
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("No is selected and goes back", 0, midlet.menuCanvas.confirmingNewGame);
		assertSame(midlet.menuCanvas, Phone.shown());
		assertEquals(5, midlet.settings.level);

		// After a second ask, UP, 8 and 2 move the choice so that it ends on Yes, and 5 starts
		// level 1 with 3 lives and 0 points.
		Phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM5, Phone.key(Canvas.UP), Canvas.KEY_NUM8, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
		assertPlaying(midlet, 1, 3, 0);
	}

	@Test
	public void continueResumesTheGameSavedBeforeARestart() {
		MainMidlet midlet = Phone.fresh();
		midlet.settings.save(4, 2, 70);
		// A Settings read afresh from the store acts as a restart; Continue must still give 4, 2
		// and 70.
		midlet.settings = new Settings();
		Phone.press(Canvas.KEY_NUM1);
		Phone.paint();
		assertEquals("Continue", item(midlet));
		Phone.press(Canvas.KEY_NUM5);
		assertPlaying(midlet, 4, 2, 70);
	}

	@Test
	public void exitEndsTheMidlet() {
		MainMidlet midlet = Phone.fresh();
		// 4 wraps to Exit; leaving must also stop the menu timer.
		Phone.press(Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM5);
		Phone.waitFor("the game to end", () -> Phone.midlet() == null);
		assertNull(midlet.menuTimer);
	}
}
