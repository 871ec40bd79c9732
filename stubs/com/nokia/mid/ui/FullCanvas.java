// Stand-in for Nokia's com.nokia.mid.ui.FullCanvas on the phone, which no registry serves:
// a Canvas that uses the whole screen.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
