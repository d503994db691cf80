/*
 * Plays short sound effects on a background thread. init prefetches a player for each of the three
 * files once and starts the thread. playSound only queues an index; run takes one queued index per
 * 50 ms pass, plays it at the set volume, and loads a fresh player for the next time.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements Runnable {

	private static Thread soundThread;
	private static boolean running;
	private static int volume;
	static Player[] players;
	private static final Vector pendingSounds = new Vector(); // each sound asked for, in turn
	private static SoundManager instance;
	private static final String[] FILES = {"/fire.wav", "/shoot.wav", "/item.wav"};

	public static void init() {
		if (instance == null) {
			players = new Player[3];
			for (int i = 0; i < 3; i++) {
				players[i] = load(i);
			}
			instance = new SoundManager();
			running = true;
			soundThread = new Thread(instance);
			soundThread.start();
		}
	}

	private static Player load(int sound) {
		try {
			// A failed load leaves null in that slot, and run then skips the sound.
			Player player = Manager.createPlayer(SoundManager.class.getResourceAsStream(FILES[sound]), "audio/x-wav");
			player.prefetch();
			return player;
		} catch (Exception e) {
			e.printStackTrace(); // no sound device
			return null;
		}
	}

	/**
	 * Indexes outside 0..2 are queued but dropped by run.
	 */
	public static void playSound(int sound) {
		pendingSounds.addElement(new Integer(sound));
	}

	/**
	 * Level 0 mutes, since run then skips playing; levels are multiplied by 20 for VolumeControl,
	 * so 5 gives 100.
	 */
	public static void setVolume(int level) {
		volume = level;
	}

	public final void run() {
		while (running) {
			int sound = -1;
			// At most one sound starts per pass, so a burst of requests is spread 50 ms apart.
			if (!pendingSounds.isEmpty()) {
				sound = ((Integer) pendingSounds.elementAt(0)).intValue();
				pendingSounds.removeElementAt(0);
			}
			if (sound > -1 && sound < players.length) {
				try {
					Player player = players[sound];
					if (volume > 0 && player != null) {
						VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
						if (control != null) {
							control.setLevel(volume * 20);
						}
						player.setMediaTime(0L);
						player.start();
						System.out.println("SOUND " + FILES[sound]);
						// MicroEmulator closes a player once it has played: the next time needs a new one
						players[sound] = load(sound);
					}
				} catch (Exception e) {
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}
}
