/*
 * Lists the staff member's leave requests. The name stored in the "Login" preferences is sent to
 * the leave endpoint, and the returned list is bound to the RecyclerView through LeaveAdapter. The
 * request runs in onResume, not onCreate, so the list reloads each time the screen comes back,
 * including after ApplyleaveActivity closes. A null or empty body, or a blank staffname on the
 * first entry, shows the no-data image in place of the list.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Adapter.LeaveAdapter;
import belrino.idream.stafftaskmanagment.Model.Leave;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeaveActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    CardView apply;
    /**
     * Full staff name from the "Login" preferences, sent unchanged as the leave query key.
     */
    String name;
    ImageView nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        initToolbar();
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        name = pref.getString("staffname", "");
        recyclerView = findViewById (R.id.leaverecycle);
        nodata = findViewById (R.id.nodata);
        apply = findViewById (R.id.applyleave);
        // Uses a vertical linear layout; the adapter is set only once a non-empty response
        // arrives.
        LinearLayoutManager layoutManaer = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManaer);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ApplyleaveActivity.class));
            }
        });
    }

    /**
     * Shows a blocking progress dialog, fetches the leave list, and swaps between the list and the
     * no-data image.
     */
    private void getresponce() {
        // Cannot be cancelled by the user, so each callback path below dismisses it.
        final ProgressDialog loading = new ProgressDialog (this);
        loading.setMessage("Loading...");
        loading.setCancelable(false);
        loading.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://myoffice.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<List<Leave>> call = api.getleave(name);
        call.enqueue(new Callback<List<Leave>>() {
            @Override
            public void onResponse(@NonNull Call<List<Leave>> call, @NonNull Response<List<Leave>> response) {
                // A null or empty body becomes "", so it takes the no-data branch without indexing
                // into the list; e.g. an empty list shows the image.
                String status = response.body() == null || response.body().isEmpty() ? "" : response.body().get(0).getStaffname();
                if (status.isEmpty()) {
                    loading.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);


                } else {
                    loading.dismiss();
                    recyclerView.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    // A new adapter holding the whole response list replaces the old one on each
                    // load.
                    List<Leave> feedback = response.body();
                    LeaveAdapter adapter =new LeaveAdapter(LeaveActivity.this,feedback);
                    recyclerView.setAdapter(adapter);
                }
            }

            // On failure the dialog closes and the exception text is shown; list and image
            // visibility stay as the last load left them.
            @Override
            public void onFailure(@NonNull Call<List<Leave>> call, @NonNull Throwable t) {
                loading.dismiss();

                Toast.makeText(LeaveActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Puts the toolbar in the action bar with the "LEAVE REPORT" title and an up arrow.
     */
    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("LEAVE REPORT");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon runs the same back handling as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads on each resume, so a leave applied in ApplyleaveActivity appears when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getresponce();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
