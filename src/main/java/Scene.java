import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The sprites of the board, updated and drawn in the order added.
 */

public final class Scene {

	private Vector sprites = new Vector();

	/** the board takes the whole screen, so its size has no use here */

	public Scene(Size size) { }

	public void add(AnimatedSprite sprite) {
		sprites.addElement(sprite);
	}

	public void update() {
		for (int i = 0; i < sprites.size(); i++) ((AnimatedSprite) sprites.elementAt(i)).update();
	}

	public void draw(Graphics g) {
		for (int i = 0; i < sprites.size(); i++) ((AnimatedSprite) sprites.elementAt(i)).draw(g);
	}
}//end class
