/*
 * Lists the signed-in staff member's log entries. On creation, it takes the staff id from the
 * saved staff name and asks the server for that id's records through Retrofit. The returned list
 * is bound to a RecyclerView through LogAdapter. When the reply has nothing usable, the list is
 * hidden and a no-data image is shown instead. The request is made once, from onCreate.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import belrino.idream.stafftaskmanagment.Adapter.LogAdapter;
import belrino.idream.stafftaskmanagment.Model.Projectreport;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogreportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String staffid,name;
    ImageView nodata;
    TextInputEditText fromdate,todate,project;
    TextView worktime;
    AppCompatButton search;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logreport);
        SharedPreferences sharedPreferences=getSharedPreferences("Login",Context.MODE_PRIVATE);
        name = sharedPreferences.getString("staffname","");
        // Same staff id rule as the log entry screen: the first four characters of the saved staff
        // name.
        staffid=name.substring(0,4);
        initToolbar();

        recyclerView=findViewById(R.id.logrecycle);
        nodata=findViewById(R.id.nodata);
        // The layout manager is set before the request, so the adapter attached in the callback
        // has a layout to use.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The callback runs later on the main thread and touches only recyclerView and nodata,
        // both assigned above.
        getresponse();

        fromdate=findViewById(R.id.ETV_fromdate);
        todate=findViewById(R.id.ETV_todate);
        project=findViewById(R.id.ETV_project);
        worktime=findViewById(R.id.TV_workingtime);
        recyclerView=findViewById(R.id.logrecycle);

    }

    private void getresponse() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        Retrofit builder = new Retrofit.Builder().
                baseUrl("https://taskdesk.example/task/welcome/").
                addConverterFactory(GsonConverterFactory.create()).
                build();
        Api apiInterface = builder.create(Api.class);


        // Asks for the entries of this staff id only.
        Call<List<Projectreport>> call = apiInterface.getproject(staffid);
        call.enqueue(new Callback<List<Projectreport>>() {
            @Override
            public void onResponse(Call<List<Projectreport>> call, Response<List<Projectreport>> response) {

                // The first element's result flag decides the whole list: "yes" shows every entry;
                // anything else, an empty list or an error answer shows the empty image.
                if (response.body() != null && !response.body().isEmpty() && "yes".equals(response.body().get(0).getResult())) {

                    pd.dismiss();
                    List<Projectreport> log = response.body();
                    // The list is passed to LogAdapter as returned, including the first element
                    // whose flag was checked.
                    LogAdapter adapter=new LogAdapter(getApplicationContext(),log);
                    recyclerView.setAdapter(adapter);

                } else {
                    pd.dismiss();
                    // Swaps the list for the no-data image.
                    nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<List<Projectreport>> call, Throwable t) {
                pd.dismiss();
                // On a network or conversion error, the progress dialog is dismissed and the
                // exception text is toasted.
                Toast.makeText(LogreportActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Installs the toolbar as the action bar and makes its up arrow go back like the device back
     * button.
     */
    private void initToolbar() {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Logentry Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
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
}
