/*
 * Shows a fixed array of strings, one stat_item row per entry, and reports taps to an optional
 * listener. The listener gets the tapped view, the row's string and its position. The array is
 * read by index on bind and by its length for the item count.
 */
package belrino.idream.stafftaskmanagment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrino.idream.stafftaskmanagment.R;

public class StatAdapter extends RecyclerView.Adapter<StatAdapter.ViewHolder> {

    Context context;
    String[] list;
    OnItemClickListener mOnItemClickListener;

    /**
     * Callback for row taps; the caller receives the string shown in the tapped row along with its
     * index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String values, int position);
    }

    public StatAdapter(Context context, String[] list)
    {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public StatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatAdapter.ViewHolder holder, final int position) {
        holder.name.setText(list[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the adapter is
                // attached; taps before any listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, list[position], position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.TV_stat);
        }
    }
}
