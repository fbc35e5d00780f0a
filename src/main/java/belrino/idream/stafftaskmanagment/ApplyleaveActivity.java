/*
 * Leave application form. It loads leave types into a spinner and shows the date fields for the
 * chosen duration: a single day, several days or a half day. It then checks the fields of that
 * duration and posts the application with the staff name from the "Login" preferences. The checked
 * radio id passes from the submit check into getresponse. There it gives both the duration label
 * sent to the server and the choice of which dates to send. getleavetype and getresponse each
 * build their own Retrofit client.
 */
package belrino.idream.stafftaskmanagment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import belrino.idream.stafftaskmanagment.Model.Leaveapply;
import belrino.idream.stafftaskmanagment.Model.Leavetype;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApplyleaveActivity extends AppCompatActivity {
    Spinner leavetype;
    RadioGroup duration;
    TextInputLayout singlelayout, fromlayout, tolayout, halflayout;
    TextInputEditText singledate, fromdate, todate, halfdate, reason;
    AppCompatButton submit;
    /**
     * Backing list for the spinner adapter; it is cleared before each refill, so a repeated load
     * does not duplicate entries.
     */
    ArrayList<String> types = new ArrayList<>();
    String name;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyleave);
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        name = pref.getString("staffname", "");
        initToolbar();

        leavetype = findViewById(R.id.SP_leavetype);
        duration = findViewById(R.id.RG_duration);
        singlelayout = findViewById(R.id.TIL_singledate);
        fromlayout = findViewById(R.id.TIL_fromdate);
        tolayout = findViewById(R.id.TIL_todate);
        halflayout = findViewById(R.id.TIL_halfdate);
        singledate = findViewById(R.id.ETV_singledate);
        fromdate = findViewById(R.id.ETV_fromdate);
        todate = findViewById(R.id.ETV_todate);
        halfdate = findViewById(R.id.ETV_halfdate);
        reason = findViewById(R.id.ETV_reason);
        submit = findViewById(R.id.ABTN_submit);

        setdate(singledate);
        setdate(fromdate);
        setdate(todate);
        setdate(halfdate);

        // The chosen duration decides which date fields are shown
        duration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Multiple days shows both the from and to fields; a checked id matching none of
                // the three buttons hides all four date fields.
                singlelayout.setVisibility(checkedId == R.id.RB_single ? View.VISIBLE : View.GONE);
                fromlayout.setVisibility(checkedId == R.id.RB_multiple ? View.VISIBLE : View.GONE);
                tolayout.setVisibility(checkedId == R.id.RB_multiple ? View.VISIBLE : View.GONE);
                halflayout.setVisibility(checkedId == R.id.RB_half ? View.VISIBLE : View.GONE);
            }
        });

        getleavetype();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation mirrors visibility: only the date fields of the checked duration are
                // required, and a date left in a hidden field is not checked here.
                int id = duration.getCheckedRadioButtonId();
                if (leavetype.getSelectedItem() == null) {
                    Toast.makeText(ApplyleaveActivity.this, "Select leave type", Toast.LENGTH_SHORT).show();
                } else if (id == R.id.RB_single && singledate.getText().toString().isEmpty()) {
                    singledate.setError("date required");
                } else if (id == R.id.RB_multiple && fromdate.getText().toString().isEmpty()) {
                    fromdate.setError("from date required");
                } else if (id == R.id.RB_multiple && todate.getText().toString().isEmpty()) {
                    todate.setError("to date required");
                } else if (id == R.id.RB_half && halfdate.getText().toString().isEmpty()) {
                    halfdate.setError("date required");
                } else if (reason.getText().toString().isEmpty()) {
                    reason.setError("reason required");
                } else {
                    getresponse(id);
                }
            }
        });
    }

    private void setdate(final TextInputEditText field) {
        // TYPE_NULL keeps the soft keyboard away, so dates enter only through the picker dialog.
        field.setInputType(InputType.TYPE_NULL);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ApplyleaveActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        c.set(year, month, day);
                        field.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                        // Clears any "required" error left by the submit check as soon as a date
                        // is chosen, so the field no longer shows an error once it is filled.
                        field.setError(null);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    private void getleavetype() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<List<Leavetype>> call = api.getleavetype();
        call.enqueue(new Callback<List<Leavetype>>() {
            @Override
            public void onResponse(@NonNull Call<List<Leavetype>> call, @NonNull Response<List<Leavetype>> response) {
                // A null body returns early and leaves the spinner empty, so submit keeps
                // reporting "Select leave type".
                if (response.body() == null) return;
                types.clear();
                for (Leavetype type : response.body()) {
                    types.add(type.getLeave_type());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ApplyleaveActivity.this, android.R.layout.simple_spinner_dropdown_item, types);
                leavetype.setAdapter(adapter);
            }

            @Override
            public void onFailure(@NonNull Call<List<Leavetype>> call, @NonNull Throwable t) {
                Toast.makeText(ApplyleaveActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Sends only the dates of the chosen duration; the others go as empty strings
    private void getresponse(int id) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The duration is sent as the checked button's visible label rather than its resource id.
        String dur = ((RadioButton) findViewById(id)).getText().toString();
        String single = id == R.id.RB_single ? singledate.getText().toString() : "";
        String from = id == R.id.RB_multiple ? fromdate.getText().toString() : "";
        String to = id == R.id.RB_multiple ? todate.getText().toString() : "";
        String half = id == R.id.RB_half ? halfdate.getText().toString() : "";
        // Argument order: leave type, staff name, duration label, reason, then the single, from,
        // to and half dates.
        Call<Leaveapply> call = api.getleaveapply(leavetype.getSelectedItem().toString(), name, dur, reason.getText().toString(), single, from, to, half);
        call.enqueue(new Callback<Leaveapply>() {
            @Override
            public void onResponse(@NonNull Call<Leaveapply> call, @NonNull Response<Leaveapply> response) {
                pd.dismiss();
                // Only a "success" result closes the form; any other result, including a null
                // body, shows the failure toast and leaves the entries for another try.
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    Toast.makeText(ApplyleaveActivity.this, "Leave applied successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyleaveActivity.this, "Leave apply failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Leaveapply> call, @NonNull Throwable t) {
                pd.dismiss();
                Toast.makeText(ApplyleaveActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Apply Leave");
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
