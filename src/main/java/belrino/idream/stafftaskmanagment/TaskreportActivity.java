/*
 * Shows the signed-in staff member's task report as a list. onCreate reads the stored staff name,
 * sets up the toolbar and the RecyclerView, and then calls gettask, which sends that name to the
 * task report call. The reply either fills the list through TaskAdapter or hides it and shows the
 * nodata image. gettask runs only from onCreate, so returning to this screen does not refresh it.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Adapter.TaskAdapter;
import belrino.idream.stafftaskmanagment.Model.Task;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TaskreportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView nodata;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskreport);
        // The name comes from the "Login" preferences; a missing key gives an empty string, which
        // is still sent.
        name = getSharedPreferences("Login", MODE_PRIVATE).getString("staffname", "");
        initToolbar();

        recyclerView = findViewById(R.id.taskrecyclerview);
        nodata = findViewById(R.id.nodata);
        // The layout manager has to be set before an adapter arrives, or the RecyclerView lays out
        // no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        gettask();
    }

    private void gettask() {
        // Not cancelable, so the screen stays blocked until either callback dismisses the dialog.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // A new Retrofit client is built for each call; the Gson converter maps the JSON array
        // into Task rows.
        Retrofit builder = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = builder.create(Api.class);
        Call<List<Task>> call = api.gettask(name);
        call.enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                progressDialog.dismiss();
                // Only the first row's result is checked. A null body (which Retrofit gives on an
                // HTTP error status), an empty list, or a first row such as {"result":"no"} all
                // take the nodata branch.
                if (response.body() != null && !response.body().isEmpty() && "yes".equals(response.body().get(0).getResult())) {
                    recyclerView.setAdapter(new TaskAdapter(TaskreportActivity.this, response.body()));
                } else {
                    // Nothing sets these visibilities back, because the request runs only once per
                    // creation.
                    recyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                progressDialog.dismiss();
                // Network or conversion failures show the throwable's text and leave the list as
                // it was.
                Toast.makeText(TaskreportActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("TASK REPORT");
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
