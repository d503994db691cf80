package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemInfo {
    public short code;
    public String title;
    public String description;
    public int members;
    public int level;
    public int count;
    public byte rank;
    public byte flags;
    public String iconName;
    public Image icon;
    public String label;
    public String[] options;
    public int[] values;
}
