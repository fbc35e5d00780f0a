package belrino.idream.stafftaskmanagment.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Model.Task;
import belrino.idream.stafftaskmanagment.R;
import belrino.idream.stafftaskmanagment.ViewActivity;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    Activity activity;
    List<Task> list;

    public TaskAdapter(Activity activity, List<Task> list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public TaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskAdapter.ViewHolder holder, final int position) {

        holder.date.setText(list.get(position).getStartdate());
        holder.title.setText(list.get(position).getTaskname());

        String status = list.get(position).getStatus();
        holder.imageView.setVisibility(status.equals("3") ? View.VISIBLE : View.GONE);
        holder.imageView2.setVisibility(status.equals("2") ? View.VISIBLE : View.GONE);
        holder.imageView3.setVisibility(status.equals("1") ? View.VISIBLE : View.GONE);

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ViewActivity.class);
                intent.putExtra("notification","no");
                intent.putExtra("sdate",list.get(position).getStartdate());
                intent.putExtra("taskname",list.get(position).getTaskname());
                intent.putExtra("edate",list.get(position).getEnddate());
                intent.putExtra("priority",list.get(position).getPriority());
                intent.putExtra("notes",list.get(position).getNotes());
                intent.putExtra("to",list.get(position).getAssignedto());
                intent.putExtra("status",list.get(position).getStatus());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date,title;
        LinearLayout report;
        ImageView imageView,imageView2,imageView3;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.IMG_status);
            imageView2 = itemView.findViewById(R.id.IMG_status2);
            imageView3 = itemView.findViewById(R.id.IMG_status3);
            report = itemView.findViewById(R.id.LI_reportview);
            date = itemView.findViewById(R.id.TV_date);
            title = itemView.findViewById(R.id.TV_title);
        }
    }
}
