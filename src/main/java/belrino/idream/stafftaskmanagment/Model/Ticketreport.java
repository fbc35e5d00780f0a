/*
 * Gson model for one ticket report row: result flag, id, project name, mobile number, date, time,
 * issue and status. Every field is the raw string found under its @SerializedName key.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ticketreport {

    /**
     * TicketreportActivity shows its list only when the first row's result is exactly "yes".
     */
    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("proj_name")
    private String proj_name;
    @Expose
    @SerializedName("mobileno")
    private String mobileno;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("issue")
    private String issue;
    /**
     * TicketreportActivity passes "1", "2" or "3" to the adapter's filter for Pending, Completed
     * or Cancelled, and an empty string for All.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getResult() {
        return result;
    }

    public String getId() {
        return id;
    }

    public String getProj_name() {
        return proj_name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getIssue() {
        return issue;
    }

    public String getStatus() {
        return status;
    }
}
