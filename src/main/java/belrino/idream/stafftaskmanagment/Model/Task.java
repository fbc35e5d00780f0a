package belrino.idream.stafftaskmanagment.Model;

/** A task row, as task_report sends it. */
public class Task extends Assign {
}
