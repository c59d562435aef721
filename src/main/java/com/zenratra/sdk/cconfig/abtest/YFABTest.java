package com.zenratra.sdk.cconfig.abtest;

import android.content.Context;

import com.zenratra.sdk.cconfig.abtest.core.YFABTestCacheManager;
import com.zenratra.sdk.cconfig.abtest.core.YFemoeABTestHelper;
import com.zenratra.sdk.cconfig.abtest.store.IStoreManagerFactory;
import com.zenratra.sdk.cconfig.listener.ABTestConfigChangedListener;

/** The A/B tests: the experiments fetched and merged, read by parameter name. */
public class YFABTest {

    private static final YFABTest instance = new YFABTest();

    public static YFABTest shareInstance() {
        return instance;
    }

    /** Loads the experiments kept from the last launch and starts requesting the server's. */
    public static void initABTest(Context context, ABTestConfigChangedListener listener) {
        Context app = context.getApplicationContext();
        IStoreManagerFactory.init(app);
        new YFemoeABTestHelper().init(app, listener);
    }

    /** The parameter's value as text, null when no running experiment has it. */
    public String getABTestValue(String key) {
        return YFABTestCacheManager.getInstance().getExperimentValue(key, (String) null);
    }

    /** The parameter's value as the class of defaultValue, defaultValue when no running experiment has it. */
    public <T> T getABTestValue(String key, T defaultValue) {
        T value = YFABTestCacheManager.getInstance().getExperimentValue(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    /** The path of the running experiment that has the parameter, null when none has it. */
    public String getExperimentPath(String key) {
        return YFABTestCacheManager.getInstance().getExperimentValue(key);
    }
}
