/*
 * Sends the five ranking and activity requests to the server and passes the decoded results to
 * caller callbacks. Every public method uses the same pipeline. It checks connectivity through the
 * context saved by init, then builds and serializes a protobuf request and gzips it when
 * GZIP.hasGzip says so. It then XORs the body with bundle_id, signs the XORed bytes with a fresh
 * nonce, and posts them with headers from createRequestHeader. Each response is XORed back with
 * the same bundle_id, parsed into the matching protobuf response, and copied into plain objects
 * where lists are returned. mContext is the only shared state and only init sets it, so init must
 * run before any request.
 */
package com.zenratra.rankinglist.d;

import android.content.Context;

import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;
import com.zenratra.rankinglist.r.Rankinglist;
import com.zenratra.t.GZIP;
import com.zenratra.t.SignTools;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.NetworkUtils;
import com.zenratra.utils.StringUtils;
import com.zenratra.utils.http.HttpUtils;
import com.zenratra.utils.http.Response;
import com.zenratra.utils.http.XCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly and all of them share the single
 * mContext.
 */
public class RequestHelper {
    /**
     * Application context read by every request method for its connectivity check; it stays null
     * until init has run.
     */
    private static Context mContext;

    public static void init(Context context) {
        // A null context fails at once here, rather than leaving mContext unset for later
        // requests.
        if (context == null) throw new RuntimeException("Context is null!");
        // The application context is stored instead of the caller's, so this static field does not
        // hold on to an Activity or Service that passed itself in.
        mContext = context.getApplicationContext();
    }

    /**
     * 排行榜提交
     * 排行榜提交用户的分数信息，通过bundle_id + ranking_id标识具体的榜单
     *
     * @param bundle_id    bundle id，同时作为xor加密的key
     * @param ranking_id   榜单id
     * @param user_id      用户唯一标识
     * @param user_geo     用户国家代码
     * @param score        用户分数，可以有多个维度的分数
     * @param extends_info 用户相关展示信息
     * @param callback     请求回调
     */
    public static void commitRankingScore(final String bundle_id, final String ranking_id, final String user_id,
                                          final String user_geo, final List<Integer> score, final String extends_info,
                                          final CommitCallBack callback) {
        //日志打印 请求参数
        LogUtils.d("[commitRankingScore] req=> " + "bundle_id:" + bundle_id + " ranking_id:" + ranking_id + " user_id:" + user_id +
                " user_geo:" + user_geo + " extends_info:" + extends_info + " score:" + score);
        // With no connectivity, nothing is serialized or sent; the caller gets code 4000 straight
        // away and the method returns.
        if (!NetworkUtils.isConnected(mContext)) {
            if (callback != null) {
                callback.onFailed(4000, "Network error ");
            }
            return;
        }
        //1.用protocobuf序列化请求内容 得到byte[]
        Rankinglist.RankingScoreCommitReq.Builder rankingScoreCommitReqBuilder = Rankinglist.RankingScoreCommitReq.newBuilder();
        // Each score entry becomes one element of a repeated field, in list order. These setters
        // run outside any try block, so a null argument here throws to the caller instead of
        // reaching onFailed.
        rankingScoreCommitReqBuilder.setBundleId(bundle_id).setRankingId(ranking_id).setUserId(user_id)
                .setUserGeo(user_geo).addAllScore(score).setExtendsInfo(extends_info);
        // Raw protobuf bytes; this variable is replaced by the compressed bytes below when
        // compression applies.
        byte[] requestContent = rankingScoreCommitReqBuilder.build().toByteArray();
        // The debug dump has its own try block, so a logging or encoding failure cannot stop the
        // request.
        try {
            //打印序列化后的实体对象
            LogUtils.d(requestContent.length + "[commitRankingScore] http requestContet=> " + new String(requestContent, "utf-8"));
        } catch (Exception e) {
        }
        //生成URL
        final String url = URLConfig.getRankingUrlAction(URLConfig.Action.COMMIT_RANKING_SCORE);
        LogUtils.d("[commitRankingScore] http url=> " + url);
        // The order of steps matters: compress, then XOR, then sign. The sign is taken over
        // requestbody_xor, the exact bytes that are posted, so it must come after both transforms.
        try {
            //生成Nonce
            String nonce = SignTools.getUUID();
            //判断requestContent是否需要压缩
            boolean hasGzip = GZIP.hasGzip(requestContent);
            // hasGzip both triggers compression and later adds the content-encoding header, so the
            // body and the header always agree.
            if (hasGzip) {
                requestContent = GZIP.compress(requestContent);
                LogUtils.d("[commitRankingScore] hasGzip ");
            } else {
                LogUtils.d("[commitRankingScore] not hasGzip ");
            }
            // 加密requestcontent， 也就是把body通过xor key 加密
            final byte[] requestbody_xor = SignTools.simple_xor(requestContent, bundle_id);
            //构建 sign
            String sign = SignTools.getMD5Byte(requestbody_xor, nonce);
            // A log of the values that are about to go into the headers.
            LogUtils.d("[commitRankingScore] bid:" + bundle_id + " nid:" + nonce + " xor:" + requestbody_xor + " sign:" + sign + " 是否压缩:" + hasGzip);
            //生成请求头
            Map<String, String> headers = createRequestHeader(bundle_id, nonce, sign, hasGzip);
            //进行post请求
            HttpUtils.post(url, URLConfig.getSignVersion(), null, false, headers, requestbody_xor, new XCallback() {
                @Override
                public void onResponse(Response response) {
                    // The response body is XORed with the same bundle_id that encoded the request.
                    try {
                        //responseContent经过解密 得到可用包
                        byte[] responseContent = SignTools.simple_xor(response.responseContent, bundle_id);
                        //打印解密后的数据
                        LogUtils.d("[commitRankingScore] http response=> " + new String(responseContent, "utf-8"));
                        //提交回调
                        if (callback != null) callback.onSuccess();
                    } catch (Exception e) {
                        // Any exception in this block becomes code 401 with the exception's
                        // message. That includes an exception thrown by callback.onSuccess itself,
                        // in which case the caller also receives onFailed.
                        LogUtils.e(e.getMessage());
                        if (callback != null) callback.onFailed(401,
                                e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    //日志打印 失败回调err code
                    LogUtils.d("[commitRankingScore] http onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);
                    // Failures reported by the HTTP layer reach the caller unchanged, with its own
                    // code and message.
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while compressing, XORing, signing or starting the post also map
            // to 401, the same code as a decode failure. So 401 alone does not show which stage
            // failed.
            LogUtils.e(e.getMessage());
            if (callback != null) {
                callback.onFailed(401,
                        e.getLocalizedMessage());
            }
        }
    }

    /**
     * 构建请求头header
     */
    private static Map<String, String> createRequestHeader(String bundle_id, String nonce, String sign, boolean hasGzip) {
        // x-ass-bid carries the bundle id, x-ass-nid the nonce and x-ass-sn the signature. All
        // three are always present.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-ass-bid", bundle_id);
        headers.put("x-ass-nid", nonce);
        headers.put("x-ass-sn", sign);
        // The encoding header is added only for a gzipped body. An uncompressed body is sent with
        // no content-encoding header at all.
        if (hasGzip)
            headers.put("content-encoding", "gzip");
        return headers;
    }

    /**
     * 排行榜获取排行榜
     * 获取排行榜中用户信息，通过bundle_id + ranking_id指定具体榜单，通过user_geo + start + end 来区分获取哪部分数据
     *
     * @param bundle_id  bundle id，同时作为xor加密的key
     * @param ranking_id 榜单id
     * @param user_geo   用户国家代码
     * @param start      区间开始排名
     * @param end        区间结束排名
     * @param callback   请求回调
     */
    public static void fetchRanking(final String bundle_id, final String ranking_id, final String user_geo,
                                    final int start, final int end,
                                    final FetchRankingCallBack callback) {
        LogUtils.d("[fetchRanking] req=> " + "bundle_id:" + bundle_id + " ranking_id:" + ranking_id + " user_geo:" + user_geo
                + " start:" + start + " end:" + end);
        // Same connectivity gate as the commit call: code 4000 and no request is sent.
        if (!NetworkUtils.isConnected(mContext)) {
            if (callback != null) {
                callback.onFailed(4000, "Network error ");
            }
            return;
        }
        //1.用protocobuf序列化请求内容 得到byte[]
        Rankinglist.FetchRankingReq.Builder fetchRankingReqBuilder = Rankinglist.FetchRankingReq.newBuilder();
        // start and end choose the rank window and user_geo chooses the region. They are sent
        // exactly as given, with no range check on this side.
        fetchRankingReqBuilder.setBundleId(bundle_id).setRankingId(ranking_id).setUserGeo(user_geo).setStart(start).setEnd(end);
        byte[] requestContent = fetchRankingReqBuilder.build().toByteArray();
        try {
            //打印序列化后的实体对象
            LogUtils.d(requestContent.length + "[fetchRanking] http requestContet=> " + new String(requestContent, "utf-8"));
        } catch (Exception e) {
        }
        //生成URL
        final String url = URLConfig.getRankingUrlAction(URLConfig.Action.FETCH_RANKING);
        LogUtils.d("[fetchRanking] http url=> " + url);
        // Same compress, XOR and sign sequence as commitRankingScore, which also posts to a
        // ranking URL.
        try {
            //生成Nonce
            String nonce = SignTools.getUUID();
            //判断requestContent是否需要压缩
            boolean hasGzip = GZIP.hasGzip(requestContent);
            if (hasGzip) {
                requestContent = GZIP.compress(requestContent);
                LogUtils.d("[fetchRanking] hasGzip ");
            } else {
                LogUtils.d("[fetchRanking] not hasGzip ");
            }
            // 加密requestcontent， 也就是把body通过xor key 加密
            final byte[] requestbody_xor = SignTools.simple_xor(requestContent, bundle_id);
            //构建 sign
            String sign = SignTools.getMD5Byte(requestbody_xor, nonce);
            LogUtils.d("[fetchRanking] bid:" + bundle_id + " nid:" + nonce + " xor:" + requestbody_xor + " sign:" + sign + " 是否压缩:" + hasGzip);
            //生成请求头
            Map<String, String> headers = createRequestHeader(bundle_id, nonce, sign, hasGzip);
            //进行post请求
            HttpUtils.post(url, URLConfig.getSignVersion(), null, false, headers, requestbody_xor, new XCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        //responseContent经过解密 得到可用包
                        byte[] responseContent = SignTools.simple_xor(response.responseContent, bundle_id);
                        //打印解密后的数据
                        LogUtils.d("[fetchRanking] http response=> " + new String(responseContent, "utf-8"));
                        //Protobuf 解析 解析responseContent获得 FetchRankingResp 实体对象
                        Rankinglist.FetchRankingResp fetchRankingResp = Rankinglist.FetchRankingResp.parseFrom(responseContent);
                        // The repeated user infos keep the order the server sent them in, so the
                        // caller's list has the same order. An empty response gives an empty list,
                        // which is still passed to onSuccess.
                        List<Rankinglist.RankInfo> userInfos = fetchRankingResp.getUserInfosList();
                        //用完全由Java类组成的data封装成 可使用的 对象
                        final List<RankingInfo> rankingInfos = new ArrayList<>();
                        // Each protobuf RankInfo is copied into a plain RankingInfo holding
                        // extends info, scores and user id, so callers never deal with protobuf
                        // types.
                        for (Rankinglist.RankInfo rankInfo : userInfos) {
                            RankingInfo rankingInfo = new RankingInfo();
                            rankingInfo.setExtends_info(rankInfo.getExtendsInfo());
                            rankingInfo.setScores(rankInfo.getScoresList());
                            rankingInfo.setUser_id(rankInfo.getUserId());
                            //循环遍历 并且打印每一个数据
                            LogUtils.d("[fetchRanking] do each rankingInfo=> " + "Extends_info：" + rankingInfo.getExtends_info()
                                    + " Scores:" + rankingInfo.getScores() + " User_id:" + rankingInfo.getUser_id());
                            rankingInfos.add(rankingInfo);
                        }
                        // onSuccess runs only after every entry has been converted; a failure
                        // partway through sends the caller to onFailed instead.
                        if (callback != null) callback.onSuccess(rankingInfos);
                    } catch (Exception e) {
                        // A body that does not parse as FetchRankingResp ends up here as code 401,
                        // as does any exception thrown inside callback.onSuccess.
                        LogUtils.e(e.getMessage());
                        if (callback != null) callback.onFailed(401,
                                e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    //日志打印 失败回调err code
                    LogUtils.d("[fetchRanking] http onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);
                    // HTTP-layer code and message are passed straight through.
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            if (callback != null) {
                callback.onFailed(401,
                        e.getLocalizedMessage());
            }
        }
    }

    /**
     * 获取活动
     * 通过bundle_id + activity_id标识获取对应活动，回调中返回room_nums和room_weight
     *
     * @param bundle_id   bundle id，同时作为xor加密的key
     * @param activity_id 活动id
     * @param callback    请求回调
     */
    public static void fetchActivity(final String bundle_id, final String activity_id,
                                     final FetchActivityCallBack callback) {
        LogUtils.d("[fetchActivity] req=> " + "bundle_id:" + bundle_id + " activity_id:" + activity_id);
        // Code 4000 with no request when the device is offline.
        if (!NetworkUtils.isConnected(mContext)) {
            if (callback != null) {
                callback.onFailed(4000, "Network error ");
            }
            return;
        }
        //1.用protocobuf序列化请求内容 得到byte[]
        Rankinglist.FetchActivityReq.Builder fetchActivityReqBuilder = Rankinglist.FetchActivityReq.newBuilder();
        // The activity is identified only by bundle_id and activity_id.
        fetchActivityReqBuilder.setBundleId(bundle_id).setActivityId(activity_id);
        byte[] requestContent = fetchActivityReqBuilder.build().toByteArray();
        try {
            //打印序列化后的实体对象
            LogUtils.d(requestContent.length + "[fetchActivity] http requestContet=> " + new String(requestContent, "utf-8"));
        } catch (Exception e) {
        }
        //生成URL
        final String url = URLConfig.getActivityUrlAction(URLConfig.Action.FETCH_ACTIVITY);
        // The URL is built on the activity base address, unlike the two ranking calls above.
        LogUtils.d("[fetchActivity] http url=> " + url);
        // Same nonce, optional gzip, XOR and sign steps as the other requests, in the same order.
        try {
            //生成Nonce
            String nonce = SignTools.getUUID();
            //判断requestContent是否需要压缩
            boolean hasGzip = GZIP.hasGzip(requestContent);
            if (hasGzip) {
                requestContent = GZIP.compress(requestContent);
                LogUtils.d("[fetchActivity] hasGzip ");
            } else {
                LogUtils.d("[fetchActivity] not hasGzip ");
            }
            // 加密requestcontent， 也就是把body通过xor key 加密
            final byte[] requestbody_xor = SignTools.simple_xor(requestContent, bundle_id);
            //构建 sign
            String sign = SignTools.getMD5Byte(requestbody_xor, nonce);
            LogUtils.d("[fetchActivity] bid:" + bundle_id + " nid:" + nonce + " xor:" + requestbody_xor + " sign:" + sign + " 是否压缩:" + hasGzip);
            //生成请求头
            Map<String, String> headers = createRequestHeader(bundle_id, nonce, sign, hasGzip);
            //进行post请求
            HttpUtils.post(url, URLConfig.getSignVersion(), null, false, headers, requestbody_xor, new XCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        //responseContent经过解密 得到可用包
                        byte[] responseContent = SignTools.simple_xor(response.responseContent, bundle_id);
                        //打印解密后的数据
                        LogUtils.d("[fetchActivity] http response=> " + new String(responseContent, "utf-8"));
                        //Protobuf 解析 解析responseContent获得 FetchActivityResp 实体对象
                        Rankinglist.FetchActivityResp fetchActivityResp = Rankinglist.FetchActivityResp.parseFrom(responseContent);
                        // The response carries just room nums and room weight. They are handed to
                        // onSuccess as two values, in that order.
                        LogUtils.d("[fetchActivity] => " + "RoomNums：" + fetchActivityResp.getRoomNums()
                                + " RoomWeight:" + fetchActivityResp.getRoomWeight());
                        if (callback != null) callback.onSuccess(fetchActivityResp.getRoomNums(),
                                fetchActivityResp.getRoomWeight());
                    } catch (Exception e) {
                        // Parse failures and callback exceptions are both reported as 401.
                        LogUtils.e(e.getMessage());
                        if (callback != null) callback.onFailed(401,
                                e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    //日志打印 失败回调err code
                    LogUtils.d("[fetchActivity] http onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);
                    // Transport failures keep their original code and message.
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            if (callback != null) {
                callback.onFailed(401,
                        e.getLocalizedMessage());
            }
        }
    }

    /**
     * 获取活动房间
     * 通过bundle_id + activity_id + room_id获取对应房间内的用户信息
     *
     * @param bundle_id   bundle id，同时作为xor加密的key
     * @param activity_id 活动id
     * @param room_id     房间id
     * @param callback    请求回调
     */
    public static void fetchActivityRoom(final String bundle_id, final String activity_id, final String room_id,
                                         final FetchActivityRoomCallBack callback) {
        LogUtils.d("[fetchActivityRoom] req=> " + "bundle_id:" + bundle_id + " activity_id:" + activity_id + " room_id:" + room_id);
        // Offline calls fail with 4000 before any work is done.
        if (!NetworkUtils.isConnected(mContext)) {
            if (callback != null) {
                callback.onFailed(4000, "Network error ");
            }
            return;
        }
        //1.用protocobuf序列化请求内容 得到byte[]
        Rankinglist.FetchActivityRoomReq.Builder fetchActivityRoomReqBuilder = Rankinglist.FetchActivityRoomReq.newBuilder();
        // The room is identified by all three of bundle_id, activity_id and room_id.
        fetchActivityRoomReqBuilder.setBundleId(bundle_id).setActivityId(activity_id).setRoomId(room_id);
        byte[] requestContent = fetchActivityRoomReqBuilder.build().toByteArray();
        try {
            //打印序列化后的实体对象
            LogUtils.d(requestContent.length + "[fetchActivityRoom] http requestContet=> " + new String(requestContent, "utf-8"));
        } catch (Exception e) {
        }
        //生成URL
        final String url = URLConfig.getActivityUrlAction(URLConfig.Action.FETCH_ACTIVITY_ROOM);
        LogUtils.d("[fetchActivityRoom] http url=> " + url);
        // Same request pipeline as the other calls; the sign covers the XORed and possibly
        // compressed body.
        try {
            //生成Nonce
            String nonce = SignTools.getUUID();
            //判断requestContent是否需要压缩
            boolean hasGzip = GZIP.hasGzip(requestContent);
            if (hasGzip) {
                requestContent = GZIP.compress(requestContent);
                LogUtils.d("[fetchActivityRoom] hasGzip ");
            } else {
                LogUtils.d("[fetchActivityRoom] not hasGzip ");
            }
            // 加密requestcontent， 也就是把body通过xor key 加密
            final byte[] requestbody_xor = SignTools.simple_xor(requestContent, bundle_id);
            //构建 sign
            String sign = SignTools.getMD5Byte(requestbody_xor, nonce);
            LogUtils.d("[fetchActivityRoom] bid:" + bundle_id + " nid:" + nonce + " xor:" + requestbody_xor + " sign:" + sign + " 是否压缩:" + hasGzip);
            //生成请求头
            Map<String, String> headers = createRequestHeader(bundle_id, nonce, sign, hasGzip);
            //进行post请求
            HttpUtils.post(url, URLConfig.getSignVersion(), null, false, headers, requestbody_xor, new XCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        //responseContent经过解密 得到可用包
                        byte[] responseContent = SignTools.simple_xor(response.responseContent, bundle_id);
                        //打印解密后的数据
                        LogUtils.d("[fetchActivityRoom] http response=> " + new String(responseContent, "utf-8"));
                        //Protobuf 解析 解析responseContent获得 FetchActivityRoomResp 实体对象
                        Rankinglist.FetchActivityRoomResp fetchActivityRoomResp = Rankinglist.FetchActivityRoomResp.parseFrom(responseContent);
                        // The room's member list keeps the server's order; an empty room yields an
                        // empty list passed to onSuccess.
                        List<Rankinglist.ActivityRoomInfo> activityRoomInfos = fetchActivityRoomResp.getActivityRoomInfoList();
                        final List<ActivtyRoomInfo> activtyRoomInfoArrayList = new ArrayList<>();
                        //用完全由Java类组成的data封装成 可使用的 对象
                        for (Rankinglist.ActivityRoomInfo activityRoomInfo : activityRoomInfos) {
                            ActivtyRoomInfo activtyRoomInfo = new ActivtyRoomInfo();
                            activtyRoomInfo.setExtends_info(activityRoomInfo.getExtendsInfo());
                            activtyRoomInfo.setUser_id(activityRoomInfo.getUserId());
                            //循环遍历 并且打印每一个数据
                            LogUtils.d("[fetchActivityRoom] do each activtyRoomInfo=> " + "Extends_info：" + activtyRoomInfo.getExtends_info()
                                    + " User_id:" + activtyRoomInfo.getUser_id());
                            activtyRoomInfoArrayList.add(activtyRoomInfo);
                        }
                        // The list is handed over only after the whole loop completes.
                        if (callback != null) callback.onSuccess(activtyRoomInfoArrayList);
                    } catch (Exception e) {
                        // Decode or callback exceptions map to 401.
                        LogUtils.e(e.getMessage());
                        if (callback != null) callback.onFailed(401,
                                e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    //日志打印 失败回调err code
                    LogUtils.d("[fetchActivityRoom] http onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);
                    // HTTP-layer failure details pass through untouched.
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            if (callback != null) {
                callback.onFailed(401,
                        e.getLocalizedMessage());
            }
        }
    }

    /**
     * 活动加入（user加入room）
     * 通过bundle_id + user_id + activity_id 将user加入活动，回调中返回room_id
     *
     * @param bundle_id    bundle id，同时作为xor加密的key
     * @param user_id      用户唯一标识
     * @param activity_id  活动id
     * @param weight       权重
     * @param end_time     活动结束时间，大于0时才设置
     * @param active       是否活跃
     * @param tag          标签
     * @param extends_info 用户相关展示信息
     * @param progress     进度，大于0时才设置
     * @param room_id      房间id，非空时才设置
     * @param callback     请求回调
     */
    public static void joinActivity(final String bundle_id, final String user_id, final String activity_id,
                                    final int weight, final long end_time, final int active, final String tag,
                                    final String extends_info, final int progress, final String room_id,
                                    final JoinActivityCallBack callback) {
        LogUtils.d("[joinActivity] req=> " + "bundle_id:" + bundle_id + " activity_id:" + activity_id + " user_id:" + user_id +
                " weight:" + weight + " end_time:" + end_time + " active:" + active + " tag:" + tag + " extends_info:" + extends_info +
                " progress:" + progress + " room_id:" + room_id);
        // Code 4000 and an early return when there is no connectivity.
        if (!NetworkUtils.isConnected(mContext)) {
            if (callback != null) {
                callback.onFailed(4000, "Network error ");
            }
            return;
        }
        //1.用protocobuf序列化请求内容 得到byte[]
        Rankinglist.JoinActivityReqV2.Builder joinActivityReqV2Builder = Rankinglist.JoinActivityReqV2.newBuilder();
        // Weight, tag, active and extends_info are always set. tag and extends_info must be
        // non-null, because these setters run outside the try block.
        joinActivityReqV2Builder.setBundleId(bundle_id).setUserId(user_id).setActivityId(activity_id)
                .setWeight(weight).setTag(tag).setActive(active).setExtendsInfo(extends_info);
        // end_time is optional: zero or a negative value leaves the field unset. For example, 0
        // sends no end time, while 1 is set.
        if (end_time > 0) {
            joinActivityReqV2Builder.setEndTime(end_time);
            LogUtils.d("builder.setEndTime:" + end_time);
        }
        // Progress follows the same rule: only a value above 0 is set, so 0 and negative progress
        // are never sent.
        if (progress > 0) {
            joinActivityReqV2Builder.setProgress(progress);
        }
        // room_id is set only when StringUtils.isEmpty reports it non-empty; otherwise the field
        // stays unset. The joined room's id comes back in onSuccess either way.
        if (!StringUtils.isEmpty(room_id))
            joinActivityReqV2Builder.setRoomId(room_id);
        byte[] requestContent = joinActivityReqV2Builder.build().toByteArray();
        try {
            //打印序列化后的实体对象
            LogUtils.d(requestContent.length + "[joinActivity] http requestContet=> " + new String(requestContent, "utf-8"));
        } catch (Exception e) {
        }
        //生成URL
        final String url = URLConfig.getActivityUrlAction(URLConfig.Action.JOIN_ACTIVITY);
        LogUtils.d("[joinActivity] http url=> " + url);
        // Same compress, XOR and sign order as the other requests; the sign must cover the final
        // posted bytes.
        try {
            //生成Nonce
            String nonce = SignTools.getUUID();
            //判断requestContent是否需要压缩
            boolean hasGzip = GZIP.hasGzip(requestContent);
            if (hasGzip) {
                requestContent = GZIP.compress(requestContent);
                LogUtils.d("[joinActivity] hasGzip ");
            } else {
                LogUtils.d("[joinActivity] not hasGzip ");
            }
            // 加密requestcontent， 也就是把body通过xor key 加密
            final byte[] requestbody_xor = SignTools.simple_xor(requestContent, bundle_id);
            //构建 sign
            String sign = SignTools.getMD5Byte(requestbody_xor, nonce);
            LogUtils.d("[joinActivity] bid:" + bundle_id + " nid:" + nonce + " xor:" + requestbody_xor + " sign:" + sign + " 是否压缩:" + hasGzip);
            //生成请求头
            Map<String, String> headers = createRequestHeader(bundle_id, nonce, sign, hasGzip);
            //进行post请求
            HttpUtils.post(url, URLConfig.getSignVersion(), null, false, headers, requestbody_xor, new XCallback() {
                @Override
                public void onResponse(Response response) {
                    try {
                        //responseContent经过解密 得到可用包
                        byte[] responseContent = SignTools.simple_xor(response.responseContent, bundle_id);
                        //打印解密后的数据
                        LogUtils.d("[joinActivity] http response=> " + new String(responseContent, "utf-8"));
                        //Protobuf 解析 解析responseContent获得 JoinActivityResp 实体对象
                        Rankinglist.JoinActivityResp joinActivityResp = Rankinglist.JoinActivityResp.parseFrom(responseContent);
                        // The room id from JoinActivityResp is the only value returned to the
                        // caller.
                        LogUtils.d("[joinActivity] => " + "RoomId：" + joinActivityResp.getRoomId());
                        if (callback != null) callback.onSuccess(joinActivityResp.getRoomId());
                    } catch (Exception e) {
                        // Parse failures and exceptions from callback.onSuccess both become 401.
                        LogUtils.e(e.getMessage());
                        if (callback != null) callback.onFailed(401,
                                e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    //日志打印 失败回调err code
                    LogUtils.d("[joinActivity] http onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures before or during the post also report 401.
            LogUtils.e(e.getMessage());
            if (callback != null) {
                callback.onFailed(401,
                        e.getLocalizedMessage());
            }
        }
    }
}
