/*
 * Bridges a JSON-based caller to Google Play Billing through the GoogleBillingUtil and
 * VerifyPurchaseUtil helpers, keeping both helpers and all their listener adapters in static
 * fields. The two init methods read a JSON request whose "sessionId" identifies the reply and
 * whose "object" holds the settings and numeric listener ids. On the UI thread they build one
 * adapter per callback group and register each adapter whose id is positive. Each adapter turns
 * library callbacks into JSON, with a "result" key naming the callback, and sends that JSON back
 * under its listener id. The action methods post one library call to the UI thread and answer
 * their sessionId with an empty object, while actual outcomes arrive later through the registered
 * listeners.
 */
package qx.playcity.yifan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleDetails;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyHelper;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;

import qx.playcity.common.Common;
import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

/**
 * Holds no instance state: every member is static, so the helpers and listeners set by one init
 * call are shared by all later calls until another init call replaces them.
 */
public final class YiFanGoogleIAPBridge
{
    private static final String TAG = "YiFanGoogleIAPBridge";

    /**
     * Assigned only in initGoogleBillingUtil; consumeAsync, the purchase, query and updateStatus
     * methods dereference it inside their Runnables, so initGoogleBillingUtil must have run before
     * any of them.
     */
    private static GoogleBillingUtil _googleBillingUtil;
    /**
     * Assigned synchronously in initVerifyPurchaseUtil; read by onPurchaseCompleted, by the Google
     * init Runnable, by isValidSubscription and by subscriptionCancel.
     */
    private static VerifyPurchaseUtil _verifyPurchaseUtil;
    /**
     * Written inside the Google init Runnable from the "autoVerifyPurchase" flag and read in
     * onPurchaseCompleted each time a purchase completes.
     */
    private static boolean _autoVerifyPurchase;

    /**
     * Each of these fields keeps the most recently built adapter even when its listener id was not
     * positive and it was never registered; calling the init method again replaces them.
     */
    private static GoogleBillingUtil.OnStartSetupFinishedListener _onStartSetupFinishedListener;
    private static GoogleBillingUtil.OnQueryFinishedListener _onQueryFinishedListener;
    private static GoogleBillingUtil.OnQueryUnConsumeOrderListener _onQueryUnConsumeOrderListener;
    private static GoogleBillingUtil.OnPurchaseFinishedListener _onPurchaseFinishedListener;
    private static GoogleBillingUtil.OnConsumeFinishedListener _onConsumeFinishedListener;
    private static GoogleBillingUtil.OnQueryHistoryQurchaseListener _onQueryHistoryQurchaseListener;
    private static GoogleBillingUtil.OnQueryPurchasesAsyncListener _onQueryPurchasesAsyncListener;
    /**
     * Built by the initVerifyPurchaseUtil Runnable; they report under their own listener ids, not
     * under the init call's sessionId.
     */
    private static VerifyPurchaseUtil.OnVerifyPurchaseListener _verifyPurchaseListener;
    private static VerifyPurchaseUtil.OnCancelListener _cancelListener;

    /**
     * 消耗商品
     */
    public static boolean consumeAsync(int sessionId, String purchaseToken)
    {
        // Building the log string happens only inside this guard, so the concatenation is skipped
        // when logging is off; every method here follows the same pattern.
        if (Logger.getEnable())
        {
            Logger.i(TAG, "consumeAsync purchaseToken = " + purchaseToken);
        }
        // The method returns true before the Runnable runs, so true only means the work was
        // queued; the sessionId reply is sent after the consume call returns and carries no
        // outcome, which arrives through the consume listener.
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token goes to the library unchecked; a null or unknown token is handled, if
                // at all, by GoogleBillingUtil and reported through onConsumeFinishedListenerId.
                _googleBillingUtil.consumeAsync(purchaseToken);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 初始化GoogleBillingUtil
     */
    public static boolean initGoogleBillingUtil(String strJson)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "initGoogleBillingUtil strJson = " + strJson);
        }
        // The request has two levels: "sessionId" at the top identifies this call's reply, and
        // "object" holds the settings and listener ids read below.
        JSONObject jsobj = JSONUtils.toObject(strJson);
        int sessionId = JSONUtils.getInt(jsobj, "sessionId");
        // The setters below run on the calling thread before the Runnable is queued, so the
        // instance is configured before build is reached at the end of the Runnable.
        _googleBillingUtil = GoogleBillingUtil.getInstance();
        final JSONObject config = jsobj.getJSONObject("object");
        // Each optional setting is applied only when its key is present; an absent key leaves the
        // instance with whatever value it already had.
        if (config.containsKey("debugAble"))
        {
            _googleBillingUtil.setDebugAble(JSONUtils.getBool(config, "debugAble"));
        }
        if (config.containsKey("inAppSKUS"))
        {
            // Converts the JSON array to a String array sized by toArray, so ["a","b"] becomes a
            // String[] of length 2; a non-string element would fail this conversion.
            String[] array = config.getJSONArray("inAppSKUS").toArray(new String[0]);
            _googleBillingUtil.setInAppSKUS(array);
        }
        if (config.containsKey("subsSKUS"))
        {
            String[] array = config.getJSONArray("subsSKUS").toArray(new String[0]);
            _googleBillingUtil.setSubsSKUS(array);
        }
        // When set, consuming is left to GoogleBillingUtil itself; otherwise the caller is
        // expected to call consumeAsync with the purchase token.
        if (config.containsKey("autoConsumeAsync"))
        {
            _googleBillingUtil.setAutoConsumeAsync(JSONUtils.getBool(config, "autoConsumeAsync"));
        }

        // The listener ids are read and the adapters built on the UI thread, so the callbacks are
        // wired there before build is called on the same thread.
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Captured as a final local so the adapter can reply under this id long after the
                // Runnable has finished.
                final int onStartSetupFinishedListenerId = JSONUtils.getInt(config, "onStartSetupFinishedListenerId");
                // Each of the three setup callbacks replies with a result tag; only onSetupFail
                // adds the responseCode, e.g. {"result":"onSetupFail","responseCode":3}.
                _onStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    @Override
                    public void onSetupError() {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnStartSetupFinishedListener onSetupError");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onSetupError");
                        Common.response(onStartSetupFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onSetupFail(int responseCode) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnStartSetupFinishedListener onSetupFail responseCode = " + responseCode);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onSetupFail");
                        ret.put("responseCode", responseCode);
                        Common.response(onStartSetupFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onSetupSuccess() {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnStartSetupFinishedListener onSetupSuccess");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onSetupSuccess");
                        Common.response(onStartSetupFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                // A listener id that is not positive means the caller wants no callbacks of this
                // kind, so the adapter is built but never registered.
                if (onStartSetupFinishedListenerId > 0)
                {
                    _googleBillingUtil.setOnStartSetupFinishedListener(_onStartSetupFinishedListener);
                }

                // Both query callbacks send their replies with Common.responseWithFile instead of
                // Common.response.
                final int onQueryFinishedListenerId = JSONUtils.getInt(config, "onQueryFinishedListenerId");
                _onQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
                    @Override
                    public void onQueryError() {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryFinishedListener onQueryError");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onQueryError");
                        Common.response(onQueryFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onQueryFail(int responseCode, String skuType, List<GoogleDetails> googleDetails) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryFinishedListener onQueryFail responseCode = " + responseCode + ", skuType = " + skuType);
                            if (googleDetails != null)
                            {
                                Logger.i(TAG, "googleDetails.length = " + googleDetails.size());
                            }
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onQueryFail");
                        ret.put("responseCode", responseCode);
                        if (skuType != null)
                        {
                            ret.put("skuType", skuType);
                        }
                        if (googleDetails != null)
                        {
                            JSONArray list = new JSONArray();
                            for (GoogleDetails details : googleDetails)
                            {
                                // Each GoogleDetails entry becomes a JSON object through
                                // parseToGoogleDetails, keeping the library's order.
                                list.add(parseToGoogleDetails(details));
                            }
                            ret.put("list", list);
                        }
                        // Carries responseCode plus whatever details were returned, so a partial
                        // result can reach the caller together with the failure code.
                        Common.responseWithFile(onQueryFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onQuerySuccess(String skuType, List<GoogleDetails> googleDetails) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryFinishedListener onQuerySuccess skuType = " + skuType);
                            if (googleDetails != null)
                            {
                                Logger.i(TAG, "googleDetails.length = " + googleDetails.size());
                            }
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onQuerySuccess");
                        if (skuType != null)
                        {
                            ret.put("skuType", skuType);
                        }
                        if (googleDetails != null)
                        {
                            JSONArray list = new JSONArray();
                            for (GoogleDetails details : googleDetails)
                            {
                                // Same conversion as the failure path, so success and failure
                                // replies share the item format.
                                list.add(parseToGoogleDetails(details));
                            }
                            ret.put("list", list);
                        }
                        Common.responseWithFile(onQueryFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onQueryFinishedListenerId > 0)
                {
                    _googleBillingUtil.setOnQueryFinishedListener(_onQueryFinishedListener);
                }

                // Reports purchases still waiting to be consumed, in the GooglePurchase form
                // produced by parseToGooglePurchase.
                final int onQueryUnConsumeOrderListenerId = JSONUtils.getInt(config, "onQueryUnConsumeOrderListenerId");
                _onQueryUnConsumeOrderListener = new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {
                    @Override
                    public void onQueryUnConsumeFail(int responseCode, String msg) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryUnConsumeOrderListener onQueryUnConsumeFail responseCode = " + responseCode + ", msg = " + msg);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onQueryUnConsumeFail");
                        ret.put("responseCode", responseCode);
                        // msg is written without a null check; fastjson stores the key with a null
                        // value in that case.
                        ret.put("msg", msg);
                        Common.response(onQueryUnConsumeOrderListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> list) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryUnConsumeOrderListener onQueryUnConsumeSuccess responseCode = " + responseCode);
                            if (list != null)
                            {
                                for (GooglePurchase googlePurchase : list)
                                {
                                    Logger.i(TAG, "googlePurchase = " + googlePurchase);
                                }
                            }
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onQueryUnConsumeSuccess");
                        ret.put("responseCode", responseCode);
                        if (list != null)
                        {
                            JSONArray array = new JSONArray();
                            for (GooglePurchase googlePurchase : list)
                            {
                                // parseToGooglePurchase returns an empty object for a null entry,
                                // so a null list element still yields one array element.
                                array.add(parseToGooglePurchase(googlePurchase));
                            }
                            ret.put("list", array);
                        }
                        Common.response(onQueryUnConsumeOrderListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onQueryUnConsumeOrderListenerId > 0)
                {
                    _googleBillingUtil.setOnQueryUnConsumeOrderListener(_onQueryUnConsumeOrderListener);
                }

                // Five purchase callbacks share this id; the caller tells them apart by the
                // "result" tag.
                final int onPurchaseFinishedListenerId = JSONUtils.getInt(config, "onPurchaseFinishedListenerId");
                _onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseCanceled() {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnPurchaseFinishedListener onPurchaseCanceled");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onPurchaseCanceled");
                        Common.response(onPurchaseFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onPurchaseCompleted(int responseCode, Purchase purchase) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnPurchaseFinishedListener onPurchaseCompleted responseCode = " + responseCode + ", purchase = " + purchase);
                        }
                        // Verification runs only when both the verify helper exists and
                        // autoVerifyPurchase was true at init, and it is started before the
                        // completion reply is sent.
                        if (_verifyPurchaseUtil != null && _autoVerifyPurchase)
                        {
                            _verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onPurchaseCompleted");
                        ret.put("responseCode", responseCode);
                        // parseToPurchase reads the Purchase without a null check, so this path
                        // needs the callback to pass a non-null purchase.
                        ret.put("purchase", parseToPurchase(purchase));
                        Common.response(onPurchaseFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onPurchaseError(String msg) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnPurchaseFinishedListener onPurchaseError msg = " + msg);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onPurchaseError");
                        ret.put("msg", msg);
                        Common.response(onPurchaseFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onPurchaseFailed(int responseCode) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnPurchaseFinishedListener onPurchaseFailed responseCode = " + responseCode);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onPurchaseFailed");
                        ret.put("responseCode", responseCode);
                        Common.response(onPurchaseFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    // A pending purchase sends the same fields as a completed one but never starts
                    // verification.
                    @Override
                    public void onPurchasePending(int responseCode, Purchase purchase) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnPurchaseFinishedListener onPurchasePending responseCode = " + responseCode + ", purchase = " + purchase);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onPurchasePending");
                        ret.put("responseCode", responseCode);
                        ret.put("purchase", parseToPurchase(purchase));
                        Common.response(onPurchaseFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onPurchaseFinishedListenerId > 0)
                {
                    _googleBillingUtil.setOnPurchaseFinishedListener(_onPurchaseFinishedListener);
                }

                // Consume results come through this listener whether consuming was started by
                // consumeAsync or by the library's own auto-consume setting.
                final int onConsumeFinishedListenerId = JSONUtils.getInt(config, "onConsumeFinishedListenerId");
                _onConsumeFinishedListener = new GoogleBillingUtil.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFail(int responseCode, String purchaseToken) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnConsumeFinishedListener onConsumeFail responseCode = " + responseCode + ", purchaseToken = " + purchaseToken);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onConsumeFail");
                        // The token is echoed back so the caller can match the result to the
                        // purchase it tried to consume.
                        ret.put("purchaseToken", purchaseToken);
                        ret.put("responseCode", responseCode);
                        Common.response(onConsumeFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onConsumeSuccess(String purchaseToken) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnConsumeFinishedListener onConsumeSuccess purchaseToken = " + purchaseToken);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onConsumeSuccess");
                        ret.put("purchaseToken", purchaseToken);
                        Common.response(onConsumeFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    // A separate tag reports a token that the library treats as already consumed,
                    // with no responseCode.
                    @Override
                    public void onRepeatConsume(String purchaseToken) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnConsumeFinishedListener onRepeatConsume purchaseToken = " + purchaseToken);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onRepeatConsume");
                        ret.put("purchaseToken", purchaseToken);
                        Common.response(onConsumeFinishedListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onConsumeFinishedListenerId > 0)
                {
                    _googleBillingUtil.setOnConsumeFinishedListener(_onConsumeFinishedListener);
                }

                // The listener type and key keep the library's spelling "Qurchase", which the
                // caller's config must match exactly.
                final int onQueryHistoryQurchaseListenerId = JSONUtils.getInt(config, "onQueryHistoryQurchaseListenerId");
                _onQueryHistoryQurchaseListener = new GoogleBillingUtil.OnQueryHistoryQurchaseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryHistoryQurchaseListener onPurchaseHistoryResponse skuType = " + skuType + ", responseCode = " + responseCode);
                            if (purchases != null)
                            {
                                for (Purchase purchase : purchases)
                                {
                                    Logger.i(TAG, "purchase = " + purchase);
                                }
                            }
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onPurchaseHistoryResponse");
                        if (skuType != null)
                        {
                            ret.put("skuType", skuType);
                        }
                        ret.put("responseCode", responseCode);
                        // Each Purchase in the history is converted with parseToPurchase; a null
                        // list leaves "list" out of the reply.
                        if (purchases != null)
                        {
                            JSONArray list = new JSONArray();
                            for (Purchase purchase : purchases)
                            {
                                list.add(parseToPurchase(purchase));
                            }
                            ret.put("list", list);
                        }
                        Common.response(onQueryHistoryQurchaseListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onQueryHistoryQurchaseListenerId > 0)
                {
                    _googleBillingUtil.setOnQueryHistoryQurchaseListener(_onQueryHistoryQurchaseListener);
                }

                // Reports the purchases the library returns for a skuType, without a responseCode.
                final int onQueryPurchasesAsyncListenerId = JSONUtils.getInt(config, "onQueryPurchasesAsyncListenerId");
                _onQueryPurchasesAsyncListener = new GoogleBillingUtil.OnQueryPurchasesAsyncListener() {
                    @Override
                    public void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> purchases) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "initGoogleBillingUtil OnQueryHistoryQurchaseListener onQueryPurchasesAsyncCallback skuType = " + skuType);
                            if (purchases != null)
                            {
                                for (Purchase purchase : purchases)
                                {
                                    Logger.i(TAG, "purchase = " + purchase);
                                }
                            }
                        }
                        JSONObject ret = new JSONObject();
                        // The reply carries the same result tag as the history listener, so the
                        // caller can tell the two apart only by the listener id they arrive on.
                        ret.put("result", "onPurchaseHistoryResponse");
                        if (skuType != null)
                        {
                            ret.put("skuType", skuType);
                        }
                        if (purchases != null)
                        {
                            JSONArray list = new JSONArray();
                            for (Purchase purchase : purchases)
                            {
                                list.add(parseToPurchase(purchase));
                            }
                            ret.put("list", list);
                        }
                        Common.response(onQueryPurchasesAsyncListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onQueryPurchasesAsyncListenerId > 0)
                {
                    _googleBillingUtil.setOnQueryPurchasesAsyncListener(_onQueryPurchasesAsyncListener);
                }

                // Set before build so that onPurchaseCompleted sees the flag for any purchase
                // after setup.
                _autoVerifyPurchase = JSONUtils.getBool(config, "autoVerifyPurchase");
                // Auto-verification is handed to the library only if initVerifyPurchaseUtil has
                // already assigned _verifyPurchaseUtil when this Runnable runs; since that
                // assignment is synchronous, calling initVerifyPurchaseUtil first is enough.
                if (_autoVerifyPurchase && _verifyPurchaseUtil != null)
                {
                    _googleBillingUtil.setAutoVerifyPurchase(_verifyPurchaseUtil);
                }
                // build runs after every setter and listener registration, so the instance is
                // built with the full configuration.
                _googleBillingUtil.build(Common.getActivity());
                // This reply only confirms that build returned; whether setup succeeded is
                // reported through onStartSetupFinishedListenerId.
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });

        return true;
    }

    /**
     * 初始化VerifyPurchaseUtil
     */
    public static boolean initVerifyPurchaseUtil(String strJson)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "initVerifyPurchaseUtil strJson = " + strJson);
        }

        // Same two-level request shape as initGoogleBillingUtil: "sessionId" for the reply,
        // "object" for settings and listener ids.
        JSONObject jsobj = JSONUtils.toObject(strJson);
        int sessionId = JSONUtils.getInt(jsobj, "sessionId");
        final JSONObject config = jsobj.getJSONObject("object");
        // Only a positive maxVerifyTime is applied, so 0 or a negative value keeps the library's
        // own setting.
        int maxVerifyTime = JSONUtils.getInt(config, "maxVerifyTime");
        // Assigned before the Runnable is queued, so a Google init Runnable that runs later can
        // already see it and enable auto-verification.
        _verifyPurchaseUtil = VerifyPurchaseUtil.getInstance();
        if (maxVerifyTime > 0)
        {
            _verifyPurchaseUtil.setMaxVerifyTime(maxVerifyTime);
        }
        // The three check flags are forwarded only when their keys exist; the key spellings must
        // match the caller's config as written here.
        if (config.containsKey("isGetAppflyId"))
        {
            _verifyPurchaseUtil.setCheckAppsFlyerId(JSONUtils.getBool(config, "isGetAppflyId"));
        }
        if (config.containsKey("isGetAdjstId"))
        {
            _verifyPurchaseUtil.setCheckAdjustId(JSONUtils.getBool(config, "isGetAdjstId"));
        }
        if (config.containsKey("isGetGoogleId"))
        {
            _verifyPurchaseUtil.setCheckGoogleId(JSONUtils.getBool(config, "isGetGoogleId"));
        }

        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Verification outcomes for every purchase, automatic or not, are sent under this
                // single id.
                final int onVerifyPurchaseListenerId = JSONUtils.getInt(config, "onVerifyPurchaseListenerId");
                _verifyPurchaseListener = new VerifyPurchaseUtil.OnVerifyPurchaseListener() {
                    @Override
                    public void onVerifyError(int responseCode, GooglePurchase googlePurchase) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "verifyPurchaseUtil OnVerifyPurchaseListener onVerifyError");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onVerifyError");
                        ret.put("responseCode", responseCode);
                        // parseToGooglePurchase turns a null googlePurchase into an empty object,
                        // so the reply always has a "googlePurchase" key.
                        ret.put("googlePurchase", parseToGooglePurchase(googlePurchase));
                        Common.response(onVerifyPurchaseListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onVerifyFinish(GooglePurchase googlePurchase) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "verifyPurchaseUtil OnVerifyPurchaseListener onVerifyFinish");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onVerifyFinish");
                        ret.put("googlePurchase", parseToGooglePurchase(googlePurchase));
                        Common.response(onVerifyPurchaseListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onVerifyPurchaseListenerId > 0)
                {
                    _verifyPurchaseUtil.setOnVerifyPurchaseListener(_verifyPurchaseListener);
                }

                // Reports the outcome of subscriptionCancel; subscriptionId and purchaseToken are
                // included only when non-null.
                final int onCancelListenerId = JSONUtils.getInt(config, "onCancelListenerId");
                _cancelListener = new VerifyPurchaseUtil.OnCancelListener() {
                    @Override
                    public void onCancelError(String subscriptionId, String purchaseToken, int responseCode) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "verifyPurchaseUtil OnCancelListener onCancelError");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onCancelError");
                        if (subscriptionId != null)
                        {
                            ret.put("subscriptionId", subscriptionId);
                        }
                        if (purchaseToken != null)
                        {
                            ret.put("purchaseToken", purchaseToken);
                        }
                        // Written after the optional ids, so onCancelError always has responseCode
                        // even when both ids are null.
                        ret.put("responseCode", responseCode);
                        Common.response(onCancelListenerId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onCancelFinish(String subscriptionId, String purchaseToken) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "verifyPurchaseUtil OnCancelListener onCancelFinish");
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", "onCancelFinish");
                        if (subscriptionId != null)
                        {
                            ret.put("subscriptionId", subscriptionId);
                        }
                        if (purchaseToken != null)
                        {
                            ret.put("purchaseToken", purchaseToken);
                        }
                        Common.response(onCancelListenerId, JSONUtils.toObjectJSONString(ret));
                    }
                };
                if (onCancelListenerId > 0)
                {
                    _verifyPurchaseUtil.setOnCancelListener(_cancelListener);
                }

                // Built after the listeners are registered and on the UI thread, like the Google
                // helper.
                _verifyPurchaseUtil.build(Common.getActivity());
                // Confirms only that build returned; verification and cancel results arrive under
                // their own listener ids.
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());

            }
        });
        return true;
    }

    /**
     * 是否是合法的订阅
     */
    public static boolean isValidSubscription(int sessionId, String subSKU, String purchaseToken)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "isValidSubscription subSKU = " + subSKU + ", purchaseToken = " + purchaseToken);
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Unlike the other action methods, the sessionId reply is sent only from this
                // callback, so the caller waits for the real answer instead of an empty
                // acknowledgement; _verifyPurchaseUtil must already be set.
                _verifyPurchaseUtil.isValidSubscription(subSKU, purchaseToken, new GoogleBillingUtil.OnQuerySubValidListener() {
                    @Override
                    public void onQuerySubValidFail(String subSKU, int responseCode, String msg) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "isValidSubscription onQuerySubValidFail subSKU = " + subSKU
                                    + ", responseCode = " + responseCode
                                    + ", msg = " + msg);
                        }
                        JSONObject ret = new JSONObject();
                        // "result" is a boolean here, false on failure and true on success, unlike
                        // the string tags used by the listeners.
                        ret.put("result", false);
                        ret.put("subSKU", subSKU);
                        ret.put("responseCode", responseCode);
                        ret.put("msg", msg);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(ret));
                    }

                    @Override
                    public void onQuerySubValidFinish(GooglePurchase googlePurchase) {
                        if (Logger.getEnable())
                        {
                            Logger.i(TAG, "isValidSubscription onQuerySubValidFinish googlePurchase = " + googlePurchase);
                        }
                        JSONObject ret = new JSONObject();
                        ret.put("result", true);
                        // The valid subscription's details are returned in the same form as other
                        // GooglePurchase replies.
                        ret.put("googlePurchase", parseToGooglePurchase(googlePurchase));
                        Common.response(sessionId, JSONUtils.toObjectJSONString(ret));
                    }
                });
            }
        });
        return true;
    }

    /**
     * Copies the two account identifiers of a Purchase; absent ones are left out, so a Purchase
     * without identifiers gives {}.
     */
    public static JSONObject parseToAccountIdentifiers(AccountIdentifiers identifiers)
    {
        JSONObject res = new JSONObject();
        if (identifiers.getObfuscatedAccountId() != null)
        {
            res.put("obfuscatedAccountId", identifiers.getObfuscatedAccountId());
        }
        if (identifiers.getObfuscatedProfileId() != null)
        {
            res.put("obfuscatedProfileId", identifiers.getObfuscatedProfileId());
        }
        return res;
    }

    /**
     * Flattens a GoogleDetails into JSON, nesting skuDetails and productDetails when present;
     * string fields are left out when null, while priceAmountMicros is always written, e.g.
     * 1990000 for a price of 1.99.
     */
    private static JSONObject parseToGoogleDetails(GoogleDetails details)
    {
        JSONObject res = new JSONObject();
        if (details.getSkuDetails() != null)
        {
            res.put("skuDetails", parseToSkuDetails(details.getSkuDetails()));
        }
        if (details.getProductDetails() != null)
        {
            res.put("productDetails", parseToProductDetails(details.getProductDetails()));
        }
        if (details.getPriceCurrencyCode() != null)
        {
            res.put("priceCurrencyCode", details.getPriceCurrencyCode());
        }
        if (details.getDescription() != null)
        {
            res.put("description", details.getDescription());
        }
        res.put("priceAmountMicros", details.getPriceAmountMicros());
        if (details.getFormattedPrice() != null)
        {
            res.put("formattedPrice", details.getFormattedPrice());
        }
        if (details.getProductId() != null)
        {
            res.put("productId", details.getProductId());
        }
        if (details.getTitle() != null)
        {
            res.put("title", details.getTitle());
        }
        if (details.getType() != null)
        {
            res.put("type", details.getType());
        }
        return res;
    }

    /**
     * A null purchase gives {}; otherwise string fields appear only when non-null, while the
     * numeric and boolean fields below are always written.
     */
    private static JSONObject parseToGooglePurchase(GooglePurchase googlePurchase)
    {
        JSONObject res = new JSONObject();
        if (googlePurchase != null)
        {
            if (googlePurchase.getOrderId() != null)
            {
                res.put("orderId", googlePurchase.getOrderId());
            }
            res.put("purchaseType", googlePurchase.getPurchaseType());
            if (googlePurchase.getPackageName() != null)
            {
                res.put("packageName", googlePurchase.getPackageName());
            }
            res.put("purchaseTime", googlePurchase.getPurchaseTime());
            if (googlePurchase.getPurchaseToken() != null)
            {
                res.put("purchaseToken", googlePurchase.getPurchaseToken());
            }
            if (googlePurchase.getProductId() != null)
            {
                res.put("productId", googlePurchase.getProductId());
            }
            if (googlePurchase.getSkuType() != null)
            {
                res.put("skuType", googlePurchase.getSkuType());
            }
            // billingResponse, state, purchaseState and consumptionState are copied as the
            // library's raw values without any mapping.
            res.put("billingResponse", googlePurchase.getBillingResponse());
            res.put("state", googlePurchase.getState());
            res.put("purchaseState", googlePurchase.getPurchaseState());
            res.put("consumptionState", googlePurchase.getConsumptionState());
            res.put("resultTime", googlePurchase.getResultTime());
            if (googlePurchase.getLocalTime() != null)
            {
                res.put("localTime", googlePurchase.getLocalTime());
            }
            if (googlePurchase.getNotes() != null)
            {
                res.put("notes", googlePurchase.getNotes());
            }
            if (googlePurchase.getPrice() != null)
            {
                res.put("price", googlePurchase.getPrice());
            }
            res.put("priceAmountMicros", googlePurchase.getPriceAmountMicros());
            if (googlePurchase.getPriceCurrencyCode() != null)
            {
                res.put("priceCurrencyCode", googlePurchase.getPriceCurrencyCode());
            }
            // The three millisecond times are copied as-is; a field the library leaves unset is
            // written with whatever value its getter returns.
            res.put("startTimeMillis", googlePurchase.getStartTimeMillis());
            res.put("expiryTimeMillis", googlePurchase.getExpiryTimeMillis());
            res.put("serverTimeMillis", googlePurchase.getServerTimeMillis());
            res.put("autoRenewing", googlePurchase.isAutoRenewing());
            res.put("subPaymentState", googlePurchase.getSubPaymentState());
        }
        return res;
    }

    /**
     * Builds the price part of a one-time product offer; the caller checks the parent value for
     * null, so the argument here is non-null.
     */
    private static JSONObject parseToOneTimePurchaseOfferDetails(ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails)
    {
        JSONObject res = new JSONObject();
        if (oneTimePurchaseOfferDetails.getFormattedPrice() != null)
        {
            res.put("formattedPrice", oneTimePurchaseOfferDetails.getFormattedPrice());
        }
        res.put("priceAmountMicros", oneTimePurchaseOfferDetails.getPriceAmountMicros());
        if (oneTimePurchaseOfferDetails.getPriceCurrencyCode() != null)
        {
            res.put("priceCurrencyCode", oneTimePurchaseOfferDetails.getPriceCurrencyCode());
        }
        return res;
    }

    /**
     * One step of a subscription price plan; billingCycleCount and recurrenceMode are copied as
     * the raw numbers the library returns.
     */
    private static JSONObject parseToPricingPhase(ProductDetails.PricingPhase pricingPhase)
    {
        JSONObject res = new JSONObject();
        res.put("priceAmountMicros", pricingPhase.getPriceAmountMicros());
        if (pricingPhase.getPriceCurrencyCode() != null)
        {
            res.put("priceCurrencyCode", pricingPhase.getPriceCurrencyCode());
        }
        res.put("billingCycleCount", pricingPhase.getBillingCycleCount());
        if (pricingPhase.getFormattedPrice() != null)
        {
            res.put("formattedPrice", pricingPhase.getFormattedPrice());
        }
        if (pricingPhase.getBillingPeriod() != null)
        {
            res.put("billingPeriod", pricingPhase.getBillingPeriod());
        }
        res.put("recurrenceMode", pricingPhase.getRecurrenceMode());
        return res;
    }

    /**
     * Wraps the phase list under "pricingPhaseList" to keep the library's nesting; a null list
     * gives {}.
     */
    private static JSONObject parseToPricingPhases(ProductDetails.PricingPhases pricingPhases)
    {
        JSONObject res = new JSONObject();
        if (pricingPhases.getPricingPhaseList() != null)
        {
            JSONArray array = new JSONArray();
            for (ProductDetails.PricingPhase pricingPhase : pricingPhases.getPricingPhaseList())
            {
                array.add(parseToPricingPhase(pricingPhase));
            }
            res.put("pricingPhaseList", array);
        }
        return res;
    }

    /**
     * Converts ProductDetails into nested JSON: subscriptionOfferDetails[] holds pricingPhases,
     * which holds pricingPhaseList[] of single phases; each level is skipped when null.
     */
    private static JSONObject parseToProductDetails(ProductDetails productDetails)
    {
        JSONObject res = new JSONObject();
        if (productDetails.getSubscriptionOfferDetails() != null)
        {
            JSONArray array = new JSONArray();
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : productDetails.getSubscriptionOfferDetails())
            {
                // One JSON element per offer, in the library's order, each converted by
                // parseToSubscriptionOfferDetails.
                array.add(parseToSubscriptionOfferDetails(subscriptionOfferDetails));
            }
            res.put("subscriptionOfferDetails", array);
        }
        if (productDetails.getProductId() != null)
        {
            res.put("productId", productDetails.getProductId());
        }
        if (productDetails.getOneTimePurchaseOfferDetails() != null)
        {
            res.put("oneTimePurchaseOfferDetails", parseToOneTimePurchaseOfferDetails(productDetails.getOneTimePurchaseOfferDetails()));
        }
        if (productDetails.getProductType() != null)
        {
            res.put("productType", productDetails.getProductType());
        }
        if (productDetails.getTitle() != null)
        {
            res.put("title", productDetails.getTitle());
        }
        if (productDetails.getDescription() != null)
        {
            res.put("description", productDetails.getDescription());
        }
        if (productDetails.getName() != null)
        {
            res.put("name", productDetails.getName());
        }
        return res;
    }

    /**
     * Converts a Play Billing Purchase; the argument must be non-null because its getters are
     * called directly, and originalJson and signature are passed through unchanged.
     */
    private static JSONObject parseToPurchase(Purchase purchase)
    {
        JSONObject res = new JSONObject();
        res.put("purchaseState", purchase.getPurchaseState());
        if (purchase.getPurchaseToken() != null)
        {
            res.put("purchaseToken", purchase.getPurchaseToken());
        }
        res.put("purchaseTime", purchase.getPurchaseTime());
        if (purchase.getOrderId() != null)
        {
            res.put("orderId", purchase.getOrderId());
        }
        if (purchase.getOriginalJson() != null)
        {
            res.put("originalJson", purchase.getOriginalJson());
        }
        if (purchase.getAccountIdentifiers() != null)
        {
            res.put("accountIdentifiers", parseToAccountIdentifiers(purchase.getAccountIdentifiers()));
        }
        if (purchase.getDeveloperPayload() != null)
        {
            res.put("developerPayload", purchase.getDeveloperPayload());
        }
        if (purchase.getPackageName() != null)
        {
            res.put("packageName", purchase.getPackageName());
        }
        if (purchase.getProducts() != null)
        {
            JSONArray array = new JSONArray();
            // The product id list is copied element by element into a new JSONArray, so a purchase
            // of two products gives a two-element "products" array.
            array.addAll(purchase.getProducts());
            res.put("products", array);
        }
        // quantity and purchaseTime are primitives and are always present in the result.
        res.put("quantity", purchase.getQuantity());
        if (purchase.getSignature() != null)
        {
            res.put("signature", purchase.getSignature());
        }
        return res;
    }

    /**
     * Converts SkuDetails field by field; string fields are optional, while the three micro
     * amounts and introductoryPriceCycles are always written.
     */
    private static JSONObject parseToSkuDetails(SkuDetails skuDetails)
    {
        JSONObject res = new JSONObject();
        if (skuDetails.getDescription() != null)
        {
            res.put("description", skuDetails.getDescription());
        }
        if (skuDetails.getPrice() != null)
        {
            res.put("price", skuDetails.getPrice());
        }
        if (skuDetails.getSku() != null)
        {
            res.put("sku", skuDetails.getSku());
        }
        if (skuDetails.getPriceCurrencyCode() != null)
        {
            res.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
        }
        res.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
        if (skuDetails.getFreeTrialPeriod() != null)
        {
            res.put("freeTrialPeriod", skuDetails.getFreeTrialPeriod());
        }
        if (skuDetails.getIconUrl() != null)
        {
            res.put("iconUrl", skuDetails.getIconUrl());
        }
        if (skuDetails.getIntroductoryPrice() != null)
        {
            res.put("introductoryPrice", skuDetails.getIntroductoryPrice());
        }
        // For a product with no introductory offer the library's getter value is still written, so
        // the caller should check introductoryPrice before relying on these numbers.
        res.put("introductoryPriceAmountMicros", skuDetails.getIntroductoryPriceAmountMicros());
        res.put("introductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
        if (skuDetails.getIntroductoryPricePeriod() != null)
        {
            res.put("introductoryPricePeriod", skuDetails.getIntroductoryPricePeriod());
        }
        if (skuDetails.getOriginalJson() != null)
        {
            res.put("originalJson", skuDetails.getOriginalJson());
        }
        if (skuDetails.getOriginalPrice() != null)
        {
            res.put("originalPrice", skuDetails.getOriginalPrice());
        }
        res.put("originalPriceAmountMicros", skuDetails.getOriginalPriceAmountMicros());
        if (skuDetails.getSubscriptionPeriod() != null)
        {
            res.put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());
        }
        if (skuDetails.getTitle() != null)
        {
            res.put("title", skuDetails.getTitle());
        }
        if (skuDetails.getType() != null)
        {
            res.put("type", skuDetails.getType());
        }
        return res;
    }

    /**
     * Converts one subscription offer; offerTags is copied into a JSONArray and each optional part
     * is left out when null.
     */
    private static JSONObject parseToSubscriptionOfferDetails(ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails)
    {
        JSONObject res = new JSONObject();
        if (subscriptionOfferDetails.getPricingPhases() != null)
        {
            res.put("pricingPhases", parseToPricingPhases(subscriptionOfferDetails.getPricingPhases()));
        }
        if (subscriptionOfferDetails.getOfferId() != null)
        {
            res.put("offerId", subscriptionOfferDetails.getOfferId());
        }
        if (subscriptionOfferDetails.getOfferTags() != null)
        {
            JSONArray array = new JSONArray();
            array.addAll(subscriptionOfferDetails.getOfferTags());
            res.put("offerTags", array);
        }
        if (subscriptionOfferDetails.getOfferToken() != null)
        {
            res.put("offerToken", subscriptionOfferDetails.getOfferToken());
        }
        if (subscriptionOfferDetails.getBasePlanId() != null)
        {
            res.put("basePlanId", subscriptionOfferDetails.getBasePlanId());
        }
        return res;
    }


    /**
     * 购买商品
     */
    public static boolean purchaseInApp(int sessionId, String skuId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "purchaseInApp skuId = " + skuId);
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.purchaseInApp(Common.getActivity(), skuId);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 购买订阅
     */
    public static boolean purchaseSubs(int sessionId, String skuId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "purchaseSubs skuId = " + skuId);
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.purchaseSubs(Common.getActivity(), skuId);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 查询历史商品
     */
    public static boolean queryHistoryInApp(int sessionId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "queryHistoryInApp");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.queryHistoryInApp();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 查询历史订阅
     */
    public static boolean queryHistorySubs(int sessionId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "queryHistorySubs");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.queryHistorySubs();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 查询商品库存
     */
    public static boolean queryInventoryInApp(int sessionId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "queryInventoryInApp");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.queryInventoryInApp();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 查询订阅库存
     */
    public static boolean queryInventorySubs(int sessionId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "queryInventorySubs");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.queryInventorySubs();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 查询已购买的商品
     */
    public static boolean queryPurchasesInApp(int sessionId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "queryPurchasesInApp");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.queryPurchasesInApp();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 查询已购买的订阅
     */
    public static boolean queryPurchasesSubs(int sessionId)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "queryPurchasesSubs");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.queryPurchasesSubs();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 取消订阅
     */
    public static boolean subscriptionCancel(int sessionId, String subscriptionId, String purchaseToken)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "subscriptionCancel subscriptionId = " + subscriptionId + ", purchaseToken = " + purchaseToken);
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _verifyPurchaseUtil.subscriptionCancel(subscriptionId, purchaseToken);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 更新订单状态
     */
    public static boolean updateStatus(int sessionId, String orderId, int status)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "updateStatus");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _googleBillingUtil.updateStatus(orderId, status);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * 验证订单
     */
    public static boolean verifyPurchase(String strJson)
    {
        if (Logger.getEnable())
        {
            Logger.i(TAG, "verifyPurchase strJson = " + strJson);
        }
        JSONObject jsobj = JSONUtils.toObject(strJson);
        int sessionId = JSONUtils.getInt(jsobj, "sessionId");
        JSONObject data = jsobj.getJSONObject("object");
        String skuType = JSONUtils.getString(data, "skuType");
        String sku = JSONUtils.getString(data, "sku");
        // price, priceAmountMicros, priceCurrencyCode and notes are optional: when a key is
        // missing the value stays null, or 0 for the micros amount.
        String price = null;
        if (data.containsKey("price"))
        {
            price = JSONUtils.getString(data, "price");
        }
        long finalPriceAmountMicros = 0;
        if (data.containsKey("priceAmountMicros"))
        {
            finalPriceAmountMicros = data.getLongValue("priceAmountMicros");
        }
        String finalPriceCurrencyCode = null;
        if (data.containsKey("priceCurrencyCode"))
        {
            finalPriceCurrencyCode = JSONUtils.getString(data, "priceCurrencyCode");
        }
        // orderId, purchaseToken and purchaseTime are read without a containsKey check; fastjson's
        // getLongValue gives 0 when "purchaseTime" is missing.
        String finalOrderId = JSONUtils.getString(data, "orderId");
        String finalPurchaseToken = JSONUtils.getString(data, "purchaseToken");
        long finalPurchaseTime = data.getLongValue("purchaseTime");
        String finalNotes = null;
        if (data.containsKey("notes"))
        {
            finalNotes = JSONUtils.getString(data, "notes");
        }
        // The Runnable can only capture effectively final locals; price, finalPriceAmountMicros,
        // finalPriceCurrencyCode and finalNotes are assigned twice, so every value is copied into
        // a single-assignment local.
        String finalSkuType = skuType;
        String finalSku = sku;
        String finalPrice = price;
        long finalPriceAmountMicros1 = finalPriceAmountMicros;
        String finalPriceCurrencyCode1 = finalPriceCurrencyCode;
        String finalOrderId1 = finalOrderId;
        String finalPurchaseToken1 = finalPurchaseToken;
        long finalPurchaseTime1 = finalPurchaseTime;
        String finalNotes1 = finalNotes;
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses VerifyHelper.getInstance() rather than the _verifyPurchaseUtil field, so
                // this path does not read the field set by initVerifyPurchaseUtil.
                VerifyHelper.getInstance().verifyPurchase(finalSkuType, finalSku,
                        finalPrice, finalPriceAmountMicros1,
                        finalPriceCurrencyCode1, finalOrderId1,
                        finalPurchaseToken1, finalPurchaseTime1, finalNotes1);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }
}
