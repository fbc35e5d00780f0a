/*
 * Gson model for one task row: each field takes the JSON value under its @SerializedName key as a
 * raw string, and the getters expose those values read-only. Task, Tasktask and AssignTAsk extend
 * this class without adding anything, so every task reply shares these keys.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assign {

    /**
     * Holds the server's status word for the row; TaskreportActivity shows its list only when the
     * first row's value is "yes".
     */
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("taskname")
    private String taskname;
    @Expose
    @SerializedName("startdate")
    private String startdate;
    @Expose
    @SerializedName("enddate")
    private String enddate;
    @Expose
    @SerializedName("priority")
    private String priority;
    @Expose
    @SerializedName("notes")
    private String notes;
    @Expose
    @SerializedName("assigned_to")
    private String assignedto;
    @Expose
    @SerializedName("assigned_by")
    private String assignedby;
    @Expose
    @SerializedName("status")
    private String status;

    public String getResult() {
        return result;
    }

    public String getId() {
        return id;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPriority() {
        return priority;
    }

    public String getNotes() {
        return notes;
    }

    public String getAssignedto() {
        return assignedto;
    }

    public String getAssignedby() {
        return assignedby;
    }

    public String getStatus() {
        return status;
    }
}
