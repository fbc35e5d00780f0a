/*
 * Shows one ticket's details and lets the user set its status. The "notification" extra picks the
 * source: "yes" passes only an id and the details come from the server through getload, while "no"
 * passes every field as an extra. The Completed, Pending and Cancel buttons each store a status
 * code in statuss, and loadstatus sends it with id2. On success the screen leaves through
 * onBackPressed, whose behaviour also depends on the "notification" extra.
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

import belrino.idream.stafftaskmanagment.Model.Ticketreport;
import belrino.idream.stafftaskmanagment.Model.Ticketstatus;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketviewActivity extends AppCompatActivity {

    /**
     * Bound in onCreate, then filled either from the extras or from the first element of the
     * server reply in getload.
     */
    TextView title,name,time,notes1,status1,mobile,date1;
    AppCompatButton complete,pending,cancel;
    /**
     * id2 is the ticket id sent with every status change; statuss holds the code of the last
     * button pressed and is read by loadstatus.
     */
    String  date,taskname,id2,statuss,id,status,number,notes,time2;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketview);
        intent=getIntent();

        complete=findViewById(R.id.BTN_statuscompleted);
        pending=findViewById(R.id.BTN_statuspending);
        cancel=findViewById(R.id.BTN_statuscancel);

         title=findViewById(R.id.TV_title);
        time=findViewById(R.id.TV_time);
        notes1=findViewById(R.id.TV_notes);
        status1=findViewById(R.id.status);
        date1=findViewById(R.id.TV_date);
        mobile=findViewById(R.id.number);

        // If "notification" is neither "yes" nor "no", no data is loaded, the views keep their
        // layout text and id2 stays null.
        if(intent.getStringExtra("notification").equals("yes")){
            id=intent.getStringExtra("id");
            // status changes are sent with id2
            id2=id;
            // getload is asynchronous, so the views stay unfilled until its reply arrives.
            getload();
        }else if(intent.getStringExtra("notification").equals("no")){
            date=intent.getStringExtra("date");

            taskname=intent.getStringExtra("taskname");

            // Html.fromHtml removes the markup and String.valueOf turns the result into plain
            // text, dropping any spans, so Linkify below can add its own links.
            notes= String.valueOf(Html.fromHtml(intent.getStringExtra("notes")));

            time2=intent.getStringExtra("time");
            id2=intent.getStringExtra("id");

            number=intent.getStringExtra("number");
            status=intent.getStringExtra("status");

            // status codes: 1 = pending, 2 = completed, 3 = canceled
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
            // LinkMovementMethod makes links tappable; Linkify must run after setText because it
            // scans the text already in the view.
            notes1.setMovementMethod(LinkMovementMethod.getInstance());
            date1.setText(date);
            title.setText(taskname);
            notes1.setText(notes);
            Linkify.addLinks(notes1, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
            time.setText(time2);
            mobile.setText(number);
        }
        initToolbar();
        // Each button stores its code and then calls loadstatus; for example, Complete sends "2"
        // with id2.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuss="2";
                loadstatus();
            }
        });
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuss="1";
                loadstatus();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuss="3";
                loadstatus();
            }
        });
    }

    /**
     * Shows a non-cancelable dialog, sends id2 and statuss, and counts it as success only when a
     * body arrives whose result is "yes".
     */
    private void loadstatus() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // A new Retrofit client with a Gson converter is built on every call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://taskserver.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        api.getticketstatus(id2,statuss).enqueue(new Callback<Ticketstatus>() {
            @Override
            public void onResponse(Call<Ticketstatus> call, Response<Ticketstatus> response) {

                // Putting "yes" first keeps a null result from throwing; a null body also goes to
                // the failure toast.
                if(response.body() != null && "yes".equals(response.body().getResult())){
                    dialog.dismiss();
                    Toast.makeText(TicketviewActivity.this, "Status Change Success...", Toast.LENGTH_SHORT).show();
                    // Calls the overridden onBackPressed, so after a change the user either
                    // returns to Dashboard or pops back, as the "notification" extra decides.
                    onBackPressed();
                }else {
                    dialog.dismiss();
                    Toast.makeText(TicketviewActivity.this, "Status Change Failed...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Ticketstatus> call, Throwable t) {
                // Every branch dismisses the dialog, because it cannot be cancelled by the user.
                dialog.dismiss();
                Toast.makeText(TicketviewActivity.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the ticket list for id and uses only element 0; an empty list, a null body or a
     * result other than "yes" ends in the "Please Contact Admin" toast.
     */
    private void getload() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://taskserver.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        api.getticketreport(id).enqueue(new Callback<List<Ticketreport>>() {
            @Override
            public void onResponse(Call<List<Ticketreport>> call, Response<List<Ticketreport>> response) {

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
                    title.setText(response.body().get(0).getProj_name());

                    // Unlike the extras path, the spans from Html.fromHtml are kept here and
                    // Linkify is not applied.
                    notes1.setText(Html.fromHtml(response.body().get(0).getIssue()));
                    date1.setText(response.body().get(0).getDate());
                    time.setText(response.body().get(0).getTime());
                    mobile.setText(response.body().get(0).getMobileno());
                }else {
                    dialog.dismiss();
                    Toast.makeText(TicketviewActivity.this, "Please Contact Admin...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<Ticketreport>> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(TicketviewActivity.this, ""+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar(){
        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ASSIGNED REPORT");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow uses the same exit logic as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // "yes" means the screen was opened from a notification, so the task is cleared and
        // Dashboard starts fresh; "no" does a normal back. Any other value makes back do nothing.
        if (intent.getStringExtra("notification").equals("yes")) {
            startActivity(new Intent(this,Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }else if(intent.getStringExtra("notification").equals("no")){
            super.onBackPressed();
        }
    }
}
