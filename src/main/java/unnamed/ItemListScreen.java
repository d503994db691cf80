/*
 * Draws and drives two clan screens, chosen by the constructor's kind: 0 is a scrollable list of
 * clans, and 1 shows one clan's details with a timer for each member. List data enters through
 * setClans, which converts each Clan with toInfo and hands the rows to setItems, where icons are
 * requested and the scroll limit is set. onShow installs the soft keys. For the detail kind it
 * also rebuilds currentItem from clan and starts the member timers. update turns keys and pointer
 * events into a selected row and a scrollTarget, tick eases scrollPos toward that target, and
 * paint draws everything offset by scrollPos.
 */
package unnamed;

import selnoVo.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends UiPanel {
    /**
     * Rows as ItemInfo, drawn 50 pixels apart in the list kind.
     */
    Vector items = new Vector();
    public int selectedIndex;
    /**
     * scrollTarget is where input wants the view to be; scrollPos is the drawn offset that tick
     * eases toward it, and scrollVel holds the remainder between ticks.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollVel;
    private int scrollDelta;
    /**
     * Highest allowed scrollTarget, set by setItems for the list kind and by onShow for the detail
     * kind.
     */
    private int scrollLimit;
    /**
     * 0 means the clan list and 1 the clan detail; any other value draws only the background, the
     * effects and the base panel.
     */
    private int screenKind;
    public ItemInfo currentItem;
    public static boolean showingPanel;
    public static boolean timerRunning;
    /**
     * Per-member timer data, sized from currentItem.values in onShow.
     */
    private int[] timeLeftSecs;
    private long[] endTimes;
    private long[] lastTimes;
    private String[] timeTexts;
    /**
     * Marquee states: x is the offset and y the direction; each starts at offset 0, moving right.
     */
    private ScrollState nameScroll = new ScrollState(0, 1);
    private ScrollState titleScroll = new ScrollState(0, 1);
    private ScrollState infoScroll = new ScrollState(0, 1);
    private ScrollState subtitleScroll = new ScrollState(0, 1);
    public byte mode;
    public Clan clan;
    /**
     * Scroll position taken when a drag starts; touchLatched stops it from being retaken until
     * release.
     */
    private int touchBase = 0;
    private boolean touchLatched = false;

    /**
     * Moves a marquee one pixel per call in direction y and returns the same object. Moving left,
     * it turns once the offset passes -range; moving right, it turns once the offset passes 5.
     * From the initial (0, 1) with range 30, x climbs to 6, turns, falls to -31, turns, and
     * repeats.
     */
    private static ScrollState oscillate(ScrollState scroll, int range) {
        int dir = scroll.y;
        scroll.x += dir;
        if (dir == -1 && Math.abs(scroll.x) > range) {
            scroll.y = -dir;
        }

        dir = scroll.y;
        if (dir == 1 && scroll.x > 5) {
            scroll.y = -dir;
        }

        return scroll;
    }

    /**
     * Eases scrollPos toward scrollTarget in fixed point: a quarter of the gap, counted in
     * sixteenths, is added to scrollVel, and the whole part of scrollVel moves the position. From
     * 0 to 100, the first tick adds 400, moves 25 and leaves 0; the next tick adds 300, moves 18
     * to 43 and keeps 12.
     */
    public final void animateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            this.scrollVel += this.scrollDelta;
            this.scrollPos += this.scrollVel >> 4;
            // The low four bits stay as the fraction carried to the next tick; because >> floors,
            // this split also holds for negative speeds when scrolling back up.
            this.scrollVel &= 15;
        }
    }

    public ItemListScreen(int kind) {
        this.screenKind = kind;
    }

    /**
     * Replaces the rows with the given clans and puts the selection and scrollTarget back on the
     * first row; page becomes the mode stored by setItems.
     */
    public final void setClans(byte page, Vector clans) {
        Vector infos = new Vector();
        for (int i = 0; i < clans.size(); i++) {
            infos.addElement(toInfo((Clan) clans.elementAt(i)));
        }
        this.setItems(page, infos);
        this.selectedIndex = 0;
        this.scrollTarget = 0;
    }

    // the clan (list row or detail) as the list item this screen paints
    private static ItemInfo toInfo(Clan clan) {
        ItemInfo info = new ItemInfo();
        info.code = clan.id;
        info.title = clan.name;
        info.master = clan.master;
        info.money = clan.money;
        info.level = clan.level;
        info.levelPercent = clan.levelPercent;
        info.memberCount = clan.memberCount & 0xFF;
        info.maxMembers = clan.maxMembers & 0xFF;
        info.slogan = clan.slogan;
        info.notice = clan.notice == null ? "" : clan.notice;
        info.icon = clan.icon != null ? clan.icon : iconOf(clan.id);
        info.options = clan.memberNames; // msg 117's items (names, seconds left): only the detail screen reads them
        info.values = clan.memberPoints;
        return info;
    }

    /**
     * Linear search of the shared clan icon cache for a clan with this id; returns that clan's
     * image, or null while none is cached, which callers treat as no icon yet.
     */
    private static Image iconOf(short id) {
        for (int i = 0; i < GameCanvas.clanIcons.icons.size(); i++) {
            Clan cached = (Clan) GameCanvas.clanIcons.icons.elementAt(i);
            if (cached.id == id) {
                return cached.icon;
            }
        }
        return null;
    }

    /**
     * Keeps the given vector itself as the row list, not a copy, so later changes by the caller
     * show on screen.
     */
    public final void setItems(byte type, Vector elements) {
        this.items = elements;
        this.mode = type;

        for (int i = 0; i < this.items.size(); i++) {
            ItemInfo item = (ItemInfo) this.items.elementAt(i);
            NetworkClient.getInstance().requestClanIcon(item.code);
        }

        // Rows are 50 pixels apart, so the limit is the total height minus the visible area. For
        // 10 rows, screen height 320, pad 20 and bar 30, it is 500 - 258 = 242. It goes negative
        // when every row fits, and update clamps to zero last, which leaves 0.
        this.scrollLimit = this.items.size() * 50 - (GameCanvas.screenHeight - (UiPanel.pad + UiPanel.barHeight) - 12);
    }

    /**
     * Returns the first row whose code matches, or null when none does.
     */
    public final ItemInfo findItemById(int code) {
        for (int i = 0; i < this.items.size(); i++) {
            ItemInfo item = (ItemInfo)this.items.elementAt(i);
            if (item.code == code) {
                return item;
            }
        }

        return null;
    }

    public final void paint(Graphics graphics) {
        int screenWidth = GameCanvas.screenWidth;
        int screenHeight = GameCanvas.screenHeight;

        graphics.setClip(0, 0, screenWidth, screenHeight);
        UiPanel.drawBackground(graphics);

        Effects.paint(graphics);

        // List kind: one 50-pixel row per item, each with an icon, the clan name, a master line,
        // and a level and money line.
        if (this.screenKind == 0) {
            TextFonts.titleFont.drawString(graphics, "TOP ĐỘI", GameCanvas.screenWidth / 2, 3, 3);
            // The first translate moves below the title bar and the second shifts the content up
            // by scrollPos, so each row's y is its index times 50.
            graphics.translate(0, UiPanel.pad + 5);
            graphics.translate(0, -this.scrollPos);
            int yOffset = 0;

            for (int i = 0; i < this.items.size(); i++) {
                int clipH = screenHeight - 2 * UiPanel.pad - 5;
                // The clip top is given as scrollPos in translated space, which keeps it fixed at
                // the top of the list area on screen.
                graphics.setClip(0, this.scrollPos, screenWidth, clipH + this.scrollPos);

                if (i == this.selectedIndex) {
                    // The 49-pixel highlight leaves a one-pixel gap before the next row.
                    graphics.setColor(16765440);
                    graphics.fillRect(0, yOffset, screenWidth, 49);
                }

                ItemInfo item = (ItemInfo) this.items.elementAt(i);
                // Rows without an icon retry the cache on every frame, so icons cached after
                // setItems appear without a refresh.
                if (item.icon == null) {
                    item.icon = iconOf(item.code);
                }
                if (item.icon != null) {
                    graphics.drawImage(item.icon, 4, yOffset + 1, 0);
                }

                int titleScrollX = 0;
                int titleWidth = TextFonts.smallFont.getWidth(item.title);
                int infoScrollX = 0;
                int infoWidth = TextFonts.smallFont.getWidth((new StringBuffer()).append("Đội trưởng: ").append(item.master).toString());

                // Only the selected row scrolls long text; other rows draw at offset 0. The two
                // shared marquee states are reset whenever the selection moves by key.
                if (i == this.selectedIndex) {
                    if (titleWidth > screenWidth - 30) {
                        oscillate(this.titleScroll, titleWidth - (screenWidth - 30));
                    }

                    titleScrollX = this.titleScroll.x;
                    if (infoWidth > screenWidth - 20) {
                        oscillate(this.infoScroll, infoWidth - (screenWidth - 20));
                    }

                    infoScrollX = this.infoScroll.x;
                }

                String title = item.title;
                String levelLine = "Level: " + item.level + "+" + item.levelPercent + "%" + " .Tiền: " + item.money + Strings.goldName();
                String desc = "Đội trưởng: " + item.master;
                // Each text line gets its own left clip edge; the title's edge is at 20, so a
                // scrolled name never covers the icon drawn at x 4.
                graphics.setClip(20, this.scrollPos, screenWidth, clipH + this.scrollPos);
                TextFonts.nameFont.drawString(graphics, title, titleScrollX + 20, yOffset, 0);
                graphics.setClip(5, this.scrollPos, screenWidth, clipH + this.scrollPos);
                TextFonts.smallFont.drawString(graphics, levelLine, 7, yOffset + 34, 0);
                graphics.setClip(0, this.scrollPos, screenWidth, clipH + this.scrollPos);
                TextFonts.smallFont.drawString(graphics, desc, infoScrollX + 7, yOffset + 17, 0);
                yOffset += 50;
            }
        }

        int textWidth;
        if (this.screenKind == 1) {
            // Detail kind: scrolls the whole page by scrollPos and lays out content at fixed y
            // positions, starting from 15.
            graphics.translate(0, -this.scrollPos);
            textWidth = TextFonts.smallFont.getWidth(this.currentItem.title);
            int sloganWidth = TextFonts.smallFont.getWidth((new StringBuffer()).append("( ").append(this.currentItem.slogan).append(" )").toString());
            // The marquee starts once the text is wider than screenWidth - 20, but its range is
            // measured against screenWidth - 40, so it scrolls 20 pixels further than the
            // overflow.
            if (textWidth > screenWidth - 20) {
                oscillate(this.nameScroll, textWidth - (screenWidth - 40));
            }

            if (sloganWidth > screenWidth - 20) {
                oscillate(this.subtitleScroll, sloganWidth - (screenWidth - 40));
            }

            int nameScrollX = this.nameScroll.x;
            int subtitleScrollX = this.subtitleScroll.x;
            // Text that fits is drawn at the screen's horizontal middle with anchor 3 instead of
            // following the marquee.
            if (textWidth > screenWidth - 20) {
                TextFonts.nameFont.drawString(graphics, this.currentItem.title, nameScrollX + 20, 15, 0);
            } else {
                TextFonts.nameFont.drawString(graphics, this.currentItem.title, screenWidth / 2 + 5, 15, 3);
            }

            if (sloganWidth > screenWidth - 20) {
                TextFonts.nameFont.drawString(graphics, (new StringBuffer()).append("( ").append(this.currentItem.slogan).append(" )").toString(), subtitleScrollX + 20, 35, 0);
            } else {
                TextFonts.nameFont.drawString(graphics, (new StringBuffer()).append("( ").append(this.currentItem.slogan).append(" )").toString(), screenWidth / 2, 35, 3);
            }

            int rightX;
            // The icon sits 15 pixels left of a scrolling title. For a title that fits, it sits
            // half the name width plus 10 pixels left of the middle.
            if (this.currentItem.icon != null) {
                rightX = TextFonts.nameFont.getWidth(this.currentItem.title);
                int iconX;
                if (textWidth > screenWidth - 20) {
                    iconX = nameScrollX + 5;
                } else {
                    iconX = screenWidth / 2 - rightX / 2 - 10;
                }

                graphics.drawImage(this.currentItem.icon, iconX, 17, 0);
            }

            // Four summary lines sit 15 pixels apart from y 50, so the member area starts at 110.
            int memberY = 50;
            rightX = screenWidth / 2;
            String members = (new StringBuffer()).append("Thành viên: ").append(this.currentItem.memberCount).append("/").append(this.currentItem.maxMembers).toString();
            String budget = (new StringBuffer()).append("Ngân sách: ").append(this.currentItem.money).append(Strings.goldName()).toString();
            String levelText = (new StringBuffer()).append("Level: ").append(this.currentItem.level).append("+").append(this.currentItem.levelPercent).append("%").toString();
            String created = (new StringBuffer()).append("Ngày thành lập: ").append(this.currentItem.notice).toString();
            TextFonts.smallFont.drawString(graphics, members, rightX, memberY, 3);
            TextFonts.smallFont.drawString(graphics, budget, rightX, memberY + 15, 3);
            TextFonts.smallFont.drawString(graphics, levelText, rightX, memberY + 30, 3);
            TextFonts.smallFont.drawString(graphics, created, rightX, memberY + 45, 3);
            // With no members listed, a fixed message wrapped to screenWidth - 50 is drawn
            // instead, at 15 pixels per line.
            if (this.currentItem.options.length == 0) {
                int y = memberY + 60;
                String[] lines = TextFonts.smallFont.wrap("Vui lòng vào trang quản lý đội trên wap để mua item", screenWidth - 50);

                for (int i = 0; i < lines.length; i++) {
                    TextFonts.nameFont.drawString(graphics, lines[i], rightX, y, 3);
                    y += 15;
                }
            } else {
                int[] secondsLeft = new int[this.currentItem.options.length];

                for (int i = 0; i < this.currentItem.options.length; i++) {
                    if (this.endTimes[i] != 0L) {
                        this.lastTimes[i] = System.currentTimeMillis() / 1000L;
                        if (this.lastTimes[i] > this.endTimes[i]) {
                            this.endTimes[i] = 0L;
                        }

                        long delta = this.lastTimes[i] - this.endTimes[i];
                        secondsLeft[i] = (int) (secondsLeft[i] - delta);
                        this.timeTexts[i] = Formatter.format(secondsLeft[i], true);
                    }

                    TextFonts.nameFont.drawString(graphics, this.currentItem.options[i], rightX, memberY + 60 + i * 30, 3);
                    TextFonts.smallFont.drawString(graphics, (new StringBuffer()).append("Thời gian: ").append(this.timeTexts[i]).toString(), rightX, memberY + 75 + i * 30, 3);
                }
            }
        }

        // Undoes every translate above in one step, so the base panel paints in screen coordinates
        // whichever kind ran.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        super.paint(graphics);
    }

    /**
     * Sets the soft keys by kind. For the detail kind, it builds currentItem from clan, so clan
     * must be set before showing, and restarts the member timers; for other kinds, it returns to
     * the first row.
     */
    public final void onShow(UiPanel screen) {
        // previous is saved before super.onShow and restored when the screen being shown is this
        // one, so in that case whatever super.onShow assigned to it is undone.
        UiPanel back = this.previous;
        super.onShow(screen);
        if (screen == this) {
            this.previous = back;
        }
        if (this.screenKind == 0) {
            this.softKeyMiddle = new SoftKey(Strings.detailsLabel(), new OpenDetailAction(this));
            this.softKeyRight = new SoftKey(Strings.actionLabel(), new ConfirmAction(this));
            this.softKeyLeft = new SoftKey("Menu", new OpenMenuAction(this));
        }

        if (this.screenKind == 1) {
            this.currentItem = toInfo(this.clan);
            this.softKeyLeft = new SoftKey("Menu", new OpenSubMenuAction(this));
            this.softKeyRight = new SoftKey(Strings.actionLabel(), new ShowTeamAction(this));
        }

        int i;
        if (this.screenKind == 1) {
            // One slot per member: the end time is now, in seconds, plus that member's seconds
            // left, so the countdown is fixed at show time.
            this.timeLeftSecs = new int[this.currentItem.values.length];
            this.lastTimes = new long[this.currentItem.values.length];
            this.endTimes = new long[this.currentItem.values.length];
            this.timeTexts = new String[this.currentItem.values.length];

            for (i = 0; i < this.currentItem.values.length; i++) {
                this.timeLeftSecs[i] = this.currentItem.values[i];
                this.lastTimes[i] = System.currentTimeMillis();
                this.endTimes[i] = System.currentTimeMillis() / 1000L + this.timeLeftSecs[i];
            }

            // Content height is 95 plus 30 per member. With 10 members, screen height 320 and bar
            // 30, the limit is 395 - 265 = 130; short pages clamp to 0.
            this.scrollLimit = 95 + this.currentItem.options.length * 30 - (GameCanvas.screenHeight - UiPanel.barHeight - 25);
            if (this.scrollLimit < 0) {
                this.scrollLimit = 0;
            }

        } else {
            // Lists show from the top again on every show.
            this.selectedIndex = 0;
            this.scrollTarget = 0;
        }
    }

    public final void update() {
        super.update();
        if (this.screenKind == 1) {
            // keys[] is read but not cleared, so holding a key scrolls 20 pixels on every update,
            // kept within 0 to scrollLimit.
            if (GameCanvas.keys[8]) {
                this.scrollTarget += 20;
                if (this.scrollTarget > this.scrollLimit) {
                    this.scrollTarget = this.scrollLimit;
                }
            }

            if (GameCanvas.keys[2]) {
                this.scrollTarget -= 20;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }
        }

        if (this.screenKind == 0) {
            // With no rows, selection and taps are skipped, so no index can wrap to -1.
            if (this.items.size() < 1) {
                return;
            }

            boolean moved = false;

            // Keyboard navigation (down)
            if (GameCanvas.keyPressed[8]) {
                // Clearing the press flag makes one press move one row. Down from the last row
                // wraps to 0, and up from 0 wraps to the last row.
                GameCanvas.keyPressed[8] = false;
                downHandled = false;
                this.selectedIndex++;
                if (this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                }
                moved = true;
                // The new selection's texts start unscrolled.
                this.titleScroll.x = 0;
                this.infoScroll.x = 0;
            } // Keyboard navigation (up)
            else if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                upHandled = false;
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                moved = true;
                this.titleScroll.x = 0;
                this.infoScroll.x = 0;
            }

            // If moved with keyboard, update scroll target and clamp
            if (moved) {
                // Places the selected row near the bottom of the view: index 6 with view height
                // 300 and pad 20 gives 300 - 260 = 40, which is then clamped to 0..scrollLimit.
                this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.viewHeight - 2 * UiPanel.pad);
                if (this.scrollTarget > this.scrollLimit) {
                    this.scrollTarget = this.scrollLimit;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                // On the first or last row, which covers every wrap, scrollPos jumps straight to
                // the target instead of easing across the whole list.
                if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                    this.scrollPos = this.scrollTarget;
                }
            }

            // Touch drag handling: scrollTarget follows the drag distance
            if (GameCanvas.pointerDragged) {
                // The base is taken once per drag, so the target follows the finger's total travel
                // from the press, not its travel since the last frame.
                if (!this.touchLatched) {
                    this.touchBase = this.scrollPos;
                    this.touchLatched = true;
                }
                // Dragging up raises the target: base 100, press at 200 and finger at 150 give
                // 150.
                this.scrollTarget = this.touchBase - (GameCanvas.pointerY - GameCanvas.pointerPressY);
                // clamp
                if (this.scrollTarget > this.scrollLimit) {
                    this.scrollTarget = this.scrollLimit;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }

            // Tap on an item
            if (GameCanvas.pointerReleased) {
                // Release always ends the drag, even when it is not a tap.
                this.touchLatched = false;
                int dragDist = GameCanvas.pointerY - GameCanvas.pointerPressY;
                boolean inside = GameCanvas.isPointerIn(0, UiPanel.pad, UiPanel.panelWidth,
                        GameCanvas.screenHeight - 2 * UiPanel.pad);
                // Only treat as tap if drag distance small (< 10px)
                if (inside && Math.abs(dragDist) < 10) {
                    // compute tapped index
                    int clickIndex = (this.scrollTarget + GameCanvas.pointerPressY - UiPanel.pad) / 50;
                    // The tapped row comes from the press position plus scrollTarget: target 100,
                    // press at 170 and pad 20 give 250 / 50 = 5. The index is compared before
                    // clamping, so a tap below the last row never matches and only selects the
                    // last row.
                    if (clickIndex == this.selectedIndex) {
                        // tapping the selected item again runs the primary soft key, else the secondary one
                        if (this.softKeyMiddle != null) {
                            this.softKeyMiddle.action.run();
                        } else if (this.softKeyLeft != null) {
                            this.softKeyLeft.action.run();
                        }
                    }

                    // Clamping after the comparison keeps selectedIndex within 0..size-1.
                    this.selectedIndex = clickIndex;

                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex >= this.items.size()) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                }
            }
        }
    }

    /**
     * Easing runs here on each tick, separately from the input handling in update.
     */
    public final void tick() {
        super.tick();
        Effects.update();
        this.animateScroll();
    }

}
