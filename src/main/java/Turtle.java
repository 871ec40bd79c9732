import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The turtle that carries the walkers: cell 1 while it holds one, else cell 0.
 */

public final class Turtle extends AnimatedSprite {

	public static Image turtleImage;

	public Turtle(int x, int y, int tileWidth, int tileHeight, int speed) {
		super(turtleImage,0,1,1,speed,x,y,0,0,0,tileWidth,tileHeight,0,1);
	}

	public static void loadImage() throws IOException {
		turtleImage = Image.createImage("/Turtle.png");
	}

	public void pickUp() {
		currentAnimation = 1;
	}

	public void release() {
		currentAnimation = 0;
	}
}//end class
