/*
 * Configuration hook that publishes the app's Application: always to ApiComponent, and to
 * HtmlViewerActivity only when built with debug true, which is what lets unparseable replies open
 * in the viewer.
 */
package com.dalvovex.api.core;

import com.dalvovex.core.AppCore;
import com.dalvovex.core.ConfigurableBase;

public class DebugApi extends ConfigurableBase {

    private final boolean debug;

    public DebugApi(){
        this(false);
    }

    public DebugApi(boolean debug){
        this.debug = debug;
    }

    static void openHtml(String html){
        HtmlViewerActivity.show(html);
    }

    @Override
    protected void setConfig(AppCore config) {
        super.setConfig(config);
        ApiComponent.setApplication(config.getApplication());
        if(debug)HtmlViewerActivity.application = config.getApplication();
    }
}
