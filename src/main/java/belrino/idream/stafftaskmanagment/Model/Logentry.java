/*
 * Gson holder for the reply to a log entry post, which carries only a result string.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logentry {

    @Expose
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
