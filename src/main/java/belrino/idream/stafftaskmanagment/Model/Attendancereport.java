/*
 * Gson model for one attendance report row: result, in-time, date, project and location, each kept
 * as the raw string found under its @SerializedName key.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendancereport {

    @Expose
    @SerializedName("result")
    private String result;
    /**
     * The in-time and date stay as the server's text; nothing here parses them or converts time
     * zones.
     */
    @Expose
    @SerializedName("intime")
    private String intime;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("project")
    private String project;
    @Expose
    @SerializedName("location")
    private String location;

    public String getResult() {
        return result;
    }

    public String getIntime() {
        return intime;
    }

    public String getDate() {
        return date;
    }

    public String getProject() {
        return project;
    }

    public String getLocation() {
        return location;
    }
}
