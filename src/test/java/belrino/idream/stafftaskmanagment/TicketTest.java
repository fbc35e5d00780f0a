package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TicketTest extends StubServerTest {

    /** Empty project name is refused; a filled ticket assigned to S002 is posted, toasted and the screen closes. */
    @Test
    public void raiseTicket() throws InterruptedException {
        signIn("S001 Anitha Rao");
        TicketcreateActivity a = Robolectric.buildActivity(TicketcreateActivity.class).setup().get();
        a.findViewById(R.id.ABTN_submit).performClick();
        assertEquals("project name required", String.valueOf(a.projectname.getError()));
        raise(a);
        assertEquals("S002 Bala Kumar", a.assignto.getText().toString());
        assertEquals("Ticket created successfully", ShadowToast.getTextOfLatestToast());
    }

    /** S002's report lists the new pending ticket, the filter narrows by status, a row opens the ticket view. */
    @Test
    public void reportFiltersAndOpensTicket() throws InterruptedException {
        String name = raise(null);
        TicketreportActivity r = report("S002 Bala Kumar", name);
        assertEquals(View.VISIBLE, row(r, name).findViewById(R.id.IMG_status3).getVisibility());
        filter(r, 0);
        await(() -> row(r, name) == null);
        filter(r, 2);
        await(() -> row(r, name) != null);
        row(r, name).performClick();
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(TicketviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("no", i.getStringExtra("notification"));
        assertEquals("1", i.getStringExtra("status"));
        assertEquals("9876543210", i.getStringExtra("number"));
        assertEquals("Printer down", i.getStringExtra("notes"));
    }

    /** The ticket view shows the extras; "completed" posts the status and the report then shows it completed. */
    @Test
    public void viewChangesTicketStatus() throws InterruptedException {
        String name = raise(null);
        TicketreportActivity r = report("S002 Bala Kumar", name);
        row(r, name).performClick();
        TicketviewActivity v = Robolectric.buildActivity(TicketviewActivity.class,
                shadowOf(r).getNextStartedActivity()).setup().get();
        assertEquals(name, v.title.getText().toString());
        assertEquals("Pending", v.status1.getText().toString());
        v.findViewById(R.id.BTN_statuscompleted).performClick();
        await(v::isFinishing);
        assertEquals("Status Change Success...", ShadowToast.getTextOfLatestToast());
        TicketreportActivity r2 = report("S002 Bala Kumar", name);
        assertEquals(View.VISIBLE, row(r2, name).findViewById(R.id.IMG_status2).getVisibility());
    }

    /** S003 has no tickets: the report shows nodata and the filter says the list is empty. */
    @Test
    public void noTicketsShowsNodata() throws InterruptedException {
        signIn("S003 Chitra Devi");
        TicketreportActivity r = Robolectric.buildActivity(TicketreportActivity.class).setup().get();
        await(() -> r.nodata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.recyclerView.getVisibility());
        filter(r, 0);
        assertEquals("List is empty", ShadowToast.getTextOfLatestToast());
    }

    /** Error or empty answers: a pushed ticket's view says to contact admin; a failed status change says so. */
    @Test
    public void ticketViewTellsServerErrors() throws Exception {
        Intent push = new Intent().putExtra("notification", "yes").putExtra("id", "1");
        for (Object reply : new Object[]{null, java.util.List.of()}) serving(reply, () -> {
            ShadowToast.reset();
            Robolectric.buildActivity(TicketviewActivity.class, push).setup();
            await(() -> "Please Contact Admin...".equals(ShadowToast.getTextOfLatestToast()));
        }, "staff_ticket_report");
        serving(null, () -> {
            Robolectric.buildActivity(TicketviewActivity.class, push).setup().get().complete.performClick();
            await(() -> ShadowToast.showedToast("Status Change Failed..."));
        }, "change_ticket_status");
    }

    private static String raise(TicketcreateActivity a) throws InterruptedException {
        if (a == null) {
            signIn("S001 Anitha Rao");
            a = Robolectric.buildActivity(TicketcreateActivity.class).setup().get();
        }
        TicketcreateActivity c = a;
        String name = "Proj-" + System.nanoTime();
        c.projectname.setText(name);
        c.mobile.setText("9876543210");
        c.issue.setText("Printer down");
        await(() -> !c.staffnames.isEmpty());
        c.assignto.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        c.submit.performClick();
        await(c::isFinishing);
        return name;
    }

    private static TicketreportActivity report(String staff, String name) throws InterruptedException {
        signIn(staff);
        TicketreportActivity r = Robolectric.buildActivity(TicketreportActivity.class).setup().get();
        await(() -> row(r, name) != null);
        return r;
    }

    private static void filter(TicketreportActivity r, int item) {
        r.filter.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static View row(TicketreportActivity r, String name) {
        RecyclerView rv = r.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.TV_title)).getText().toString())) return v;
        }
        return null;
    }
}
