/*
 * Lists the tasks assigned to the logged-in staff name and lets the user filter them by status.
 * onCreate reads the name from the "Login" preferences, starts getasign and builds the
 * SpinnerDialog that the filter button opens. getasign stores the reply in list and, on success,
 * creates adapter. The dialog's listener checks list, then maps each choice to a status-code
 * string passed to the adapter's filter. Back always restarts Dashboard as a fresh task.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Adapter.AssigntaskAdapter;
import belrino.idream.stafftaskmanagment.Model.Assign;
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

public class AssigntaskActivity extends AppCompatActivity
{

    RecyclerView recyclerView;
    AssigntaskAdapter adapter;

    SpinnerDialog spinnerDialog;

    /**
     * Filter choices. They appear in the dialog in this order, and the listener matches on these
     * exact strings.
     */
    ArrayList<String> filterlist;
    ImageButton filter;

    /**
     * Staff name sent to the server; it is an empty string when the preference is missing.
     */
    String name;

    /**
     * Raw server reply, shared between the load callback and the filter listener.
     */
    List<Assign> list;

    ImageView nodata;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigntask);

        name=getSharedPreferences("Login",MODE_PRIVATE).getString("staffname","");

        filterlist=new ArrayList<>();
        filterlist.add("Completed");
        filterlist.add("Cancelled");
        filterlist.add("Pending");
        filterlist.add("All");

        initToolbar();

        filter=findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spinnerDialog is created later in onCreate, before any click can arrive.
                spinnerDialog.showSpinerDialog();
            }
        });


        recyclerView=findViewById(R.id.assigntaskrecyclerview);
        nodata=findViewById(R.id.nodata);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request runs asynchronously, so the dialog setup below finishes first and list and
        // adapter are filled in later by the callback.
        getasign();

        // Built from filterlist, closes when tapped outside and opens without showing the
        // keyboard.
        spinnerDialog=new SpinnerDialog(AssigntaskActivity.this,filterlist,"Select Employee","Close");
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position)
            {
                // The adapter filters on status code: 1 = pending, 2 = completed, 3 = cancelled
                if (list == null || list.isEmpty() || list.get(0).getTaskname().isEmpty())
                {
                    Toast.makeText(AssigntaskActivity.this, "List is empty", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (item.equals("Completed"))
                    {
                        adapter.getFilter().filter("2");
                    }else if (item.equals("Cancelled"))
                    {
                        adapter.getFilter().filter("3");

                    }else if (item.equals("Pending"))
                    {
                        adapter.getFilter().filter("1");

                    }else if (item.equals("All"))
                    {
                        // "All" sends an empty constraint to the adapter's filter.
                        adapter.getFilter().filter("");
                    }
                }


            }
        });

    }


    /**
     * Loads the assigned tasks for name. A reply counts as success only if it is a non-empty list
     * whose first entry has result "yes"; then a new adapter is bound. Otherwise the list is
     * hidden and the nodata image is shown. A network failure only toasts the error and leaves
     * both views as they were.
     */
    private void getasign()
    {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        Retrofit builder=new Retrofit.Builder().baseUrl("https://taskserver.example/task/welcome/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api=builder.create(Api.class);
        Call<List<Assign>> call=api.getassign(name);
        call.enqueue(new Callback<List<Assign>>() {
            @Override
            public void onResponse(Call<List<Assign>> call, Response<List<Assign>> response)
            {
               // Stored before the check, so the filter listener sees whatever came back,
               // including null.
               list=response.body();
                if (list != null && !list.isEmpty() && "yes".equals(list.get(0).getResult()))
                {
                    progressDialog.dismiss();

                    // Receives both the application context and the activity itself.
                    adapter=new AssigntaskAdapter(getApplicationContext(),AssigntaskActivity.this,list);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else {
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Assign>> call, Throwable t)
            {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ASSIGN TASK");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Always clears the task stack and starts Dashboard, whether reached from the system back key
     * or the toolbar arrow.
     */
    @Override
    public void onBackPressed()
    {
          startActivity(new Intent(AssigntaskActivity.this,Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }
}
