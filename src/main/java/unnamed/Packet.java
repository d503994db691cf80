/*
 * A message made of a command byte plus either a payload being written or a received payload to
 * read. The one-argument constructor sets up writing: writer fills a growing buffer, and getData
 * copies it out. The two-argument constructor wraps the received bytes for reader. A reading
 * packet has no buffer, so getData gives an empty array and writer gives null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
    public byte command;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;
    private DataInputStream in;

    public Packet(byte command) {
        this.command = command;
        buffer = new ByteArrayOutputStream();
        out = new DataOutputStream(buffer);
    }

    public Packet(byte command, byte[] data) {
        this.command = command;
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataInputStream reader() {
        return in;
    }

    public final DataOutputStream writer() {
        return out;
    }

    public final byte[] getData() {
        return buffer == null ? new byte[0] : buffer.toByteArray();
    }

    /**
     * Closes whichever stream exists and ignores errors from closing.
     */
    public final void cleanup() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
        }
    }
}
