/*
 * Holds the two counts from the task_count endpoint, which Gson fills from the JSON keys assigned
 * and task.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Count {

    /**
     * Counts are kept as String, so callers must convert them before doing arithmetic.
     */
    @Expose
    @SerializedName("assigned")
    private String assigncount;
    @Expose
    @SerializedName("task")
    private String taskcount;

    public String getAssigncount() {
        return assigncount;
    }

    public void setAssigncount(String assigncount) {
        this.assigncount = assigncount;
    }

    public String getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(String taskcount) {
        this.taskcount = taskcount;
    }
}
