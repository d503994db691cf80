// Stand-in for the game's server (tests and local runs only): not a game server, no accounts, no persistence.
package server;

import java.io.*;
import java.net.*;
import java.util.*;

/** Listens on 127.0.0.1, one thread per client; frames [cmd][u16 size][payload] (cmd 90: int size), XOR after -27. */
public final class StandInServer {
    static final byte[] KEY = {7, 41, -3, 90, 18, -77, 5, 60};
    private final ServerSocket listener;
    private final List<Conn> conns = Collections.synchronizedList(new ArrayList<Conn>());
    private volatile boolean running;

    public StandInServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() { return listener.getLocalPort(); }

    public StandInServer start() {
        running = true;
        Thread t = new Thread(this::acceptLoop, "stand-in-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        running = false;
        try { listener.close(); } catch (IOException e) { }
        synchronized (conns) { for (Conn c : conns) c.close(); }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = listener.accept();
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> { try { c.loop(); } finally { conns.remove(c); c.close(); } }, "stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) log("accept: " + e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 19149);
        log("stand-in server on 127.0.0.1:" + s.getPort());
        s.running = true;
        s.acceptLoop();
    }

    static void log(String s) { System.out.println("[stand-in] " + s); }

    /** A payload under construction. */
    static final class Out extends DataOutputStream {
        Out() { super(new ByteArrayOutputStream()); }
        byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
        Out b(int v) { try { writeByte(v); } catch (IOException e) { } return this; }
        Out s(int v) { try { writeShort(v); } catch (IOException e) { } return this; }
        Out i(int v) { try { writeInt(v); } catch (IOException e) { } return this; }
        Out z(boolean v) { return b(v ? 1 : 0); }
        Out u(String v) { try { writeUTF(v); } catch (IOException e) { } return this; }
        Out raw(byte[] v) { try { write(v); } catch (IOException e) { } return this; }
    }

    /** One client connection: the cipher state, the socket and the game session. */
    static final class Conn {
        final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private byte[] key;
        private int readIndex, writeIndex;
        final Replies session = new Replies(this);

        Conn(Socket s) throws IOException {
            socket = s;
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new BufferedOutputStream(s.getOutputStream());
        }

        void close() {
            session.battle.stop();
            try { socket.close(); } catch (IOException e) { }
        }

        private byte rd() throws IOException {
            byte b = in.readByte();
            if (key != null) { b ^= key[readIndex]; readIndex = (readIndex + 1) % key.length; }
            return b;
        }

        void loop() {
            try {
                while (true) {
                    byte cmd = rd();
                    int size = (rd() & 0xff) << 8 | rd() & 0xff;
                    byte[] buf = new byte[size];
                    for (int k = 0; k < size; k++) buf[k] = rd();
                    if (cmd == -27) { handshake(); continue; }
                    try {
                        session.handle(cmd, new DataInputStream(new ByteArrayInputStream(buf)));
                    } catch (Exception e) {
                        log("request " + cmd + " failed: " + e);
                        e.printStackTrace(System.out);
                    }
                }
            } catch (IOException e) {
                log("client gone");
            }
        }

        private synchronized void handshake() throws IOException {
            Out o = new Out().b(KEY.length).raw(KEY);
            byte[] p = o.bytes();
            out.write(-27); out.write(p.length >> 8); out.write(p.length); out.write(p); out.flush();
            byte[] k = KEY.clone();
            for (int i = 0; i < k.length - 1; i++) k[i + 1] ^= k[i];
            key = k;
        }

        private void wr(int b) throws IOException {
            if (key != null) { b ^= key[writeIndex]; writeIndex = (writeIndex + 1) % key.length; }
            out.write(b);
        }

        synchronized void send(int cmd, Out o) {
            byte[] p = o.bytes();
            try {
                wr(cmd);
                if (cmd == 90) { wr(p.length >>> 24); wr(p.length >> 16); }
                wr(p.length >> 8); wr(p.length);
                for (byte b : p) wr(b);
                out.flush();
            } catch (IOException e) {
                log("send " + cmd + ": " + e);
            }
        }
    }
}
