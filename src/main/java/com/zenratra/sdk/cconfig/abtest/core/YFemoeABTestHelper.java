/*
 * Drives fetching of AB-test config with retries. init loads the stored config into memory, starts
 * an immediate request and, when request parameters exist, a timer that repeats the request every
 * four hours. Each request runs as a RetryTask posted to the background handler. Its callback
 * notifies the config listener on success, or schedules the next attempt with a count one lower.
 * Error code 2001 instead starts a separate five-minute timer, once per helper.
 */
package com.zenratra.sdk.cconfig.abtest.core;

import android.content.Context;
import android.os.SystemClock;

import com.zenratra.sdk.cconfig.abtest.entity.Experiment;
import com.zenratra.sdk.cconfig.abtest.utils.ABLog;
import com.zenratra.sdk.cconfig.abtest.utils.JSONUtils;
import com.zenratra.sdk.cconfig.abtest.utils.TaskRunner;
import com.zenratra.sdk.cconfig.listener.ABTestConfigChangedListener;
import com.zenratra.sdk.cconfig.utils.ParmUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class YFemoeABTestHelper implements AppStateManager.AppStateChangedListener {
    private static final String TAG = "YFemoeABTestHelper";

    private Context mContext = null;

    private static final long REQUEST_TIMEOUT = 1000*30;//请求时长时间
    /**
     * Default period used by requestRetry when its delay argument is 0.
     */
    private static final long REQUEST_RETRY_TIME = 1000*60*60*4;//默认4小时重试 1000*60*60*4=4小时

    /**
     * Starting count of each retry chain; a task posted with this count runs without delay.
     */
    private static final int REQUEST_RETRY_TIMES = 4;

    ABTestConfigChangedListener configChangedListener;

    /** Set by the first 2001 answer, which starts the 5-minute timer. */
    private final AtomicBoolean debugRetryStarted = new AtomicBoolean();


    /**
     * The delay depends on the count: 4 gives 0 ms, 3 down to 1 give 20 s, 0 gives 5 min, and
     * below 0 nothing is posted. A chain started at 4 therefore makes at most five attempts: one
     * at once, three after 20 s each, and one after 5 min, each waiting from the previous failure.
     */
    final void requestExperimentsAndUpdateCacheWithRetry(final JSONObject jsonObject,
                                                         final int retryCount, final boolean isCacheAndRequest) {
        if (retryCount < 0) return;

        long lastUpdateTime = SystemClock.elapsedRealtime();


        long delay = retryCount == 0 ? 1000 * 60 * 5 : retryCount == REQUEST_RETRY_TIMES ? 0 : 1000 * 20;//5分钟后和20秒后
        ABLog.d(TAG + " 当前请求重试次数:" + retryCount + " 当前请求等待时间:" + (delay / 1000) + "秒");

        // 延迟后实际去请求ab测试参数
        RetryTask abTestRequestRetryTask = new RetryTask(this, jsonObject, isCacheAndRequest, retryCount);
        TaskRunner.getBackHandler().postDelayed(abTestRequestRetryTask, delay);
    }

    /**
     * Loading from disk comes first so lookups work before the network answers. The first chain
     * runs with isCacheAndRequest false, while the timer runs pass true. An exception here is only
     * printed; if it comes from building the parameters, neither the chain nor the timer starts.
     */
    public void init(Context context, ABTestConfigChangedListener changedListener) {
        mContext = context;
        configChangedListener = changedListener;

        //先从磁盘缓存加载实验数据
        YFABTestCacheManager.getInstance().loadExperimentsFromDiskCache();

        //请求当前需要获取的ab实验的参数列表,然后进行AB测试
        try {
            JSONObject jsonObject = ParmUtils.getCofigField(context);
            requestExperimentsAndUpdateCacheWithRetry(jsonObject, REQUEST_RETRY_TIMES, false);

            // The immediate chain is posted even when the parameters are null, but the repeating
            // timer is only started when they exist.
            if (jsonObject != null) {
                requestRetry(jsonObject, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时循环重新请求ab测试参数
     *
     * @param delay 循环间隔，为0时使用默认间隔
     */
    final void requestRetry(final JSONObject jsonObject, long delay) {

        // Each call creates its own Timer thread. It fires first after period and then every
        // period, and each run restarts the chain at count 4 with isCacheAndRequest true.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ABLog.d("倒计时结束，重新请求AB测试参数");

                requestExperimentsAndUpdateCacheWithRetry(jsonObject, REQUEST_RETRY_TIMES, true);
            }
        };
        long period = delay == 0 ? REQUEST_RETRY_TIME : delay;
        ABLog.d("开始倒计时，循环定时请求时间" + period);
        timer.schedule(timerTask, period, period);//schedule(TimerTask task, long delay, long period)
    }


    /**
     * Both app-state callbacks only log, so entering background or foreground starts no request
     * here.
     */
    @Override
    public void onEnterBackground() {
        ABLog.d("AppStartupManageronEnterBackground");
    }

    @Override
    public void onEnterForeground(boolean isAppStartup) {

        ABLog.d("AppStartupManageronEnterForeground");

    }


    class RetryTask implements Runnable { // 内部类
        final YFemoeABTestHelper helper;
        final JSONObject customData;
        final boolean isCacheAndRequest;
        final int retryCount;

        RetryTask(YFemoeABTestHelper helper, JSONObject customData, boolean isCacheAndRequest, int retryCount) {
            this.helper = helper;
            this.customData = customData;
            this.isCacheAndRequest = isCacheAndRequest;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            ABLog.d(TAG + " 开始一个请求ab测试配置任务");
            YFABTestApiRequestHelper<Map<String, Experiment>> apiRequestHelper = new YFABTestApiRequestHelper<>();
            // Each run uses a new request helper. The callback keeps this task so that a failure
            // can reschedule with the same data and flag and a count one lower.
            apiRequestHelper.requestExperimentsAndUpdateCache(null, customData, isCacheAndRequest, new RetryCallback(this));
        }

        class RetryCallback implements ResultCallback<Map<String, Experiment>> {
            final RetryTask retryTask;

            RetryCallback(RetryTask retryTask) {
                this.retryTask = retryTask;
            }

            @Override
            public void onError(int code, String error) {
                // Code 2001 does not count down. The first one starts a separate timer that
                // repeats the request every 5 minutes; later ones leave that timer alone.
                if (code == 2001) {
                    if (retryTask.helper.debugRetryStarted.compareAndSet(false, true)) {
                        retryTask.helper.requestRetry(retryTask.customData,60*1000*5);
                    }
                } else {
                    ABLog.d(TAG + " code:" + code + "请求ABLog错误，重试" + error);
                    retryTask.helper.requestExperimentsAndUpdateCacheWithRetry(retryTask.customData,
                            retryTask.retryCount - 1, retryTask.isCacheAndRequest);
                }

            }

            /**
             * The result is only logged here; the listener gets a signal with no arguments, and no
             * retry is scheduled after success.
             */
            @Override
            public void onSuccess(Map<String, Experiment> result) {

                ABLog.d("当前请求并更新完成的配置" + JSONUtils.toLog(result));

                //请求成功后通知配置更新完成
                if (retryTask.helper.configChangedListener != null) {
                    retryTask.helper.configChangedListener.onActiveComplete();
                } else {
                    ABLog.d("当前请求配置更新监听为null");
                }
            }
        }
    }

}
