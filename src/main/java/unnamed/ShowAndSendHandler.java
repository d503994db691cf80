/*
 * Shows the card-submitted message, then sends a party request built from the owner's own id.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ShowAndSendHandler implements Action {

    private Party party;

    ShowAndSendHandler(Party party) {
        this.party = party;
    }

    public final void run() {
        GameCanvas.showDialog(Strings.cardSubmitted());
        // The owner's self id is narrowed to a short for the request.
        NetworkClient.getInstance().sendPartyRequest((byte) 0, null, (short) party.owner.getSelf().id, (byte) 1);
    }
}
