/*
 * Plays the board through Phone by pressing keys and placing sprites directly, then checks
 * GameCanvas's static state and what a new Settings reads from the record store. Positions lie on
 * a 20-pixel grid starting at 8 across and 18 down. So 8,158 is walker 1's cell, and y 18 is the
 * top row the climber must reach.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A level on the board, its outcomes and the pause menu. */
public class GameTest {

	/** New Game from the main menu, waited on until the board takes keys */
	private static MainMidlet newGame() {
		MainMidlet midlet = Phone.fresh();
		Phone.press(Canvas.KEY_NUM1, Canvas.KEY_NUM5);
		Phone.waitFor("the game", () -> Phone.shown() == midlet.gameCanvas);
		Phone.waitFor("the level banner to end", () -> GameCanvas.tick > 24);
		return midlet;
	}

	private static void assertAt(int x, int y, AnimatedSprite sprite) {
		assertEquals("x", x, sprite.x);
		assertEquals("y", y, sprite.y);
	}

	@Test
	public void newGameStartsLevelOneAndSavesIt() {
		MainMidlet midlet = newGame();
		assertEquals(1, GameCanvas.level);
		assertEquals(3, GameCanvas.lives);
		assertEquals(0, GameCanvas.score);
		Settings saved = new Settings();
		assertEquals(1, saved.level);
		assertEquals(3, saved.lives);
		// The turtle starts on walker 2's cell, one cell right of walker 1, with the climber one
		// row below at 178.
		assertAt(28, 158, GameCanvas.turtle);
		assertAt(8, 158, GameCanvas.walker1);
		assertAt(28, 158, GameCanvas.walker2);
		assertEquals(178, GameCanvas.luke.y);
		Phone.paint();
	}

	@Test
	public void turtleMovesOneCellAKeyAndStaysOnTheBoard() {
		newGame();
		Phone.press(Canvas.KEY_NUM4);
		assertAt(8, 158, GameCanvas.turtle);
		// At the left and bottom edges, left and 8 leave the turtle where it is.
		Phone.press(Phone.key(Canvas.LEFT), Canvas.KEY_NUM8);
		assertAt(8, 158, GameCanvas.turtle);
		// Nine right-and-up steps from 8,158 would reach 188,-22, but the turtle stops at x 148
		// and y 38, one row short of the climber's goal row.
		for (int i = 0; i < 9; i++) Phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM2);
		assertAt(148, 38, GameCanvas.turtle);
	}

	@Test
	public void fivePicksUpAWalkerThatRidesAheadAndPutsItDown() {
		MainMidlet midlet = newGame();
		// The turtle shares walker 2's cell, so 5 picks that walker up and frame 1 shows it held.
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(midlet.gameCanvas.carrying2);
		assertEquals(1, GameCanvas.turtle.currentAnimation);
		Phone.press(Canvas.KEY_NUM2);
		// The carried walker rides one cell ahead in the direction moved: up from 158 puts the
		// turtle at 138 and the walker at 118.
		assertAt(28, 138, GameCanvas.turtle);
		assertAt(28, 118, GameCanvas.walker2);
		Phone.press(Canvas.KEY_NUM6);
		// Moving right puts the turtle at 48, and the walker is now one cell to its right at 68.
		assertAt(68, 138, GameCanvas.walker2);
		// past the board's edge the walker stays on the turtle's cell, where 5 puts it down
		Phone.press(Canvas.KEY_NUM4, Canvas.KEY_NUM4);
		assertAt(8, 138, GameCanvas.turtle);
		assertAt(8, 138, GameCanvas.walker2);
		Phone.press(Canvas.KEY_NUM5);
		assertFalse(midlet.gameCanvas.carrying2);
		assertEquals(0, GameCanvas.turtle.currentAnimation);
		Phone.press(Canvas.KEY_NUM6);
		// Once put down, the walker stays behind when the turtle moves.
		assertAt(8, 138, GameCanvas.walker2);
	}

	@Test
	public void carriedWalkerFallsBackAtTheOtherWalkerAndIsSetDownUnderTheClimber() {
		MainMidlet midlet = newGame();
		Phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM2);
		// With walker 1 two cells up, the cell ahead after the next step is taken, so walker 2
		// drops back onto the turtle's cell and stays carried.
		GameCanvas.walker1.setPosition(28, 98);
		Phone.press(Canvas.KEY_NUM2);
		assertAt(28, 118, GameCanvas.walker2);
		assertAt(28, 118, GameCanvas.turtle);
		assertTrue(midlet.gameCanvas.carrying2);

		midlet = newGame();
		Phone.press(Canvas.KEY_NUM5);
		// With the climber on walker 1's cell, stepping left sets walker 2 down there, and the
		// turtle keeps its cell.
		GameCanvas.luke.setPosition(8, 158);
		Phone.press(Canvas.KEY_NUM4);
		assertFalse(midlet.gameCanvas.carrying2);
		assertAt(8, 158, GameCanvas.walker2);
		assertAt(28, 158, GameCanvas.turtle);
	}

	@Test
	public void climberStepsOntoAWalkerForTenPoints() {
		newGame();
		// placed before the climber first moves, as if it had stepped onto walker 1
		GameCanvas.luke.setPosition(8, 158);
		Phone.waitFor("the points", () -> GameCanvas.score == 10);
		Phone.waitFor("the climber's next step", () -> GameCanvas.luke.x != 8 || GameCanvas.luke.y != 158);
		// One step is one cell of 20 pixels along one axis, so the x and y distances add up to 20.
		assertEquals(20, Math.abs(GameCanvas.luke.x - 8) + Math.abs(GameCanvas.luke.y - 158));
	}

	@Test
	public void climberOffTheWalkersLosesTheLevelAndALife() {
		MainMidlet midlet = newGame();
		// No walker stands on 48,138.
		GameCanvas.luke.setPosition(48, 138);
		Phone.waitFor("the loss", () -> midlet.gameCanvas.levelLost);
		// The level restarts with one life fewer, and the save records it.
		Phone.waitFor("the level again", () -> GameCanvas.lives == 2);
		assertEquals(1, GameCanvas.level);
		assertEquals(178, GameCanvas.luke.y);
		assertFalse(GameCanvas.gameOver);
		assertEquals(2, new Settings().lives);
	}

	@Test
	public void topRowWinsTheLevelWithALifeUpToFive() {
		MainMidlet midlet = newGame();
		GameCanvas.luke.setPosition(8, 18);
		Phone.waitFor("the next level", () -> GameCanvas.level == 2);
		assertEquals(10, GameCanvas.score);
		assertEquals(4, GameCanvas.lives);
		// Level 2's walker frames start at 2 x (2 - 1) = 2; masking the low bit ignores which
		// frame of the pair is shown.
		assertEquals(2, GameCanvas.walker1.currentAnimation & ~1);
		assertEquals(178, GameCanvas.luke.y);
		assertEquals(2, new Settings().level);

		// With five lives a win adds none, so lives stay at 5.
		GameCanvas.lives = 5;
		Phone.waitFor("the level banner to end", () -> GameCanvas.tick > 24);
		GameCanvas.luke.setPosition(8, 18);
		Phone.waitFor("the next level", () -> GameCanvas.level == 3);
		assertEquals(5, GameCanvas.lives);
		assertEquals(20, GameCanvas.score);
		Phone.paint();
	}

	@Test
	public void newGameDuringTheWinBannerStillScoresTheNextWin() {
		MainMidlet midlet = newGame();
		GameCanvas.luke.setPosition(8, 18);
		Phone.waitFor("the win", () -> GameCanvas.score == 10);
		// Soft-left opens the pause menu on New Game, and 5 picks it while the win banner still
		// runs; the next win must still add exactly 10.
		Phone.press(Phone.SOFT_LEFT, Canvas.KEY_NUM5);
		assertEquals(0, GameCanvas.score);
		Phone.waitFor("the level banner to end", () -> GameCanvas.tick > 24);
		GameCanvas.luke.setPosition(8, 18);
		Phone.waitFor("the next level", () -> GameCanvas.level == 2);
		assertEquals(10, GameCanvas.score);
	}

	@Test
	public void losingTheLastLifeEndsTheGameAndRecordsATopScore() {
		MainMidlet midlet = newGame();
		GameCanvas.lives = 1;
		// A score of 40 beats the stored top of 0, so losing the last life should show mode 4 and
		// save 40.
		GameCanvas.score = 40;
		GameCanvas.luke.setPosition(48, 138);
		Phone.waitFor("game over", () -> GameCanvas.gameOver);
		Phone.paint();
		Phone.waitFor("the new top score", () -> Phone.shown() == midlet.gameScreen);
		assertEquals(4, midlet.gameScreen.mode);
		Settings saved = new Settings();
		assertEquals(40, saved.topScore);
		assertTrue("the saved game is cleared", saved.hasNoSavedGame());

		MainMidlet next = newGame();
		// The new game's score of 0 does not beat 40, so mode 1 shows the old top score.
		next.settings.topScore = 40;
		GameCanvas.lives = 1;
		GameCanvas.luke.setPosition(48, 138);
		Phone.waitFor("the top score", () -> Phone.shown() == next.gameScreen);
		assertEquals(1, next.gameScreen.mode);
		Phone.paint();
	}

	@Test
	public void clearingLevelTenCompletesTheGame() {
		MainMidlet midlet = newGame();
		// Winning level 10 moves on to 11 and ends the game, and the 10 points become the top
		// score.
		GameCanvas.level = 10;
		GameCanvas.luke.setPosition(8, 18);
		Phone.waitFor("all levels completed", () -> GameCanvas.level == 11 && GameCanvas.gameOver);
		Phone.paint();
		Phone.waitFor("the new top score", () -> Phone.shown() == midlet.gameScreen);
		assertEquals(4, midlet.gameScreen.mode);
		assertEquals(10, new Settings().topScore);
	}

	@Test
	public void pauseMenuStepsResumesAndSelects() {
		MainMidlet midlet = newGame();
		GameCanvas game = midlet.gameCanvas;
		Phone.press(Phone.SOFT_LEFT);
		assertTrue(game.paused);
		assertEquals(1, game.menuState);
		// The tick is kept to show that it does not advance while the game is paused.
		int tick = GameCanvas.tick;
		// 4 wraps from the first item, New Game, to the last, Exit; the right key and 6 then step
		// through New Game to Main Menu.
		Phone.press(Canvas.KEY_NUM4);
		assertEquals("Exit", game.menuItems[game.menuIndex]);
		Phone.press(Phone.key(Canvas.RIGHT), Canvas.KEY_NUM6);
		assertEquals("Main Menu", game.menuItems[game.menuIndex]);
		Phone.paint();
		assertEquals("paused", tick, GameCanvas.tick);
		// The right soft key resumes play and closes the pause menu.
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(game.paused);
		assertEquals(0, game.menuState);

		GameCanvas.level = 3;
		Phone.press(Phone.SOFT_LEFT, Canvas.KEY_NUM5);
		assertEquals("New Game", 1, GameCanvas.level);
		assertFalse(game.paused);

		// 6 reaches Main Menu and soft-left selects it as 5 would; the board stays paused and the
		// menu timer runs again.
		Phone.press(Phone.SOFT_LEFT, Canvas.KEY_NUM6, Phone.SOFT_LEFT);
		assertSame(midlet.menuCanvas, Phone.shown());
		assertTrue(game.paused);
		assertNotNull("the menu animates", midlet.menuTimer);
	}

	@Test
	public void exitFromThePauseMenuEndsTheMidlet() {
		MainMidlet midlet = newGame();
		// 4 wraps to Exit and 5 picks it.
		Phone.press(Phone.SOFT_LEFT, Canvas.KEY_NUM4, Canvas.KEY_NUM5);
		Phone.waitFor("the game to end", () -> Phone.midlet() == null);
	}
}
