package main;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import conf.Config;

import sprites.Avatar;

/**
 * Purpose: Game screen; runs the game loop that lets the avatar jump
 * up an endless column of platforms.
 * 
 * Details: <code>GameCanvas</code> is a part of the MIDP 2.0 game api.
 */
public class MainCanvas extends GameCanvas implements Runnable {
	// platform types
	static final int PLATFORM_NONE = -1, PLATFORM_NORMAL = 0, PLATFORM_SPRING = 1,
			PLATFORM_BROKEN = 2, PLATFORM_ROCKET = 3, PLATFORM_ENEMY = 4, PLATFORM_COIN = 5;

	// platform colours by type
	private static final int[] PLATFORM_COLORS = { 0x996633, 0x3366ff, 0x999999, 0xff6600, 0xcc0000, 0xffcc00 };

	private static final int PLATFORM_WIDTH = 48;
	private static final int PLATFORM_GAP = 60; // row distance, less than the 91 pixel jump

	public static int height; // canvas height

	Avatar avatar;
	boolean isGameOver;

	// platform pattern, one platform a row
	int[] nPlatformX;
	int[] nPlatformY;
	int[] nPlatformType;

	private Random random = new Random();
	private volatile Thread thread; // game thread

	/** MainCanvas instance constructor; starts a new game. */
	public MainCanvas() {
		super(false);
		height = getHeight();
		int rows = height / PLATFORM_GAP + 1;
		nPlatformX = new int[rows];
		nPlatformY = new int[rows];
		nPlatformType = new int[rows];
		newGame();
	}

	/** Starts a new game with the avatar standing on the lowest platform. */
	void newGame() {
		for (int i = 0; i < nPlatformY.length; i++) {
			placeRow(i, height - Config.PLATFORM_HEIGHT - i * PLATFORM_GAP);
		}
		nPlatformX[0] = (getWidth() - PLATFORM_WIDTH) / 2;
		nPlatformType[0] = PLATFORM_NORMAL;

		try {
			avatar = new Avatar(0, Image.createImage("/avatar.png"), 24, 24);
		} catch (IOException e) {
			e.printStackTrace();
		}
		avatar.setRefPixelPosition(getWidth() / 2, nPlatformY[0] - avatar.getHeight() / 2);
		avatar.setOnPlatform(0);
		isGameOver = false;
	}

	/** Places a platform row with a random x and a random type, mostly ordinary.
	 *  @param   row   Platform pattern row
	 *  @param   y     Vertical coordinate
	 */
	private void placeRow(int row, int y) {
		int type = random.nextInt(10);
		nPlatformY[row] = y;
		nPlatformX[row] = random.nextInt(getWidth() - PLATFORM_WIDTH);
		nPlatformType[row] = type < 5 ? PLATFORM_NORMAL : type - 4;
	}

	/** Starts the game thread. */
	void start() {
		thread = new Thread(this);
		thread.start();
	}

	/** Stops the game thread. */
	void stop() {
		thread = null;
	}

	/** Runs one frame every <code>Config.GAME_SPEED</code> ms. */
	public void run() {
		while (thread == Thread.currentThread()) {
			step();
			try {
				Thread.sleep(Config.GAME_SPEED);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs one frame: input, avatar logic, climbing and landing, painting. */
	void step() {
		if (!isGameOver) {
			avatar.input(getKeyStates());
			avatar.logic(getWidth());

			int state = avatar.getState();
			if (state == Avatar.AVATAR_ACTION_SPRING || state == Avatar.AVATAR_ACTION_ROCKET) {
				// the avatar is held at half height, the platforms move instead
				climb(-avatar.getVelocity());
				avatar.increaseVelocity();
				if (avatar.getVelocity() == 0)
					avatar.setState(Avatar.AVATAR_ACTION_DROP);
			} else if (avatar.getRefPixelY() < height / 2) {
				climb(height / 2 - avatar.getRefPixelY());
				avatar.setRefPixelPosition(avatar.getRefPixelX(), height / 2);
			} else if (state == Avatar.AVATAR_ACTION_DROP) {
				land();
			}
			isGameOver = avatar.getY() > height;
		}

		Graphics g = getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), height);
		for (int i = 0; i < nPlatformY.length; i++) {
			if (nPlatformType[i] != PLATFORM_NONE) {
				g.setColor(PLATFORM_COLORS[nPlatformType[i]]);
				g.fillRect(nPlatformX[i], nPlatformY[i], PLATFORM_WIDTH, Config.PLATFORM_HEIGHT);
			}
		}
		avatar.paint(g);
		g.setColor(0);
		g.drawString(avatar.getScore() + "  $" + avatar.getCoinsCollected(), Config.MARGIN, Config.MARGIN,
				Graphics.TOP | Graphics.LEFT);
		if (isGameOver) {
			g.drawString("GAME OVER  " + avatar.getTotalScore(), getWidth() / 2,
					height / Config.AVATAR_GAME_OVER_TEXT_DIVIDER, Graphics.TOP | Graphics.HCENTER);
		}
		flushGraphics();
	}

	/** Scrolls the platforms down and adds the step to the height score.
	 *  @param   dy   Scrolled distance
	 */
	private void climb(int dy) {
		avatar.addScore(dy);
		for (int i = 0; i < nPlatformY.length; i++) {
			nPlatformY[i] += dy;
			// a row that leaves the bottom comes back at the top
			if (nPlatformY[i] > height)
				placeRow(i, nPlatformY[i] - nPlatformY.length * PLATFORM_GAP);
		}
	}

	/** Lands the dropping avatar on a platform that its last move reached. */
	private void land() {
		int bottom = avatar.getY() + avatar.getHeight();
		for (int i = 0; i < nPlatformY.length; i++) {
			int x = avatar.getRefPixelX() - nPlatformX[i];
			// the last move took the bottom from above the platform top onto or past it
			if (nPlatformType[i] != PLATFORM_NONE && x >= 0 && x <= PLATFORM_WIDTH
					&& bottom >= nPlatformY[i] && bottom - avatar.getVelocity() < nPlatformY[i]) {
				avatar.moveBack();
				avatar.setOnPlatform(i);
				avatar.setOnPlatformType(nPlatformType[i]);
				switch (nPlatformType[i]) {
				case PLATFORM_SPRING:
					avatar.setState(Avatar.AVATAR_ACTION_SPRING);
					break;
				case PLATFORM_ROCKET:
					avatar.setState(Avatar.AVATAR_ACTION_ROCKET);
					break;
				case PLATFORM_BROKEN: // the platform goes
					nPlatformType[i] = PLATFORM_NONE;
					avatar.setState(Avatar.AVATAR_ACTION_FALL);
					break;
				case PLATFORM_ENEMY:
					avatar.setState(Avatar.AVATAR_ACTION_HIT);
					break;
				case PLATFORM_COIN: // the coin is taken
					avatar.addCoinsCollected(1);
					nPlatformType[i] = PLATFORM_NORMAL;
				default:
					avatar.setState(Avatar.AVATAR_ACTION_NORMAL);
				}
				return;
			}
		}
	}

	/** Handles key press; fire starts a new game after game over.
	 *  @param   keyCode   key code
	 */
	protected void keyPressed(int keyCode) {
		if (isGameOver && getGameAction(keyCode) == FIRE)
			newGame();
		keyRepeated(keyCode);
	}

	/** Hands the key's state bit on to the avatar.
	 *  @param   keyCode   key code
	 */
	protected void keyRepeated(int keyCode) {
		avatar.inputRepeated(1 << getGameAction(keyCode));
	}

	/** Hands the released key's state bit on to the avatar.
	 *  @param   keyCode   key code
	 */
	protected void keyReleased(int keyCode) {
		avatar.inputReleased(1 << getGameAction(keyCode));
	}
}
