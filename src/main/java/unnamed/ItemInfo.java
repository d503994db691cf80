/*
 * Plain mutable record with public fields and no logic. Whoever creates an instance fills it, and
 * any field left unset keeps its Java default (null or zero).
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemInfo {
    public short code;
    public String title;
    public String master;
    public int memberCount;
    public int maxMembers;
    public int money;
    public byte level;
    public byte levelPercent;
    public String slogan;
    public Image icon;
    public String notice;
    public String[] options;
    public int[] values;
}
