/*
 * Location request task holding a location type and a time; it reports LOCATION_TASK_ID and
 * ignores setParams.
 */
package core.task.impl;

import com.pelbevel.out.support.model.Params;

import core.task.OutTask;

public class LocationTask extends OutTask {

    private int locationType;
    /**
     * Boxed, so getLocationTime returns null until set, and unboxing it into a long would then
     * throw.
     */
    private Long locationTime;

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLocationTime(Long locationTime) {
        this.locationTime = locationTime;
    }

    public Long getLocationTime() {
        return locationTime;
    }

    @Override
    public int getIdentify() {
        return LOCATION_TASK_ID;
    }

    @Override
    public void setParams(Params params) {

    }
}
