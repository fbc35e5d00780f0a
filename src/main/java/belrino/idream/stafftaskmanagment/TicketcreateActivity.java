/*
 * A form that creates a support ticket. onCreate fills the date and time fields with the current
 * moment, wires the assign-to field to a searchable staff picker, and starts getstaff, which fills
 * staffnames from the server. Submit checks the four required fields in turn, and getresponse then
 * posts all six values. The screen closes only when the server answers with "success"; otherwise
 * the filled form stays for another try.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import belrino.idream.stafftaskmanagment.Model.Staff;
import belrino.idream.stafftaskmanagment.Model.Ticket;
import belrino.idream.stafftaskmanagment.Rest.Api;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketcreateActivity extends AppCompatActivity {

    TextInputEditText projectname, mobile, assignto, issue, date, time;
    AppCompatButton submit;
    Toolbar toolbar;
    SpinnerDialog spinnerDialog;
    /**
     * Created once and handed to the SpinnerDialog in onCreate; getstaff clears and refills this
     * same object rather than replacing it.
     */
    ArrayList<String> staffnames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketcreate);
        initToolbar();

        projectname = findViewById(R.id.ETV_projectname);
        mobile = findViewById(R.id.ETV_mobile);
        assignto = findViewById(R.id.ETV_assignto);
        issue = findViewById(R.id.ETV_issue);
        date = findViewById(R.id.ETV_date);
        time = findViewById(R.id.ETV_time);
        submit = findViewById(R.id.ABTN_submit);

        Date now = new Date();
        // The date is a four-digit year, month and day joined by hyphens. The time uses 12-hour
        // form with an AM/PM marker, so 14:07 becomes 02:07 PM. Both use the device's default
        // locale and time zone at the moment the screen opens.
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(now));
        time.setText(new SimpleDateFormat("hh:mm a").format(now));

        spinnerDialog = new SpinnerDialog(TicketcreateActivity.this, staffnames, "Select Staff", "Close");
        // Cancellable, so the user can close the picker without choosing a name.
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Choosing a name fills the field and clears any "staff required" error left by an
                // earlier submit.
                assignto.setText(item);
                assignto.setError(null);
            }
        });

        // Tapping the field opens the picker. If getstaff failed or got no body, the picker has no
        // names to offer.
        assignto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog.showSpinerDialog();
            }
        });

        // Runs once per creation; a failed load is not retried.
        getstaff();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first empty field, so each press shows one error. For
                // example, with both project and mobile empty, only project gets flagged. Date and
                // time are not checked because onCreate prefilled them.
                if (projectname.getText().toString().isEmpty()) {
                    projectname.setError("project name required");
                } else if (mobile.getText().toString().isEmpty()) {
                    mobile.setError("mobile number required");
                } else if (assignto.getText().toString().isEmpty()) {
                    assignto.setError("staff required");
                } else if (issue.getText().toString().isEmpty()) {
                    issue.setError("issue required");
                } else {
                    getresponse();
                }
            }
        });
    }

    private void getstaff() {
        // Blocks the form until the staff list arrives or the call fails.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        Retrofit builder = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = builder.create(Api.class);
        api.getstaff().enqueue(new Callback<List<Staff>>() {
            @Override
            public void onResponse(Call<List<Staff>> call, Response<List<Staff>> response) {
                pd.dismiss();
                // Clearing first keeps names from doubling if this runs again; a null body leaves
                // the list empty.
                staffnames.clear();
                if (response.body() != null) {
                    for (Staff staff : response.body()) {
                        // Only names are kept and the Staff ids are dropped, so the ticket is sent
                        // with the chosen name as text.
                        staffnames.add(staff.getStaffname());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Staff>> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(TicketcreateActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getresponse() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        Retrofit builder = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = builder.create(Api.class);
        // Values are passed in the order project, mobile, date, time, assignee, issue, and this
        // order has to match the parameters of Api.getticket.
        Call<List<Ticket>> call = api.getticket(projectname.getText().toString(), mobile.getText().toString(),
                date.getText().toString(), time.getText().toString(), assignto.getText().toString(), issue.getText().toString());
        call.enqueue(new Callback<List<Ticket>>() {
            @Override
            public void onResponse(Call<List<Ticket>> call, Response<List<Ticket>> response) {
                pd.dismiss();
                // Success needs a non-empty body whose first row's result is exactly "success".
                // Any other word, an empty list, or a null body (as on an HTTP error status) shows
                // the failure toast and keeps the form filled.
                if (response.body() != null && !response.body().isEmpty()
                        && "success".equals(response.body().get(0).getResult())) {
                    Toast.makeText(TicketcreateActivity.this, "Ticket created successfully", Toast.LENGTH_SHORT).show();
                    // If the previous screen is TicketreportActivity, its onResume reload picks up
                    // the new ticket.
                    finish();
                } else {
                    Toast.makeText(TicketcreateActivity.this, "Ticket creation failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Ticket>> call, Throwable t) {
                pd.dismiss();
                // Reached on transport or conversion errors; the form stays as it was, so the user
                // can submit again.
                Toast.makeText(TicketcreateActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create Ticket");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
