/*
 * Runs the whole board game on one full-screen canvas. startLevel resets the shared static state
 * (grid, scene, turtle, two walkers and Luke). On its first call it also schedules one TimerTask,
 * which advances tick, steps Luke, decides a win or a loss, updates the scene and repaints.
 * keyPressed moves the turtle on a 20-pixel grid and drags a carried walker along with it. paint
 * draws the status strip, banners and menu into the midlet's buffer, and it also acts on outcomes:
 * it awards pending points, moves to the next level or retries after a loss, and hands over to the
 * game screen when the game ends. Most state is static and is read and written by the timer
 * thread, key events and paint without any locking.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen game view. It draws into MainMidlet's off-screen buffer, drives the game from a
 * Timer, and moves a turtle that carries one of two walkers so Luke can climb from row 178 to
 * row 18.
 */
public final class GameCanvas extends FullCanvas {
	/**
	 * Created by the first startLevel call and never replaced, so every later level runs on the
	 * same scheduled task.
	 */
	public Timer timer;
	/**
	 * Tick period in milliseconds: 50 + 33 = 83 ms, about twelve ticks per second.
	 */
	private int timerPeriod = 50+33;
	public MainMidlet midlet;
	/**
	 * While set, the timer task neither advances tick nor repaints. The soft-key menu, hideNotify
	 * and the end of the game-over screen set it.
	 */
	public boolean paused;
	/**
	 * carrying1 and carrying2 mark which walker follows the turtle. lukeReady makes Luke pick a
	 * new direction on his next move cycle. scorePending asks paint to check for a landing.
	 * levelWon and levelLost choose the banner. lukeActive stops Luke from stepping once a level
	 * is lost.
	 */
	public boolean carrying1 = false, carrying2 = false, lukeReady = true, scorePending = false, levelWon = false, levelLost = false, lukeActive = true;
	public static Scene scene;
	public static SoundBase sound;
	/**
	 * menuState 0 means no menu is shown and 1 means the in-game menu is open. menuIndex selects
	 * the entry of menuItems that is shown.
	 */
	public int menuState, menuIndex;
	/**
	 * tick counts timer ticks since the level started and gates each phase: the banner up to 24,
	 * input from 25, Luke's moves from 41, and outcomes from 100. goalCount and stuckCount count
	 * ticks spent in a win or loss state, so each outcome acts only on its first tick.
	 */
	public static int score, lives, level, tick, goalCount, stuckCount;
	public String[] menuItems;
	/**
	 * redraw makes paint clear the whole screen, including the 20-pixel status strip, and write
	 * score, lives and level again.
	 */
	public static boolean gameOver, scoreSaved = false, redraw;
	public Image liveImage;
	/**
	 * Indexed [row][column], with 9 rows of 8 columns. The row is (y - 18) / tileSize, so Luke's
	 * start row y 178 maps to row 8.
	 */
	public static int[][] grid;
	public static Walker walker1, walker2;
	public static LukeSprite luke;
	public static Turtle turtle;
	private Random random = new Random(System.currentTimeMillis());

	public GameCanvas(MainMidlet midlet) {
		// menuItems[2] is the sound label, which keyPressed rewrites on each toggle.
		this.midlet = midlet;
		this.menuItems = new String[] {
			"New Game", "Main Menu", "Sound Off", "Exit"
		};
	}

	/**
	 * Both draws and drives game flow. The buffer is filled in layers (background, status strip,
	 * scene, banners, menu, soft-key labels) and then copied to the screen in one drawImage call.
	 */
	public final void paint(Graphics graphics) {

		// Without redraw, the clip leaves out the top 20 pixels, so the status strip from the last
		// full redraw stays in the buffer untouched.
		if (this.redraw) {
			MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		} else {
			MainMidlet.bufferGraphics.setClip(0, 20, MainMidlet.screenWidth, MainMidlet.screenHeight - 20);
		}

		// The background covers the whole clipped area, which wipes the previous frame before
		// anything else is drawn.
		if (MainMidlet.background != null) {
			MainMidlet.bufferGraphics.drawImage(MainMidlet.background, MainMidlet.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		}

		if (!GameCanvas.gameOver) {

			if (this.redraw) {
				TextDrawer.drawText(MainMidlet.bufferGraphics, new StringBuffer().append("Score ").append(score).toString(), MainMidlet.screenWidth / 2 + 9, 3, 2, 1);
				TextDrawer.drawText(MainMidlet.bufferGraphics, String.valueOf(lives), MainMidlet.screenWidth - 3, 3, 2, 2);
				MainMidlet.bufferGraphics.drawImage(this.liveImage, MainMidlet.screenWidth - 17, 3, Graphics.TOP | Graphics.HCENTER);
				TextDrawer.drawText(MainMidlet.bufferGraphics, new StringBuffer().append("Level ").append(GameCanvas.level).toString(), 3, 3, 3, 0);
				// Cleared after drawing, so the strip is rewritten only when a score, life or
				// level change sets redraw again.
				this.redraw = false;
			}

			// Luke's cell is compared with walker1 first, then walker2, so a request awards at
			// most 10 points. The flag is cleared even when neither walker matches.
			if (this.scorePending) {
				if (luke.x == walker1.x && luke.y == walker1.y) {
					System.out.println("Score ADD");
					GameCanvas.score += 10;
					this.carrying1 = false;
					this.redraw = true;
				} else if (luke.x == walker2.x && luke.y == walker2.y) {
					System.out.println("Score ADD2");
					GameCanvas.score += 10;
					this.carrying2 = false;
					this.redraw = true;
				}
				this.scorePending = false;
			}

			// During ticks 0 to 24 only the level banner shows; the scene is drawn from tick 25
			// onward.
			if (tick <= 24 && !paused) {
				TextDrawer.drawText(MainMidlet.bufferGraphics, new StringBuffer().append("Level ").append(GameCanvas.level).toString(), MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2, 3, 1);
			}
			if(!paused && tick > 24) {
					this.scene.draw(MainMidlet.bufferGraphics);
					// Returns the clip to full screen so the banners below are not limited to the
					// area under the status strip.
					MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
				}
			// Both a win and a loss jump tick to 100, so this block handles only the outcome
			// banners.
			if (tick >= 100 && !paused) {
				if (levelWon) {
					// Cleared on every paint, but the timer sets it again each tick while
					// Luke stays on the goal row. The banner therefore persists until the next
					// level starts.
					levelWon = false;

					// tick % 4 being 0 or 1 shows these lines on two ticks out of every four, so
					// they blink with a four-tick period of about 330 ms.
					if ((tick % 4) == 0 || (tick % 4) == 1) {
						TextDrawer.drawText(MainMidlet.bufferGraphics, "Congratulations!!!", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 30, 3, 1);
						TextDrawer.drawText(MainMidlet.bufferGraphics, new StringBuffer().append("Level ").append(GameCanvas.level).append(" Completed").toString(), MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 19, 2, 1);
					}

					TextDrawer.drawText(MainMidlet.bufferGraphics, "Level Completed: 10 pts", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 6, 2, 1);
					TextDrawer.drawText(MainMidlet.bufferGraphics, new StringBuffer().append("Total Score: ").append(score).toString(), MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 + 30, 3, 1);

					// The first tick past 120 ends the win banner, about 21 ticks after the jump
					// to 100. Levels 1 to 9 advance. Level 10 becomes 11 and sets gameOver, which
					// the game-over branch shows as all levels completed.
					if (tick > 120) {
						if (GameCanvas.level < 10) {
							goalCount = 0;
							this.nextLevel();
						} else {
							level++;
							try {
								MainMidlet.background = null;
								MainMidlet.background = Image.createImage("/Back.png");
							} catch (Exception e2) {
							}
							GameCanvas.gameOver = true;
							// Restarts the count that times the game-over screen.
							this.tick = 0;
							this.redraw = true;
							try {
								sound.playSound(5, 50,1,1);
							} catch (Exception e3) {
							}
						}
					}
				}

				if (levelLost) {
					if ((tick % 4) == 0 || (tick % 4) == 1) {
						
						// Luke's loss pose depends on the level: levels 1 to 5 use animation 6,
						// levels 6 to 8 use 8, and levels 9 and 10 use 11.
						if (level >= 1 && level <= 5) {
							luke.currentAnimation = 6;
						} else if (level > 5 && level <= 8) {
							luke.currentAnimation = 8;
						} else if (level > 8 && level <= 10) {
							luke.currentAnimation = 11;
						}
						TextDrawer.drawText(MainMidlet.bufferGraphics, "Sorry!!!", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 30, 3, 1);
						TextDrawer.drawText(MainMidlet.bufferGraphics, "You Lost!! ", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 15, 2, 1);
						// The retry line shows only when lives > 1, that is, when the retry that
						// follows will still leave at least one life.
						if (GameCanvas.lives > 1) {
							TextDrawer.drawText(MainMidlet.bufferGraphics, "Please try again !!", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 3, 2, 1);
						}
					}
					// For levels 6 to 8, mirror is called on every paint from tick 104 until the
					// retry.
					if (tick > 103 && level > 5 && level <= 8) {
						luke.mirror();
					}
					// After tick 150, about 50 ticks of loss banner, startLevel(2) takes a life
					// and rebuilds the board.
					if (tick > 150) {
						stuckCount = 0;
						lukeActive = true;
						this.startLevel(2);
					}
				}


			} else if (paused && menuState == 0) {
				TextDrawer.drawText(MainMidlet.bufferGraphics, "Pause", MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2, 3, 1);
			}

		} else if (tick <= (level <= 11 ? 28 : 50)) {
			turtle.pickUp();
			if (!paused) {
				scene.draw(MainMidlet.bufferGraphics);
			}
			
				try {
					// startLevel nulls titlesImage, so it is loaded again here before use.
					MainMidlet.titlesImage = Image.createImage("/Titles.png");
				} catch (Exception ie) {
				}
			
			// titlesImage is treated as five strips of equal height, and the clip shows a window
			// one strip high. With an image 100 pixels tall, the loss case draws the image 83
			// pixels above the window, so image rows 83 to 99 show. The completion case draws it
			// 41 pixels above its window, so rows 41 to 60 show.
			if (GameCanvas.level <= 11 && !paused && ((this.tick % 4) == 0 || (this.tick % 4) == 1)) {
				if (GameCanvas.level < 11) {
					MainMidlet.bufferGraphics.setClip((MainMidlet.screenWidth / 2) - MainMidlet.titlesImage.getWidth() / 2, (MainMidlet.screenHeight / 2) - 13, MainMidlet.titlesImage.getWidth(), MainMidlet.titlesImage.getHeight() / 5);
					MainMidlet.bufferGraphics.drawImage(MainMidlet.titlesImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 13 - (MainMidlet.titlesImage.getHeight() / 5 * 4) - 3, Graphics.TOP | Graphics.HCENTER);
					TextDrawer.drawText(MainMidlet.bufferGraphics, "You have lost.", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 + 16, 2, 1);
					TextDrawer.drawText(MainMidlet.bufferGraphics, new StringBuffer().append("Level ").append(GameCanvas.level).append(" Score ").append(score).toString(), MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + 30, 2, 1);
				} else if (GameCanvas.level == 11) {
					MainMidlet.bufferGraphics.setClip(MainMidlet.screenWidth / 2 - MainMidlet.titlesImage.getWidth() / 2, MainMidlet.screenHeight / 2 - 30, MainMidlet.titlesImage.getWidth(), MainMidlet.titlesImage.getHeight() / 5);
					MainMidlet.bufferGraphics.drawImage(MainMidlet.titlesImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 30 - (MainMidlet.titlesImage.getHeight() / 5 * 2) - 1, Graphics.TOP | Graphics.HCENTER);
					TextDrawer.drawText(MainMidlet.bufferGraphics, "All level completed.", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 4, 3, 1);
				}
			}
		} else {
			// When the game-over time ends, the game pauses, which stops the timer from ticking.
			// Control then passes to the game screen, in mode 4 if the score counts as a high
			// score and mode 1 otherwise.
			paused = true;
			MainMidlet.background = null;
			if (this.midlet.settings.isHighScore(score)) {
				this.midlet.gameScreen.setMode(4);
			} else {
				this.midlet.gameScreen.setMode(1);
			}
			this.midlet.display.setCurrent(this.midlet.gameScreen);
			if (scoreSaved) {
				this.midlet.settings.save(1, 0, 0);
			}
		}

		// Full clip again, because the menu overlay and frame may cover any part of the screen.
		MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		if (this.menuState == 1) {
			// Only the selected menu item is shown, between two arrows. Left and right keys cycle
			// which item it is.
			MainMidlet.bufferGraphics.drawImage(MainMidlet.blurImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
			// Each arrow is clipped to 7×7. The right one is drawn 7 pixels left of its clip, so
			// the next 7 pixels of arrowsImage show.
			MainMidlet.bufferGraphics.setClip(MainMidlet.screenWidth / 2 - 45, MainMidlet.screenHeight / 2 + 1, 7, 7);
			MainMidlet.bufferGraphics.drawImage(MainMidlet.arrowsImage, MainMidlet.screenWidth / 2 - 45, MainMidlet.screenHeight / 2 + 1, Graphics.TOP | Graphics.LEFT);
			MainMidlet.bufferGraphics.setClip(MainMidlet.screenWidth / 2 + 45 - 7, MainMidlet.screenHeight / 2 + 1, 7, 7);
			MainMidlet.bufferGraphics.drawImage(MainMidlet.arrowsImage, MainMidlet.screenWidth / 2 + 45 - 14, MainMidlet.screenHeight / 2 + 1, Graphics.TOP | Graphics.LEFT);
			TextDrawer.drawText(MainMidlet.bufferGraphics, this.menuItems[this.menuIndex], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 - 1, 3, 1);
			TextDrawer.drawText(MainMidlet.bufferGraphics, "(Press 5 to enter)", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight / 2 + 11, 1, 1);
		}

		// Soft-key labels and the frame are drawn only during play on levels up to 10. They are
		// left out while the loss banner or game-over screen is up.
		if (!GameCanvas.gameOver && !levelLost && GameCanvas.level <= 10) {
			if (!this.paused) {
				// While playing, the left soft key shows "?" and opens the menu. Once paused, it
				// reads Select with the menu open, or Resume without it.
				TextDrawer.drawText(MainMidlet.bufferGraphics, "?", 3, MainMidlet.screenHeight - 11, 2, 0);
			} else if (this.menuState > 0) {
				TextDrawer.drawText(MainMidlet.bufferGraphics, "Select", 3, MainMidlet.screenHeight - 10, 1, 0);
				TextDrawer.drawText(MainMidlet.bufferGraphics, "Cancel", 136, MainMidlet.screenHeight - 10, 1, 0);
			} else {
				TextDrawer.drawText(MainMidlet.bufferGraphics, "Resume", 3, MainMidlet.screenHeight - 10, 1, 0);
			}
			MainMidlet.bufferGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
			MainMidlet.bufferGraphics.setColor(0, 0, 0);
			// One-pixel black frame along the screen edge.
			MainMidlet.bufferGraphics.drawRect(0, 0, MainMidlet.screenWidth - 1, MainMidlet.screenHeight - 1);
		}

		// Copying the finished buffer in one step keeps a half-drawn frame from ever reaching the
		// screen.
		graphics.drawImage(MainMidlet.bufferImage, 0, 0, 0);
	}

	/**
	 * Builds the sound player, loads the sample sounds, then loads the images. Sound errors are
	 * ignored. An IOException from any image prints a message and skips the image loads after it
	 * in the same block.
	 */
	public final void loadResources() {
		this.sound = createSound();
		// The SoundBank constructor runs before its static sampleSounds field is read.
		new SoundBank();
		
			try {
				this.sound.loadSounds(SoundBank.sampleSounds);
			}catch(Exception e){}
		
		try {
			this.liveImage = Image.createImage("/Live.png");
			Walker.loadImage();
			LukeSprite.loadLukeImage();
			Turtle.loadImage();
		} catch (IOException e2) {
			System.err.println("Failed loading images!");
		}

	}

	public final void showNotify() {
		// serviceRepaints blocks until the pending paint has run, so the canvas is drawn before
		// this returns.
		this.repaint();
		this.serviceRepaints();
	}

	public final void hideNotify() {
		// Pausing on hide stops the timer's ticks. With menuState left at 0, paint shows the Pause
		// banner, and redraw brings back the status strip on return.
		this.redraw = true;
		this.paused = true;
		this.repaint();
		this.serviceRepaints();
	}

	/**
	 * -6 and -7 are the soft key codes.
	 */
	public final void keyPressed(int keyCode) {
		// The walker positions are saved before any move; the FIRE branch compares the turtle with
		// these saved values.
		int walker1X = walker1.x;
		int walker1Y = walker1.y;
		int walker2X = walker2.x;
		int walker2Y = walker2.y;
		int gameAction = this.getGameAction(keyCode);
		// The left soft key opens the menu and pauses on its first press. A later press runs the
		// selected item. It is ignored during a loss, on the game-over screen and after level 10.
		if (keyCode == -6 && !gameOver && !levelLost && level <= 10) {
			if (this.menuState == 0) {
				this.menuState = 1;
				this.paused = true;
			} else if (this.menuIndex == 0) {
				luke.currentAnimation = 0;
				// startLevel(0) starts a new game at level 1 with 3 lives and score 0.
				this.startLevel(0);
				this.menuIndex = 0;
			} else if (this.menuIndex == 1) {
				this.midlet.menuCanvas.onLoaded();
				this.midlet.display.setCurrent(this.midlet.menuCanvas);
			} else if (this.menuIndex == 2) {
				try {
					// A sound toggle rewrites the label in all three menus, so each one names the
					// action its next press will take.
					if (sound.soundOn) {
						sound.stopSound(0,0);
						sound.soundOn = false;
						this.midlet.menuCanvas.mainMenuItems[3] = "Sound On";
						this.midlet.menuCanvas.continueMenuItems[4] = "Sound On";
						this.midlet.gameCanvas.menuItems[2] = "Sound On";
					} else if ( ! sound.soundOn ) {
						sound.soundOn = true;
						this.midlet.menuCanvas.mainMenuItems[3] = "Sound Off";
						this.midlet.menuCanvas.continueMenuItems[4] = "Sound Off";
						this.midlet.gameCanvas.menuItems[2] = "Sound Off";
					}
				} catch (Exception e) {
				}
			} else {
				// The last item, index 3, switches to the game screen in mode 0.
				this.midlet.gameScreen.setMode(0);
				this.midlet.display.setCurrent(this.midlet.gameScreen);
			}
			this.repaint();
			this.serviceRepaints();
		} else if (keyCode == -7 && !gameOver) {
			this.menuState = 0;
			this.menuIndex = 0;
			this.paused = false;
			this.repaint();
			this.serviceRepaints();
		} else if (this.menuState > 0) {
			// Left and right wrap through the menu items: from index 0 left goes to 3, and from 3
			// right goes to 0.
			if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
				--this.menuIndex;
				if (this.menuIndex < 0) {
					this.menuIndex = this.menuItems.length - 1;
				}
			} else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
				++this.menuIndex;
				if (this.menuIndex > this.menuItems.length - 1) {
					this.menuIndex = 0;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == -6) {
				if (this.menuIndex == 0) {
					this.startLevel(0);
					this.menuIndex = 0;
				} else if (this.menuIndex == 1) {
					this.midlet.menuCanvas.onLoaded();
					this.midlet.display.setCurrent(this.midlet.menuCanvas);
				} else if (this.menuIndex == 2) {
					try {
						if (sound.soundOn) {
							sound.stopSound(0,0);
							sound.soundOn = false;
							this.midlet.menuCanvas.mainMenuItems[3] = "Sound On";
							this.midlet.menuCanvas.continueMenuItems[4] = "Sound On";
							this.midlet.gameCanvas.menuItems[2] = "Sound On";
						} else if ( ! sound.soundOn ) {
							sound.soundOn = true;
							this.midlet.menuCanvas.mainMenuItems[3] = "Sound Off";
							this.midlet.menuCanvas.continueMenuItems[4] = "Sound Off";
							this.midlet.gameCanvas.menuItems[2] = "Sound Off";
						}
					} catch (Exception e) {
					}
				} else {
					this.midlet.gameScreen.setMode(0);
					this.midlet.display.setCurrent(this.midlet.gameScreen);
				}
			}
			this.repaint();
			this.serviceRepaints();
		} else if (!gameOver && this.menuState == 0 && tick > 24 && tick <= 1200) {
			if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
				// canMove plays the step sound itself whenever it allows a move.
				if (canMove(0)) {
					turtle.move(-20, 0);
				}
				// The carried walker rides one cell (20 px) ahead of the turtle. Past the board
				// edge (x < 8) it stays on the turtle's cell. If that cell holds the other walker,
				// it falls back onto the turtle. Landing on Luke drops it there, puts the
				// turtle one cell behind, and ends the key handling.
				if (carrying1) {
					walker1.setPosition(turtle.x - 20, turtle.y);
					if (walker1.x < 8) {
						walker1.setPosition(turtle.x, turtle.y);
					}
					if (walker1.x == walker2.x && walker1.y == walker2.y) {
						walker1.setPosition(turtle.x, turtle.y);
						turtle.move(-20, 0);
						turtle.setPosition(turtle.x + 20, turtle.y);
					}
					if (walker1.x == luke.x && walker1.y == luke.y) {
						carrying1 = false;
						walker1.setPosition(luke.x, luke.y);
						turtle.setPosition(luke.x + 20, luke.y);
						return;
					}
				} else if (carrying2) {
					walker2.setPosition(turtle.x - 20, turtle.y);
					if (walker2.x < 8) {
						walker2.setPosition(turtle.x, turtle.y);
					}
					if (walker2.x == walker1.x && walker2.y == walker1.y) {
						walker2.setPosition(turtle.x, turtle.y);
						turtle.move(-20, 0);
						turtle.setPosition(turtle.x + 20, turtle.y);
					}
					if (walker2.x == luke.x && walker2.y == luke.y) {
						carrying2 = false;
						walker2.setPosition(luke.x, luke.y);
						turtle.setPosition(luke.x + 20, luke.y);
						return;
					}
				}
			} else if (gameAction != Canvas.RIGHT && keyCode != 54) {
				if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
					if (canMove(2)) {
						turtle.move(0, -20);
					}
					// The left-move rule again, but upward. The walker goes one row above the
					// turtle. Above y 26 it stays on the turtle's cell, so with the turtle at y 38
					// the target 18 falls back to 38.
					if (carrying1) {
						walker1.setPosition(turtle.x, turtle.y - 20);
						if (walker1.y < 26) {
							walker1.setPosition(turtle.x, turtle.y);
						}
						if (walker1.x == walker2.x && walker1.y == walker2.y) {
							walker1.setPosition(turtle.x, turtle.y);
							turtle.move(0, -20);
							turtle.setPosition(turtle.x, turtle.y + 20);
						}
						if (walker1.x == luke.x && walker1.y == luke.y) {
							carrying1 = false;
							walker1.setPosition(luke.x, luke.y);
							// After a drop on Luke, the turtle sits one row below him, on the side
							// it came from.
							turtle.setPosition(luke.x, luke.y + 20);
							return;
						}
					} else if (carrying2) {
						walker2.setPosition(turtle.x, turtle.y - 20);
						if (walker2.y < 26) {
							walker2.setPosition(turtle.x, turtle.y);
						}
						if (walker2.x == walker1.x && walker2.y == walker1.y) {
							walker2.setPosition(turtle.x, turtle.y);
							turtle.move(0, -20);
							turtle.setPosition(turtle.x, turtle.y + 20);
						}
						if (walker2.x == luke.x && walker2.y == luke.y) {
							carrying2 = false;
							walker2.setPosition(luke.x, luke.y);
							turtle.setPosition(luke.x, luke.y + 20);
							return;
						}
					}
				} else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
					if (canMove(3)) {
						turtle.move(0, 20);
					}
					if (carrying1) {
						walker1.setPosition(turtle.x, turtle.y + 20);
						if (walker1.y > 158) {
							walker1.setPosition(turtle.x, turtle.y);
						}
						if (walker1.x == walker2.x && walker1.y == walker2.y) {
							walker1.setPosition(turtle.x, turtle.y);
							turtle.move(0, 20);
							turtle.setPosition(turtle.x, turtle.y - 20);
						}
						if (walker1.x == luke.x && walker1.y == luke.y) {
							carrying1 = false;
							walker1.setPosition(luke.x, luke.y);
							turtle.setPosition(luke.x, luke.y - 20);
							return;
						}
					} else if (carrying2) {
						walker2.setPosition(turtle.x, turtle.y + 20);
						if (walker2.y > 158) {
							walker2.setPosition(turtle.x, turtle.y);
						}
						if (walker2.x == walker1.x && walker2.y == walker1.y) {
							walker2.setPosition(turtle.x, turtle.y);
							turtle.move(0, 20);
							turtle.setPosition(turtle.x, turtle.y - 20);
						}
						if (walker2.x == luke.x && walker2.y == luke.y) {
							carrying2 = false;
							walker2.setPosition(luke.x, luke.y);
							turtle.setPosition(luke.x, luke.y - 20);
							return;
						}
					}
				} else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
					// FIRE toggles carrying for the walker on the turtle's cell. Walker 1 wins if
					// both share it. A walker standing on Luke is never left marked as
					// carried.
					if (turtle.x == walker1X && turtle.y == walker1Y) {
						if (carrying1) {
							turtle.release();
							carrying1 = false;
						} else {
							turtle.pickUp();
							carrying1 = true;
						}
						if (walker1.x == luke.x && walker1.y == luke.y) {
							carrying1 = false;
						}
						System.out.println("Turtle 1");
					} else if (turtle.x == walker2X && turtle.y == walker2Y) {
						if (carrying2) {
							turtle.release();
							carrying2 = false;
						} else {
							turtle.pickUp();
							carrying2 = true;
						}
						if (walker2.x == luke.x && walker2.y == luke.y) {
							carrying2 = false;
						}
						System.out.println("Turtle 2");
					}
				}
			} else {
				if (canMove(1)) {
					turtle.move(20, 0);
				}
				if (carrying1) {
					walker1.setPosition(turtle.x + 20, turtle.y);
					if (walker1.x > 148) {
						walker1.setPosition(turtle.x, turtle.y);
					}
					if (walker1.x == walker2.x && walker1.y == walker2.y) {
						walker1.setPosition(turtle.x, turtle.y);
						turtle.move(20, 0);
						turtle.setPosition(turtle.x - 20, turtle.y);
					}
					if (walker1.x == luke.x && walker1.y == luke.y) {
						carrying1 = false;
						walker1.setPosition(luke.x, luke.y);
						// The turtle lands one cell left of Luke after the drop, on the side it
						// came from.
						turtle.setPosition(luke.x - 20, luke.y);
						return;
					}
				} else if (carrying2) {
					walker2.setPosition(turtle.x + 20, turtle.y);
					if (walker2.x > 148) {
						walker2.setPosition(turtle.x, turtle.y);
					}
					if (walker2.x == walker1.x && walker2.y == walker1.y) {
						walker2.setPosition(turtle.x, turtle.y);
						turtle.move(20, 0);
						turtle.setPosition(turtle.x - 20, turtle.y);
					}
					if (walker2.x == luke.x && walker2.y == luke.y) {
						carrying2 = false;
						walker2.setPosition(luke.x, luke.y);
						turtle.setPosition(luke.x - 20, luke.y);
						return;
					}
				}
			}
		}
	}

	/**
	 * Directions are 0 left, 1 right, 2 up and 3 down. A move is allowed only when the turtle is
	 * at rest, with zero offsets, and its neighbour in that direction lies within the bounds
	 * checked here.
	 */
	private static boolean canMove(int direction) {
		boolean move = false;
		if (turtle.offsetX == 0 && turtle.offsetY == 0) {
			// grid cell of the turtle
			int column = (turtle.x - (MainMidlet.screenWidth / 2 - MainMidlet.tileSize * 8 / 2)) / MainMidlet.tileSize;
			// Example: width 176 and tileSize 20 put the board's left edge at 8, so x 28 gives
			// column 1, and y 158 gives row 7.
			int row = (turtle.y - 18) / MainMidlet.tileSize;
			if (direction == 0 && column > 0) {
				if (grid[row][column - 1] > 99 && grid[row][column - 1] <= 0) {
					move = false;
				} else {
					move = true;
				}
			} else if (direction == 1 && column < 7) {
				if (grid[row][column + 1] > 99 && grid[row][column + 1] <= 0) {
					move = false;
				} else {
					move = true;
				}
			} else if (direction == 2 && row > 1) {
				if (grid[row - 1][column] > 99 && grid[row - 1][column] <= 0) {
					move = false;
				} else {
					move = true;
				}
			} else if (direction == 3 && row < 7) {
				if (grid[row + 1][column] > 99 && grid[row + 1][column] <= 0) {
					move = false;
				} else {
					move = true;
				}
			}
		} else {
			move = false;
		}

		// Every allowed move plays the step sound, even when the caller then does nothing with it.
		if (move) {
			try {
				sound.playSound(3, 50,1,1);
			} catch (Exception e) {
			}
		}

		return move;
	}

	/**
	 * type 0 starts a new game, type 2 retries after a loss, and any other value restores level,
	 * lives and score from settings. Each call builds a new scene with new sprites, because the
	 * timer task reads the static fields on every tick.
	 */
	public final void startLevel(int type) {
		this.redraw = true;
		this.menuState = 0;
		this.menuIndex = 0;
		this.tick = 0;
		stuckCount = 0;
		goalCount = 0;
		this.paused = false;
		GameCanvas.gameOver = false;
		MainMidlet.titlesImage = null;
		this.lukeActive = true;
		scoreSaved = false;
		this.carrying1 = false;
		this.carrying2 = false;

		if (type == 0) {
			GameCanvas.level = 1;
			GameCanvas.lives = 3;
			GameCanvas.score = 0;
		} else if (type == 2) {
			// A retry costs one life; if none are left, gameOver is set further down.
			lives--;
		} else {
			GameCanvas.level = this.midlet.settings.level;
			GameCanvas.lives = this.midlet.settings.lives;
			GameCanvas.score = this.midlet.settings.score;
		}
		// Saved after lives are changed, so a retry stores the reduced count.
		this.midlet.settings.save(GameCanvas.level, GameCanvas.lives, GameCanvas.score);

		grid = createGrid(1);
		scene = new Scene(new Size(MainMidlet.screenWidth, MainMidlet.screenHeight));
		turtle = new Turtle(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 1);
		turtle.currentAnimation = 0;
		turtle.release();
		scene.add(turtle);

		walker1 = new Walker(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 20, 10);
		walker1.currentAnimation = 0;
		scene.add(walker1);

		walker2 = new Walker(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 20, 10);
		walker2.currentAnimation = 0;
		scene.add(walker2);

		luke = new LukeSprite(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 13, 30);
		luke.currentAnimation = 0;

		// nextInt() % 8 lies in -7..7, so abs gives a column 0..7. With +8 Luke starts at x
		// 8..148 on row 178.
		int x = Math.abs(this.random.nextInt() % 8) * 20;
		// Fixed starting cells one row above Luke's row. walker1 is in column 0, and walker2 and
		// the turtle are in column 1, so the turtle starts on walker2's cell.
		walker1.setPosition(8, 158);
		walker2.setPosition(28, 158);
		turtle.setPosition(28, 158);
		luke.setPosition(x + 8, 178);
		scene.add(luke);
		// With no lives left, paint shows the lost screen and then hands over to the game screen.
		if (lives <= 0) {
			gameOver = true;
			try {
				sound.playSound(1,50,1,1);
			} catch (Exception e2) {}
		} else {
			// A retry keeps the current background; other starts load the first one.
			if (type != 2) {
				try {
					MainMidlet.background = Image.createImage("/bg1.png");
				} catch (Exception e2) {
				}
			}
			try {
				sound.playSound(2,50,1,1);
				} catch (Exception e2) {}
		}
		applyLevelImages();
        // The timer is null only on the first call. After that, the running task simply picks up
        // the new sprites and the reset tick.
        if (timer == null){
			timer = new Timer();
			// game tick: moves Luke and checks for reaching the goal or getting lost
			timer.schedule(new TimerTask() {
				// These fields live as long as the single task, so moveCount, direction and
				// tickPeriod carry over from one level to the next.
				public int moveCount = 0;
				public int direction;
				public int lukeX = 0;
				public int lukeY = 0;
				public int tickPeriod = 0;
				private final GameCanvas game = GameCanvas.this;
				public final void run() {
					if (!game.paused) {
						tick++;
						// Wrapping to 25 keeps tick past the banner phase and inside the window
						// where keys move the turtle.
						if (tick == 1200) {
							tick = 25;
						}

						// Ticks between Luke's actions: 8 for levels 1 and 2, 7 for 3 and 4, 6 for
						// 5 and 6, and 5 for 7 to 10. Any other level keeps the previous value.
						if (level == 1 || level == 2) {
							tickPeriod = 8;
						} else if (level == 3 || level == 4) {
							tickPeriod = 7;
						} else if (level == 5 || level == 6) {
							tickPeriod = 6;
						} else if (level == 7 || level == 8) {
							tickPeriod = 5;
						} else if (level == 9 || level == 10) {
							tickPeriod = 5;
						}
						// Luke acts only after the banner phase (tick > 40), once every
						// tickPeriod ticks. It actually steps only on the sixth such tick. For
						// example, level 1 gives 6 × 8 = 48 ticks, about 4 s at 83 ms per tick.
						if (tick > 40 && tick % tickPeriod == 0 && game.lukeActive) {
							moveCount++;
							if (moveCount > 0) {
								lukeX = luke.x;
								lukeY = luke.y;
								if (game.lukeReady) {
									// Directions are 0 up, 1 left and 2 right. Near the right edge
									// (x > 140) only 0 or 1 can be drawn, and near the left edge
									// (x < 9) only 0 or 2. Anywhere else all three are possible.
									if (luke.x > 140) {
										direction = Math.abs(game.random.nextInt() % 2);
									} else if (luke.x < 9) {
										direction = Math.abs(game.random.nextInt() % 2);
										if (direction == 1) {
											direction = 2;
										}
									} else {
										direction = Math.abs(game.random.nextInt() % 3);
									}
									game.lukeReady = false;
									// Asks paint to award 10 points if Luke now stands on a
									// walker. That walker's carried flag is then dropped.
									game.scorePending = true;
								}
								// Luke shows the pose for the chosen direction while he waits: 4
								// up, 2 left, 0 right.
								if (direction == 0) {
									luke.currentAnimation = 4;
								} else if (direction == 1) {
									luke.currentAnimation = 2;
								} else if (direction == 2) {
									luke.currentAnimation = 0;
								}
							}
							// Each step moves 20 pixels from the saved position. Up stops once y
							// is 30 or less, so 38 goes to 18. From the start row, eight up-steps
							// reach the goal: 178, 158, and so on down to 38, then 18.
							if (moveCount > 5) {
								if (direction == 0) {
									if (lukeY > 30) {
										lukeY -= 20;
									}
								} else if (direction == 1) {
									if (lukeX > 8) {
										lukeX -= 20;
									}
								} else if (direction == 2) {
									if (lukeX < 148) {
										lukeX += 20;
									}

								}
								luke.setPosition(lukeX, lukeY);
								moveCount = 0;
								game.lukeReady = true;
							}

						}
						// Every tick decides the outcome. Luke on row y=18 wins. Once it has
						// left its start row 178, it must share a cell with a walker, or the level
						// is lost. goalCount and stuckCount make the score, sound and tick jump
						// happen only once per outcome.
						if (tick % 1 == 0) {
							if (luke.y == 18) {
								goalCount++;
								luke.currentAnimation = 4;
								luke.setPosition(lukeX, luke.y);
								game.lukeReady = false;
								if (goalCount == 1) {
									score += 10;
									// The jump to tick 100 starts the win banner in paint, which
									// moves to the next level after tick 120.
									tick = 100;
									try {
										sound.playSound(4, 50,1,1);
									} catch (Exception e2) {}
								}
								redraw = true;
								game.levelWon = true;

							} else if (luke.y < 178 && ((luke.x != walker1.x || luke.y != walker1.y) && (luke.x != walker2.x || luke.y != walker2.y))) {
								stuckCount++;
								luke.setPosition(luke.x, luke.y);
								game.lukeReady = false;
								game.lukeActive = false;
								if (stuckCount == 1) {
									turtle.pickUp();
									luke.move(0, 0);
									// The loss banner runs from tick 100, and paint retries after
									// tick 150.
									tick = 100;
								}
								game.carrying1 = false;
								game.carrying2 = false;
								game.levelLost = true;
							} else if (luke.x == turtle.x && luke.y == turtle.y) {
								turtle.release();
							}
						}

						// The scene updates first and then paints synchronously, so each tick
						// draws exactly the state it just set.
						scene.update();
						game.repaint();
						game.serviceRepaints();
					}
				}
			}, 0, timerPeriod);
		}
		// These flags are cleared on every call, after any scheduling, so a retry or new game
		// starts with no outcome pending.
		levelLost = false;
		System.gc();
		lukeActive = true;
		levelWon = false;
	}

	/**
	 * Each walker animation is 2 × (level − 1) for levels 1 to 10; for example, level 4 gives 6.
	 * Levels 2 to 4 load bg1, 6 to 8 load bg2, and 9 and 10 load bg3. Levels 1 and 5 keep whatever
	 * background is already set, and a failed load also keeps it.
	 */
	private static void applyLevelImages() {

		if (level == 1) {
			walker1.currentAnimation = 0;
			walker2.currentAnimation = 0;
		} else if (level == 2) {
			walker1.currentAnimation = 2;
			walker2.currentAnimation = 2;
		} else if (level == 3) {
			walker1.currentAnimation = 4;
			walker2.currentAnimation = 4;
		} else if (level == 4) {
			walker1.currentAnimation = 6;
			walker2.currentAnimation = 6;
		} else if (level == 5) {
			walker1.currentAnimation = 8;
			walker2.currentAnimation = 8;
		} else if (level == 6) {
			walker1.currentAnimation = 10;
			walker2.currentAnimation = 10;
		} else if (level == 7) {
			walker1.currentAnimation = 12;
			walker2.currentAnimation = 12;
		} else if (level == 8) {
			walker1.currentAnimation = 14;
			walker2.currentAnimation = 14;
		} else if (level == 9) {
			walker1.currentAnimation = 16;
			walker2.currentAnimation = 16;
		} else if (level == 10) {
			walker1.currentAnimation = 18;
			walker2.currentAnimation = 18;
		}

		try {
			if (level > 1 && level < 5) {
				MainMidlet.background = Image.createImage("/bg1.png");
			} else if (level > 5 && level <= 8) {
				MainMidlet.background = Image.createImage("/bg2.png");
			} else if (level > 8 && level <= 10) {
				MainMidlet.background = Image.createImage("/bg3.png");
			}
		} catch (Exception e2) {
		}

	}

	/**
	 * Moves to the next level with the same scene and sprite objects, only putting them back on
	 * their start cells. paint clears goalCount before calling this. Lives grow by one up to a cap
	 * of 5, so 3 becomes 4 and 5 stays 5.
	 */
	private void nextLevel() {
		this.redraw = true;
		this.menuState = 0;
		this.menuIndex = 0;
		this.tick = 0;
		this.paused = false;
		this.carrying1 = false;
		this.carrying2 = false;
		++GameCanvas.level;
		if (GameCanvas.lives < 5) {
			++GameCanvas.lives;
		}
		grid = createGrid(1);
		turtle.currentAnimation = 0;
		turtle.release();
		// The same start column rule as startLevel: Luke's x is 8 + 20 × (0 to 7), which is 8 to
		// 148.
		int x = Math.abs(this.random.nextInt() % 8) * 20 + 8;
		luke.setPosition(x, 178);
		walker1.setPosition(8, 158);
		walker2.setPosition(28, 158);
		turtle.setPosition(28, 158);
		applyLevelImages();
		// Progress is saved for the new level, so a restore through startLevel resumes here.
		this.midlet.settings.save(level, GameCanvas.lives, GameCanvas.score);
		System.gc();
		try {
			sound.playSound(2,50,1,1);
		} catch (Exception e) {
		}
	}

	/**
	 * type 1 returns a 9 × 8 grid filled with 99; any other type returns the second grid.
	 */
	private static int[][] createGrid(int type) {
		if (type == 1) {
			return new int[][] {
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99},
				{99, 99, 99, 99, 99, 99, 99, 99}
			};
		}
		return new int[][] {
			{99, 99, 99, 99, 99, 99, 99, 99},
			{10, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99},
			{88, 99, 99, 99, 99, 11, 99, 99}
		};
	}

	/**
	 * If the Nokia Sound class can be found, SoundPlayer is loaded by name and used as the
	 * SoundBase. If either lookup or the cast fails, a plain SoundBase is used instead.
	 */
	private static SoundBase createSound() {
		SoundBase sound;
		try {
			Class.forName("com.nokia.mid.sound.Sound");
			sound = (SoundBase) Class.forName("SoundPlayer").newInstance();
		} catch (Exception e) {
			sound = new SoundBase();
		}
		return sound;
	}
}
