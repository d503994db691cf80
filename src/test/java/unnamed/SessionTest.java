/*
 * Plays the server's side of one connection by hand: NetworkClient connects to a local
 * ServerSocket, this class answers its hello with a key frame, then encrypts what it sends and
 * decrypts what it reads with the chained key. A separate index for each direction runs on across
 * every byte, never reset between frames.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selnoVo.TerrainMidlet;

/** The wire as the server sees it: the key handshake, then XOR-chained frames both ways. */
public class SessionTest {
    private static final byte[] KEY = {5, 17, -3, 99};
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;
    private DataOutputStream out;
    private int readIndex, writeIndex;
    /**
     * Each key byte XORed with the chained one before it: for 5, 17, -3, 99 that is 5, 5 ^ 17 =
     * 20, 20 ^ -3 = -23, -23 ^ 99 = -118.
     */
    private final byte[] chained = new byte[KEY.length];

    @Before
    public void connect() throws Exception {
        Emulator.start();
        NetworkClient.getInstance().close(); // the game of other tests may be connected (one JVM)
        new TerrainMidlet();
        TerrainMidlet.player = new PlayerData();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        TerrainMidlet.serverHost = "127.0.0.1";
        TerrainMidlet.serverPort = server.getLocalPort();
        // connect runs on its own thread so this one is free to accept the socket and answer the
        // handshake; the join waits at most 5 s.
        Thread client = new Thread() {
            public void run() {
                NetworkClient.getInstance().connect();
            }
        };
        client.start();
        peer = server.accept();
        in = new DataInputStream(peer.getInputStream());
        out = new DataOutputStream(peer.getOutputStream());
        byte[] hello = new byte[3];
        in.readFully(hello);
        assertArrayEquals(new byte[] {-27, 0, 0}, hello);
        // Command -27, a two-byte size of KEY.length + 1, then a length byte and the key itself.
        out.write(new byte[] {-27, 0, (byte) (KEY.length + 1), (byte) KEY.length});
        out.write(KEY);
        chained[0] = KEY[0];
        for (int i = 1; i < KEY.length; i++) {
            chained[i] = (byte) (KEY[i] ^ chained[i - 1]);
        }
        client.join(5000);
    }

    @After
    public void close() throws Exception {
        NetworkClient.getInstance().close();
        peer.close();
        server.close();
        new TerrainMidlet(); // the server address of the -Dserver setting again
    }

    private void sendEncrypted(byte[] frame) throws Exception {
        for (int i = 0; i < frame.length; i++) {
            out.write(frame[i] ^ chained[writeIndex++ % chained.length]);
        }
        out.flush();
    }

    private byte readDecrypted() throws Exception {
        return (byte) (in.readByte() ^ chained[readIndex++ % chained.length]);
    }

    @Test
    public void encryptedPacketFromServerReachesMessageHandler() throws Exception {
        // msg 105: int money, int gold
        sendEncrypted(new byte[] {105, 0, 8, 0, 0, 0x30, 0x39, 0, 0, 0, 7});
        // Polls for gold, the message's last field, for up to 5 s; the asserts then report what
        // arrived.
        long end = System.currentTimeMillis() + 5000;
        while (TerrainMidlet.player.gold != 7 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(12345, TerrainMidlet.player.money);
        assertEquals(7, TerrainMidlet.player.gold);
    }

    @Test
    public void requestAfterKeyReadsBackAsServerDecrypts() throws Exception {
        Thread.sleep(200); // the reader thread takes the key first
        NetworkClient.getInstance().sendMove((short) 300, (short) 120);
        byte[] frame = new byte[7];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = readDecrypted();
        }
        // Command 21, size 4, then the shorts 300 (1 * 256 + 44) and 120.
        assertArrayEquals(new byte[] {21, 0, 4, 1, 44, 0, 120}, frame);
    }
}
