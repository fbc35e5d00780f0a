/*
 * Robolectric tests for the log entry, log report, leave report and leave application screens.
 * They use the signIn, await, serving and awaitAnswered helpers of StubServerTest. Each test signs
 * in a staff member, drives activities through their widgets and picker dialogs, and waits for
 * asynchronous replies with await. Descriptions and reasons built from System.nanoTime let a test
 * find its own row among rows left by other tests. The error test hands null and an empty list to
 * serving together with endpoint names, around the blocks whose outcomes it checks.
 */
package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import belrino.idream.stafftaskmanagment.Rest.Api;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogLeaveTest extends StubServerTest {
    /**
     * Builds a Retrofit client for any base URL, so a test can post data directly without going
     * through an activity.
     */
    static Api api(String url) {
        return new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    /**
     * Waits until the RecyclerView has a child whose view with the given id shows exactly the
     * given text, then returns that child.
     */
    static View row(RecyclerView rv, int id, String text) throws InterruptedException {
        // A one-element array lets the lambda store the match, because a lambda cannot assign to a
        // local variable.
        View[] r = {null};
        await(() -> {
            // Measure and layout are forced on every poll, so rows from an adapter set late get
            // created before the children are searched.
            rv.measure(0, 0);
            rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text.equals(texts(rv.getChildAt(i), id))) r[0] = rv.getChildAt(i);
            return r[0] != null;
        });
        return r[0];
    }

    /**
     * Joins the texts of the views with the given ids using "|", so texts "A" and "B" give "A|B".
     * Each id must name a TextView under v, and at least one id is needed, because substring(1)
     * removes the leading bar.
     */
    static String texts(View v, int... ids) {
        String s = "";
        for (int id : ids) s += "|" + ((TextView) v.findViewById(id)).getText();
        return s.substring(1);
    }

    /**
     * Clicks a field that opens a date or time picker, sets the value on the latest dialog and
     * confirms it. For a time picker, a and b are hour and minute and c is ignored. For a date
     * picker they are year, zero-based month and day, so 2026, 2, 10 means the tenth of March.
     */
    static void pick(View field, int a, int b, int c) {
        field.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        if (d instanceof TimePickerDialog) ((TimePickerDialog) d).updateTime(a, b);
        else ((DatePickerDialog) d).updateDate(a, b, c);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker callbacks, so the field text is set before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Log entry: project, times and status via their pickers; posted, toast, fields cleared. */
    @Test
    public void logEntryIsPostedAndCleared() throws Exception {
        signIn("S001 Anitha Rao");
        LogentryActivity a = Robolectric.setupActivity(LogentryActivity.class);
        // Waits for the project spinner to receive its two entries before choosing the second,
        // which should set proid to "2".
        await(() -> a.spinner.getCount() == 2);
        a.spinner.setSelection(1);
        await(() -> "2".equals(a.proid));
        // The hour and minute arguments 9,5 and 17,30 should appear as unpadded 12-hour times, as
        // the assertion shows.
        pick(a.stime, 9, 5, 0);
        pick(a.etime, 17, 30, 0);
        assertEquals("9:05 AM|5:30 PM", a.stime.getText() + "|" + a.etime.getText());
        a.status.performClick();
        // The status field opens a dialog with a RecyclerView, and the row whose TV_stat reads
        // Closed is clicked.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), R.id.TV_stat, "Closed").performClick();
        a.description.setText("Log-" + System.nanoTime());
        a.submit.performClick();
        await(() -> "Log entered successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Concatenating all four fields checks in one assertion that every one was cleared after
        // success.
        assertEquals("", "" + a.stime.getText() + a.etime.getText() + a.status.getText() + a.description.getText());
    }

    /** Log report lists the staff member's entry with the project's name. */
    @Test
    public void logReportShowsEntry() throws Exception {
        signIn("S001 Anitha Rao");
        String desc = "Log-" + System.nanoTime();
        // Posts a log straight through the API with project id 1; the report is then expected to
        // show that project's name, Payroll.
        api("https://taskdesk.example/task/welcome/").getlog("S001", "2026-05-04", "8:00 AM", "9:15 AM", "1", desc, "Pending").execute();
        LogreportActivity a = Robolectric.setupActivity(LogreportActivity.class);
        // The row is found by its unique description, then its date, time range, project and
        // status are checked together.
        assertEquals("2026-05-04|8:00 AM - 9:15 AM|Payroll|Pending", texts(row(a.recyclerView, R.id.TV_description, desc),
                R.id.TV_date, R.id.TV_time, R.id.TV_project, R.id.TV_status));
    }

    /** Leave report row: type, duration and date, applied date, status word. */
    @Test
    public void leaveReportShowsLeave() throws Exception {
        signIn("S001 Anitha Rao");
        String reason = "Leave-" + System.nanoTime();
        // Applies a single-day leave directly, with empty strings for the unused arguments.
        api(Api.BASE_URL).getleaveapply("Casual Leave", "S001 Anitha Rao", "Half Day", reason, "", "", "", "2026-04-01").execute();
        LeaveActivity a = Robolectric.setupActivity(LeaveActivity.class);
        // The applied date is expected to equal today's date on the machine running the test.
        assertEquals("Casual Leave|Half Day - 2026-04-01|" + LocalDate.now() + "|Pending", texts(row(a.recyclerView,
                R.id.TV_reason, reason), R.id.TV_leavetype, R.id.TV_leavedate, R.id.TV_applydate, R.id.TV_status));
    }

    /** Apply from the leave report: type, several days' dates, reason; closes, shows in report and Dashboard. */
    @Test
    public void appliedLeaveShowsInReport() throws Exception {
        signIn("S002 Bala Kumar");
        // buildActivity keeps the controller, so the report can be paused and resumed later.
        ActivityController<LeaveActivity> report = Robolectric.buildActivity(LeaveActivity.class).setup();
        report.get().apply.performClick();
        // Starts the apply screen from the intent the report fired, the same way the app would.
        ApplyleaveActivity a = Robolectric.buildActivity(ApplyleaveActivity.class,
                shadowOf(report.get()).getNextStartedActivity()).setup().get();
        await(() -> a.leavetype.getCount() == 2);
        a.leavetype.setSelection(1);
        // Choosing multiple days should hide the single-date layout and show the to-date layout.
        a.findViewById(R.id.RB_multiple).performClick();
        assertEquals(View.GONE + "|" + View.VISIBLE, a.singlelayout.getVisibility() + "|" + a.tolayout.getVisibility());
        // The zero-based month 2 becomes March in the expected row text.
        pick(a.fromdate, 2026, 2, 10);
        pick(a.todate, 2026, 2, 12);
        String reason = "Leave-" + System.nanoTime();
        a.reason.setText(reason);
        a.submit.performClick();
        // Waits until the apply screen finishes, which it does after a successful reply.
        await(a::isFinishing);
        assertEquals("Leave applied successfully", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the report is expected to reload it, so the new leave appears in
        // the list.
        LeaveActivity l = report.pause().resume().get();
        View r = row(l.recyclerView, R.id.TV_reason, reason);
        assertEquals(View.VISIBLE, l.recyclerView.getVisibility());
        assertEquals("Sick Leave|Multiple Days - 2026-03-10 to 2026-03-12|Pending", texts(r,
                R.id.TV_leavetype, R.id.TV_leavedate, R.id.TV_status));
        Dashboard d = Robolectric.setupActivity(Dashboard.class);
        // Dashboard is also expected to show the new reason in a view with the id reason.
        await(() -> reason.equals(texts(d.getWindow().getDecorView(), R.id.reason)));
    }

    /** Empty start time, leave date and reason get their errors. */
    @Test
    public void emptyFieldsGetErrors() throws Exception {
        signIn("S002 Bala Kumar");
        LogentryActivity log = Robolectric.setupActivity(LogentryActivity.class);
        // Only the start time error is asserted, because the start time is the first field
        // checked.
        log.submit.performClick();
        assertEquals("stime required", "" + log.stime.getError());
        ApplyleaveActivity a = Robolectric.setupActivity(ApplyleaveActivity.class);
        await(() -> a.leavetype.getCount() == 2);
        // With the default single-day choice and no date, the date error comes first; once a date
        // is picked, the reason error follows.
        a.submit.performClick();
        assertEquals("date required", "" + a.singledate.getError());
        pick(a.singledate, 2026, 5, 1);
        a.submit.performClick();
        assertEquals("reason required", "" + a.reason.getError());
    }

    /** Error or empty answers: both reports show nodata; a failed log post or leave application, or no leave types, is told. */
    @Test
    public void serverErrorsAreTold() throws Exception {
        signIn("S001 Anitha Rao");
        // Runs the block twice, once with null and once with an empty list served for log_report
        // and leave_report, and both replies must lead to nodata.
        for (Object reply : new Object[]{null, java.util.List.of()}) serving(reply, () -> {
            LogreportActivity log = Robolectric.setupActivity(LogreportActivity.class);
            LeaveActivity leave = Robolectric.setupActivity(LeaveActivity.class);
            await(() -> log.nodata.getVisibility() == View.VISIBLE && leave.nodata.getVisibility() == View.VISIBLE);
        }, "log_report", "leave_report");
        // Fills valid values directly, skipping the pickers except for the leave date, so that
        // only the server reply decides the outcome.
        LogentryActivity a = Robolectric.setupActivity(LogentryActivity.class);
        ApplyleaveActivity l = Robolectric.setupActivity(ApplyleaveActivity.class);
        await(() -> a.spinner.getCount() == 2 && l.leavetype.getCount() == 2);
        a.spinner.setSelection(1);
        a.stime.setText("9:05 AM");
        a.etime.setText("5:30 PM");
        a.status.setText("Closed");
        a.description.setText("Log");
        pick(l.singledate, 2026, 5, 1);
        l.reason.setText("Leave");
        // With null served for log_entry, leave_add and leave_type, both submits must report
        // failure.
        serving(null, () -> {
            a.submit.performClick();
            l.submit.performClick();
            await(() -> ShadowToast.showedToast("Entry Failed") && ShadowToast.showedToast("Leave apply failed"));
            ApplyleaveActivity none = Robolectric.setupActivity(ApplyleaveActivity.class);
            // After awaitAnswered(3), submitting a fresh apply screen with no leave types loaded
            // must ask the user to select one.
            awaitAnswered(3);
            none.submit.performClick();
            assertEquals("Select leave type", ShadowToast.getTextOfLatestToast());
        }, "log_entry", "leave_add", "leave_type");
    }

    /** With no logs or leaves (S003), both reports show nodata. */
    @Test
    public void reportsShowNodataForS003() throws Exception {
        signIn("S003 Chitra Devi");
        // Both reports are created before waiting, so their requests are in flight together.
        LogreportActivity log = Robolectric.setupActivity(LogreportActivity.class);
        LeaveActivity leave = Robolectric.setupActivity(LeaveActivity.class);
        await(() -> log.nodata.getVisibility() == View.VISIBLE && leave.nodata.getVisibility() == View.VISIBLE);
    }
}
