/*
 * Drives MLVBLiveRoomImpl by handing raw room messages to onRoomMessage and draining the main
 * looper after each call, while a Recorder listener writes every relevant callback into one string
 * log. Each test but the first starts from a fresh room already entered as "live-1", so whole
 * callback sequences and the audience list can be compared exactly. The first test instead goes
 * through the shared MLVBLiveRoom instance and reads the TIM conversation and group managers to
 * check what was sent and what remains after exit. The audience helper reads the room's
 * bookkeeping back through getAudienceList.
 */
package com.draratra.eshangle.view.activity.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.AnchorInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AudienceInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.LoginInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The live room's message routing and audience bookkeeping, which the anchor screens count from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MLVBLiveRoomImplTest {

    /**
     * Rebuilt before every test in setUp, so audience entries and listener state never carry over
     * between tests.
     */
    private MLVBLiveRoomImpl room;
    /**
     * Ordered log of listener callbacks, filled only by Recorder; the assertions compare the whole
     * list, so any extra or reordered callback fails a test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        room = new MLVBLiveRoomImpl(RuntimeEnvironment.getApplication());
        room.setListener(new Recorder());
        // Marks the room as entered under "live-1"; messagesAreRoutedByCommandAndRoom shows that a
        // message for any other room id produces no event at all.
        room.enteredRoom("live-1", true);
    }

    /**
     * Encodes the JSON as UTF-8, delivers it, then idles the main looper so that anything the room
     * posts there has run before the caller asserts on events.
     */
    private void receive(String roomID, String userID, String json) {
        room.onRoomMessage(roomID, userID, json.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the audience user IDs in the order the room reports them, or a single "error" entry
     * if the room answers with onError; the looper is idled before reading, for the same reason as
     * in receive.
     */
    private List<String> audience() {
        final List<String> ids = new ArrayList<>();
        room.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ids.add("error");
            }

            @Override
            public void onSuccess(ArrayList<AudienceInfo> audienceList) {
                for (AudienceInfo info : audienceList) {
                    ids.add(info.userID);
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return ids;
    }

    /** Going live as LiveMainActivity drives the room: log in, create the room on the push URL, announce, end. */
    @Test
    public void anchorGoesLiveAnnouncesAndEnds() {
        // Uses the shared instance rather than the room field; destroySharedInstance at the end
        // keeps the singleton from leaking into later tests.
        MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(RuntimeEnvironment.getApplication());
        final List<String> steps = new ArrayList<>();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userID = "1001";
        loginInfo.userSig = "sig";
        loginInfo.userName = "Ann";
        loginInfo.liveId = "live-9";
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add("login error " + errCode);
            }

            @Override
            public void onSuccess() {
                steps.add("logged in");
            }
        });
        // The looper is idled after each step so callbacks land in steps in call order and each
        // call sees the state the previous one left.
        shadowOf(Looper.getMainLooper()).idle();
        // The room id matches loginInfo.liveId, and the expected entry "room live-9" shows the
        // success callback reports that same id.
        liveRoom.createRoom("live-9", "Ann", "rtmp://push/live-9", new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add("create error " + errCode);
            }

            @Override
            public void onSuccess(String roomID) {
                steps.add("room " + roomID);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        liveRoom.sendRoomCustomMsg("1", "开播啦", new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add("send error " + errCode);
            }

            @Override
            public void onSuccess() {
                steps.add("sent");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the last message in the group conversation named after the room; its first element
        // carries JSON holding the cmd and msg given to sendRoomCustomMsg plus the userName taken
        // from the login info.
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, "live-9").getLastMsg();
        assertEquals("{\"cmd\":\"1\",\"msg\":\"开播啦\",\"userName\":\"Ann\"}",
                new String(((TIMCustomElem) sent.getElement(0)).getData(), StandardCharsets.UTF_8));

        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                steps.add("exit error " + errCode);
            }

            @Override
            public void onSuccess() {
                steps.add("exited");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Applying to join the room's group after exit must fail; no looper idle follows, so the
        // final assertion relies on this callback having run during the call.
        TIMGroupManager.getInstance().applyJoinGroup("live-9", "", new TIMCallBack() {    // the room's group is gone
            @Override
            public void onError(int code, String desc) {
                steps.add("no group");
            }

            @Override
            public void onSuccess() {
                steps.add("group left behind");
            }
        });
        assertEquals(List.of("logged in", "room live-9", "sent", "exited", "no group"), steps);
        liveRoom.logout();
        // After logout the TIM login status is expected to read 3.
        assertEquals(3, TIMManager.getInstance().getLoginStatus());
        MLVBLiveRoom.destroySharedInstance();
    }

    @Test
    public void enterAndExitMessagesKeepTheAudienceListAndAreRelayed() {
        // An empty msg field is relayed as an empty string (the event ends in a space), while a
        // message without msg relays null, as the later events show.
        receive("live-1", "u1", "{\"cmd\":\"8\",\"msg\":\"\",\"userName\":\"Ann\",\"userAvatar\":\"a.png\"}");
        receive("live-1", "u2", "{\"cmd\":\"8\",\"userName\":\"Bob\"}");
        // The duplicate entry adds no enter event and no second audience entry, but is still
        // relayed as a custom message; the list keeps first-entry order.
        receive("live-1", "u1", "{\"cmd\":\"8\",\"userName\":\"Ann\"}");   // a second entry counts once
        assertEquals(List.of("u1", "u2"), audience());

        receive("live-1", "u1", "{\"cmd\":\"9\",\"userName\":\"Ann\"}");
        // u3 was never in the audience, so only the custom relay appears for it.
        receive("live-1", "u3", "{\"cmd\":\"9\",\"userName\":\"Cid\"}");   // never entered: no exit event
        assertEquals(List.of("u2"), audience());
        // Every enter or exit that changes the audience fires its audience callback first and then
        // the custom-message relay for the same message.
        assertEquals(List.of("enter u1 Ann", "custom live-1 u1 Ann 8 ", "enter u2 Bob", "custom live-1 u2 Bob 8 null",
                "custom live-1 u1 Ann 8 null", "exit u1", "custom live-1 u1 Ann 9 null", "custom live-1 u3 Cid 9 null"), events);
    }

    @Test
    public void messagesAreRoutedByCommandAndRoom() {
        receive("live-1", "u1", "{\"cmd\":\"14\",\"msg\":\"grab\",\"userName\":\"Ann\"}");
        // A message with no cmd goes to onRecvRoomTextMsg instead of the custom-message callback.
        receive("live-1", "u1", "{\"msg\":\"hello\",\"userName\":\"Ann\"}");       // no cmd: a text message
        receive("other-room", "u1", "{\"cmd\":\"0\",\"msg\":\"elsewhere\"}");
        // Unparseable input is dropped silently: the log has no error event, which Recorder would
        // have written.
        receive("live-1", "u1", "not json");
        assertEquals(List.of("custom live-1 u1 Ann 14 grab", "text live-1 u1 Ann hello"), events);
        // Neither a cmd other than entry or exit nor a dropped message touches the audience.
        assertTrue(audience().isEmpty());
    }

    @Test
    public void sendingOutsideARoomFails() {
        final List<String> result = new ArrayList<>();
        // A separate room that never entered any room; sending from it must fail through the
        // callback with code -1.
        new MLVBLiveRoomImpl(RuntimeEnvironment.getApplication()).sendRoomCustomMsg("0", "hi", new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                result.add("error " + errCode);
            }

            @Override
            public void onSuccess() {
                result.add("sent");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error -1"), result);
    }

    /**
     * Records only audience changes, text and custom messages, errors and room destruction;
     * anchor, join, PK, warning and debug callbacks are ignored, so only the recorded kinds can
     * break the event assertions.
     */
    private class Recorder implements IMLVBLiveRoomListener {
        @Override
        public void onAudienceEnter(AudienceInfo info) {
            events.add("enter " + info.userID + " " + info.userName);
        }

        @Override
        public void onAudienceExit(AudienceInfo info) {
            events.add("exit " + info.userID);
        }

        @Override
        public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
            events.add("text " + roomID + " " + userID + " " + userName + " " + message);
        }

        @Override
        public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
            events.add("custom " + roomID + " " + userID + " " + userName + " " + cmd + " " + message);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            events.add("error " + errCode);
        }

        @Override
        public void onRoomDestroy(String roomID) {
            events.add("destroy " + roomID);
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        }

        @Override
        public void onDebugLog(String log) {
        }

        @Override
        public void onAnchorEnter(AnchorInfo anchorInfo) {
        }

        @Override
        public void onAnchorExit(AnchorInfo anchorInfo) {
        }

        @Override
        public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        }

        @Override
        public void onKickoutJoinAnchor() {
        }

        @Override
        public void onRequestRoomPK(AnchorInfo anchorInfo) {
        }

        @Override
        public void onQuitRoomPK(AnchorInfo anchorInfo) {
        }
    }
}
