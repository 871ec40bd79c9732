import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite shown as one tileSize-square cell of an image strip. Parameters this game gives no use
 * stay unused.
 */

public class AnimatedSprite {

	public Image image;
	public int currentAnimation, x, y, offsetX, offsetY, frameRate;
	private int updates;

	public AnimatedSprite() { }

	public AnimatedSprite(Image image, int currentAnimation, int unused1, int unused2, int speed,
	int x, int y, int offsetX, int offsetY, int frameRate, int tileWidth, int tileHeight,
	int unused3, int unused4) {

		this.image = image;
		this.currentAnimation = currentAnimation;
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.frameRate = frameRate;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/** steps to the other frame of a pair */

	public int mirror() {
		currentAnimation ^= 1;
		return 0;
	}

	/** calls mirror every frameRate updates; 0 means never */

	public void update() {
		if (frameRate > 0 && ++updates % frameRate == 0) mirror();
	}

	public void draw(Graphics g) {

		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		int size = MainMidlet.tileSize;
		g.clipRect(x + offsetX, y + offsetY, size, size);
		g.drawImage(image, x + offsetX - currentAnimation * size, y + offsetY, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}//end class
