/*
 * Configures the remote config client, starts it and waits for two separate signals: the main
 * config being activated and the A/B experiments arriving. Config values are printed from inside
 * onActiveComplete, right after activation. Experiment values are printed only after both futures
 * finish.
 */
import backend.Backend;

import com.zenratra.sdk.cconfig.RemoteConfigSettings;
import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The remote config and A/B test library's example, against the stand-in backend:
 * {@code mvn -q test -Dtest=RemoteConfigExample}. The defaults come from
 * res/xml/remote_config_defaults.xml, the server's config and experiments from the seed.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigExample {

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start();
        AppActivity activity = AppHost.start().get();
        YFRemoteConfig config = YFRemoteConfig.getInstance();
        CompletableFuture<Object> active = new CompletableFuture<>();
        CompletableFuture<Object> experiments = new CompletableFuture<>();

        config.setConfigSettings(new RemoteConfigSettings(false));
        config.setDefaults(R.xml.remote_config_defaults);
        config.setOnNewConfigfecthed(new ConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                System.out.println("onFetchComplete: activeFetchConfig");
                // The fetched config is activated from inside the fetch callback; the first wait
                // below ends only when onActiveComplete follows.
                config.activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                System.out.println("onActiveComplete");
                System.out.println("getConfigValue(daily_coins): " + config.getConfigValue("daily_coins"));
                System.out.println("getConfigValue(welcome_text): " + config.getConfigValue("welcome_text"));
                // Also prints what comes back for a key name that is not asked for anywhere else.
                System.out.println("getConfigValue(no_such_key): " + config.getConfigValue("no_such_key"));
                active.complete(null);
            }
        });
        config.setABTestEnble(true);
        // The experiments arrive by their own request; this listener says when they are in.
        config.setABTestOnNewConfigfecthed(() -> experiments.complete(null));
        // init comes last, after every setting and listener is in place.
        config.init(activity);

        // Each wait gives up after 30 seconds with a TimeoutException, failing the test rather
        // than hanging.
        active.get(30, TimeUnit.SECONDS);
        experiments.get(30, TimeUnit.SECONDS);
        System.out.println("getABTestValue(gem_pack_price): " + config.getABTestValue("gem_pack_price"));
        // The same key is read twice, with and without the 0.99 argument, so the two forms'
        // results show side by side.
        System.out.println("getABTestValue(gem_pack_price, 0.99): " + config.getABTestValue("gem_pack_price", 0.99));
        System.out.println("getExperimentPath(gem_pack_price): " + config.getExperimentPath("gem_pack_price"));
        AppHost.stop();
        backend.stop();
    }
}
