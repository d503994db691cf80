package unnamed;

// An inbox entry (msg 122 action 0).
public final class InboxItem {
    public String id;
    public String content;
    public String detail;
}
