/*
 * Drives the ranking library end to end against the local backend. It commits three scores to one
 * board, reads the board back, looks up an activity, joins two users to it and lists the room the
 * second user landed in. Each library call answers through a callback, so every step waits on a
 * CompletableFuture that both onSuccess and onFailed complete. That keeps the steps strictly in
 * order, and a failure is printed and the run moves on instead of hanging. RequestHelper.init must
 * run after the app host is up and before any request.
 */
import backend.Backend;

import com.zenratra.rankinglist.d.ActivtyRoomInfo;
import com.zenratra.rankinglist.d.RankingInfo;
import com.zenratra.rankinglist.d.RequestHelper;
import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The ranking library's example, against the stand-in backend:
 * {@code mvn -q test -Dtest=RankingExample}. It prints what each callback receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingExample {

    /**
     * Every request names this bundle, so all commits, reads and joins hit the same app's data.
     */
    static final String BUNDLE = "com.playcity.game";

    @Test
    public void run() throws Exception {
        // The backend starts first so it is there when the app host comes up; get() blocks until
        // the host hands back its activity.
        Backend backend = Backend.start();
        RequestHelper.init(AppHost.start().get());

        // Scores are lists of two numbers: u1001 and u1003 share the first number, 1200, and
        // differ in the second, 35 against 40.
        commit("u1001", Arrays.asList(1200, 35), "{\"name\":\"Ayla\"}");
        commit("u1002", Arrays.asList(3400, 12), "{\"name\":\"Bo\"}");
        commit("u1003", Arrays.asList(1200, 40), "{\"name\":\"Chen\"}");

        CompletableFuture<Object> done = new CompletableFuture<>();
        RequestHelper.fetchRanking(BUNDLE, "weekly_score", "US", 0, 9, new FetchRankingCallBack() {
            @Override
            public void onSuccess(List<RankingInfo> rankingInfos) {
                for (RankingInfo info : rankingInfos) {
                    // Rows are printed in whatever order the server returns them.
                    System.out.println("fetchRanking onSuccess: " + info.getUser_id() + " " + info.getScores() + " " + info.getExtends_info());
                }
                done.complete(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("fetchRanking onFailed: " + code + " " + msg);
                done.complete(null);
            }
        });
        // Blocks until either callback completes the future; without it fetchActivity could start
        // before this answer is printed.
        done.get();

        CompletableFuture<Object> fetched = new CompletableFuture<>();
        RequestHelper.fetchActivity(BUNDLE, "spring_cup", new FetchActivityCallBack() {
            @Override
            public void onSuccess(int roomNums, int roomWeight) {
                System.out.println("fetchActivity onSuccess: roomNums " + roomNums + ", roomWeight " + roomWeight);
                fetched.complete(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("fetchActivity onFailed: " + code + " " + msg);
                fetched.complete(null);
            }
        });
        fetched.get();

        join("u1001", "{\"name\":\"Ayla\",\"level\":12}");
        // Only the second join's room id is kept; it is "" when that join failed, and the room
        // lookup below still runs with it.
        String roomId = join("u1002", "{\"name\":\"Bo\",\"level\":30}");

        CompletableFuture<Object> room = new CompletableFuture<>();
        RequestHelper.fetchActivityRoom(BUNDLE, "spring_cup", roomId, new FetchActivityRoomCallBack() {
            @Override
            public void onSuccess(List<ActivtyRoomInfo> roomInfos) {
                for (ActivtyRoomInfo info : roomInfos) {
                    System.out.println("fetchActivityRoom onSuccess: " + info.getUser_id() + " " + info.getExtends_info());
                }
                room.complete(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("fetchActivityRoom onFailed: " + code + " " + msg);
                room.complete(null);
            }
        });
        room.get();
        // The host stops before the backend, the reverse of startup.
        AppHost.stop();
        backend.stop();
    }

    /**
     * Commits one user's score and waits for the answer; a failure is printed, not thrown, so
     * later steps still run.
     */
    static void commit(String userId, List<Integer> score, String extendsInfo) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        RequestHelper.commitRankingScore(BUNDLE, "weekly_score", userId, "US", score, extendsInfo, new CommitCallBack() {
            @Override
            public void onSuccess() {
                System.out.println("commitRankingScore onSuccess: " + userId + " " + score);
                done.complete(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("commitRankingScore onFailed: " + code + " " + msg);
                done.complete(null);
            }
        });
        done.get();
    }

    /**
     * Returns the room the user joined, or "" when the join failed.
     */
    static String join(String userId, String extendsInfo) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        RequestHelper.joinActivity(BUNDLE, userId, "spring_cup", 3, 0, 1, "weekly", extendsInfo, 0, "", new JoinActivityCallBack() {
            @Override
            public void onSuccess(String roomId) {
                System.out.println("joinActivity onSuccess: " + userId + " in " + roomId);
                done.complete(roomId);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("joinActivity onFailed: " + code + " " + msg);
                done.complete("");
            }
        });
        return done.get();
    }
}
