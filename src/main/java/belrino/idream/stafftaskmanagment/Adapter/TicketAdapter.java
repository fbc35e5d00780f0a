/*
 * Shows ticket reports in a RecyclerView, one row per Ticketreport with its date, project name and
 * a status icon, and opens TicketviewActivity with that ticket's fields when a row is tapped. The
 * adapter keeps two references: list holds the rows currently shown, and filter holds the full set
 * passed to the constructor. getFilter narrows filter by status text, and publishResults puts the
 * result into list. So getItemCount and onBindViewHolder read only the filtered rows, while each
 * new search starts again from the full set.
 */
package belrino.idream.stafftaskmanagment.Adapter;

import android.app.Activity;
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

import belrino.idream.stafftaskmanagment.Model.Ticketreport;
import belrino.idream.stafftaskmanagment.R;
import belrino.idream.stafftaskmanagment.TicketviewActivity;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> implements Filterable {

    Activity activity;
    List<Ticketreport> list;
    /**
     * Full set of tickets that every filter pass searches; list is replaced by filter results but
     * this reference is not.
     */
    List<Ticketreport> filter;

    public TicketAdapter(Activity activity,List<Ticketreport> list)
    {
        this.activity = activity;
        this.list = list;
        // Both fields start as the same list, so every ticket is shown before any filtering.
        filter = list;

    }
    @Override
    public TicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_layout, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(TicketAdapter.ViewHolder holder, final int position) {

        // Reads from list, not filter, so positions index the rows left by the last filter pass.
        holder.date.setText(list.get(position).getDate());
        holder.title.setText(list.get(position).getProj_name());

        // Show the status icon matching the ticket status
        if (list.get(position).getStatus().equals("1"))
        {

            // Exactly one icon stays visible: status "1" shows only imageView3, "2" only
            // imageView2 and "3" only imageView.
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.VISIBLE);


        }
        else if (list.get(position).getStatus().equals("2"))
        {

            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.GONE);

        }
        else if (list.get(position).getStatus().equals("3"))
        {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);

        }

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each extra carries one field of the tapped ticket, and notification is fixed to
                // "no" for launches from this list; position is the value captured when this row
                // was bound.
                Intent intent = new Intent(activity, TicketviewActivity.class);

                intent.putExtra("notification","no");
                intent.putExtra("date",list.get(position).getDate());
                intent.putExtra("taskname",list.get(position).getProj_name());
                intent.putExtra("notes",list.get(position).getIssue());
                intent.putExtra("time",list.get(position).getTime());
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("number",list.get(position).getMobileno());
                intent.putExtra("status",list.get(position).getStatus());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                // Matching is a case-insensitive substring test on the status only, so the
                // constraint "2" keeps tickets whose status is "2" and also "12"; an empty
                // constraint returns the whole filter list.
                String charString = constraint.toString();
                List<Ticketreport> matched;
                if (charString.isEmpty())
                {
                    matched = filter;
                }
                else
                    {
                    List<Ticketreport> filteredList = new ArrayList<>();
                    for (Ticketreport row : filter)
                    {
                        if (row.getStatus().toLowerCase().contains(charString.toLowerCase()))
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
                // The cast holds because performFiltering always stores a List<Ticketreport>;
                // notifyDataSetChanged then redraws every row from the new list.
                list = (List<Ticketreport>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date,title;
        LinearLayout report;
        ImageView imageView,imageView2,imageView3;
        public ViewHolder(View itemView) {
            super(itemView);
            // onBindViewHolder toggles these three status icons, and report is the tappable row
            // container.
            imageView = itemView.findViewById(R.id.IMG_status);
            imageView2 = itemView.findViewById(R.id.IMG_status2);
            imageView3 = itemView.findViewById(R.id.IMG_status3);
            report  =itemView.findViewById(R.id.LI_reportview);
            date = itemView.findViewById(R.id.TV_date);
            title = itemView.findViewById(R.id.TV_title);
        }
    }
}
