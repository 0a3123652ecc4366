package sdktest;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import app.request2.SdkRequest;
import app.support.MessageStore;
import app.support.ResourceUtils;

/**
 * A host with the account player1 on the server; {@link #initAndLogin()} plays the smoke test's
 * init and account/password login. Singletons kept across tests in the sandbox that hold the
 * previous test's context (the message store) are dropped first.
 */
public abstract class PlayerTestBase extends HostTestBase {

    protected int uid;
    /** Requests of earlier tests whose answers were dropped with their looper. */
    private Set<Object> stale;

    @Before
    public void addPlayer() throws Exception {
        setStatic(MessageStore.class, "instance", null);
        stale = inFlight();
        uid = server.addAccount("player1", "secret1");
    }

    protected void initAndLogin() {
        SdkAdapter.getInstance().init(game);
        UserAdapter.getInstance().login(game);
        YYHLoginActivity login = nextStarted(YYHLoginActivity.class);
        login.findViewById(ResourceUtils.getViewId(login, "yyh_text_login_switchNormalLogin")).performClick();
        ((EditText) login.findViewById(ResourceUtils.getViewId(login, "yyh_edit_login_username"))).setText("player1");
        ((EditText) login.findViewById(ResourceUtils.getViewId(login, "yyh_edit_login_password"))).setText("secret1");
        login.findViewById(ResourceUtils.getViewId(login, "yyh_button_login_submit")).performClick();
        assertTrue(waitForEvent("login:").startsWith("login:success:" + uid));
        awaitAnswers();
    }

    /** Runs the main looper until every platform request sent so far has been answered and handled. */
    protected void awaitAnswers() {
        waitFor("platform answers", () -> stale.containsAll(inFlight()));
    }

    private static Set<Object> inFlight() {
        try {
            RequestQueue queue = (RequestQueue) getStatic(SdkRequest.class, "requestQueue");
            if (queue == null) {
                return new HashSet<Object>();
            }
            Set<?> current = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(queue);
            synchronized (current) {
                return new HashSet<Object>(current);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        return field(type, name).get(null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
