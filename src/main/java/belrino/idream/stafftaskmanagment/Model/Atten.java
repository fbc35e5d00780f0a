/*
 * Gson holder for a reply that carries a result string and an id, both read through getters.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Atten {

    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("id")
    private String id;

    public String getResult() {
        return result;
    }

    public String getId() {
        return id;
    }
}
