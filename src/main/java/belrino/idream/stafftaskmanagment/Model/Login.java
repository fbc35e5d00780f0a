/*
 * Carries the staff_login response, with Gson filling each field from the JSON key named in its
 * SerializedName. Field names can therefore differ from the keys, as staffnmae is read from
 * staffname. The result field holds the server's login outcome alongside the staff details and the
 * image path.
 */
package belrino.idream.stafftaskmanagment.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This code is included for response  to get user name, user id,user designation

 */

public class Login {

    @Expose
    @SerializedName("staffname")
    private String staffnmae;
    @Expose
    @SerializedName("result")
    private String result;
    /**
     * The serialized name must match the server's key letter for letter, or Gson leaves the field
     * null.
     */
    @Expose
    @SerializedName("desgination")
    private String desgination;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("imagepath")
    private String imagepath;

    public String getStaffnmae() {
        return staffnmae;
    }

    public void setStaffnmae(String staffnmae) {
        this.staffnmae = staffnmae;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesgination() {
        return desgination;
    }

    public void setDesgination(String desgination) {
        this.desgination = desgination;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
