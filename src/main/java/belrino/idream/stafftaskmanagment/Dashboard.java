/*
 * Runs the staff home screen. It reads the staff member's name, designation, photo and id from the
 * "Login" preferences, fills the header, and wires each tile to its own screen. A background
 * thread wakes every second and posts getcounts to the UI thread to refresh the task and
 * assignment counts, until onDestroy interrupts it. Attendance relies on the "Result" preferences:
 * onResume loads the stored id into id2, and both getpunchout and getreport send that id, so
 * onResume runs before any punch-out click can. getleave shows the newest leave request, and both
 * onCreate and onResume ask Play for an immediate in-app update.
 */
package belrino.idream.stafftaskmanagment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import belrino.idream.stafftaskmanagment.Model.Attendancereport;
import belrino.idream.stafftaskmanagment.Model.Count;
import belrino.idream.stafftaskmanagment.Model.Leave;
import belrino.idream.stafftaskmanagment.Model.Punchout;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

public class Dashboard extends AppCompatActivity {
    TextView desig, staffname,assigncount,taskcopunt,viewAll,inTime,date,project,location;
    TextView reason,leavedate,leaveType,applydate;
    TextView status,status2,status3;
    LinearLayout createTicket,ticketReport;
    LinearLayout addleave,logEntry,logReport,logOut,addTask;
    CardView leaveEmpty,attendanceEmpty,card_attendance;
    RelativeLayout assingTask,taskReport;
    LinearLayout attendance;
    AppCompatButton ABTN_punchout;
    CardView leavenoEmpty;
    /**
     * name holds the full stored staff name and is the key for the count and leave requests;
     * substring is its shortened display form; id2 and response2 are reloaded from the "Result"
     * preferences on every onResume.
     */
    String name, desgination , imagepath,id,substring,id2,assigncount2,taskcount2,response2;
    private AppUpdateManager appUpdateManager;
    String result;
    CircleImageView profile;
    /**
     * Polling thread started in onCreate; the interrupt set in onDestroy ends it either at the
     * loop check or by waking it from sleep with InterruptedException.
     */
    Thread t1;
    /**
     * Request code passed with every immediate update flow started from this screen, in onCreate
     * and in onResume.
     */
    public static final int REQUEST_CODE = 1;
    Uri imagepath2;
    private ReviewManager manager;
    ReviewInfo reviewInfo;

    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window lets the activity finish.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        name = pref.getString("staffname", "");
        desgination = pref.getString("desgination", "");
         imagepath= pref.getString("imagepath", "");
         id=pref.getString("id", "");


        // Drops the first five characters of the stored name for display, e.g. "ABCDEFG" becomes
        // "FG"; a stored name shorter than five characters makes substring throw
        // StringIndexOutOfBoundsException here.
        substring = name.substring(5);
        imagepath2= Uri.parse(imagepath);

        // Loops sleep-then-post, so the first count request goes out about one second after start,
        // then about once a second after that, each building a new Retrofit instance.
        t1 = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);  //1000ms = 1 sec
                        // getcounts writes to TextViews in its callbacks, so it is posted to the
                        // main thread; the posted runnable also cannot run before onCreate
                        // returns, by which time the view fields below are assigned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getcounts();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        t1.start();

        // Asks for review info early so reviewInfo is already filled when openReview reads it.
        initReviewInfo();

        inTime=findViewById(R.id.inTime);
        date=findViewById(R.id.date);
        project=findViewById(R.id.project);
        location=findViewById(R.id.location);

        leaveType=findViewById(R.id.leaveType);
        status=findViewById(R.id.status);
        status2=findViewById(R.id.status2);
        status3=findViewById(R.id.status3);
        leavedate=findViewById(R.id.leavedate);
        reason=findViewById(R.id.reason);
        applydate=findViewById(R.id.applydate);
        desig = findViewById(R.id.TV_designation);
        profile = findViewById(R.id.profile);
        assigncount = findViewById(R.id.assigncount);
        staffname = findViewById(R.id.name);
        taskcopunt = findViewById(R.id.taskcount);
        addleave = findViewById(R.id.addleave);
        viewAll = findViewById(R.id.viewAll);
        addTask = findViewById(R.id.addTask);
        logEntry = findViewById(R.id.logEntry);
        logReport = findViewById(R.id.logReport);
        attendance = findViewById(R.id.attendance);
        createTicket = findViewById(R.id.createTicket);
        ticketReport = findViewById(R.id.ticketReport);
        logOut = findViewById(R.id.logOut);
        assingTask = findViewById(R.id.assingTask);
        taskReport = findViewById(R.id.taskReport);
        leavenoEmpty = findViewById(R.id.leavenoEmpty);
        leaveEmpty = findViewById(R.id.leaveEmpty);
        card_attendance = findViewById(R.id.card_attendance);
        attendanceEmpty = findViewById(R.id.attendanceEmpty);
        ABTN_punchout = findViewById(R.id.ABTN_punchout);

        staffname.setText(substring);
        desig.setText(desgination);
        // Glide loads the raw stored path string into the circular avatar; any exception thrown
        // here is printed, and the screen carries on without a photo.
        try {
            Glide.with(this).load(imagepath).into(profile);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs only in onCreate, so the leave card is not refreshed when the user returns from the
        // leave screens.
        getleave();


        ABTN_punchout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpunchout();
            }
        });

        logEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,LogentryActivity.class));
            }
        });

        logReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,LogreportActivity.class));
            }
        });

        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,AddtaskActivity.class));
            }
        });

        assingTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,AssigntaskActivity.class));
            }
        });

        taskReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,TaskreportActivity.class));
            }
        });

        addleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the leave form with the application context, unlike the other tiles, which
                // use the activity.
                startActivity(new Intent(getApplicationContext(),ApplyleaveActivity.class));
            }
        });

        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,LeaveActivity.class));
            }
        });
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,Attendance.class));
            }
        });
        createTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,TicketcreateActivity.class));
            }
        });
        ticketReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this,TicketreportActivity.class));
            }
        });
        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlogout();
            }
        });

        // Kept in a field so onResume can reuse the same manager for its own update check.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Task that delivers the current update information.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // Starts the flow only when Play reports an update and allows the immediate type;
                // in every other case nothing happens and the screen stays usable.
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        // For a flexible update, use AppUpdateType.FLEXIBLE
                        && result.isUpdateTypeAllowed(IMMEDIATE)) {
                    // Request the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(result, IMMEDIATE, Dashboard.this, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    /**
     * Shows a blocking loading dialog, sends the punch-out request with id2 and the current time,
     * then refreshes the attendance card on success. The dialog cannot be cancelled by touch or
     * back, so every callback path below must dismiss it.
     */
    private void getpunchout() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loadingdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://myoffice.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        long EndTimeMillis = System.currentTimeMillis();
        // A 12-hour clock with an AM/PM marker, e.g. 14:05 local time is sent as "02:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String outTime = sdf.format(EndTimeMillis);
        // id2 is whatever onResume last read from the "Result" preferences; it is empty when no
        // punch-in id is stored.
        Call<Punchout> call = api.getout(id2,outTime);
        call.enqueue(new Callback<Punchout>() {
            @Override
            public void onResponse(@NonNull Call<Punchout> call, @NonNull Response<Punchout> response) {
                // Both a null body and any result other than "success" fall to the "Try again"
                // branch.
                if(response.body() != null && "success".equals(response.body().getResult())){
                    dialog.dismiss();
                    // Clearing "Result" removes the stored id, so the next onResume finds an empty
                    // id2 and shows the empty attendance card.
                    SharedPreferences.Editor editor = getSharedPreferences("Result", MODE_PRIVATE).edit();
                    editor.clear();
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "Punch Out Successfully", Toast.LENGTH_SHORT).show();
                    // id2 in memory still holds the old id, so this request asks for the same
                    // attendance record that was just closed.
                    getreport();
                }else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Punchout> call, @NonNull Throwable t) {
                // Network or parsing failures show the exception's text as the toast message.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the attendance record for id2 and switches between the filled card and the empty
     * card by the result string.
     */
    private void getreport() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://myoffice.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Attendancereport> call = api.getattendancereport(id2);
        call.enqueue(new Callback<Attendancereport>() {
            @Override
            public void onResponse(@NonNull Call<Attendancereport> call, @NonNull Response<Attendancereport> response) {

                // A null body leaves both cards as they were.
                if (response.body() == null) return;
                if (response.body().getResult().equals("success")) {
                    attendanceEmpty.setVisibility(View.GONE);
                    card_attendance.setVisibility(View.VISIBLE);
                    inTime.setText(response.body().getIntime());
                    date.setText(response.body().getDate());
                    project.setText(response.body().getProject());
                    location.setText(response.body().getLocation());
                }else if (response.body().getResult().equals("failed")) {
                        card_attendance.setVisibility(View.GONE);
                        attendanceEmpty.setVisibility(View.VISIBLE);
                    }
                }


            // Failures are ignored, so the card keeps the state onResume gave it, which is the
            // empty card.
            @Override
            public void onFailure(@NonNull Call<Attendancereport> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Shows only the first entry of the staff member's leave list, picking one of three status
     * badges from its status code.
     */
    private void getleave() {
        // Both cards are hidden while the request is in flight; onFailure returns them to this
        // state.
        leavenoEmpty.setVisibility(View.GONE );
        leaveEmpty.setVisibility(View.GONE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://myoffice.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<List<Leave>> call = api.getleave(name);
        call.enqueue(new Callback<List<Leave>>() {
            @Override
            public void onResponse(@NonNull Call<List<Leave>> call, @NonNull Response<List<Leave>> response) {


                try {
                    // A null body or an empty list throws here; the catch below prints it, and
                    // both cards stay hidden.
                    String status1 = response.body().get(0).getStaffname();
                    // A blank staffname on the first entry is treated as no leave, showing the
                    // empty card.
                    if (status1.isEmpty()) {
                        leavenoEmpty.setVisibility(View.GONE);
                        leaveEmpty.setVisibility(View.VISIBLE);

                    } else
                    {
                        leavenoEmpty.setVisibility(View.VISIBLE);
                        leaveEmpty.setVisibility(View.GONE);
                        // Status "1" shows the Pending badge, "2" Approved, and any other value
                        // Rejected; each branch makes exactly one of the three badge views
                        // visible.
                        if (response.body().get(0).getStatus().equals("1")) {
                            status3.setText("Pending");
                            status3.setTextColor(getResources().getColor(R.color.colorwhite));
                            status2.setVisibility(View.GONE);
                            status3.setVisibility(View.VISIBLE);
                            status.setVisibility(View.GONE);
                        }else if (response.body().get(0).getStatus().equals("2")){
                            status.setTextColor(getResources().getColor(R.color.colorwhite));
                            status.setText("Approved");
                            status2.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                            status3.setVisibility(View.GONE);
                        }
                        else
                        {
                            status2.setVisibility(View.VISIBLE);
                            status3.setVisibility(View.GONE);
                            status.setVisibility(View.GONE);
                            status2.setTextColor(getResources().getColor(R.color.colorwhite));
                            status2.setText("Rejected");
                        }
                        leaveType.setText(response.body().get(0).getLeavetype());
                        // Joins duration and date with " - " into one line.
                        leavedate.setText(response.body().get(0).getDuration() + " - " + response.body().get(0).getDate());
                        reason.setText(response.body().get(0).getReason());
                        applydate.setText(response.body().get(0).getApplieddate());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Leave>> call, @NonNull Throwable t) {
                leavenoEmpty.setVisibility(View.GONE);
                leaveEmpty.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called about once a second by t1; fills both count labels from the server, keyed by the full
     * stored name.
     */
    private void getcounts() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://myoffice.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Count> call = api.getcount(name);

        call.enqueue(new Callback<Count>() {
            @Override
            public void onResponse(@NonNull Call<Count> call, @NonNull Response<Count> response) {
                // A null body keeps the previous counts, as does the empty onFailure below.
                if (response.body() == null) return;
                taskcount2 = response.body().getTaskcount();
                assigncount2 = response.body().getAssigncount();
                assigncount.setText(assigncount2);
                taskcopunt.setText(taskcount2);
            }


            @Override
            public void onFailure(@NonNull Call<Count> call, @NonNull Throwable t) {
            }
        });

    }

    /**
     * Asks for confirmation before logging out; the dialog cannot be dismissed without choosing an
     * answer.
     */
    private void getlogout() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("Are you sure want to logout?");
        build.setCancelable(false);
        build.setPositiveButton("yes",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int i){
                dialog.dismiss();
                // Wipes every saved login value, so the next launch has no name, id or photo to
                // read.
                SharedPreferences.Editor editor = Dashboard.this.getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                // CLEAR_TASK with NEW_TASK removes this screen and everything under it from the
                // back stack, so Back from the login screen cannot return here.
                startActivity(new Intent(Dashboard.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        build.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog ad=build.create();
        ad.show();
    }



    /**
     * Inflates the dashboard menu and titles its name item with the shortened name built in
     * onCreate, which is set before any menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.dashboard, menu);
        MenuItem name=menu.findItem(R.id.name);
        name.setTitle(substring);
        return true;
    }

    /**
     * Requests review info; reviewInfo stays null until the task succeeds and remains null if it
     * fails.
     */
    private void initReviewInfo() {
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    }
            }
        });
    }

    /**
     * Launches the review flow with the reviewInfo cached by initReviewInfo; any exception thrown
     * while launching is printed and nothing else happens.
     */
    private void openReview() {
        try {

            Task<Void> flow = manager.launchReviewFlow(Dashboard.this,reviewInfo);
            flow.addOnCompleteListener(task -> {

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The first press only shows a toast and arms the flag; a second press within 2000 ms runs the
     * normal back handling.
     */
    @Override
    public void onBackPressed() {
       if (doubleBackToExitPressedOnce){
           super.onBackPressed();
           return;
       }
       doubleBackToExitPressedOnce=true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs there and cannot race with
        // the flag read above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce= false;
            }
        },2000);

    }

    /**
     * Runs on every return to the screen: it checks connectivity, repeats the update check, and
     * reloads the attendance id before showing the attendance card.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // When ConnectivityReceiver reports no connection, NointernetActivity opens on top; the
        // rest of this method still runs.
        if(!ConnectivityReceiver.isConnected()){
            startActivity(new Intent(this,NointernetActivity.class));
        }

        // Repeating the check on each resume requests the immediate update again if the user left
        // an earlier flow without finishing it.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(result, IMMEDIATE, Dashboard.this, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // "Result" holds the punch-in values; getpunchout clears it after a successful punch-out.
        SharedPreferences sharedPreferences = getSharedPreferences("Result", MODE_PRIVATE);
        result= sharedPreferences.getString("result","");
        id2 = sharedPreferences.getString("id", "");
        response2 = sharedPreferences.getString("response", "");
        // Both branches start from the empty attendance card; only a stored id triggers getreport,
        // which switches to the filled card on "success".
        if (id2.isEmpty())
        {
            card_attendance.setVisibility(View.GONE);
            attendanceEmpty.setVisibility(View.VISIBLE);
        }
            else {
            card_attendance.setVisibility(View.GONE);
            attendanceEmpty.setVisibility(View.VISIBLE);
            getreport();

        }

    }

    /**
     * Interrupting t1 stops the once-a-second polling; without this call, the thread keeps posting
     * getcounts after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        t1.interrupt();
    }
}
