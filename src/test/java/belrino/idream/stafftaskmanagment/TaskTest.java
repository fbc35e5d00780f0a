/*
 * Tests task creation, the assigned-task list and its filter, status change, the task report, and
 * server-error handling through the activities, against StubServer. add and fill complete
 * AddtaskActivity as S001 and assign each task to S002 under a nanoTime-unique name, so the test
 * can find its own rows among records other runs leave on the server. list signs in as a given
 * staff member and waits until a row with that title is bound. row forces the RecyclerView through
 * measure and layout so its rows exist to be searched, and tap and filter build on it. Error paths
 * run inside serving, which makes chosen endpoints answer 404 or a fixed reply.
 */
package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.pchmn.materialchips.ChipsInput;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends StubServerTest {

    /** Empty task name gets its error; a filled form posts add_task, toasts and closes. */
    @Test
    public void addTask() throws Exception {
        signIn("S001 Anitha Rao");
        AddtaskActivity a = Robolectric.setupActivity(AddtaskActivity.class);
        a.findViewById(R.id.ABTN_submit).performClick();
        // Submitting before anything is filled must stop at the task-name error. add then reopens
        // the form and fills it completely.
        assertEquals("taskname required", String.valueOf(((TextInputEditText) a.findViewById(R.id.ETV_taskname)).getError()));
        add("Task-" + System.nanoTime());
    }

    /** S002's list shows the task, the filter narrows by status, a tapped row opens AssignedviewActivity. */
    @Test
    public void assignedTasksFilterAndOpen() throws Exception {
        String name = add("Task-" + System.nanoTime());
        AssigntaskActivity a = list(AssigntaskActivity.class, "S002 Bala Kumar", R.id.assigntaskrecyclerview, name);
        RecyclerView rv = a.findViewById(R.id.assigntaskrecyclerview);
        // Filter item 0 hides the new pending task and item 2 shows it again. Both are awaited
        // because the list refreshes asynchronously.
        filter(a, 0);
        await(() -> row(rv, name) == null);
        filter(a, 2);
        await(() -> row(rv, name) != null);
        Intent i = tap(a, rv, name);
        assertEquals(AssignedviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("S002 Bala Kumar", i.getStringExtra("to"));
        // The tapped row passes the assignee, the status code and the task id. A new task's status
        // is "1", which the view shows as "Pending".
        assertEquals("1", i.getStringExtra("status"));
        assertFalse(i.getStringExtra("id").isEmpty());
    }

    /** The completed button posts change_status; the list then shows it completed. */
    @Test
    public void changeStatus() throws Exception {
        String name = add("Task-" + System.nanoTime());
        AssigntaskActivity a = list(AssigntaskActivity.class, "S002 Bala Kumar", R.id.assigntaskrecyclerview, name);
        AssignedviewActivity v = Robolectric.buildActivity(AssignedviewActivity.class,
                tap(a, a.findViewById(R.id.assigntaskrecyclerview), name)).setup().get();
        assertEquals(name, text(v, R.id.TV_title));
        assertEquals("Pending", text(v, R.id.TV_status));
        v.findViewById(R.id.BTN_statuscompleted).performClick();
        // The activity finishes only after a successful change_status answer, and the toast
        // confirms it.
        await(v::isFinishing);
        assertEquals("Status Change Success...", ShadowToast.getTextOfLatestToast());
        // A freshly opened list must mark the same row with IMG_status2 as visible.
        a = list(AssigntaskActivity.class, "S002 Bala Kumar", R.id.assigntaskrecyclerview, name);
        assertEquals(View.VISIBLE, row(a.findViewById(R.id.assigntaskrecyclerview), name).findViewById(R.id.IMG_status2).getVisibility());
    }

    /** S001's report lists the task; a tapped row opens ViewActivity showing it. */
    @Test
    public void taskReport() throws Exception {
        String name = add("Task-" + System.nanoTime());
        // The report lists tasks by their creator, so it is opened as S001, who created the task
        // in add.
        TaskreportActivity a = list(TaskreportActivity.class, "S001 Anitha Rao", R.id.taskrecyclerview, name);
        Intent i = tap(a, a.findViewById(R.id.taskrecyclerview), name);
        assertEquals(ViewActivity.class.getName(), i.getComponent().getClassName());
        ViewActivity v = Robolectric.buildActivity(ViewActivity.class, i).setup().get();
        assertEquals(name, text(v, R.id.TV_title));
        assertEquals("S002 Bala Kumar", text(v, R.id.TV_name));
        assertEquals("Pending", text(v, R.id.TV_status));
        // "Medium" is spinner position 1 as chosen in fill. The start date comes from date(…, 5)
        // with month 0, so it is 2030-01-05.
        assertEquals("Medium", text(v, R.id.TV_priority));
        assertEquals("2030-01-05", text(v, R.id.TV_sdate));
    }

    /** S003 has no tasks: both lists show nodata. */
    @Test
    public void noTasks() throws Exception {
        signIn("S003 Chitra Devi");
        Activity a = Robolectric.setupActivity(AssigntaskActivity.class);
        Activity b = Robolectric.setupActivity(TaskreportActivity.class);
        // S003 is never given a task, so both lists must settle on nodata.
        await(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE
                && b.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }

    /** Error or empty answers: lists show nodata and their filter says so; pushed task views say to contact admin; a failed status change says so. */
    @Test
    public void serverErrorsAreTold() throws Exception {
        signIn("S002 Bala Kumar");
        // notification "yes" with id "1" makes ViewActivity and AssignedviewActivity load one task
        // by id, as after a tapped push.
        Intent push = new Intent().putExtra("notification", "yes").putExtra("id", "1");
        // The block runs twice, once with 404 answers (null) and once with an empty list, and both
        // must give the same result.
        for (Object reply : new Object[]{null, java.util.List.of()}) serving(reply, () -> {
            ShadowToast.reset();
            Activity a = Robolectric.setupActivity(AssigntaskActivity.class);
            Activity b = Robolectric.setupActivity(TaskreportActivity.class);
            Robolectric.buildActivity(ViewActivity.class, push).setup();
            Robolectric.buildActivity(AssignedviewActivity.class, push).setup();
            // Since the reset, exactly two toasts must have been shown, including "Please Contact
            // Admin...". The two lists show nodata without any toast.
            await(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE && b.findViewById(R.id.nodata).getVisibility()
                    == View.VISIBLE && ShadowToast.shownToastCount() == 2 && ShadowToast.showedToast("Please Contact Admin..."));
            // Opening the filter on an empty list toasts "List is empty" instead of filtering.
            filter(a, 0);
            assertEquals("List is empty", ShadowToast.getTextOfLatestToast());
        }, "assigned_task", "task_report", "get_assigned_task");
        serving(null, () -> {
            // complete is pressed on a push-opened view while only change_status fails.
            Robolectric.buildActivity(AssignedviewActivity.class, push).setup().get().complete.performClick();
            await(() -> ShadowToast.showedToast("Status Change Failed..."));
        }, "change_status");
        // The form is filled before serving starts, because filling needs get_priority and
        // get_staffname to answer normally.
        AddtaskActivity t = fill("Task-" + System.nanoTime());
        serving(null, () -> {
            t.findViewById(R.id.ABTN_submit).performClick();
            await(() -> ShadowToast.showedToast("Task adding Failed"));
            // A second form is opened while get_priority and get_staffname fail. Waiting for at
            // least three answers lets its lookups be answered and handled before the earlier
            // handlers are put back.
            Robolectric.setupActivity(AddtaskActivity.class);
            awaitAnswered(3);
        }, "add_task", "get_priority", "get_staffname");
    }

    /**
     * Fills and submits the form, then waits for the activity to finish with the success toast. It
     * returns the name so callers can find the task's row.
     */
    private static String add(String name) throws Exception {
        AddtaskActivity a = fill(name);
        a.findViewById(R.id.ABTN_submit).performClick();
        await(a::isFinishing);
        assertEquals("Task added successfully", ShadowToast.getTextOfLatestToast());
        return name;
    }

    /**
     * Fills every field as S001 and leaves the form unsent, so callers decide when to submit. The
     * start day is 5 and the end day is 9 of January 2030.
     */
    private static AddtaskActivity fill(String name) throws Exception {
        signIn("S001 Anitha Rao");
        AddtaskActivity a = Robolectric.setupActivity(AddtaskActivity.class);
        ((TextView) a.findViewById(R.id.ETV_taskname)).setText(name);
        date(a, R.id.ETV_sdate, 5);
        date(a, R.id.ETV_edate, 9);
        Spinner s = a.findViewById(R.id.spinner);
        // The spinner fills only after get_priority answers, so the selection must wait for items
        // to exist.
        await(() -> s.getSelectedItem() != null);
        s.setSelection(1);
        ChipsInput c = a.findViewById(R.id.chipsInput);
        // The ChipsInput's third child holds the suggestion rows for the typed text.
        ViewGroup rows = (ViewGroup) c.getChildAt(2);
        // "Bala" is typed again on each round until exactly one suggestion row is shown. That row
        // is the assignee that gets clicked.
        await(() -> {
            c.getEditText().setText("Bala");
            return rows.getChildCount() == 1;
        });
        rows.getChildAt(0).performClick();
        ((TextView) a.findViewById(R.id.ETV_notes)).setText("Notes");
        return a;
    }

    /**
     * Opens the field's date picker, sets a date in 2030, and confirms it with the positive
     * button. DatePicker months are zero-based, so month 0 is January.
     */
    private static void date(Activity a, int id, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2030, 0, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Signs in as the given staff member and waits until the activity has bound a row with that
     * task title.
     */
    private static <T extends Activity> T list(Class<T> c, String staff, int rv, String name) throws Exception {
        signIn(staff);
        T a = Robolectric.setupActivity(c);
        await(() -> row(a.findViewById(rv), name) != null);
        return a;
    }

    /**
     * item is the position in the filter dialog's list, not a status code.
     */
    private static void filter(Activity a, int item) {
        a.findViewById(R.id.filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static View row(RecyclerView rv, String name) {
        // An exact 1000 by 100000 pixel layout makes the RecyclerView bind every row that fits in
        // that height. Rows beyond it would not be found.
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(100000, EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.TV_title))) return rv.getChildAt(i);
        }
        // null means no bound row currently has that title. Callers await either outcome.
        return null;
    }

    /**
     * Clicks the row with that title and returns the intent the activity started. The row must
     * already exist.
     */
    private static Intent tap(Activity a, RecyclerView rv, String name) {
        row(rv, name).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Accepts either an Activity, which is searched through its decor view, or any View. Text is
     * read with String.valueOf.
     */
    private static String text(Object o, int id) {
        return String.valueOf(((TextView) (o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o).findViewById(id)).getText());
    }
}
