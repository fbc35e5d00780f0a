/*
 * Gson model for a staff row with an id and a name; TicketcreateActivity fills its assign-to
 * picker from getStaffname.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Staff {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("staffname")
    private String staffname;

    public String getId() {
        return id;
    }

    public String getStaffname() {
        return staffname;
    }
}
