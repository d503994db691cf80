// Stand-in for the JSR-120 (Wireless Messaging API) type of an SMS device: only the members the game calls.
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection extends javax.microedition.io.Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
