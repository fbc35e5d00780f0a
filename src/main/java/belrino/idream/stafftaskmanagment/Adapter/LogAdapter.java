/*
 * Binds project log entries to log_item rows, one row per Projectreport, showing the date, the
 * start-to-end time range, the project, the description and the project status. Rows follow the
 * list passed in, read by position on each bind, and the rows have no click handling.
 */
package belrino.idream.stafftaskmanagment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Model.Projectreport;
import belrino.idream.stafftaskmanagment.R;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    Context context;
    List<Projectreport> list;

    public LogAdapter(Context context, List<Projectreport> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public LogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogAdapter.ViewHolder holder, int position) {
        holder.date.setText(list.get(position).getDate());
        // Start and end times share one view and are joined as "<start> - <end>".
        holder.time.setText(list.get(position).getStarttime() + " - " + list.get(position).getEndtime());
        holder.project.setText(list.get(position).getProject());
        holder.description.setText(list.get(position).getDescription());
        // The status text is shown exactly as stored, with no mapping to words or colors, unlike
        // LeaveAdapter.
        holder.status.setText(list.get(position).getProjectstatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date, time, project, description, status;
        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.TV_date);
            time = itemView.findViewById(R.id.TV_time);
            project = itemView.findViewById(R.id.TV_project);
            description = itemView.findViewById(R.id.TV_description);
            status = itemView.findViewById(R.id.TV_status);
        }
    }
}
