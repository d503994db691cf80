// Stand-in for the JSR-120 (Wireless Messaging API) type of an SMS device: only the members the game calls.
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
