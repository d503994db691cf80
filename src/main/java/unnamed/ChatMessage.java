package unnamed;

// A chat line (msg 5 private, msg 123 team).
public final class ChatMessage {
    public int senderId;
    public String sender;
    public String text;
}
