/*
 * Holds one leave type name from the list returned by the leave_type endpoint; Gson maps the JSON
 * key leave_type to the field.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Leavetype {
    @Expose
    @SerializedName("leave_type")
    private String leave_type;

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }
}
