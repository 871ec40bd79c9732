import static org.junit.Assert.*;

import org.junit.Test;

/** The climber's frames: pairs that swap, and the lost frames 8, 9, 10 that run one way. */
public class LukeSpriteTest {

	@Test
	public void mirrorSwapsPairsAndRunsTheLostFramesOneWay() {
		LukeSprite luke = new LukeSprite();
		int[] next = { 1, 0, 3, 2, 5, 4, 7, 6, 9, 10, 10, 12, 11 };
		GameCanvas.gameOver = false;
		for (int frame = 0; frame < next.length; frame++) {
			luke.currentAnimation = frame;
			assertEquals(0, luke.mirror());
			assertEquals("after " + frame, next[frame], luke.currentAnimation);
		}
		GameCanvas.gameOver = true;
		assertEquals(1, luke.mirror());
		GameCanvas.gameOver = false;
	}
}
