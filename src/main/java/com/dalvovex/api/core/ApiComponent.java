/*
 * Ties API work to a Context so results can be held back while the screen is paused. The
 * constructor hands itself to the context when that context implements ComponentListener. While
 * suspended, ResponseCallback.complete parks finished callbacks here, and resume flushes them in
 * arrival order. A static Application, set by DebugApi, is shared by every component and read by
 * ResponseParser for its error text.
 */
package com.dalvovex.api.core;

import android.app.Application;
import android.content.Context;

import com.dalvovex.core.DebugLog;

import java.util.ArrayList;

/**
 * Base class for API components bound to a context.
 * While suspended, finished callbacks are queued and delivered on resume.
 */
public abstract class ApiComponent {

    protected static Application application;

    public static Application getApplication(){
        return application;
    }

    public static void setApplication(Application application) {
        ApiComponent.application = application;
    }

    private boolean active =
            false;

    private boolean suspended =
            false;

    /**
     * Filled only while suspended, through enqueueCallback from ResponseCallback.complete, and
     * emptied by resume.
     */
    private ArrayList<ResponseCallback> pendingCallbacks =
            new ArrayList<>();

    public final Context context;

    void enqueueCallback(ResponseCallback pendingResonseCallback) {
        this.pendingCallbacks.add(pendingResonseCallback);
    }

    protected ApiComponent(Context context) {
        if(context == null){
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
        if (context instanceof ComponentListener) {
            ComponentListener listener = (ComponentListener) context;
            listener.attach(this);
        }
        DebugLog.log("LIBS_API", "+",
                context.getClass().getName(), getClass().getName() );
    }

    public void suspend() {
        this.suspended = true;
        DebugLog.log("LIBS_API", "II", context.getClass().getName(), getClass().getName());
    }

    public void resume() {
        DebugLog.log("LIBS_API", "|>", context.getClass().getName(), getClass().getName());
        // The flag is cleared before the loop, so a callback that completes during delivery runs
        // at once instead of being added to the list being iterated.
        this.suspended = false;
        for (ResponseCallback pendingResonseCallback : pendingCallbacks) {
            pendingResonseCallback.deliver();
        }
        pendingCallbacks.clear();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
