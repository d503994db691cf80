package unnamed;

import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements Runnable {

	private static Thread soundThread;
	private static boolean running;
	private static int volume;
	private static Player[] players;
	private static int pendingSound = -1;
	private static SoundManager instance;

	public static void init() {
		if (instance == null) {
			players = new Player[3];
			try {
				players[0] = Manager.createPlayer("".getClass().getResourceAsStream("/fire.wav"), "audio/x-wav");
				players[0].prefetch();
				players[1] = Manager.createPlayer("".getClass().getResourceAsStream("/shoot.wav"), "audio/x-wav");
				players[1].prefetch();
				players[2] = Manager.createPlayer("".getClass().getResourceAsStream("/item.wav"), "audio/x-wav");
				players[2].prefetch();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			instance = new SoundManager();
			running = true;
			soundThread = new Thread(instance);
			soundThread.start();
		}
	}

	public static void playSound(int sound) {
		pendingSound = sound;
	}

	public static void setVolume(int level) {
		volume = level;
	}

	public final void run() {
		while (running) {
			if (pendingSound > -1 && pendingSound < players.length) {
				try {
					if (volume > 0) {
						((VolumeControl) ((Controllable) players[pendingSound]).getControl("VolumeControl")).setLevel(volume * 20);
						players[pendingSound].setMediaTime(0L);
						players[pendingSound].start();
					}
					pendingSound = -1;
				} catch (MediaException e) {

				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}
}
