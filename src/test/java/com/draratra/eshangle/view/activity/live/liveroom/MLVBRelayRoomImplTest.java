/*
 * Walks MLVBRelayRoomImpl through the order a relay screen uses: an early enter, login, an enter
 * from inside the login callback, a reconnect on a new play URL, a refused enter with an empty
 * URL, then exit and logout. Each enter callback writes its label, or the label with the error
 * code, into one list, so the final assertion checks both the outcome and the order of every step.
 * The shared instance is destroyed at the end, and the TIM login status is checked after logout.
 */
package com.draratra.eshangle.view.activity.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.LoginInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The relay as BroadcastMainActivity drives the relay room: log in, enter on the mixed URL, enter again to reconnect, end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MLVBRelayRoomImplTest {

    /**
     * Outcome of each step in order; one assertion checks it all at the end.
     */
    private final List<String> steps = new ArrayList<>();

    /**
     * Makes an enter callback that records its label on success and the label plus the error code
     * on failure.
     */
    private IMLVBLiveRoomListener.EnterRoomCallback enter(final String name) {
        return new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add(name + " error " + errCode);
            }

            @Override
            public void onSuccess() {
                steps.add(name);
            }
        };
    }

    @Test
    public void relayEntersReconnectsAndLeaves() {
        MLVBRelayRoomImpl relay = MLVBRelayRoom.sharedInstance(RuntimeEnvironment.getApplication());
        TXCloudVideoView view = new TXCloudVideoView(RuntimeEnvironment.getApplication());
        // Entering before login must fail with -1; that error is expected as the first step.
        relay.enterRoom("live-7", view, "http://play/mixed.flv", enter("entered before login"));
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userID = "2002";
        loginInfo.userSig = "sig";
        loginInfo.liveId = "live-7";
        relay.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add("login error");
            }

            @Override
            public void onSuccess() {
                // Enters from inside the login success callback, so this enter only runs once
                // login has completed.
                relay.enterRoom(loginInfo.liveId, view, "http://play/mixed.flv", enter("entered"));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // A second enter on a new play URL while already inside counts as a reconnect and must
        // succeed.
        relay.enterRoom("live-7", view, "http://play/mixed-2.flv", enter("reconnected"));
        // An empty play URL is refused with -1 even while inside the room.
        relay.enterRoom("live-7", view, "", enter("no stream"));
        shadowOf(Looper.getMainLooper()).idle();
        relay.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add("exit error");
            }

            @Override
            public void onSuccess() {
                steps.add("exited");
            }
        });
        // Logout is called before the looper is idled, yet "exited" is still expected, so the exit
        // callback must survive the logout.
        relay.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("entered before login error -1", "entered", "reconnected", "no stream error -1", "exited"), steps);
        // As in the live-room test, the TIM login status is expected to read 3 after logout.
        assertEquals(3, TIMManager.getInstance().getLoginStatus());
        MLVBRelayRoom.destroySharedInstance();
    }
}
