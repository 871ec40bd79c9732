/**
 * The size of a scene.
 */

public final class Size {

	public int width, height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}//end class
