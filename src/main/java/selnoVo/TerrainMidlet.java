/*
 * Entry point and owner of the app-wide static state. The constructor does the one-time setup:
 * fonts, sound and the canvas are created only if no canvas exists yet. It then reads the provider
 * id, applies any server-address override and wires the message-handling singletons together.
 * startApp shows the canvas full screen, records this instance in current and starts the first
 * music track. A single static Player holds the music: playTrack swaps it, and startMusic and
 * setVolume act on whichever player is loaded. SMS sending is handed off to a background thread.
 */
package selnoVo;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.ChatListener;
import unnamed.Formatter;
import unnamed.MessageHandler;
import unnamed.NetworkClient;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.SoundManager;

public class TerrainMidlet extends MIDlet {

    /**
     * Parsed from /provider.txt. It stays 0 if the resource is missing or its text is not a valid
     * byte.
     */
    public static byte providerId;
    /**
     * Static, so it outlives a single instance. Only destroyApp sets it back to null, which makes
     * the next constructor build a fresh canvas.
     */
    private static GameCanvas gameCanvas;
    /**
     * Null until startApp has run. exit() and OpenUrlAndExit both dereference it.
     */
    public static TerrainMidlet current;
    /**
     * Defaults that a valid "host:port" from ChatListener.getServerAddress replaces.
     */
    public static int serverPort = 19149;
    public static String serverHost = "203.0.113.10";
    public static PlayerData player;
    public static boolean[] featureFlags = new boolean[10];
    private static Player musicPlayer;
    /**
     * currentTrack of -1 means no track is loaded, so the first playTrack(0) is not skipped.
     * musicVolume is on the 0–100 scale of VolumeControl.
     */
    private static int currentTrack = -1, musicVolume = 100;

    public TerrainMidlet() {
        if (gameCanvas == null) {
            Formatter.init();
            SoundManager.init();
            // SoundManager takes a smaller scale: 100 / 20 gives 5.
            SoundManager.setVolume(musicVolume / 20);
            gameCanvas = new GameCanvas();
        }
        // Set on every construction, including when an existing canvas is reused.
        gameCanvas.ready = true;

        // getResourceAsStream returns null for a missing resource. The null dereference below then
        // lands in the empty catch and providerId is left as it was.
        InputStream stream = getClass().getResourceAsStream("/provider.txt");
        try {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            // Byte.parseByte does not trim, so a trailing newline in the file makes it throw and
            // providerId keeps its old value.
            providerId = Byte.parseByte(new String(buffer, "UTF-8"));
        } catch (Exception e) {
        }

        String addr = ChatListener.getServerAddress();

        // Address is given as "host:port"; a malformed value leaves the defaults
        if (addr != null) {
            try {
                // With no colon, indexOf gives -1 and substring(0, -1) throws, so the defaults
                // stay.
                int colonPos = addr.indexOf(":");
                String host = addr.substring(0, colonPos);
                String portStr = addr.substring(colonPos + 1);
                // The port is parsed before the host is assigned. "a:x" therefore fails without
                // touching serverHost, and "a:81" sets host "a" and port 81.
                serverPort = Integer.parseInt(portStr);
                serverHost = host;
            } catch (Exception e) {
            }
        }

        // The chain is: the network client feeds the scene manager, which feeds the message
        // handler, which reports to the chat listener.
        MessageHandler.getInstance().setListener(ChatListener.getInstance());
        SceneManager.getInstance().setMessageHandler(MessageHandler.getInstance());
        NetworkClient.getInstance().setSceneManager(SceneManager.getInstance());
    }

    protected void destroyApp(boolean unconditional) {
        if (gameCanvas != null) {
            // The reference is cleared after shutdown so a later constructor builds a fresh
            // canvas.
            gameCanvas.shutdown();
            gameCanvas = null;
        }
        notifyDestroyed();
    }

    // the exit entry of the login menu
    public static void exit() {
        current.destroyApp(true);
    }

    protected void pauseApp() {
        notifyPaused();
    }

    /**
     * May run again after a pause. playTrack(0) then returns early if track 0 is already loaded,
     * and startMusic restarts the existing player.
     */
    protected void startApp() {
        gameCanvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(gameCanvas);
        current = this;
        playTrack(0);
        startMusic();
    }

    public static void sendSms(String message, String address, final Action onSuccess, final Action onError) {
        new Thread(new SmsSender(address, message, onSuccess, onError)).start();
    }

    public static void onAudioEvent(int track) {
    }

    public static void startMusic() {
        // If no player could be loaded, musicPlayer is null and the exception is swallowed.
        try {
            musicPlayer.start();
        } catch (Exception e) {
        }
    }

    public static void setVolume(int volume) {
        try {
            // Throws if no player is loaded or it has no volume control. musicVolume is then left
            // unchanged.
            VolumeControl volCtrl = (VolumeControl) musicPlayer.getControl("VolumeControl");
            volCtrl.setLevel(volume);
            musicVolume = volume;
        } catch (Exception e) {
        }
    }

    public static void playTrack(int trackNumber) {
        // Asking for the track that is already loaded does nothing, so it does not restart from
        // the beginning.
        if (trackNumber == currentTrack) {
            return;
        }

        try {
            if (musicPlayer != null) {
                // The old player is stopped and released before the new one is created.
                musicPlayer.stop();
                musicPlayer.deallocate();
                musicPlayer = null;
                System.gc();
            }

            // Track n is read from the resource "/n.mid", so track 0 maps to "/0.mid".
            InputStream is = TerrainMidlet.class.getResourceAsStream("/" + trackNumber + ".mid");

            String mimeType = "audio/midi";

            musicPlayer = Manager.createPlayer(is, mimeType);

            musicPlayer.realize();
            musicPlayer.prefetch();

            // A loop count of 1 plays the track once, without repeating.
            musicPlayer.setLoopCount(1);

            setVolume(musicVolume);
            // Set only after every step has succeeded, so a track that failed to load is tried
            // again on the next call.
            currentTrack = trackNumber;

        } catch (Exception e) {
            // A failure after the old player was released leaves musicPlayer null. startMusic and
            // setVolume then quietly do nothing.
            e.printStackTrace();
            System.gc();
        }
    }
}
