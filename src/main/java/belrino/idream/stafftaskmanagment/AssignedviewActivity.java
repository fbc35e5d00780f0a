/*
 * Shows one assigned task's details and lets the user set its status to pending, completed or
 * canceled. The "notification" intent extra picks where the data comes from: "yes" fetches the
 * task by id from the server through getload, and "no" fills the views straight from the extras
 * the caller passed. Both paths leave the task id in id2. When one of the three buttons is
 * pressed, loadstatus sends id2 together with the status code held in statuss. The same extra
 * decides in onBackPressed whether going back restarts Dashboard as a fresh task or just finishes
 * this screen.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import belrino.idream.stafftaskmanagment.Model.AssignTAsk;
import belrino.idream.stafftaskmanagment.Model.Status;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AssignedviewActivity extends AppCompatActivity
{
    /**
     * Detail views, filled either from intent extras or from the server response.
     */
    TextView  date1,name,title,sdate1,edate1,notes1,priority1,status1;

    /**
     * Task fields read from the extras in the "no" path; id is set only in the "yes" path and is
     * used for the fetch.
     */
    String sdate,taskname,edate,notes,to,status,id,id2,priority;
    AppCompatButton complete,pending,cancel;

    /**
     * Kept as a field so onBackPressed can read the same "notification" extra later.
     */
    Intent intent;

    /**
     * Status code to send; each button listener sets it just before calling loadstatus.
     */
    String statuss;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignedview);

        intent=getIntent();

        complete=findViewById(R.id.BTN_statuscompleted);
        pending=findViewById(R.id.BTN_statuspending);
        cancel=findViewById(R.id.BTN_statuscancel);


        name=findViewById(R.id.TV_name);
        title=findViewById(R.id.TV_title);
        sdate1=findViewById(R.id.TV_sdate);
        edate1=findViewById(R.id.TV_edate);
        notes1=findViewById(R.id.TV_notes);
        status1=findViewById(R.id.TV_status);
        priority1=findViewById(R.id.TV_priority);
        date1=findViewById(R.id.TV_date);



        // A value other than "yes" or "no" skips both branches, so the views stay empty while the
        // buttons below are still wired.
        if (intent.getStringExtra("notification").equals("yes"))
        {
            id=intent.getStringExtra("id");
            // Copied into id2 because loadstatus reads id2 in both paths.
            id2=id;

            // The views stay empty until the asynchronous response arrives.
            getload();
        }
        else if (intent.getStringExtra("notification").equals("no")) {

            sdate=intent.getStringExtra("sdate");
            taskname=intent.getStringExtra("taskname");
            edate=intent.getStringExtra("edate");
            priority=intent.getStringExtra("priority");
            // Notes arrive as HTML; String.valueOf keeps only the plain text of the Spanned, so
            // Linkify below adds the only links.
            notes=String.valueOf(Html.fromHtml(intent.getStringExtra("notes")));
            to=intent.getStringExtra("to");
            status=intent.getStringExtra("status");



            id2=intent.getStringExtra("id");

            // Status codes: 1 = pending, 2 = completed, 3 = canceled
            if (status.equals("1"))
            {
                status1.setText("Pending");
                status1.setTextColor(getResources().getColor(R.color.yellowDark));
            }else if (status.equals("2"))
            {
                status1.setText("Completed");
                status1.setTextColor(getResources().getColor(R.color.complete));

            }else if (status.equals("3"))
            {
                status1.setText("Canceled");
                status1.setTextColor(getResources().getColor(R.color.cancel));
            }

            // Needed so the link spans that Linkify adds respond to taps.
            notes1.setMovementMethod(LinkMovementMethod.getInstance());

            date1.setText(sdate);
            name.setText(to);
            title.setText(taskname);
            sdate1.setText(sdate);
            edate1.setText(edate);
            notes1.setText(notes);
            // Runs after setText so it scans the final note text; web URLs and phone numbers
            // become clickable.
            Linkify.addLinks(notes1,Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
            priority1.setText(priority);

        }

        // Its back arrow goes through onBackPressed, so it follows the same notification rule as
        // the system back key.
        initToolbar();


        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "2" is the completed code, matching the status mapping used for display.
                statuss="2";

                loadstatus();
            }
        });

        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                statuss="1";

                loadstatus();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                statuss="3";

                loadstatus();
            }
        });

    }

    /**
     * Sends id2 and statuss to the server and reports the outcome. The dialog can't be dismissed
     * by the user, so every callback branch dismisses it. A "yes" result leaves through
     * onBackPressed, which returns a notification launch to Dashboard; any other result keeps the
     * screen open and shows a failure toast.
     */
    private void loadstatus()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // A new Retrofit client is built for each call, with Gson turning the JSON reply into a
        // Status.
        Retrofit builder=new Retrofit.Builder().baseUrl("https://taskserver.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api=builder.create(Api.class);
        Call<Status> call=api.getstatus(id2,statuss);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response)
            {
                // A null body and any result other than "yes" both count as failure.
                if (response.body() != null && "yes".equals(response.body().getResult()))
                {
                    dialog.dismiss();
                    Toast.makeText(AssignedviewActivity.this, "Status Change Success...", Toast.LENGTH_SHORT).show();

                    onBackPressed();
                }else
                    {
                    dialog.dismiss();
                    Toast.makeText(AssignedviewActivity.this, "Status Change Failed...", Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                dialog.dismiss();
                // Shows the raw exception text, for example a timeout or a missing connection.
                Toast.makeText(AssignedviewActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the task for id and fills the same views as the extras path, reading only the first
     * list element. A null body, an empty list or a first result other than "yes" shows a
     * contact-admin toast and leaves the views blank. Here the notes keep their HTML formatting
     * because the Spanned is set directly, and Linkify is not applied.
     */
    private void getload()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        Retrofit builder=new Retrofit.Builder().baseUrl("https://taskserver.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api=builder.create(Api.class);
        Call<List<AssignTAsk>> call=api.getasigntask(id);
        call.enqueue(new Callback<List<AssignTAsk>>() {
            @Override
            public void onResponse(Call<List<AssignTAsk>> call, Response<List<AssignTAsk>> response) {

                if (response.body() != null && !response.body().isEmpty() && "yes".equals(response.body().get(0).getResult()))
                {
                    dialog.dismiss();

                    // Same 1/2/3 mapping as in onCreate; any other code leaves the status text
                    // unset.
                    String status=response.body().get(0).getStatus();
                    if (status.equals("1"))
                    {
                        status1.setText("Pending");
                        status1.setTextColor(getResources().getColor(R.color.yellowDark));
                    }else if (status.equals("2"))
                    {
                        status1.setText("Completed");
                        status1.setTextColor(getResources().getColor(R.color.complete));

                    }else if (status.equals("3"))
                    {
                        status1.setText("Canceled");
                        status1.setTextColor(getResources().getColor(R.color.cancel));
                    }


                    // The name view shows the assigner here, while the extras path shows the "to"
                    // value.
                    name.setText(response.body().get(0).getAssignedby());
                    title.setText(response.body().get(0).getTaskname());
                    sdate1.setText(response.body().get(0).getStartdate());
                    edate1.setText(response.body().get(0).getEnddate());
                    notes1.setText(Html.fromHtml(response.body().get(0).getNotes()));
                    priority1.setText(response.body().get(0).getPriority());
                    // The header date mirrors the start date, as in the extras path.
                    date1.setText(response.body().get(0).getStartdate());

                }
                else
                    {
                    dialog.dismiss();
                    Toast.makeText(AssignedviewActivity.this, "Please Contact Admin...", Toast.LENGTH_SHORT).show();
                    }

            }

            @Override
            public void onFailure(Call<List<AssignTAsk>> call, Throwable t) {
                dialog.dismiss();

                Toast.makeText(AssignedviewActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ASSIGNED REPORT");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Also reached from the toolbar arrow and after a successful status change. If the extra is
     * neither "yes" nor "no", the press does nothing.
     */
    @Override
    public void onBackPressed()
    {
        // Opened from a notification: go back to a fresh dashboard task
        if (intent.getStringExtra("notification").equals("yes"))
        {
            startActivity(new Intent(AssignedviewActivity.this,Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        else if (intent.getStringExtra("notification").equals("no")) {
            // Normal finish, returning to whichever screen opened this one.
            super.onBackPressed();
        }

    }
}
