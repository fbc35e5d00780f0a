/*
 * Punch-in form. onCreate reads the stored staff name once and derives the staff id from it, and
 * the submit button checks location and then project before calling getattendance. getattendance
 * stamps the request with the device's current date and time. Its callback writes to preferences
 * only on a "success" answer. Any other answer leaves the form open with a "Try again" toast.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import belrino.idream.stafftaskmanagment.Model.Atten;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Punch in: sends the location and project with today's date and the current time, and stores
 * the attendance id in the "Result" preferences that Dashboard reads.
 */
public class Attendance extends AppCompatActivity {
    TextInputEditText location, project;
    AppCompatButton submit;
    Toolbar toolbar;
    String name, staffid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        name = sharedPreferences.getString("staffname", "");
        // The staff id is the first four characters of the stored name, so the name must have at
        // least four characters or substring throws.
        staffid = name.substring(0, 4);
        initToolbar();
        location = findViewById(R.id.ETV_location);
        project = findViewById(R.id.ETV_project);
        submit = findViewById(R.id.ABTN_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location.getText().toString().isEmpty()) {
                    location.setError("location required");
                } else if (project.getText().toString().isEmpty()) {
                    project.setError("project required");
                } else {
                    getattendance();
                }
            }
        });
    }

    private void getattendance() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();
        Retrofit builder = new Retrofit.Builder().
                baseUrl(Api.BASE_URL).
                addConverterFactory(GsonConverterFactory.create()).
                build();
        Api apiInterface = builder.create(Api.class);

        // The date is yyyy-MM-dd and the time uses a 12-hour clock with a marker, so 14:05 is sent
        // as "02:05 PM"; both use the device's default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String time = new SimpleDateFormat("hh:mm a").format(System.currentTimeMillis());
        Call<Atten> call = apiInterface.getattendance(staffid, location.getText().toString(), project.getText().toString(), date, time);
        call.enqueue(new Callback<Atten>() {
            @Override
            public void onResponse(Call<Atten> call, Response<Atten> response) {
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    pd.dismiss();
                    // "result" and "response" both hold the same result string, and "id" holds the
                    // returned attendance id; commit writes synchronously, so the values are
                    // stored before finish closes the screen.
                    SharedPreferences.Editor editor = getSharedPreferences("Result", MODE_PRIVATE).edit();
                    editor.putString("result", response.body().getResult());
                    editor.putString("id", response.body().getId());
                    editor.putString("response", response.body().getResult());
                    editor.commit();
                    Toast.makeText(Attendance.this, "Punch In Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    pd.dismiss();
                    // Any answer other than "success", including a null body, dismisses the dialog
                    // and keeps the form open.
                    Toast.makeText(Attendance.this, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Atten> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(Attendance.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    toolbar
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, and the
        // navigation arrow returns through onBackPressed.
        getSupportActionBar().setTitle("Attendance");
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
