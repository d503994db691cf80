/*
 * Drives the social screens from the main panel by setting the panel's selection and pressing game
 * keys, then reads the popup list's labels to learn what is shown. Answers come from the test
 * server, so each step waits on the list, a dialog or the chat list instead of asserting at once.
 * The @After step puts the main panel back; the SMS test logs out, so it logs in again itself in
 * its finally block.
 */
package unnamed;

import static unnamed.Game.press;
import static unnamed.Game.receive;
import static unnamed.Game.dialogText;
import static unnamed.Game.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selnoVo.GameCanvas;

/** From the main panel: chat, friends, players and rankings, and the server's texts. */
public class SocialTest {
    /**
     * Entry indices on the main panel, passed to open.
     */
    private static final int FRIENDS = 7, RANKING = 8;

    @Before
    public void mainPanel() throws Exception {
        Game.loggedIn();
    }

    @After
    public void back() throws Exception {
        GameCanvas.refresh();
        GameCanvas.mainPanel.show();
    }

    private static void open(int entry) throws Exception {
        ((Screen) GameCanvas.mainPanel).selected = entry;
        press(5);
    }

    /** The labels of the popup list, one a line, once it shows `text`. */
    private static String menu(final String text) throws Exception {
        // The failure message holds the labels as they were when the wait began.
        Game.waitFor("the list with '" + text + "', shown: " + labels(), () -> labels().contains(text));
        return labels();
    }

    private static String labels() {
        StringBuffer b = new StringBuffer();
        // Visibility is checked on each pass, so a hidden menu gives an empty string.
        for (int i = 0; GameCanvas.menu.visible && i < GameCanvas.menu.items.size(); i++) {
            b.append(((SoftKey) GameCanvas.menu.items.elementAt(i)).label).append('\n');
        }
        return b.toString();
    }

    /** Types a line into the game's text dialog and presses its OK. */
    private static void typeOk(String text) throws Exception {
        assertSame(GameCanvas.mainDialog, GameCanvas.activeDialog);
        Game.type(GameCanvas.mainDialog.panel, text);
        press(13);
    }

    private static void search(String name) throws Exception {
        open(FRIENDS);
        // One down from the first entry of the friends menu opens the name dialog.
        press(8);
        press(5);
        typeOk(name);
    }

    @Test
    public void privateChatReachesTheStandInAndItsAnswerIsInTheChatList() throws Exception {
        open(FRIENDS);
        press(5);
        menu("Tí Mèo");
        press(5);
        menu("Chat");
        press(5);
        // The size is taken before sending, so the wait passes only on a new line.
        final int before = ChatListener.chats.size();
        typeOk("xin chao");
        Game.waitFor("the answer", () -> ChatListener.chats.size() > before);
        ChatMessage answer = (ChatMessage) ChatListener.chats.lastElement();
        assertEquals("Tí Mèo: Đã nhận: xin chao", answer.sender + ": " + answer.text);
        open(FRIENDS);
        press(5);
        menu("Tin nhắn");
        press(2); // up from the first: the last entry, the chat list
        press(5);
        // startsWith: the line just received must be the list's first entry.
        assertTrue(menu("Tí Mèo: Đã nhận: xin chao").startsWith("Tí Mèo: Đã nhận: xin chao\n"));
        press(5);
        assertSame("a private line is answered", GameCanvas.mainDialog, GameCanvas.activeDialog);
    }

    @Test
    public void friendListShowsTheStandInsFriendsAndAFriendsInfo() throws Exception {
        open(FRIENDS);
        press(5);
        String list = menu("Bé Na");
        // Each friend's level and online state are checked; ".+" skips the text between them.
        assertTrue(list, list.matches("Tí Mèo \\(Lv 5\\) .+, online\nBé Na \\(Lv 3\\) .+, offline\nTin nhắn\n"));
        press(5);
        menu("Xóa bạn");
        // One down from the first entry of the friend's menu opens the info dialog checked next.
        press(8);
        press(5);
        waitDialog("Tên: Tí Mèo. Tiền: 12000 xu");
    }

    @Test
    public void addingAFoundPlayerAndDeletingHimChangeTheFriendList() throws Exception {
        search("cu");
        assertEquals("Cu Tèo\n", menu("Cu Tèo"));
        press(5);
        menu("Kết bạn");
        press(8);
        press(8);
        press(5);
        waitDialog("Đã thêm bạn");
        press(5);
        open(FRIENDS);
        press(5);
        assertTrue(menu("Cu Tèo").contains("Bé Na"));
        press(8);
        press(8);
        press(5);
        menu("Xóa bạn");
        press(8);
        press(8);
        press(5);
        waitDialog("Đã xóa bạn");
        press(5);
        open(FRIENDS);
        press(5);
        // Polled, since the list shown after the delete may arrive later.
        Game.waitFor("the list without Cu Tèo", () -> labels().contains("Bé Na") && !labels().contains("Cu Tèo"));
    }

    @Test
    public void searchingAMissingNameSaysNotFound() throws Exception {
        search("xyz");
        waitDialog(Strings.notFound());
    }

    @Test
    public void rankingPagesAskForTheNextAndPreviousPage() throws Exception {
        open(RANKING);
        // Two players a page, then the next-page entry, reached below by two downs.
        assertEquals("Cu Tèo (Lv 9)\nTí Mèo (Lv 5)\nTrang sau\n", menu("Trang sau"));
        press(8);
        press(8);
        press(5);
        assertEquals("Bé Na (Lv 3)\nSóc Nâu (Lv 1)\nTrang sau\nTrang trước\n", menu("Trang trước"));
        // Up from the first entry wraps to the last, the previous page, so page one with Cu Tèo
        // comes back.
        press(2);
        press(5);
        menu("Cu Tèo");
    }

    @Test
    public void serviceRequestsSmsPromptAnsweredYesSendsTheSms() throws Exception {
        File log = File.createTempFile("sms", ".log");
        // Sent SMS lines are written to the file named by this property; finally clears it and
        // deletes the file.
        System.setProperty("sms.log", log.getPath());
        try {
            ((Screen) GameCanvas.mainPanel).selected = 0;
            press(2); // up from the first entry: the last, log out
            press(5);
            assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
            press(12);
            menu("Quên mật khẩu");
            press(8);
            press(5);
            waitDialog("Gửi tin nhắn");
            press(5);
            waitDialog("Đã gửi tin nhắn");
            // Address and text are joined by a tab, one message a line.
            assertEquals("sms://8799\tMK player1\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        } finally {
            System.clearProperty("sms.log");
            log.delete();
            Game.loggedIn();
        }
    }

    @Test
    public void titledDialogTeamChatAndBoardChatBubble() throws Exception {
        // msg 48 carries a title and a text, shown together in one dialog.
        receive(48, "Bảo trì", "Máy chủ nghỉ lúc 23h.");
        assertTrue(dialogText(), dialogText().startsWith("Bảo trì Máy chủ"));
        GameCanvas.refresh();
        receive(123, "Bé Na", "vào bàn đi");
        ChatMessage team = (ChatMessage) ChatListener.chats.lastElement();
        assertEquals("Bé Na chat với toàn đội: vào bàn đi", team.sender + ": " + team.text);
        // msg 9 from player 2001 has to add a MessageBox to the popups.
        receive(9, 2001, "chào");
        assertTrue(GameCanvas.popups.lastElement() instanceof MessageBox);
    }
}
