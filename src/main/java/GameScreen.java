import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Shows what a menu choice leads to: 21 new game, 31 continue, 1 Top Score, 4 new top score,
 * 22 Instructions, 0 exit.
 */

public final class GameScreen extends FullCanvas {

	public MainMidlet midlet;
	public int mode;
	private String[] instructions = { "Help Luke climb to the top.", "Arrows or 2 4 6 8 move", "the turtle; 5 picks up or",
	"puts down a walker. Luke", "must step on a walker,", "else the level is lost.", "Left soft key: pause menu" };

	public GameScreen(MainMidlet midlet) {
		this.midlet = midlet;
	}

	public void setMode(int mode) {

		this.mode = mode;
		if (mode == 4) {
			midlet.settings.topScore = GameCanvas.score;
			GameCanvas.scoreSaved = true;
		}
	}

	/** the game and exit modes act once this screen is shown */

	public void showNotify() {

		if (mode == 21 || mode == 31) {
			midlet.gameCanvas.startLevel(mode == 21 ? 0 : 1);
			midlet.display.setCurrent(midlet.gameCanvas);
		} else if (mode == 0) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	public void paint(Graphics g) {

		Graphics b = MainMidlet.bufferGraphics;
		b.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		b.setColor(0, 0, 0);
		b.fillRect(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		int center = MainMidlet.screenWidth/2-1;
		if (mode == 1 || mode == 4) {
			TextDrawer.drawText(b, mode == 1 ? "Top Score" : "New Top Score!", center, 60, 3, 1);
			TextDrawer.drawText(b, String.valueOf(midlet.settings.topScore), center, 90, 3, 1);
		} else if (mode == 22) {
			TextDrawer.drawText(b, "Instructions", center, 20, 3, 1);
			for (int i = 0; i < instructions.length; i++) {
				TextDrawer.drawText(b, instructions[i], center, 50 + i * 16, 1, 1);
			}
		}
		if (waitsForKey()) {
			TextDrawer.drawText(b, "(Press any key)", center, MainMidlet.screenHeight-20, 1, 1);
		}
		g.drawImage(MainMidlet.bufferImage, 0, 0, 0);
	}

	/** screens 1, 4 and 22 show text until a key is pressed */

	private boolean waitsForKey() {
		return mode == 1 || mode == 4 || mode == 22;
	}

	/** any key goes back to the menu from the screens that wait for one */

	public void keyPressed(int keyCode) {

		if (waitsForKey()) {
			midlet.menuCanvas.onLoaded();
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
}//end class
