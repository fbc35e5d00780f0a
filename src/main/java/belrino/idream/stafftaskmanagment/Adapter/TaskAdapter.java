package belrino.idream.stafftaskmanagment.Adapter;

import android.app.Activity;

import belrino.idream.stafftaskmanagment.Model.Task;
import belrino.idream.stafftaskmanagment.ViewActivity;

import java.util.List;

/** The task report's rows: the same rows as the assigned list, a tapped one opening ViewActivity. */
public class TaskAdapter extends AssigntaskAdapter {

    public TaskAdapter(Activity activity, List<Task> list)
    {
        super(activity, activity, list);
        screen = ViewActivity.class;
    }
}
