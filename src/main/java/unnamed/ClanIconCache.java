package unnamed;

import javax.microedition.lcdui.Image;

import java.util.Vector;

// The clan icons received (msg 115): Clan entries, at most 20 (MessageHandler keeps the limit).
public final class ClanIconCache {
    public Vector icons = new Vector();

    public final boolean contains(short clanId) {
        return get(clanId) != null;
    }

    public final Image get(short clanId) {
        for (int i = 0; i < icons.size(); i++) {
            Clan clan = (Clan) icons.elementAt(i);
            if (clan.id == clanId) {
                return clan.icon;
            }
        }
        return null;
    }
}
