/*
 * Clear request task holding a boxed timestamp, null until setTimestamp runs; it reports
 * CLEAR_TASK_ID and ignores setParams.
 */
package core.task.impl;

import com.pelbevel.out.support.model.Params;

import core.task.OutTask;

public class ClearTask extends OutTask {

    private Long timestamp;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getIdentify() {
        return CLEAR_TASK_ID;
    }

    @Override
    public void setParams(Params params) {

    }
}
