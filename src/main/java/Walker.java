import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A walker the climber steps on: two cells a level, frame 2 x (level - 1) and the one after.
 */

public final class Walker extends AnimatedSprite {

	public static Image walkerImage;

	public Walker(int x, int y, int tileWidth, int tileHeight, int speed, int frameRate) {
		super(walkerImage,0,1,1,speed,x,y,0,0,frameRate,tileWidth,tileHeight,0,1);
	}

	public static void loadImage() throws IOException {
		walkerImage = Image.createImage("/Walker.png");
	}
}//end class
