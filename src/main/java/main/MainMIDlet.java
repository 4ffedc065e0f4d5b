package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Purpose: MIDlet that the phone's MIDP runtime starts; shows the game screen.
 */
public class MainMIDlet extends MIDlet {
	private MainCanvas canvas; // game screen

	/** Shows the game screen and starts its game thread. */
	protected void startApp() {
		if (canvas == null)
			canvas = new MainCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		canvas.start();
	}

	/** Stops the game thread. */
	protected void pauseApp() {
		canvas.stop();
	}

	/** Stops the game thread.
	 *  @param   unconditional   whether the MIDlet must end
	 */
	protected void destroyApp(boolean unconditional) {
		canvas.stop();
	}
}
