/*
 * Gson model for one project log report row: result, date, start and end times, project,
 * description and project status. Each field is the raw string found under its @SerializedName
 * key.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Projectreport {

    /**
     * result marks whether the reply holds data; the other fields describe one logged work period.
     */
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Start and end times stay as text, with no parsing, so no duration is worked out here.
     */
    @Expose
    @SerializedName("starttime")
    private String starttime;
    @Expose
    @SerializedName("endtime")
    private String endtime;
    @Expose
    @SerializedName("project")
    private String project;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("projectstatus")
    private String projectstatus;

    public String getResult() {
        return result;
    }

    public String getDate() {
        return date;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getProject() {
        return project;
    }

    public String getDescription() {
        return description;
    }

    public String getProjectstatus() {
        return projectstatus;
    }
}
