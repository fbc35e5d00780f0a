/*
 * Shows assignments in a RecyclerView, each row with its start date, its task name and one status
 * icon, and starts a detail screen when the row's report area is tapped. The constructor stores
 * the given list twice. The rows read from list, while filter keeps the full source that every
 * filtering pass starts from. getFilter keeps the rows whose status text matches, swaps them into
 * list and redraws. The screen field holds the activity class a tap starts, so a subclass can send
 * taps elsewhere, as TaskAdapter does with ViewActivity.
 */
package belrino.idream.stafftaskmanagment.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.AssignedviewActivity;
import belrino.idream.stafftaskmanagment.Model.Assign;
import belrino.idream.stafftaskmanagment.R;

import java.util.ArrayList;
import java.util.List;

public class AssigntaskAdapter extends RecyclerView.Adapter<AssigntaskAdapter.ViewHolder> implements Filterable {

    Context context;
    Activity activity;
    List<? extends Assign> list;
    /**
     * Full source list, never replaced after construction, so filters don't stack: filtering by
     * "2" and then by "1" yields the status "1" rows of the whole list, not an empty one.
     */
    List<? extends Assign> filter;
    Class<? extends Activity> screen = AssignedviewActivity.class;

    public AssigntaskAdapter(Context context, Activity activity, List<? extends Assign> list)
    {
        this.context = context;
        this.activity = activity;
        this.list = list;
        filter = list;
    }

    @Override
    public AssigntaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssigntaskAdapter.ViewHolder holder, final int position) {

        holder.date.setText(list.get(position).getStartdate());
        holder.title.setText(list.get(position).getTaskname());

        String status = list.get(position).getStatus();
        // Each icon is set to VISIBLE or GONE on every bind, so a recycled holder drops the
        // previous row's icon; a status other than "1", "2" or "3" hides all three.
        holder.imageView.setVisibility(status.equals("3") ? View.VISIBLE : View.GONE);
        holder.imageView2.setVisibility(status.equals("2") ? View.VISIBLE : View.GONE);
        holder.imageView3.setVisibility(status.equals("1") ? View.VISIBLE : View.GONE);

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's fields go to the target screen as extras, with "notification" set to
                // "no", where ApplicationClass sends "yes" for a start from a tapped notification.
                Intent intent = new Intent(activity, screen);
                intent.putExtra("notification","no");
                intent.putExtra("sdate",list.get(position).getStartdate());
                intent.putExtra("taskname",list.get(position).getTaskname());
                intent.putExtra("edate",list.get(position).getEnddate());
                intent.putExtra("priority",list.get(position).getPriority());
                intent.putExtra("notes",list.get(position).getNotes());
                intent.putExtra("to",list.get(position).getAssignedto());
                intent.putExtra("status",list.get(position).getStatus());
                intent.putExtra("id",list.get(position).getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint restores the full source; otherwise a row is kept only when
                // its status equals the constraint exactly, so "2" keeps status "2" rows and not
                // "12".
                String charString = constraint.toString();
                List<? extends Assign> matched;
                if (charString.isEmpty())
                {
                    matched = filter;
                }
                else
                {
                    List<Assign> filteredList = new ArrayList<>();
                    for (Assign row : filter)
                    {
                        if (row.getStatus().equals(charString))
                        {
                            filteredList.add(row);
                        }
                    }
                    matched = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matched;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The matched rows become the displayed list, so getItemCount and every later bind
                // follow them until the next filtering pass.
                list = (List<Assign>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date,title;
        LinearLayout report;
        ImageView imageView,imageView2,imageView3;
        /**
         * Each view is looked up once per inflated row and reused on every rebind of this holder.
         */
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
