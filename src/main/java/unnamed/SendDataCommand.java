/*
 * Closes the prompt menu first, then hands the text and target number to ChatListener.sendSms; the
 * handler passed in is not kept.
 */
package unnamed;

import selnoVo.GameCanvas;

// msg 63 prompt: sends data by SMS to target.
final class SendDataCommand implements Action {
    private final String data;
    private final String target;

    SendDataCommand(MessageHandler handler, String data, String target) {
        this.data = data;
        this.target = target;
    }

    public final void run() {
        GameCanvas.closeMenu();
        ChatListener.sendSms(data, target);
    }
}
