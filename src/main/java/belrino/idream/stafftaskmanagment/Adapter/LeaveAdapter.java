/*
 * Binds Leave records to leave_item rows, showing the leave type, the duration joined to the date,
 * the reason, the applied date, and a status word with a matching text color. The adapter only
 * reads the list it is given and never changes it. A caller that edits the list must notify the
 * adapter itself.
 */
package belrino.idream.stafftaskmanagment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.Model.Leave;
import belrino.idream.stafftaskmanagment.R;

import java.util.List;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ViewHolder> {

    Context context;
    List<Leave> list;

    public LeaveAdapter(Context context, List<Leave> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public LeaveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaveAdapter.ViewHolder holder, int position) {
        Leave leave = list.get(position);
        holder.leaveType.setText(leave.getLeavetype());
        // Duration and date share one view and are joined as "<duration> - <date>".
        holder.leavedate.setText(leave.getDuration() + " - " + leave.getDate());
        holder.reason.setText(leave.getReason());
        holder.applydate.setText(leave.getApplieddate());

        // Leave status: 1 = pending, 2 = approved, anything else = rejected
        if (leave.getStatus().equals("1")) {
            holder.status.setText("Pending");
            // Text and color are set together in every branch, so a recycled row never keeps the
            // previous row's status color; the colors come from the pending, complete and cancel
            // resources.
            holder.status.setTextColor(context.getResources().getColor(R.color.pending));
        } else if (leave.getStatus().equals("2")) {
            holder.status.setText("Approved");
            holder.status.setTextColor(context.getResources().getColor(R.color.complete));
        } else {
            holder.status.setText("Rejected");
            holder.status.setTextColor(context.getResources().getColor(R.color.cancel));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView leaveType, leavedate, reason, applydate, status;
        public ViewHolder(View itemView) {
            super(itemView);
            leaveType = itemView.findViewById(R.id.TV_leavetype);
            leavedate = itemView.findViewById(R.id.TV_leavedate);
            reason = itemView.findViewById(R.id.TV_reason);
            applydate = itemView.findViewById(R.id.TV_applydate);
            status = itemView.findViewById(R.id.TV_status);
        }
    }
}
