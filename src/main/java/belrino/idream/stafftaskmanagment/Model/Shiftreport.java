/*
 * Gson holder for the result, in-time, date and location strings of a shift report row; the class
 * declares no getters.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shiftreport {

    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("intime")
    private String intime;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("location")
    private String location;
}
