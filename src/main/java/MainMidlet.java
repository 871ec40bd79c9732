/*
 * Starts the game once: it creates the menu canvas, sizes a shared off-screen buffer to that
 * canvas, shows the menu and hands the menu's loading to a background thread. Other screens draw
 * into bufferGraphics and copy bufferImage to the display. configureScreen runs or stops a timer
 * that bumps frameCounter and repaints the menu every 100 ms. destroyApp stops that timer and the
 * game canvas's timer.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: holds the screens and the images and back buffer they share.
 */

public final class MainMidlet extends MIDlet {

	public Display                   display;
	public Settings                  settings;
	public MenuCanvas                menuCanvas;
	public GameCanvas                gameCanvas;
	public GameScreen                gameScreen;
	public Image                     splashImage;
	public Timer                     menuTimer;

	public static int                screenWidth, screenHeight, frameCounter;
	public static int                tileSize = 20;
	public static Image              bufferImage, background, mainLogoImage, titlesImage, arrowsImage, blurImage;
	public static Graphics           bufferGraphics;

	public void startApp() {

		// A set display means the game is already built, so a second startApp call changes
		// nothing.
		if (display != null) return;

		display = Display.getDisplay(this);
		try {
			// A missing splash is printed and leaves splashImage null, and startup goes on.
			splashImage = Image.createImage("/Splash.png");
		} catch (Exception e) { System.out.println("Image not found\n"+e); }

		menuCanvas = new MenuCanvas(this);
		// The size is taken from a FullCanvas, so the buffer covers the whole display.
		screenWidth = menuCanvas.getWidth();
		screenHeight = menuCanvas.getHeight();
		bufferImage = Image.createImage(screenWidth, screenHeight);
		bufferGraphics = bufferImage.getGraphics();
		display.setCurrent(menuCanvas);

		menuCanvas.loadThread = new Thread(menuCanvas);
		menuCanvas.loadThread.start();
	}

	/**
	 * false runs the menu animation, true stops it while another screen is up.
	 */
	public void configureScreen(boolean stop, int unused1, int unused2) {

		// Any running timer is cancelled first, so calling with false twice still leaves a single
		// timer.
		if (menuTimer != null) {
			menuTimer.cancel();
			menuTimer = null;
		}
		if (!stop) {
			menuTimer = new Timer();
			// No delay and a 100 ms period give about ten menu frames a second.
			menuTimer.schedule(new TimerTask() {
				public void run() {
					frameCounter++;
					menuCanvas.repaint();
				}
			}, 0, 100);
		}
	}

	public void pauseApp() { }

	public void destroyApp(boolean unconditional) {

		configureScreen(true, 1, 2);
		// The game timer is cancelled only if the game canvas and its timer exist.
		if (gameCanvas != null && gameCanvas.timer != null) gameCanvas.timer.cancel();
	}
}//end class
