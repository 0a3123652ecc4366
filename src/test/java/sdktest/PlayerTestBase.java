package sdktest;

import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.quicksdk.apiadapter.selrovan.ExtendAdapter;
import com.selrovan.usersdk.ui.YYHCenterActivity;

import org.junit.Before;

import java.util.HashSet;
import java.util.Set;

import app.request2.SdkRequest;

/**
 * A host with the account player1/secret1 on the server; {@link #initAndLogin()} inits and logs in
 * with account and password through the adapters, {@link #openCenter()} the host's extend function 102.
 */
public abstract class PlayerTestBase extends HostTestBase {

    protected int uid;
    /** Requests of earlier tests whose answers were dropped with their looper. */
    private Set<Object> stale;

    @Before
    public void addPlayer() {
        // Requests still in flight from earlier tests. Their answers never arrive once their
        // looper is dropped, so awaitAnswers ignores them.
        stale = inFlight();
        uid = server.addAccount("player1", "secret1");
    }

    protected void initAndLogin() {
        assertTrue(login("player1", "secret1").startsWith("login:success:" + uid));
    }

    /** Init, then the player types account and password on the login screen; returns the login notifier's event. */
    protected String login(String account, String password) {
        passwordLogin(openLogin(), account, password);
        return loggedIn();
    }

    /** Waits for the login's success, drops what it started on its way out and awaits its requests; returns its event. */
    protected String loggedIn() {
        String event = waitForEvent("login:");
        assertTrue(event, event.startsWith("login:success:"));
        dropStarted();
        awaitAnswers();
        return event;
    }

    protected YYHCenterActivity openCenter() {
        ExtendAdapter.getInstance().callFunction(game, 102);
        return nextStarted(YYHCenterActivity.class);
    }

    /** Runs the main looper until every platform request sent so far has been answered and handled. */
    protected void awaitAnswers() {
        // This holds once every request now queued was already queued before this test, so each
        // request this test sent has left the queue.
        waitFor("platform answers", () -> stale.containsAll(inFlight()));
    }

    private static Set<Object> inFlight() {
        try {
            RequestQueue queue = (RequestQueue) getStatic(SdkRequest.class, "requestQueue");
            // No queue yet means no platform request was ever sent.
            if (queue == null) {
                return new HashSet<Object>();
            }
            Set<?> current = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(queue);
            // Volley adds and removes requests while holding this set's lock, so copying under it
            // avoids iterating while a request finishes.
            synchronized (current) {
                return new HashSet<Object>(current);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
