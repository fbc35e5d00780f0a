/*
 * Lets a staff member record one work log. It loads the project list in the background into a
 * searchable spinner, fills in today's date, and lets the user set start and end times through
 * twelve-hour time pickers and a status through a small list dialog. On submit, the fields are
 * checked and then posted through Retrofit with a staff id taken from the saved login. The spinner
 * listener sets proid, and submit reads it, so a log can only go out after the project list has
 * loaded and a project has been selected. A successful post clears the typed fields but keeps the
 * date and project.
 */
package belrino.idream.stafftaskmanagment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import belrino.idream.stafftaskmanagment.Adapter.StatAdapter;
import belrino.idream.stafftaskmanagment.Model.Logentry;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogentryActivity extends AppCompatActivity {
    /**
     * Form inputs: date is filled at creation, stime and etime are written by the time pickers,
     * and status is written by the status dialog.
     */
    TextInputEditText date, stime, etime, status, description,project;
    AppCompatButton cancel, submit;
    /**
     * Current hour and minute, used as the starting value of whichever picker opens; both pickers
     * share these fields and overwrite them on each tap.
     */
    int mHour, mMinute;
    /**
     * Today's date as text, written into the date field once; submit sends the date field's text,
     * not this field.
     */
    String date2;
    String name, staffid;
    SearchableSpinner spinner;
    Toolbar toolbar;
    ProgressDialog pc;
    /**
     * Entries offered by the status dialog; the chosen string is sent to the server exactly as
     * listed.
     */
    String[] stat = {"Pending", "Closed"};
    /**
     * Parallel lists filled from the project list reply: index i of Projectname is the label the
     * spinner shows and index i of Projectid is the id sent on submit, so they are cleared and
     * appended together.
     */
    ArrayList Projectname = new ArrayList<>();
    ArrayList Projectid = new ArrayList<>();
    /**
     * proid stays null until the spinner reports a selection, which the submit check relies on;
     * proname is set to the selected position written as a string.
     */
    String proname,proid;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logentry);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        name = sharedPreferences.getString("staffname", "");
        // The first four characters of the saved staff name are used as the staff id in the log
        // request.
        staffid = name.substring(0, 4);
        initToolbar();
        date = findViewById(R.id.ETV_date);
        stime = findViewById(R.id.ETV_stime);
        etime = findViewById(R.id.ETV_etime);
        project = findViewById(R.id.ETV_projectname);
        status = findViewById(R.id.ETV_status);
        description = findViewById(R.id.ETV_description);
        cancel = findViewById(R.id.ABTN_cancel);
        submit = findViewById(R.id.ABTN_submit);
        spinner=findViewById(R.id.spinner);

        // Starts the project load before the rest of the form is wired; the spinner only gets its
        // adapter when the task finishes on the main thread.
        new projectlist().execute();

        Date date2 = new Date();
        // Pattern yyyy-MM-dd gives a four-digit year, then a two-digit month and day, joined by
        // hyphens.
        SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
        this.date2 = formatters.format(date2.getTime());
        date.setText(this.date2);

        // TYPE_NULL keeps the soft keyboard from opening on this field, so a tap opens the time
        // picker instead.
        stime.setInputType(InputType.TYPE_NULL);
        stime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // Read fresh on every tap, so the picker always opens at the current time and not
                // at the last picked one.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(LogentryActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hours, int min) {
                        String lntime;
                        // Converts the picker's 24-hour value to twelve-hour text: hours below 12
                        // are AM, and otherwise 12 is subtracted and the time is PM, so 15:05
                        // becomes 3:05 PM.
                        if (hours < 12) {
                            lntime = "AM";
                        } else {
                            hours = hours - 12;
                            lntime = "PM";
                        }
                        // After the subtraction, hour 0 stands for both midnight and noon, and it
                        // is written as 12, so 12:30 becomes 12:30 PM and 0:30 becomes 12:30 AM.
                        if (hours == 0) {
                            if (min < 10) {
                                // The literal ":0" pads single-digit minutes. For example, 0:07
                                // becomes "12:07 AM".
                                stime.setText("12" + ":0" + min + " " + lntime);

                            } else {
                                stime.setText("12:" + min + " " + lntime);
                            }
                        } else if (min < 10) {
                            // Only the minutes are padded; the hour is never padded, so 9:05 shows
                            // as 9:05 AM, not 09:05 AM.
                            stime.setText(hours + ":0" + min + " " + lntime);
                        } else {
                            stime.setText(hours + ":" + min + " " + lntime);
                        }

                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        etime.setInputType(InputType.TYPE_NULL);
        etime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(LogentryActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hours, int min) {
                        // Same conversion as the start-time picker, so both fields share one text
                        // format; 21:40 becomes 9:40 PM.
                        String ltime;
                        if (hours < 12) {
                            ltime = "AM";
                        } else {
                            hours = hours - 12;
                            ltime = "PM";
                        }
                        if (hours == 0) {
                            if (min < 10) {
                                etime.setText("12" + ":0" + min + " " + ltime);

                            } else {
                                etime.setText("12:" + min + " " + ltime);
                            }
                        } else if (min < 10) {
                            etime.setText(hours + ":0" + min + " " + ltime);
                        } else {
                            etime.setText(hours + ":" + min + " " + ltime);
                        }

                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        // A tap opens the status dialog, which writes the chosen entry back into this field.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statuss();
            }
        });

        project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Clears the four fields the user fills in and finishes the activity, returning to the
        // previous screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stime.getText().clear();
                etime.getText().clear();
                status.getText().clear();
                description.getText().clear();
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order, and only the first empty one gets an error. A
                // project not yet chosen (list not loaded) gets a toast.
                if (stime.getText().toString().isEmpty()) {
                    stime.setError("stime required");
                } else if (etime.getText().toString().isEmpty()) {
                    etime.setError("etime required");
                } else if (status.getText().toString().isEmpty()) {
                    status.setError("status required");
                } else if (description.getText().toString().isEmpty()) {
                    description.setError("description required");
                } else if (proid == null) {
                    Toast.makeText(LogentryActivity.this, "project required", Toast.LENGTH_SHORT).show();
                } else {

                    getresponse();

                }

            }
        });


    }
    /**
     * Posts the entry and reports the outcome. A non-cancelable progress dialog blocks the form
     * until Retrofit calls back on the main thread, and every branch dismisses it. A new Retrofit
     * client with the Gson converter and a new Api proxy are built on each submit.
     */
    private void getresponse() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading...");
        pd.show();
        Retrofit builder = new Retrofit.Builder().
                baseUrl("https://taskdesk.example/task/welcome/").
                addConverterFactory(GsonConverterFactory.create()).
                build();
        Api apiInterface = builder.create(Api.class);


        // Arguments are positional: staff id, date, start, end, project id, description, status.
        // Times go as the picker text, such as 9:05 AM.
        Call<Logentry> call = apiInterface.getlog(staffid,date.getText().toString(),stime.getText().toString(),etime.getText().toString(),proid,description.getText().toString(),status.getText().toString());
        call.enqueue(new Callback<Logentry>() {
            @Override
            public void onResponse(Call<Logentry> call, Response<Logentry> response) {

                // Only a body whose result equals success counts; a null body, which Retrofit
                // gives for a non-2xx reply, or any other result shows Entry Failed. The null
                // check comes first, so getResult is never called on null.
                if (response.body() != null && "success".equals(response.body().getResult())) {

                    pd.dismiss();
                    // Date and project are left as they are, so a following entry reuses them.
                    stime.getText().clear();
                    etime.getText().clear();
                    status.getText().clear();
                    description.getText().clear();
                    Toast.makeText(LogentryActivity.this, "Log entered successfully", Toast.LENGTH_SHORT).show();

                } else {
                    pd.dismiss();

                    Toast.makeText(LogentryActivity.this, "Entry Failed", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Logentry> call, Throwable t) {
                // Network and conversion errors land here; the toast shows the exception's class
                // and message.
                pd.dismiss();
                Toast.makeText(LogentryActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    status dialog
    private void statuss() {
        // Builds a new title-less dialog on every call, listing the stat entries through
        // StatAdapter; picking one writes it into the status field.
        final Dialog dialogs = new Dialog(this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.statuslist);
        dialogs.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes and changes only the height to wrap content.
        lp.copyFrom(dialogs.getWindow().getAttributes());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final RecyclerView recyclerView = dialogs.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StatAdapter mAdapter = new StatAdapter(getApplicationContext(), stat);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new StatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String values, int position) {
                status.setText(values);
                // The next tap creates a new dialog, so this one is dismissed for good.
                dialogs.dismiss();
            }
        });
        dialogs.show();
        // The copied attributes, with the wrap-content height, are applied once the dialog is
        // showing.
        dialogs.getWindow().setAttributes(lp);
    }

    //    toolbar
    private void initToolbar() {
        // Installs the toolbar as the action bar and makes its up arrow run the same back handling
        // as the device back button.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Log Entry");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the project list off the main thread. onPreExecute shows a blocking progress dialog,
     * doInBackground fills Projectname and Projectid from the JSON array, and onPostExecute binds
     * the names to the spinner and stores the id of each selection in proid.
     */
    private class projectlist extends AsyncTask<Void, Void, Void> {
        private final String TAG = LogentryActivity.class.getSimpleName();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field pc so that onPostExecute can dismiss it.
            pc = new ProgressDialog(LogentryActivity.this);
            pc.show();
            pc.setMessage("Loading....");
            pc.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pc.isShowing()) {
                pc.dismiss();
            }
            // The adapter is built over Projectname itself, so spinner position i lines up with
            // Projectid index i.
            ArrayAdapter arrayAdapter = new ArrayAdapter(LogentryActivity.this, android.R.layout.simple_dropdown_item_1line, Projectname);
            spinner.setAdapter(arrayAdapter);
            spinner.setTitle("select Project");
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For any position, proname becomes the position as text and proid the id at
                    // that index; selecting position 2 gives proname "2" and proid
                    // Projectid.get(2).
                    proname=String.valueOf(spinner.getSelectedItemPosition());
                    if (Objects.equals(proname, "0")){
                        proname=String.valueOf(spinner.getSelectedItemPosition());
                        proid= (String) Projectid.get(spinner.getSelectedItemPosition());

                    }else {

                        proname=String.valueOf(spinner.getSelectedItemPosition());
                        proid= (String) Projectid.get(spinner.getSelectedItemPosition());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // A null reply goes to the else branch below, which shows a toast and leaves both
            // lists as they were.
            String jsonStr = sh.makeServiceCall("https://taskdesk.example/task/welcome/project_list");

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {

                try {
                    // Cleared before parsing so that each load starts fresh; if parsing fails
                    // partway, the items read before the error remain.
                    Projectname.clear();
                    Projectid.clear();
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each element must be an object with projectname and id; a missing key
                        // throws JSONException, which ends the loop.
                        String use_name=jsonObject.getString("projectname");
                        String use_id =jsonObject.getString("id");
                        Projectname.add(use_name);
                        Projectid.add(use_id);

                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts must be shown on the main thread, so errors found in doInBackground
                    // are posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LogentryActivity.this,
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LogentryActivity.this,
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            // No result is returned; onPostExecute reads the filled shared lists instead.
            return null;
        }

    }
}
