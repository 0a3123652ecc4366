/*
 * Exercises what login fetches from the test server. The latest notice and the latest private
 * letter are stored in MessageStore, flagged unread in AccountPrefs and announced with an
 * ACTION_NEW_MESSAGE broadcast. A notice is also shown in a MessageDialog. initAndLogin drives the
 * whole path, while later fetches are started directly with UserActions.fetchLatestNotice followed
 * by awaitAnswers. Broadcast counts cover the whole test, so the expected values only grow from
 * step to step.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.selrovan.usersdk.model.NoticeBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.ui.dialog.MessageDialog;
import account.ui.dialog.PersonalDialog;
import app.account.AccountPrefs;
import sdktest.PlayerTestBase;

public class MessageNotifierTest extends PlayerTestBase {

    /**
     * Counts every ACTION_NEW_MESSAGE broadcast sent so far in the test. The total is cumulative,
     * not per step.
     */
    private long newMessageBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> MessageNotifier.ACTION_NEW_MESSAGE.equals(i.getAction())).count();
    }

    /** Login fetches the latest notice and letter: stored unread, broadcast, shown on the game activity. */
    @Test
    public void loginFetchesNoticeAndLetter() {
        long nid = server.addNotice("停服公告", "今晚<b>维护</b>");
        long mid = server.addLetter("player1", "礼包到账", "请查收", "http://gift.example/1");
        initAndLogin();

        MessageStore store = MessageStore.getInstance(game);
        NoticeBase notice = store.listNotifications().get(0);
        NoticeBase letter = store.listLetters().get(0);
        assertEquals(nid, notice.id);
        assertEquals(0, notice.isRead);
        assertEquals(mid, letter.id);
        assertEquals("http://gift.example/1", letter.link);
        assertTrue(AccountPrefs.getBoolean(game, AccountPrefs.KEY_CP_NOTIFICATION_UNREAD, false));
        assertTrue(AccountPrefs.getBoolean(game, AccountPrefs.KEY_PRIVATE_LETTER_UNREAD, false));
        // One broadcast for the notice and one for the letter.
        assertEquals(2, newMessageBroadcasts());
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> MessageNotifier.ACTION_NEW_MESSAGE.equals(i.getAction())).findFirst().get();
        // The broadcast is addressed to the game's own package.
        assertEquals(game.getPackageName(), broadcast.getPackage());

        MessageDialog dialog = shownDialog(MessageDialog.class);
        assertEquals("停服公告", text(dialog, "yyh_text_message_dialog_title"));
        // The notice content is rendered from HTML, so the bold tags do not appear in the dialog
        // text.
        assertEquals("今晚维护", text(dialog, "yyh_text_message_dialog_content"));
        assertEquals(View.GONE, view(dialog, "yyh_text_message_dialog_link").getVisibility()); // a notice has no link
        // Both dialogs are built on the game activity itself, found by unwrapping the dialog's
        // ContextWrapper.
        assertSame(game, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertSame(game, ((ContextWrapper) shownDialog(PersonalDialog.class).getContext()).getBaseContext());
    }

    /** A notice already stored is not new; after "do not show again" a new notice is stored but not shown. */
    @Test
    public void repeatedNoticeAndIgnoreChoice() {
        server.addNotice("一", "第一条");
        initAndLogin();
        MessageDialog dialog = shownDialog(MessageDialog.class);
        ((CheckBox) view(dialog, "yyh_checkbox_message_dialog_ignore")).setChecked(true);
        click(dialog, "yyh_layout_message_dialog_close");
        assertFalse(dialog.isShowing());
        assertFalse(AccountPrefs.getBoolean(game, AccountPrefs.KEY_IF_SHOW_CP_NOTIFICATION_DIALOG, true));

        // Reset so the next step can show that fetching the same notice again leaves the flag
        // unset.
        AccountPrefs.putBoolean(game, AccountPrefs.KEY_CP_NOTIFICATION_UNREAD, false);
        // The same notice is fetched again. Because it is already stored, nothing is added, no
        // broadcast is sent and the flag stays false.
        UserActions.fetchLatestNotice(game);
        awaitAnswers();
        assertEquals(1, MessageStore.getInstance(game).listNotifications().size());
        assertEquals(1, newMessageBroadcasts());
        assertFalse(AccountPrefs.getBoolean(game, AccountPrefs.KEY_CP_NOTIFICATION_UNREAD, false));

        long second = server.addNotice("二", "第二条");
        UserActions.fetchLatestNotice(game);
        awaitAnswers();
        List<NoticeBase> stored = MessageStore.getInstance(game).listNotifications();
        assertEquals(second, stored.get(stored.size() - 1).id);
        // The new notice is stored last, broadcast and marked unread, yet no dialog is shown
        // because the ignore choice was saved.
        assertEquals(2, newMessageBroadcasts());
        assertTrue(AccountPrefs.getBoolean(game, AccountPrefs.KEY_CP_NOTIFICATION_UNREAD, false));
        assertEquals(null, shownDialog(MessageDialog.class));
    }
}
