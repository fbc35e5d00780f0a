/*
 * Gson holder for a single priority string, read from the JSON key priority.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Priority {

    @Expose
    @SerializedName("priority")
    private String priority;

    public String getPriority() {
        return priority;
    }
}
