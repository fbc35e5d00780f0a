package belrino.idream.stafftaskmanagment.Model;

/** A task row, as get_assigned_task sends it. */
public class AssignTAsk extends Assign {
}
