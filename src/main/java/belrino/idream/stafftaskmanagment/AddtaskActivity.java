/*
 * Form for creating a task. It loads priorities into a spinner and staff into a chips input, fills
 * the two dates from a picker, checks the fields and posts the task along with the logged-in staff
 * name. onCreate starts both list requests asynchronously on one Api instance, which addtask
 * reuses on submit. If the priority list fails to load, the spinner stays empty and the submit
 * check reports a missing priority. A "success" answer closes the screen; any other answer keeps
 * the form open for another try.
 */
package belrino.idream.stafftaskmanagment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import belrino.idream.stafftaskmanagment.Model.Add;
import belrino.idream.stafftaskmanagment.Model.PeopleChip;
import belrino.idream.stafftaskmanagment.Model.Priority;
import belrino.idream.stafftaskmanagment.Model.Staff;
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

public class AddtaskActivity extends AppCompatActivity {
    TextInputEditText taskname, sdate, edate, notes;
    Spinner spinner;
    ChipsInput chipsInput;
    AppCompatButton submit;
    /**
     * Staff name from the "Login" preferences, sent as the last argument of getres so the server
     * knows who created the task.
     */
    String name;
    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtask);
        name = getSharedPreferences("Login", MODE_PRIVATE).getString("staffname", "");
        initToolbar();

        taskname = findViewById(R.id.ETV_taskname);
        sdate = findViewById(R.id.ETV_sdate);
        edate = findViewById(R.id.ETV_edate);
        notes = findViewById(R.id.ETV_notes);
        spinner = findViewById(R.id.spinner);
        chipsInput = findViewById(R.id.chipsInput);
        submit = findViewById(R.id.ABTN_submit);

        pickdate(sdate);
        pickdate(edate);

        Retrofit builder = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        api = builder.create(Api.class);

        api.getpriority().enqueue(new Callback<List<Priority>>() {
            @Override
            public void onResponse(Call<List<Priority>> call, Response<List<Priority>> response) {
                // Retrofit gives a null body for an unsuccessful status; this returns early and
                // leaves the spinner without items.
                if (response.body() == null) return;
                ArrayList<String> names = new ArrayList<>();
                for (Priority p : response.body()) {
                    names.add(p.getPriority());
                }
                spinner.setAdapter(new ArrayAdapter<String>(AddtaskActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
            }

            @Override
            public void onFailure(Call<List<Priority>> call, Throwable t) {
                Toast.makeText(AddtaskActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        api.getstaff().enqueue(new Callback<List<Staff>>() {
            @Override
            public void onResponse(Call<List<Staff>> call, Response<List<Staff>> response) {
                if (response.body() == null) return;
                List<PeopleChip> chips = new ArrayList<>();
                for (Staff s : response.body()) {
                    // Each staff record becomes one selectable chip built from its id and name;
                    // the chips input offers these for selection.
                    chips.add(new PeopleChip(s.getId(), s.getStaffname(), s.getId()));
                }
                chipsInput.setFilterableList(chips);
            }

            @Override
            public void onFailure(Call<List<Staff>> call, Throwable t) {
                Toast.makeText(AddtaskActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so one tap reports one
                // problem; addtask runs only when every field is filled, a priority exists and at
                // least one staff chip is chosen.
                if (taskname.getText().toString().isEmpty()) {
                    taskname.setError("taskname required");
                } else if (sdate.getText().toString().isEmpty()) {
                    sdate.setError("start date required");
                } else if (edate.getText().toString().isEmpty()) {
                    edate.setError("end date required");
                } else if (spinner.getSelectedItem() == null) {
                    Toast.makeText(AddtaskActivity.this, "Select priority", Toast.LENGTH_SHORT).show();
                } else if (chipsInput.getSelectedChipList().isEmpty()) {
                    Toast.makeText(AddtaskActivity.this, "Select staff", Toast.LENGTH_SHORT).show();
                } else if (notes.getText().toString().isEmpty()) {
                    notes.setError("notes required");
                } else {
                    addtask();
                }
            }
        });
    }

    private void pickdate(final TextInputEditText field) {
        // TYPE_NULL keeps the soft keyboard away, so the field is filled only through the date
        // dialog.
        field.setInputType(InputType.TYPE_NULL);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time. The picker's month is zero-based, as
                // Calendar.set expects, so month index 0 is printed as "01" in the yyyy-MM-dd
                // text.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(AddtaskActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        c.set(year, month, day);
                        field.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void addtask() {
        // A non-cancelable progress dialog blocks further taps until one of the callbacks
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();

        List<String> to = new ArrayList<>();
        // The selected chips' labels are joined with commas; chips labelled A and B are sent as
        // "A,B".
        for (ChipInterface chip : chipsInput.getSelectedChipList()) {
            to.add(chip.getLabel());
        }

        Call<Add> call = api.getres(taskname.getText().toString(), sdate.getText().toString(), edate.getText().toString(),
                spinner.getSelectedItem().toString(), TextUtils.join(",", to), notes.getText().toString(), name);
        call.enqueue(new Callback<Add>() {
            @Override
            public void onResponse(Call<Add> call, Response<Add> response) {
                pd.dismiss();
                // "success".equals also handles a null result. Success shows a toast and finishes
                // back to the previous screen; any other answer, including a null body, shows the
                // failure toast and stays.
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    Toast.makeText(AddtaskActivity.this, "Task added successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddtaskActivity.this, "Task adding Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Add> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(AddtaskActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setTitle("ADD TASK");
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
