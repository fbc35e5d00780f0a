/*
 * Gson holder for result and id strings; the class declares no getters for either field.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shift {

    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("id")
    private String id;
}
