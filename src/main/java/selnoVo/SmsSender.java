/*
 * Sends one text message on whatever thread runs it, then reports the outcome through exactly one
 * of two callbacks. TerrainMidlet.sendSms starts it on a new thread, so the blocking send stays
 * off the caller's thread and both callbacks run on that thread.
 */
package selnoVo;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;

final class SmsSender implements Runnable {

    private final String address;
    private final String payload;
    private final Action onSuccess;
    private final Action onFailure;

    SmsSender(String address, String payload, Action onSuccess, Action onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        try {
            MessageConnection conn;
            TextMessage msg;
            // The same address string both opens the connection and is set as the message
            // destination.
            msg = (TextMessage) ((conn = (MessageConnection) Connector.open(address)).newMessage("text"));
            msg.setAddress(address);
            msg.setPayloadText(payload);
            conn.send(msg);
            // This call is inside the try, so an exception thrown by the success callback also
            // leads to the failure callback running.
            onSuccess.run();
        } catch (Exception e) {
            onFailure.run();
        }
    }
}
