/*
 * Tests drive MainCanvas one frame at a time through step() under a headless MicroEmulator started
 * once per class, checking jumping, scrolling and scoring, steering, edge wrapping, game over and
 * each platform type. Each test gets a fresh canvas and its avatar from newCanvas; landOn rebuilds
 * both, so asserts after it read the new avatar. Only the first test uses the canvas the MIDlet
 * shows, which runs on its own game thread rather than through step().
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import sprites.Avatar;

public class MainCanvasTest {
	private MainCanvas canvas;
	private Avatar avatar;

	@BeforeClass
	public static void startMIDlet() {
		// Starting MainMIDlet through the emulator gives later canvases a display and key handling
		// to work with.
		Headless.main(new String[] { "--appclassloader", "system", "main.MainMIDlet" });
	}

	@Before
	public void newCanvas() {
		canvas = new MainCanvas();
		avatar = canvas.avatar;
	}

	/** Runs frames of the game loop.
	 *  @param   count   number of frames
	 */
	private void steps(int count) {
		for (int i = 0; i < count; i++)
			canvas.step();
	}

	/** Presses a key as the emulator does: the key state, then the key event.
	 *  @param   action   game action of the key
	 */
	private void press(int action) {
		// The key state is recorded first so getKeyStates in the next step sees it, then the event
		// reaches keyPressed, which may restart the game and passes the bit to the avatar.
		MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyPressed(canvas, action);
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	/** Jumps from the start onto row 1, the only platform left.
	 *  @param   type   platform type of row 1
	 *  @return  avatar state after landing
	 */
	private int landOn(int type) {
		newCanvas();
		// With every row cleared, row 1 is the only platform land() can match; its x puts the
		// avatar's reference x 10 pixels in, inside the 0 to 48 window.
		Arrays.fill(canvas.nPlatformType, MainCanvas.PLATFORM_NONE);
		canvas.nPlatformType[1] = type;
		canvas.nPlatformX[1] = avatar.getRefPixelX() - 10;
		steps(15);
		// Stops as soon as land() sets another state; the cap of 20 keeps the loop finite if no
		// landing happens.
		for (int i = 0; i < 20 && avatar.getState() == Avatar.AVATAR_ACTION_DROP; i++)
			canvas.step();
		return avatar.getState();
	}

	@Test
	public void midletShowsCanvasWhoseAvatarJumps() throws InterruptedException {
		MainCanvas shown = (MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		Thread.sleep(300);
		// The game thread needs time to run frames; either a score or a state change shows it did.
		assertTrue(shown.avatar.getScore() > 0 || shown.avatar.getState() != Avatar.AVATAR_ACTION_NORMAL);
	}

	@Test
	public void jumpRisesDropsLandsAndJumpsAgain() {
		int y = avatar.getRefPixelY();
		steps(15);
		assertEquals(Avatar.AVATAR_ACTION_DROP, avatar.getState());
		// Rise seen on screen plus scrolled score makes the full 91-pixel jump, because climb()
		// holds the avatar at half height and scores each pixel it scrolls.
		assertEquals(91, y - avatar.getRefPixelY() + avatar.getScore());

		assertEquals(Avatar.AVATAR_ACTION_NORMAL, landOn(MainCanvas.PLATFORM_NORMAL));
		assertEquals(1, avatar.getOnPlatform());
		canvas.step();
		assertEquals(Avatar.AVATAR_ACTION_JUMP, avatar.getState());
	}

	@Test
	public void climbingScrollsPlatformsAndScores() {
		int y = canvas.nPlatformY[1];
		steps(14);
		assertTrue(avatar.getScore() > 0);
		assertEquals(MainCanvas.height / 2, avatar.getRefPixelY());
		// Row 1 moved down by exactly the score, the sum of all climb() steps.
		assertEquals(y + avatar.getScore(), canvas.nPlatformY[1]);
		// the lowest row left the bottom and came back at the top
		assertTrue(canvas.nPlatformY[0] < canvas.nPlatformY[1]);
	}

	@Test
	public void arrowsSteerInTheAirOnlyNotOnPlatformOrWhenHit() {
		int x = avatar.getRefPixelX();
		press(Canvas.RIGHT);
		// On the start platform a pressed arrow leaves the speed at 0; two frames in the air then
		// move it 8 pixels.
		assertEquals(0, avatar.nSpeedX);
		steps(2);
		assertEquals(x + 8, avatar.getRefPixelX());
		MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyReleased(canvas, Canvas.RIGHT);
		press(Canvas.LEFT);
		canvas.step();
		assertEquals(x, avatar.getRefPixelX());

		avatar.setState(Avatar.AVATAR_ACTION_HIT);
		int speed = avatar.nSpeedX;
		press(Canvas.LEFT);
		assertEquals(speed, avatar.nSpeedX);
	}

	@Test
	public void heldKeySpeedsUpToTwelveAndReleasedDecays() {
		avatar.setState(Avatar.AVATAR_ACTION_HIT);
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		steps(15);
		// The held key raises speed to 12 and no further; release takes off 1 per frame.
		assertEquals(12, avatar.nSpeedX);
		canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
		canvas.step();
		assertEquals(11, avatar.nSpeedX);
	}

	@Test
	public void avatarWrapsAtBothEdges() {
		canvas.step();
		// Past the right edge wraps to 0, left of 0 wraps to the width.
		avatar.setRefPixelPosition(canvas.getWidth() + 1, avatar.getRefPixelY());
		canvas.step();
		assertEquals(0, avatar.getRefPixelX());
		avatar.setRefPixelPosition(-1, avatar.getRefPixelY());
		canvas.step();
		assertEquals(canvas.getWidth(), avatar.getRefPixelX());
	}

	@Test
	public void fallingOffTheBottomEndsGameAndFireStartsNewOne() {
		// With no platforms the avatar falls until its top passes the height; 60 frames bound the
		// loop.
		Arrays.fill(canvas.nPlatformType, MainCanvas.PLATFORM_NONE);
		for (int i = 0; i < 60 && !canvas.isGameOver; i++)
			canvas.step();
		assertTrue(canvas.isGameOver);
		press(Canvas.FIRE);
		assertFalse(canvas.isGameOver);
		assertEquals(0, canvas.avatar.getScore());
	}

	@Test
	public void specialPlatformsEnterTheirStates() {
		assertEquals(Avatar.AVATAR_ACTION_SPRING, landOn(MainCanvas.PLATFORM_SPRING));
		assertEquals(Avatar.AVATAR_ACTION_HIT, landOn(MainCanvas.PLATFORM_ENEMY));

		assertEquals(Avatar.AVATAR_ACTION_NORMAL, landOn(MainCanvas.PLATFORM_COIN));
		assertEquals(MainCanvas.PLATFORM_NORMAL, canvas.nPlatformType[1]);
		// One coin adds 25 to the total on top of the height score.
		assertEquals(avatar.getScore() + 25, avatar.getTotalScore());

		// broken: the platform goes, the avatar waits two frames and drops through
		assertEquals(Avatar.AVATAR_ACTION_FALL, landOn(MainCanvas.PLATFORM_BROKEN));
		assertEquals(MainCanvas.PLATFORM_NONE, canvas.nPlatformType[1]);
		canvas.step();
		assertEquals(Avatar.AVATAR_ACTION_FALL, avatar.getState());
		canvas.step();
		assertEquals(Avatar.AVATAR_ACTION_DROP, avatar.getState());
		steps(5);
		assertTrue(avatar.getY() > canvas.nPlatformY[1]);
	}

	@Test
	public void rocketClimbsWithItsImageAndEndsInDrop() {
		assertEquals(Avatar.AVATAR_ACTION_ROCKET, landOn(MainCanvas.PLATFORM_ROCKET));
		assertEquals(20, avatar.getWidth());
		int y = canvas.nPlatformY[1], score = avatar.getScore();
		canvas.step();
		assertEquals(y + 39, canvas.nPlatformY[1]);
		for (int i = 0; i < 50 && avatar.getState() == Avatar.AVATAR_ACTION_ROCKET; i++)
			canvas.step();
		assertEquals(Avatar.AVATAR_ACTION_DROP, avatar.getState());
		assertEquals(0, avatar.getVelocity());
		// Rocket velocity starts at -39 and rises by 1 per frame, so the scroll sums 39 + 38 + ...
		// + 1 = 780.
		assertEquals(score + 39 * 40 / 2, avatar.getScore());
		assertEquals(24, avatar.getWidth());
	}

	@Test
	public void avatarWithoutRocketImageKeepsItsSheetAndGoesOn() throws Exception {
		// Per the test name, type 1 has no rocket image, so width stays 24 while the first rocket
		// frame still scrolls 39.
		canvas.avatar = avatar = new Avatar(1, Image.createImage("/avatar.png"), 24, 24);
		avatar.setState(Avatar.AVATAR_ACTION_ROCKET);
		canvas.step();
		assertEquals(24, avatar.getWidth());
		assertEquals(39, avatar.getScore());
	}
}
