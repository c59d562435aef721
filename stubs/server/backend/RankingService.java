/*
 * The rankings and activities of the stand-in for the company's game servers (see Backend).
 * Scores are kept per bundle and ranking, a user's last commit standing; a ranking lists users by
 * their scores, the first score first, highest first. An activity (from the seed, with its room
 * count and room weight) has rooms <activity>-1 .. <activity>-<room count>; a room holds users
 * while their joined weights add up to at most the room weight.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.rankinglist.r.Rankinglist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankingService {

    private static final class Score {
        String geo;
        List<Integer> scores;
        String extendsInfo;
    }

    private static final class Member {
        int weight;
        String extendsInfo;
    }

    /** bundle/ranking -> user -> last commit */
    private final Map<String, Map<String, Score>> rankings = new HashMap<>();
    /** bundle/activity -> room id -> user -> member, in join order */
    private final Map<String, Map<String, Map<String, Member>>> rooms = new HashMap<>();
    private final Backend backend;

    RankingService(Backend backend) {
        this.backend = backend;
        backend.signed("/v1/r/commit", (bid, body) -> commit(Rankinglist.RankingScoreCommitReq.parseFrom(body)));
        backend.signed("/v1/r/fetch", (bid, body) -> fetch(Rankinglist.FetchRankingReq.parseFrom(body)));
        backend.signed("/v2/a/fetch", (bid, body) -> fetchActivity(Rankinglist.FetchActivityReq.parseFrom(body)));
        backend.signed("/v2/a/join", (bid, body) -> join(Rankinglist.JoinActivityReqV2.parseFrom(body)));
        backend.signed("/v2/a/fetchRoom", (bid, body) -> fetchRoom(Rankinglist.FetchActivityRoomReq.parseFrom(body)));
    }

    private byte[] commit(Rankinglist.RankingScoreCommitReq req) {
        Score score = new Score();
        score.geo = req.getUserGeo();
        score.scores = new ArrayList<>(req.getScoreList());
        score.extendsInfo = req.getExtendsInfo();
        rankings.computeIfAbsent(req.getBundleId() + "/" + req.getRankingId(), k -> new HashMap<>()).put(req.getUserId(), score);
        return new byte[0];
    }

    /** The users at 0-based places start to end, both included; a geo narrows it to that geo's users. */
    private byte[] fetch(Rankinglist.FetchRankingReq req) {
        List<Map.Entry<String, Score>> ranked = new ArrayList<>();
        for (Map.Entry<String, Score> entry : rankings.getOrDefault(req.getBundleId() + "/" + req.getRankingId(), new HashMap<>()).entrySet()) {
            if (req.getUserGeo().isEmpty() || req.getUserGeo().equals(entry.getValue().geo)) {
                ranked.add(entry);
            }
        }
        ranked.sort((a, b) -> {
            List<Integer> x = a.getValue().scores;
            List<Integer> y = b.getValue().scores;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                if (!x.get(i).equals(y.get(i))) {
                    return Integer.compareUnsigned(y.get(i), x.get(i));
                }
            }
            return x.size() != y.size() ? y.size() - x.size() : a.getKey().compareTo(b.getKey());
        });
        Rankinglist.FetchRankingResp.Builder resp = Rankinglist.FetchRankingResp.newBuilder();
        for (int i = req.getStart(); i <= req.getEnd() && i < ranked.size(); i++) {
            Map.Entry<String, Score> entry = ranked.get(i);
            resp.addUserInfos(Rankinglist.RankInfo.newBuilder().setUserId(entry.getKey())
                    .addAllScores(entry.getValue().scores).setExtendsInfo(entry.getValue().extendsInfo));
        }
        return resp.build().toByteArray();
    }

    private JSONObject activity(String bundle, String activity) throws Backend.Failure {
        JSONObject activities = backend.seed.getJSONObject("activities");
        JSONObject found = activities == null || activities.getJSONObject(bundle) == null ? null
                : activities.getJSONObject(bundle).getJSONObject(activity);
        if (found == null) {
            throw new Backend.Failure(404, "no activity " + activity + " for " + bundle);
        }
        return found;
    }

    private byte[] fetchActivity(Rankinglist.FetchActivityReq req) throws Backend.Failure {
        JSONObject activity = activity(req.getBundleId(), req.getActivityId());
        return Rankinglist.FetchActivityResp.newBuilder().setRoomNums(activity.getIntValue("room_nums"))
                .setRoomWeight(activity.getIntValue("room_weight")).build().toByteArray();
    }

    /** The activity's rooms, created as its room count says. */
    private Map<String, Map<String, Member>> rooms(String bundle, String activityId) throws Backend.Failure {
        JSONObject activity = activity(bundle, activityId);
        Map<String, Map<String, Member>> activityRooms = rooms.computeIfAbsent(bundle + "/" + activityId, k -> new LinkedHashMap<>());
        for (int i = 1; i <= activity.getIntValue("room_nums"); i++) {
            activityRooms.putIfAbsent(activityId + "-" + i, new LinkedHashMap<>());
        }
        return activityRooms;
    }

    /** Puts the user into the room named, else into the first room with room for its weight. */
    private byte[] join(Rankinglist.JoinActivityReqV2 req) throws Backend.Failure {
        Map<String, Map<String, Member>> activityRooms = rooms(req.getBundleId(), req.getActivityId());
        int roomWeight = activity(req.getBundleId(), req.getActivityId()).getIntValue("room_weight");
        for (Map<String, Member> room : activityRooms.values()) {
            room.remove(req.getUserId());
        }
        String roomId = req.getRoomId();
        if (roomId.isEmpty()) {
            for (Map.Entry<String, Map<String, Member>> room : activityRooms.entrySet()) {
                int used = 0;
                for (Member member : room.getValue().values()) {
                    used += member.weight;
                }
                if (used + req.getWeight() <= roomWeight) {
                    roomId = room.getKey();
                    break;
                }
            }
            if (roomId.isEmpty()) {
                throw new Backend.Failure(409, "activity " + req.getActivityId() + " is full");
            }
        } else if (!activityRooms.containsKey(roomId)) {
            throw new Backend.Failure(404, "no room " + roomId);
        }
        Member member = new Member();
        member.weight = req.getWeight();
        member.extendsInfo = req.getExtendsInfo();
        activityRooms.get(roomId).put(req.getUserId(), member);
        return Rankinglist.JoinActivityResp.newBuilder().setRoomId(roomId).build().toByteArray();
    }

    private byte[] fetchRoom(Rankinglist.FetchActivityRoomReq req) throws Backend.Failure {
        Map<String, Member> room = rooms(req.getBundleId(), req.getActivityId()).get(req.getRoomId());
        if (room == null) {
            throw new Backend.Failure(404, "no room " + req.getRoomId());
        }
        Rankinglist.FetchActivityRoomResp.Builder resp = Rankinglist.FetchActivityRoomResp.newBuilder();
        for (Map.Entry<String, Member> entry : room.entrySet()) {
            resp.addActivityRoomInfo(Rankinglist.ActivityRoomInfo.newBuilder()
                    .setUserId(entry.getKey()).setExtendsInfo(entry.getValue().extendsInfo));
        }
        return resp.build().toByteArray();
    }
}
