/*
 * Base for overlays held in GameCanvas.popups: show adds the popup to that list, and tick does
 * nothing unless overridden.
 */
package unnamed;

import selnoVo.GameCanvas;

import javax.microedition.lcdui.Graphics;

public abstract class Popup {
	public abstract void paint(Graphics graphics);

	public void tick() {
	}

	public void show() {
		GameCanvas.popups.addElement(this);
	}
}
