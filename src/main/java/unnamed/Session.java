/*
 * Keeps one shared socket connection and frames each outgoing packet as a command byte, a 16-bit
 * big-endian length and the payload. connect opens the streams, resets the key state, sends the
 * -27 packet unencrypted and starts a MessageReader thread. Every later send waits up to 5 seconds
 * for encrypted to be set, then XORs each byte with the key at writeIndex. Reads use decrypt with
 * a separate readIndex, so the two directions move through the same key independently. close
 * clears the flags and streams, after which sendMessage returns without sending.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// The connection to the game server: [cmd][u16 size][payload] frames, XORed with the chained key after -27.
public final class Session {
    private static Session instance;
    public static int slot;

    public SceneManager handler;
    public DataInputStream input;
    private DataOutputStream output;
    private StreamConnection socket;
    public byte[] key;
    /**
     * volatile so that the polling loop in sendMessage sees a change made by another thread.
     */
    public volatile boolean encrypted;
    private int readIndex;
    private int writeIndex;
    public boolean connected;
    private boolean running;
    public long connectTime;
    public int bytesReceived;
    public int userId;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    // Blocks until the socket is open, so a request sent right after it goes out.
    public final synchronized boolean connect(String host, int port) {
        // A second call while already connected does nothing and reports success.
        if (connected) {
            return true;
        }
        try {
            socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
            input = socket.openDataInputStream();
            output = socket.openDataOutputStream();
        } catch (Exception e) {
            close(this);
            if (handler != null) {
                handler.onConnectFailed();
            }
            return false;
        }
        // Each connection starts with no key, and both key positions restart at 0.
        key = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        bytesReceived = 0;
        connected = true;
        running = true;
        connectTime = System.currentTimeMillis();
        // Sent before the reader thread starts and while encrypted is still false, so it goes out
        // as plain bytes.
        sendMessage(new Packet((byte) -27));
        new Thread(new MessageReader(this)).start();
        return true;
    }

    public final boolean isRunning() {
        return running;
    }

    public final synchronized void sendMessage(Packet packet) {
        if (!connected) {
            return;
        }
        if (packet.command != -27) {
            // wait for the key (first message of the server), at most 5 s
            long start = System.currentTimeMillis();
            // Stops waiting after 5000 ms or on disconnect; if no key has arrived by then, the
            // frame is sent unencrypted.
            while (!encrypted && connected && System.currentTimeMillis() - start < 5000L) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
        }
        byte[] data = packet.getData();
        byte[] frame = new byte[data.length + 3];
        frame[0] = packet.command;
        // The length takes two bytes, high byte first; e.g. a 300-byte payload gives 1 and 44.
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        if (encrypted) {
            // Every frame byte, header included, is XORed, and writeIndex wraps at the key length.
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[writeIndex];
                writeIndex = (writeIndex + 1) % key.length;
            }
        }
        try {
            output.write(frame);
            output.flush();
        } catch (Exception e) {
            // A failed write closes the whole session.
            close(this);
        }
    }

    /**
     * Each call uses up one key byte, so bytes must be decrypted in the order they arrived.
     */
    public static byte decrypt(Session s, byte b) {
        byte r = (byte) (b ^ s.key[s.readIndex]);
        s.readIndex = (s.readIndex + 1) % s.key.length;
        return r;
    }

    // msg 90: [90][u32 size][payload]; the size may pass 64 KB (a step 4 pack)
    public static Packet readSpecialPacket(Session s, byte cmd) throws IOException {
        // Four length bytes, high byte first, each decrypted before use; e.g. 0, 1, 0, 0 gives
        // 65536.
        int size = 0;
        for (int i = 0; i < 4; i++) {
            byte b = s.input.readByte();
            if (s.encrypted) {
                b = decrypt(s, b);
            }
            size = size << 8 | b & 0xff;
        }
        byte[] buf = new byte[size];
        s.input.readFully(buf);
        if (s.encrypted) {
            for (int i = 0; i < size; i++) {
                buf[i] = decrypt(s, buf[i]);
            }
        }
        // Counts the payload plus the command byte and the four size bytes.
        s.bytesReceived += size + 5;
        return new Packet(cmd, buf);
    }

    public static Object getSocket(Session s) {
        return s.socket;
    }

    /**
     * The flags are cleared first, so the wait loop in sendMessage ends and isRunning reports
     * false. Errors from closing are ignored, and the references are dropped.
     */
    public static void close(Session s) {
        s.connected = false;
        s.running = false;
        s.encrypted = false;
        try {
            if (s.input != null) {
                s.input.close();
            }
            if (s.output != null) {
                s.output.close();
            }
            if (s.socket != null) {
                s.socket.close();
            }
        } catch (IOException e) {
        }
        s.input = null;
        s.output = null;
        s.socket = null;
    }
}
