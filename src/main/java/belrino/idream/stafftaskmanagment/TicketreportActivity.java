/*
 * Lists the tickets for the signed-in staff name and lets the user narrow them by status. The list
 * is fetched in onResume, so it reloads every time the screen comes back to the front, and each
 * reply replaces both the list and the adapter. The filter button opens a picker whose choice
 * becomes a status code passed to the current adapter's filter, so filtering works only after a
 * load that had data.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Adapter.TicketAdapter;
import belrino.idream.stafftaskmanagment.Model.Ticketreport;
import belrino.idream.stafftaskmanagment.Rest.Api;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TicketreportActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Non-null only while a list with data is shown; the status picker checks it before filtering.
     */
    TicketAdapter adapter;
    SpinnerDialog spinnerDialog;
    ArrayList<String> filterlist;
    ImageButton filter;
    ImageView nodata;
    String name;
    /**
     * The body of the last reply, kept alongside the adapter built from it.
     */
    List<Ticketreport> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketreport);

        // Read once in onCreate; reloads in onResume reuse it, so a changed name shows only after
        // the screen is recreated.
        name = getSharedPreferences("Login", MODE_PRIVATE).getString("staffname", "");

        // These labels must match the strings compared in the picker listener below; a label added
        // here without a matching branch does nothing when picked.
        filterlist = new ArrayList<>();
        filterlist.add("Completed");
        filterlist.add("Cancelled");
        filterlist.add("Pending");
        filterlist.add("All");

        initToolbar();

        recyclerView = findViewById(R.id.ticketrecyclerview);
        nodata = findViewById(R.id.nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        spinnerDialog = new SpinnerDialog(TicketreportActivity.this, filterlist, "Select Status", "Close");
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // A null adapter means no load has succeeded yet, or the last reply had no data,
                // so there is nothing to filter.
                if (adapter == null) {
                    Toast.makeText(TicketreportActivity.this, "List is empty", Toast.LENGTH_SHORT).show();
                } else if (item.equals("Completed")) {
                    // Each label maps to a code (Completed 2, Cancelled 3, Pending 1), and All
                    // passes an empty string. The codes go to TicketAdapter's filter unchanged.
                    adapter.getFilter().filter("2");
                } else if (item.equals("Cancelled")) {
                    adapter.getFilter().filter("3");
                } else if (item.equals("Pending")) {
                    adapter.getFilter().filter("1");
                } else if (item.equals("All")) {
                    adapter.getFilter().filter("");
                }
            }
        });

        filter = findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog.showSpinerDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the list on every return, and the first load also comes here
        // because onResume follows onCreate. A filter chosen earlier is lost, because a fresh
        // adapter replaces the old one.
        getticket();
    }

    private void getticket() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user waits for one of the callbacks to dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        Retrofit builder = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = builder.create(Api.class);
        Call<List<Ticketreport>> call = api.getticketreport(name);
        call.enqueue(new Callback<List<Ticketreport>>() {
            @Override
            public void onResponse(Call<List<Ticketreport>> call, Response<List<Ticketreport>> response) {
                progressDialog.dismiss();
                // Kept in the field even when null, which Retrofit gives on an HTTP error status.
                list = response.body();
                // Data counts only when the first row's result is "yes"; a body of [] or
                // [{"result":"no"}] takes the nodata branch.
                if (list != null && !list.isEmpty() && "yes".equals(list.get(0).getResult())) {
                    adapter = new TicketAdapter(TicketreportActivity.this, list);
                    recyclerView.setAdapter(adapter);
                    // Both visibilities are set each time because an earlier reload may have
                    // hidden the list.
                    recyclerView.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                } else {
                    // Dropping the adapter stops the picker from filtering rows that are no longer
                    // shown.
                    adapter = null;
                    recyclerView.setAdapter(null);
                    recyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Ticketreport>> call, Throwable t) {
                progressDialog.dismiss();
                // On failure, the previous list, adapter and visibility all stay as they were.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ticket Report");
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
