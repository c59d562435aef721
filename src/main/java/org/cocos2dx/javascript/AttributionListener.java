/*
 * Receives Adjust attribution-change callbacks, being registered on the AdjustConfig by
 * AppApplication, and keeps a reference to that application.
 */
package org.cocos2dx.javascript;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

class AttributionListener implements OnAttributionChangedListener {
    final AppApplication app;

    AttributionListener(AppApplication application) {
        app = application;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
        
    }
}
