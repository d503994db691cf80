/*
 * Reads framed packets from a session's input stream on its own thread and passes them to the
 * session's handler. Each frame is a command byte. Except for command 90, which
 * Session.readSpecialPacket reads, the command is followed by a two-byte big-endian length and
 * that many payload bytes, all passed through Session.decrypt once encryption is on. Command -27
 * carries the key and turns encryption on; other packets are handled while
 * MessageHandler.readerLock is held. When the loop ends for its own stream, the handler is told of
 * a disconnect or a failed connect, and the socket is closed.
 */
package unnamed;

import java.io.IOException;

final class MessageReader implements Runnable {
    private Session connection;
    // the stream of this connection: after a reconnect an old reader must not report or close the new one
    private java.io.DataInputStream stream;

    MessageReader(Session connection) {
        this.connection = connection;
        this.stream = connection.input;
    }

    public final void run() {
        try {
            while (connection.isRunning() && connection.input == stream) { // after a reconnect the new reader reads
                byte cmd = connection.input.readByte();
                if (connection.encrypted) {
                    cmd = Session.decrypt(connection, cmd);
                }
                System.out.println(new StringBuffer("CMD= ").append(cmd).toString());
                Packet packet;
                if (cmd == 90) {
                    packet = Session.readSpecialPacket(connection, cmd);
                } else {
                    int size;
                    if (connection.encrypted) {
                        byte hi = connection.input.readByte();
                        byte lo = connection.input.readByte();
                        // Each decrypted byte is masked to 0..255 before the two are combined, so
                        // bytes 0x01 and 0x2C give a size of 300.
                        size = (Session.decrypt(connection, hi) & 0xff) << 8 | Session.decrypt(connection, lo) & 0xff;
                        if (cmd == 90) {
                            System.out.println(new StringBuffer("cmd 90 size= ").append(size).toString());
                        }
                    } else {
                        size = connection.input.readUnsignedShort();
                    }
                    byte[] buf = new byte[size];
                    int count = 0;
                    int total = 0;
                    // read may return fewer bytes than asked, so this loops until size bytes are
                    // in. At end of stream count is -1, and the loop stops with fewer bytes
                    // filled.
                    while (count != -1 && total < size) {
                        if ((count = connection.input.read(buf, total, size - total)) > 0) {
                            total += count;
                        }
                    }
                    connection.bytesReceived += total + 5;
                    if (connection.encrypted) {
                        for (int k = 0; k < buf.length; k++) {
                            buf[k] = Session.decrypt(connection, buf[k]);
                        }
                    }
                    packet = new Packet(cmd, buf);
                }
                // Only the command 90 path can yield null, and a null packet ends the read loop.
                if (packet == null) {
                    break;
                }
                // An exception while handling one packet is printed, and the loop goes on with the
                // next packet.
                try {
                    if (packet.command == -27) {
                        handleHandshake(packet);
                        // The handshake is consumed here and never reaches the handler.
                        continue;
                    }
                    // held until a message's readerLock.wait(): the canvas tick can then notify only a waiting reader
                    synchronized (MessageHandler.readerLock) {
                        connection.handler.onMessage(packet);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // Read errors, including end of stream, end the loop silently and land here. Only a reader
        // whose stream is still the session's input reports. A drop within 500 ms of connectTime
        // counts as a failed connect rather than a disconnect.
        if (connection.connected && connection.input == stream) {
            if (connection.handler != null) {
                if (System.currentTimeMillis() - connection.connectTime > 500L) {
                    connection.handler.onDisconnected();
                } else {
                    connection.handler.onConnectFailed();
                }
            }
            if (Session.getSocket(connection) != null) {
                Session.close(connection);
            }
        }
    }

    /**
     * Reads a length byte and that many key bytes from the packet, chains them, then turns
     * encryption on for every byte after this packet.
     */
    private void handleHandshake(Packet packet) throws IOException {
        byte length = packet.reader().readByte();
        connection.key = new byte[length];
        for (int i = 0; i < length; i++) {
            connection.key[i] = packet.reader().readByte();
        }
        // each key byte is chained with the previous one by XOR
        for (int i = 0; i < connection.key.length - 1; i++) {
            // Key bytes 1, 2, 4 become 1, 3, 7.
            connection.key[i + 1] ^= connection.key[i];
        }
        connection.encrypted = true;
    }
}
