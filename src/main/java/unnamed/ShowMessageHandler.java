/*
 * Action that only shows the notice message dialog.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ShowMessageHandler implements Action {

    ShowMessageHandler(ChatListener chatListener) {
    }

    public final void run() {
        GameCanvas.showDialog(Strings.noticeMessage());
    }
}
