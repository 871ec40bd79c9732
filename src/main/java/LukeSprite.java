/*
 * Provides a sprite whose image lives in one static field shared by every instance. loadLukeImage
 * reads /Luke.png into that field, and the parameterized constructor passes the field to
 * AnimatedSprite together with position, tile size, speed and frame rate, so the image must be
 * loaded before such a sprite is built. mirror steps the inherited currentAnimation to a paired
 * index.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LukeSprite extends AnimatedSprite {
	
	public static Image lukeImage;
	
	public LukeSprite() {
  
   }
	
	public LukeSprite (int x, int y, int tileWidth, int tileHeight, 
	int speed, int frameRate) {

		// The image argument is read from lukeImage at construction time, so a sprite built before
		// loadLukeImage runs gets null instead of the image.
		super(lukeImage,0,1,1,speed,x,y,0,0,frameRate,tileWidth,tileHeight,0,1);
	}
	
	public static void loadLukeImage() throws IOException {
	
		lukeImage = Image.createImage("/Luke.png");
	}
	
	public final int mirror() {
	
		// Animations 0 to 7, 11 and 12 swap in pairs (0 and 1, 2 and 3, and so on), so two calls
		// restore them; 8 goes to 9, 9 to 10, and 10 stays at 10, so that chain never returns. Any
		// other value is left unchanged.
		if(super.currentAnimation == 0) { super.currentAnimation = 1;  }
		else if(super.currentAnimation == 1) { super.currentAnimation = 0;}
		
		else if(super.currentAnimation == 2) {  super.currentAnimation = 3; }
		else if(super.currentAnimation == 3) { super.currentAnimation = 2; }
		
		else if(super.currentAnimation == 4) {  super.currentAnimation = 5; }
		else if(super.currentAnimation == 5) { super.currentAnimation = 4; }
		
		else if(super.currentAnimation == 6) { super.currentAnimation = 7;  }
		else if(super.currentAnimation == 7) { super.currentAnimation = 6;}
		
		else if(super.currentAnimation == 8) { super.currentAnimation = 9; }
		else if(super.currentAnimation == 9) { super.currentAnimation = 10; }
		else if(super.currentAnimation == 10) { super.currentAnimation = 10; }

		else if(super.currentAnimation == 11) { super.currentAnimation = 12; }
		else if(super.currentAnimation == 12) { super.currentAnimation = 11; }
					
		// The return value only reports GameCanvas.gameOver: 1 when it is set, 0 otherwise.
		if ( GameCanvas.gameOver) return 1;
		else return 0;
 	
	}// end mirror
	
}//end class
