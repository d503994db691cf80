package unnamed;

import javax.microedition.lcdui.Image;

// A clan (msg 116 list, 117 info) or a cached clan icon (msg 115).
public final class Clan {
    public short id;
    public String name;
    public byte memberCount;
    public byte maxMembers;
    public String master;
    public int money;
    public byte level;
    public byte levelPercent;
    public String slogan;
    public String notice;
    public String[] memberNames;
    public int[] memberPoints;
    public Image icon;
}
