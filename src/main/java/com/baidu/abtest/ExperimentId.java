/*
 * Value pair of an experiment id and a group id, fixed at construction; equals compares both ids,
 * which lets list contains checks skip a pair that is already present.
 */
package com.baidu.abtest;

/**
 * A bean, stores experiment and group id for statistic.
 *
 */
public class ExperimentId {

    private int experimentId = 0;
    private int groupId = 0;

    public ExperimentId(int experimentId, int groupId) {
        this.experimentId = experimentId;
        this.groupId = groupId;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(obj instanceof ExperimentId)) return false;
        else {
            ExperimentId id = (ExperimentId)obj;
            return experimentId == id.experimentId && groupId == id.groupId;
        }
    }
}
