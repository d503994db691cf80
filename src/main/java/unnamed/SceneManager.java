/*
 * Singleton that forwards each incoming packet to the MessageHandler set last, and connection loss
 * or connect failure to the ChatListener singleton; setMessageHandler has to be called before the
 * first packet arrives.
 */
package unnamed;

// Network dispatcher: the Session's handler; not GameCanvas.sceneStack (the screen stack).
public final class SceneManager {
    private static SceneManager instance;
    private MessageHandler messageHandler;

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public final void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public final void onMessage(Packet packet) {
        messageHandler.handleMessage(packet);
    }

    public final void onDisconnected() {
        ChatListener.getInstance().onDisconnected();
    }

    public final void onConnectFailed() {
        ChatListener.getInstance().onConnectFailed();
    }
}
