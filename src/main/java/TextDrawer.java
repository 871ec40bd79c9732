import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text: light over a one-pixel dark shadow, so it reads on any background.
 */

public final class TextDrawer {

	/**
	 * y is the top of the text. align 0 is left of x, 1 centred on x, 2 right of x; style 1 is
	 * small, 2 medium, 3 medium bold.
	 */
	public static void drawText(Graphics g, String text, int x, int y, int style, int align) {

		g.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		Font font = Font.getFont(Font.FACE_SYSTEM, style == 3 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
		style == 1 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
		g.setFont(font);
		// keeps the text on the screen where this font is taller than the room left below y
		y = Math.min(y, MainMidlet.screenHeight - 1 - font.getHeight());
		int anchor = Graphics.TOP | (align == 0 ? Graphics.LEFT : align == 1 ? Graphics.HCENTER : Graphics.RIGHT);
		g.setColor(0, 0, 0);
		g.drawString(text, x+1, y+1, anchor);
		g.setColor(255, 255, 255);
		g.drawString(text, x, y, anchor);
	}
}//end class
