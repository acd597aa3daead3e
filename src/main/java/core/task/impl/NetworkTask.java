/*
 * Network request task built from varargs strings: the constructor resolves the URL through
 * API.getApiUrl, keeps a copy of the arguments and derives the tag getTag returns, while OutParams
 * arrive later through setParams.
 */
package core.task.impl;

import com.pelbevel.out.api.API;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.Params;

import core.task.OutTask;

public class NetworkTask  extends OutTask {

    private String apiUrl;
    private String argsString;
    private OutParams outParams;
    private int maxRetries;
    private boolean enabled;
    private String[] apiArgs;

    public NetworkTask(String... args) {
        this.apiUrl = API.getApiUrl(args);
        // Arrays don't override toString, so this is the array's type and identity hash rather
        // than the argument values; tags differ by instance, not by content.
        this.argsString = args.toString();
        this.outParams = null;
        this.maxRetries = 1;
        // Cloned so later writes to a caller-supplied array don't reach getApiArgs.
        this.apiArgs = args.clone();
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String[] getApiArgs() {
        return apiArgs;
    }



    public String getApiUrl() {
        return apiUrl;
    }

    public String getArgsString() {
        return argsString;
    }

    /**
     * The volley tag of this task's request; argsString differs from task to task.
     */
    public Object getTag() {
        return argsString;
    }

    public OutParams getOutParams() {
        return outParams;
    }


    @Override
    public int getIdentify() {
        return NETWORK_TASK_ID;
    }

    @Override
    public void setParams(Params params) {
        // The cast throws ClassCastException for any other Params subtype, while null is stored
        // as-is.
        this.outParams = (OutParams)params;
    }
}
