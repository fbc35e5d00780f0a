/*
 * Gson model for one leave report row, holding the staff name, leave type, duration, date, reason,
 * applied date and status as raw strings.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Leave {

    /**
     * Unlike most reply models in this package, this one has no result key, so every field is row
     * data.
     */
    @Expose
    @SerializedName("staffname")
    private String staffname;
    @Expose
    @SerializedName("leavetype")
    private String leavetype;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("reason")
    private String reason;
    @Expose
    @SerializedName("applieddate")
    private String applieddate;
    @Expose
    @SerializedName("status")
    private String status;

    public String getStaffname() {
        return staffname;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public String getApplieddate() {
        return applieddate;
    }

    public String getStatus() {
        return status;
    }
}
