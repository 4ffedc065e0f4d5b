package sprites;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import conf.Config;

import main.MainCanvas;

import utils.Utils;

/**
 * Purpose: Contains methods and members for sprite of class <i>Sprite</i>
 * used to handle avatar physics.
 * 
 * Details: <code>Sprite</code> is a part of the MIDP 2.0 game api
 *           used for animation sprites.
 */
public class Avatar extends Sprite {
	// image states
	private static final int AVATAR_CENTER = 0, AVATAR_UP = 1,
			AVATAR_DOWN = 2, AVATAR_LEFT = 3, AVATAR_RIGHT = 4, AVATAR_FAST_UP = 5,
			AVATAR_HIT_1 = 6, AVATAR_HIT_2 = 7, AVATAR_ROCKET = 8;
	
	// action states
	public static final int AVATAR_ACTION_NORMAL = 0;
	public static final int AVATAR_ACTION_JUMP = 1;
	public static final int AVATAR_ACTION_DROP = 2;	
	public static final int AVATAR_ACTION_HIT = 3;
	public static final int AVATAR_ACTION_FALL = 4;	
	public static final int AVATAR_ACTION_ROCKET = 5;
	public static final int AVATAR_ACTION_SPRING = 6;
	
	private int nState = AVATAR_ACTION_NORMAL; // normal state
	private int nPrevState; // previous state
	private int nType; // type No.

	public int nSpeedX = 0; // horizontal speed
	
	/**
	 * A negative value moves upward, because screen Y grows downward.
	 */
	private int nVelocity = Config.AVATAR_VELOCITY; // vertical speed

	private int nAcceleration = 1; // vertical acceleration
	private int count = 0; // delay count
	private int nTime = 0; // frame delay used when avatar falls
	private int nLastMovX, nLastMovY; // last movement coordinates

	private int nJumpedHeight = 0;
	private int nCoinsCollected = 0;

	private int nOnPlatformType = -1; // platform type
	private int nOnPlatform = -1; // platform No.
	private int nPrevPlatform = -1; // previous platform No.

	private Image primaryImage; // primary image
	private Image specialImage; // special image

	private int primaryWidth; // primary image width
	private int primaryHeight; // primary image height

	public boolean isMovingLeft; // left move flag
	public boolean isMovingRight; // right move flag

	
	/** Avatar instance constructor.
	 *  @param   type    Avatar type
	 *  @param   image   Avatar image
	 *  @param   width   Image width
	 *  @param   height  Image height
	 */
	public Avatar(int type, Image image, int width, int height) {
		super(image, width, height);
		nType = type;
		primaryImage = image;
		primaryWidth = width;
		primaryHeight = height;
		setFrame(AVATAR_CENTER);
		// The reference pixel is the sprite center, so all positioning and edge wrapping uses the
		// center.
		defineReferencePixel(width / 2, height / 2);
		
		try {
			specialImage = Image.createImage(Utils.getAvatarRocket(nType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Retrieves actual state.
	 *  @return  actual state of type <code>int</code>
	 */
	public int getState() {
		return nState;
	}

	/** Sets actual avatar state.
	 *  @param   state   avatar state ID
	 */
	public void setState(int state) {
		count = 0;

		nPrevState = nState; // set previous state
		nState = state; // set actual state

		// if previous state is rocket change back to normal anim
		if (nPrevState == AVATAR_ACTION_ROCKET) {
			// The rocket swapped in a different image and frame size, so the primary sheet must be
			// restored before any frame index below is used.
			setImage(primaryImage, primaryWidth, primaryHeight);
		}

		switch (nState) {
		case AVATAR_ACTION_NORMAL:
			break;
		case AVATAR_ACTION_JUMP:
			setFrame(AVATAR_UP);
			
			if (nPrevPlatform != nOnPlatform) {
				nPrevPlatform = nOnPlatform;
			}
			// Jump velocity
			setVelocity(Config.AVATAR_VELOCITY);
			nTime = 2;
			break;
		case AVATAR_ACTION_DROP:
			setFrame(AVATAR_DOWN);
			break;
		case AVATAR_ACTION_HIT: // the same as avatar_action_drop except for image frame
			setFrame(AVATAR_HIT_1);
			break;
		case AVATAR_ACTION_FALL: // avatar fall to bottom line
			// delay 2 frames
			nTime = 2;
			break;
		case AVATAR_ACTION_ROCKET:
			setVelocity(Config.BOOSTER_SPEED);
			
			try {
				// If the rocket image failed to load in the constructor, specialImage is null, and
				// the exception is caught here, leaving the primary image and frame in place.
				setImage(specialImage, specialImage.getWidth(),
						specialImage.getHeight());
				setFrame(AVATAR_CENTER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case AVATAR_ACTION_SPRING:
			setVelocity(-26);
			setFrame(AVATAR_FAST_UP);
			break;
		}
	}

	/** Retrieves actual avatar vertical velocity. 
	 *  @return  Current velocity as int
	 */
	public int getVelocity() {
		return nVelocity;
	}

	/** Sets actual avatar velocity.
	 *  @param   velocity  avatar velocity
	 */
	public void setVelocity(int velocity) {
		nVelocity = velocity;
	}

	/** Increases velocity by 1.
	 */
	public void increaseVelocity() {
		nVelocity += 1;
	}

	/** Retrieves actual platform type on which is avatar jumped. 
	 *  @return  Platform type as int
	 */
	public int getOnPlatformType() {
		return nOnPlatformType;
	}

	/** Sets actual platform type on which is avatar jumped.
	 *  @param   type  Platform type
	 */
	public void setOnPlatformType(int type) {
		nOnPlatformType = type;
	}

	/** Retrieves actual platform pattern array Y coordinate on which is avatar jumped. 
	 *  @return  Platform pattern array Y coordinate as int
	 */
	public int getOnPlatform() {
		return nOnPlatform;
	}

	/** Sets actual platform pattern array Y coordinate on which is avatar jumped.
	 *  @param   y  Platform pattern array Y coordinate
	 */
	public void setOnPlatform(int y) {
		nOnPlatform = y;
	}

	/** Checks input from keys pressed.
	 *  @param   keyStates   key states
	 */
	public void input(int keyStates) {
		// NORMAL and HIT ignore keys and keep the current horizontal speed.
		switch (nState) {
		case AVATAR_ACTION_NORMAL:
			break;
		case AVATAR_ACTION_JUMP:
		case AVATAR_ACTION_DROP:
		case AVATAR_ACTION_FALL:
		case AVATAR_ACTION_ROCKET:
		case AVATAR_ACTION_SPRING:
			if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
				// left direction
				nSpeedX = -Config.AVATAR_HSPEED;
				// The rocket image is loaded as one full-size frame, so the directional frame
				// indices do not exist in it.
				if (nState != AVATAR_ACTION_ROCKET)
					setFrame(AVATAR_LEFT);
			} else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
				// right direction
				nSpeedX = Config.AVATAR_HSPEED;
				if (nState != AVATAR_ACTION_ROCKET)
					setFrame(AVATAR_RIGHT);
				
			} else {
				nSpeedX = 0;
			}
			break;
		}
	}

	/** Checks keys states on input.
	 *  @param   keyState	key states
	 */
	public void inputRepeated(int keyState) {
		// Only one flag changes per call, and left wins when both bits are set.
		if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
			// left direction
			isMovingLeft = true;
		} else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
			// right direction
			isMovingRight = true;
		}
	}

	/** Checks keys states on input release.
	 *  @param   keyState	key states
	 */
	public void inputReleased(int keyState) {
		if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
			// left direction
			isMovingLeft = false;
		} else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
			// right direction
			isMovingRight = false;
		}
	}

	/** Handles avatar behaviour based on every state. */
	public void logic(int screenWidth) {
		switch (nState) {
		case AVATAR_ACTION_NORMAL:
			switch (nOnPlatformType) {
			case 0:
				setVelocity(Config.AVATAR_VELOCITY);
				break;
			case 2:
				setVelocity(0);
			default:
				setVelocity(Config.AVATAR_VELOCITY); // Jump velocity
				break;
			}
			if (nPrevPlatform != nOnPlatform) {
				nPrevPlatform = nOnPlatform;
			}
			setFrame(AVATAR_CENTER);
			setState(AVATAR_ACTION_JUMP);
			break;
		case AVATAR_ACTION_JUMP:
		case AVATAR_ACTION_DROP:
			moveAhead(nSpeedX, nVelocity, screenWidth, 0);

			// The check runs before acceleration is added, so a jump from -13 moves 13 frames
			// upward (13+12+...+1 = 91 pixels) and switches to DROP on the frame where velocity is
			// 0. DROP keeps re-entering here every frame while velocity is not negative.
			if (nVelocity >= 0) {
				setState(AVATAR_ACTION_DROP);
			}

			// update the vertical speed
			nVelocity += nAcceleration;
			break;
		case AVATAR_ACTION_HIT:
			moveAhead(nSpeedX, nVelocity, screenWidth, 0);
			nVelocity += nAcceleration;
			break;
		case AVATAR_ACTION_FALL:
			// setState sets nTime to 2 on entry, so the first call only decrements it to 1 and the
			// second call switches to DROP.
			if (nTime < 2)
				setState(AVATAR_ACTION_DROP);
			nTime--;
			break;
		case AVATAR_ACTION_SPRING:
		case AVATAR_ACTION_ROCKET:
			// In these states the vertical position is pinned to half the canvas height and
			// nVelocity is not applied here.
			moveHorizontally(nSpeedX, MainCanvas.height / 2, screenWidth, 0);
			break;
		}

		// Each held direction adds 1 per frame, and a released one decays the speed by 1 toward
		// zero. If both flags are set, the two changes cancel.
		if (isMovingLeft) {
			nSpeedX--;
		} else {
			if (nSpeedX < 0) {
				nSpeedX++;
			}
		}

		if (isMovingRight) {
			nSpeedX++;
		} else {
			if (nSpeedX > 0) {
				nSpeedX--;
			}
		}

		// Limit max speed
		if (nSpeedX > 12) {
			nSpeedX = 12;
		} else if (nSpeedX < -12) {
			nSpeedX = -12;
		}
	}

	/** Moves avatar horizontally when using some special item like rocket.
	 *  @param   x		horizontal coordinate
	 *  @param   y		vertical coordinate
	 *  @param   width	screen width
	 *  @param   height	screen height
	 */
	public void moveHorizontally(int x, int y, int width, int height) {
		nLastMovX = x;
		nLastMovY = y;
		// The edge is tested before the offset is applied, so the center can pass the width by up
		// to one step before wrapping. For example, with width 240, center 245 and x = 8, the new
		// center is 8.
		if (getRefPixelX() > width) {
			setRefPixelPosition(0 + x, y);// wrap to left edge
		} else if (getRefPixelX() < 0) {
			setRefPixelPosition(width, y);// wrap to right edge
		} else {
			setRefPixelPosition(getRefPixelX() + x, y);
		}
	}

	/** Moves avatar by the given offsets, wrapping around the screen edges horizontally. */
	public void moveAhead(int x, int y, int width, int height) {
		nLastMovX = x;
		nLastMovY = y;
		if (getRefPixelX() > width) {
			setRefPixelPosition(0 + x, getRefPixelY() + y);// wrap to left edge
		} else if (getRefPixelX() < 0) {
			setRefPixelPosition(width, getRefPixelY() + y);// wrap to right edge
		} else {
			setRefPixelPosition(getRefPixelX() + x, getRefPixelY() + y);
		}
	}

	/** Moves avatar to last position. */
	public void moveBack() {
		setRefPixelPosition(getRefPixelX() - nLastMovX, getRefPixelY() - nLastMovY);
	}

	/** Adds to avatar total score when avatar jumps on platforms.
	 *  @param   score	avatar score value
	 */
	public void addScore(int score) {
		// The sign is dropped, so upward (negative Y) steps still add to the height score.
		if (score < 0)
			score = -score;
		nJumpedHeight += score;
	}

	/** Retrieves avatar score based on height of jumps.
	 *  @return	avatar score
	 */
	public int getScore() {
		if (nJumpedHeight < 0)
			nJumpedHeight *= (-1);
		return nJumpedHeight;
	}

	/** Retrieves overall score. <br/>
	 *  Total score = score based on jump height + collected score coins (score)
	 *  @return	total score
	 */
	public int getTotalScore() {
		// For example, a height of 300 with 4 coins gives 300 + 4 * 25 = 400.
		return nJumpedHeight + nCoinsCollected * 25;
	}

	/** Retrieves count of collected coins during game run. Score coin is 25 score.
	 * @return	count of collected score coins
	 */
	public int getCoinsCollected() {
		return nCoinsCollected;
	}

	/** Adds new coin score to actual value of collected coins.
	 *  @param   coinScore	score coin value
	 */
	public void addCoinsCollected(int coinScore) {
		nCoinsCollected += coinScore;
	}
}
