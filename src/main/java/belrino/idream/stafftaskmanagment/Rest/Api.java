/*
 * Retrofit service for the staff task server; each method names a path resolved against BASE_URL
 * and returns a Call whose body is converted into the given model or list of models. Form-encoded
 * POSTs send each @Field argument as a form parameter under its annotated key, and the GET methods
 * take no input. The methods form task, work log, attendance, shift, leave and ticket groups.
 * Attendance and shift each have a check-in call, a punch-out call taking an id and time, and a
 * detail call taking an id.
 */
package belrino.idream.stafftaskmanagment.Rest;

import belrino.idream.stafftaskmanagment.Model.Add;
import belrino.idream.stafftaskmanagment.Model.Assign;
import belrino.idream.stafftaskmanagment.Model.AssignTAsk;
import belrino.idream.stafftaskmanagment.Model.Atten;
import belrino.idream.stafftaskmanagment.Model.Attendancereport;
import belrino.idream.stafftaskmanagment.Model.Count;
import belrino.idream.stafftaskmanagment.Model.Leave;
import belrino.idream.stafftaskmanagment.Model.Leaveapply;
import belrino.idream.stafftaskmanagment.Model.Leavetype;
import belrino.idream.stafftaskmanagment.Model.Logentry;
import belrino.idream.stafftaskmanagment.Model.Login;
import belrino.idream.stafftaskmanagment.Model.Priority;
import belrino.idream.stafftaskmanagment.Model.Projectreport;
import belrino.idream.stafftaskmanagment.Model.Punchout;
import belrino.idream.stafftaskmanagment.Model.Shift;
import belrino.idream.stafftaskmanagment.Model.Shiftout;
import belrino.idream.stafftaskmanagment.Model.Shiftreport;
import belrino.idream.stafftaskmanagment.Model.Staff;
import belrino.idream.stafftaskmanagment.Model.Status;
import belrino.idream.stafftaskmanagment.Model.Task;
import belrino.idream.stafftaskmanagment.Model.Tasktask;
import belrino.idream.stafftaskmanagment.Model.Ticket;
import belrino.idream.stafftaskmanagment.Model.Ticketreport;
import belrino.idream.stafftaskmanagment.Model.Ticketstatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Api {
    /**
     * Every relative path below is appended to this base, which ends in a slash as Retrofit needs
     * for relative paths to resolve under it.
     */
    String BASE_URL = "https://staffserver.example/task/welcome/";

    /**
     * All seven task fields are sent as strings, and no date or priority formatting happens here.
     */
    @FormUrlEncoded
    @POST("add_task ")
    Call<Add> getres(@Field("taskname") String taskName, @Field("startdate") String startDate, @Field("enddate") String enddate,
                    @Field("priority") String priority, @Field("assigned_to") String assignedto, @Field("notes") String notes, @Field("assigned_by") String assignedby);


    /**
     * Returns a single Login object whose result field carries the outcome, not a list.
     */
    @FormUrlEncoded
    @POST("staff_login")

    Call<Login> getlogin(@Field("username") String username, @Field("password") String password, @Field("player_id") String playerId);

    @GET("get_staffname")
    Call<List<Staff>> getstaff();

    @GET("get_priority")
    Call<List<Priority>> getpriority();

    /**
     * These staff lookups are keyed by staff name, while getasigntask and the log and attendance
     * calls key on an id.
     */
    @FormUrlEncoded
    @POST("assigned_task")
    Call<List<Assign>> getassign(@Field("staffname") String staffname);

    /**
     * Sends a task id and its new status; getticketstatus has the same id and status shape for
     * tickets.
     */
    @FormUrlEncoded
    @POST("change_status")
    Call<Status> getstatus(@Field("id") String id, @Field("status") String status);

    @FormUrlEncoded
    @POST("task_report")
    Call<List<Task>> gettask(@Field("staffname") String staffname);

    /**
     * Uses the same get_assigned_task path as gettasktask; the two differ only in the model the
     * response is parsed into.
     */
    @FormUrlEncoded
    @POST("get_assigned_task")
    Call<List<AssignTAsk>> getasigntask(@Field("id") String id);

    @FormUrlEncoded
    @POST("task_count")
    Call<Count> getcount(@Field("staffname") String staffname);

    /**
     * Seven form fields describe one work log entry for the staff member identified by staffid.
     */
    @FormUrlEncoded
    @POST("log_entry")
    Call<Logentry> getlog(@Field("staffid") String id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime, @Field("project") String project, @Field("description") String description, @Field("projectstatus") String projectstatus);

    @FormUrlEncoded
    @POST("get_assigned_task")
    Call<List<Tasktask>> gettasktask(@Field("id")String id);

    @FormUrlEncoded
    @POST("log_report")
    Call<List<Projectreport>> getproject(@Field("staffid") String staffid);

    /**
     * Check-in sends location, project, date and time; getout later sends an id and a time, and
     * getattendancereport fetches the detail by id.
     */
    @FormUrlEncoded
    @POST("staff_attendance")
    Call<Atten> getattendance(@Field("staffid") String staffid, @Field("location") String loctaion, @Field("project") String project, @Field("date") String date,@Field("time") String time);

    @FormUrlEncoded
    @POST("staff_punchout")
    Call<Punchout> getout(@Field("id") String id, @Field("time") String time);

    @FormUrlEncoded
    @POST("staff_attendance_detail")
    Call<Attendancereport> getattendancereport(@Field("id") String id);


    /**
     * Shift check-in takes the same fields as getattendance except project.
     */
    @FormUrlEncoded
    @POST("staff_shift_attendance")
    Call<Shift> getshift(@Field("staffid") String staffid, @Field("location") String loctaion, @Field("date") String date,@Field("time") String time);

    @FormUrlEncoded
    @POST("staff_shift_punchout")
    Call<Shiftout> getshiftout(@Field("id") String id, @Field("time") String time);

    @FormUrlEncoded
    @POST("staff_shift_attendance_detail")
    Call<Shiftreport> getshiftreport(@Field("id") String id);

    @FormUrlEncoded
    @POST("leave_report")
    Call<List<Leave>> getleave(@Field("staffname") String staffname);

    /**
     * All four date fields are declared here, and Retrofit leaves out any form field whose value
     * is null, so callers can pass null for dates the chosen duration does not use.
     */
    @FormUrlEncoded
    @POST("leave_add")
    Call<Leaveapply> getleaveapply(@Field("leave_type") String type,@Field("staffname") String staffname,@Field("duration") String duration,@Field("reason") String reason,@Field("single_date") String single,@Field("from_date") String from_date,@Field("to_date") String to_date,@Field("half_date") String half);

    @GET("leave_type")
    Call<List<Leavetype>> getleavetype();


    /**
     * Creating a ticket returns a list of Ticket objects, unlike the single objects returned by
     * the other add calls.
     */
    @FormUrlEncoded
    @POST("add_ticket")
    Call<List<Ticket>> getticket(@Field("proj_name") String projectnmae,@Field("mobileno") String mobile,@Field("date") String date,@Field("time") String time,@Field("assigned_to") String assignedto,@Field("issue") String issue);

    /**
     * Its rows feed TicketAdapter, where the status values "1", "2" and "3" select the row icon.
     */
    @FormUrlEncoded
    @POST("staff_ticket_report")
    Call<List<Ticketreport>> getticketreport(@Field("staffname") String staffname);

    @FormUrlEncoded
    @POST("change_ticket_status")
    Call<Ticketstatus> getticketstatus(@Field("id") String id, @Field("status") String status);
}
