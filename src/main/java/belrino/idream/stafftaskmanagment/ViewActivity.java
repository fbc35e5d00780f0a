/*
 * Shows one task's details: its name, assigner, start and end dates, notes, priority and status.
 * As in the ticket screen, the "notification" extra picks the source: "yes" fetches the task by id
 * through getload, and "no" reads every field from extras. The screen is read-only, and the
 * "notification" extra also decides what back does.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import belrino.idream.stafftaskmanagment.Model.Tasktask;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewActivity extends AppCompatActivity {

    /**
     * Filled either from extras in onCreate or from the first element of the server reply.
     */
    TextView title,name,sdate1,edate1,notes1,status1,priority1,date1;
    String to, taskname, id,edate,sdate,priority,notes,status;

    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        intent=getIntent();

        name=findViewById(R.id.TV_name);
        title=findViewById(R.id.TV_title);
        sdate1=findViewById(R.id.TV_sdate);
        edate1=findViewById(R.id.TV_edate);
        notes1=findViewById(R.id.TV_notes);
        status1=findViewById(R.id.TV_status);
        priority1=findViewById(R.id.TV_priority);
        date1=findViewById(R.id.TV_date);

        // For a value other than "yes" or "no", the views keep their layout text.
        if(intent.getStringExtra("notification").equals("yes")){
            id=intent.getStringExtra("id");
            getload();
        }else if(intent.getStringExtra("notification").equals("no")){
            sdate=intent.getStringExtra("sdate");

            taskname=intent.getStringExtra("taskname");

            edate=intent.getStringExtra("edate");
            priority=intent.getStringExtra("priority");
            // The markup is stripped to plain text, and no links are added here.
            notes= String.valueOf(Html.fromHtml(intent.getStringExtra("notes")));

            to=intent.getStringExtra("to");
            status=intent.getStringExtra("status");

            // status codes: 1 = pending, 2 = completed, 3 = canceled
            if(status.equals("1")){
                status1.setText("Pending");
                status1.setTextColor(getResources().getColor(R.color.pending));
            }else if(status.equals("2")){
                status1.setText("Completed");
                status1.setTextColor(getResources().getColor(R.color.complete));
            }
            else if(status.equals("3")){
                status1.setText("Canceled");
                status1.setTextColor(getResources().getColor(R.color.cancel));
            }
             // The "to" extra fills the same name view that getload fills with the assigner.
             name.setText(to);
            title.setText(taskname);
            sdate1.setText(sdate);
            edate1.setText(edate);
            notes1.setText(notes);
            priority1.setText(priority);
            // date1 shows the start date as well.
            date1.setText(sdate);
        }
        initToolbar();
    }

    /**
     * Requests the task list for id behind a non-cancelable dialog and uses only element 0, after
     * checking for a non-null, non-empty body whose result is "yes".
     */
    private void getload() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://taskserver.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        api.gettasktask(id).enqueue(new Callback<List<Tasktask>>() {
            @Override
            public void onResponse(Call<List<Tasktask>> call, Response<List<Tasktask>> response) {

                if(response.body() != null && !response.body().isEmpty() && "yes".equals(response.body().get(0).getResult())){
                    dialog.dismiss();
                    String status=response.body().get(0).getStatus();

                    if(status.equals("1")){
                        status1.setText("Pending");
                        status1.setTextColor(getResources().getColor(R.color.yellowDark));
                    }else if(status.equals("2")){
                        status1.setText("Completed");
                        status1.setTextColor(getResources().getColor(R.color.complete));
                    }
                    else if(status.equals("3")){
                        status1.setText("Canceled");
                        status1.setTextColor(getResources().getColor(R.color.cancel));
                    }
                    // The name view shows who assigned the task.
                    name.setText(response.body().get(0).getAssignedby());
                    title.setText(response.body().get(0).getTaskname());
                    sdate1.setText(response.body().get(0).getStartdate());
                    date1.setText(response.body().get(0).getStartdate());
                    edate1.setText(response.body().get(0).getEnddate());
                    // Notes keep the spans from Html.fromHtml on this path.
                    notes1.setText(Html.fromHtml(response.body().get(0).getNotes()));
                    priority1.setText(response.body().get(0).getPriority());
                }else {
                    dialog.dismiss();
                    Toast.makeText(ViewActivity.this, "Please Contact Admin...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<Tasktask>> call, Throwable t) {
                dialog.dismiss();
                // The failure toast shows the throwable's text.
                Toast.makeText(ViewActivity.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar(){
        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("TASK REPORT");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow uses the same exit logic as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // When opened from a notification, back clears the task and starts Dashboard. "no" gives a
        // normal back, and any other value makes back do nothing.
        if (intent.getStringExtra("notification").equals("yes")) {
            startActivity(new Intent(this,Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }else if(intent.getStringExtra("notification").equals("no")){
            super.onBackPressed();
        }
    }
}
