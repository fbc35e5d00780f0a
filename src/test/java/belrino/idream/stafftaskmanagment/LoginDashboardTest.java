/*
 * Exercises sign-in, the Dashboard, attendance punch in and punch out, logout, offline handling
 * and server errors by driving Robolectric activities against StubServer. Tests either sign in by
 * writing the "Login" preferences through signIn or by driving LoginActivity through login. They
 * build each Dashboard through dashboard(), which records it in opened, and then poll with await,
 * which runs the main looper until the app's asynchronous answers have been handled. Assertions
 * read the "Login" and "Result" SharedPreferences, view text and visibility, and the next activity
 * each screen started. After each test, stopPolling interrupts the t1 thread of every recorded
 * Dashboard.
 */
package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrino.idream.stafftaskmanagment.Rest.Api;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginDashboardTest extends StubServerTest {
    /**
     * Holds every Dashboard built during a test so that stopPolling can interrupt its t1 thread. A
     * Dashboard built straight through Robolectric must be added by hand, as
     * serverErrorsAreSurvived does.
     */
    private final List<Dashboard> opened = new ArrayList<>();

    @After
    public void stopPolling() {
        // serverErrorsAreSurvived shows that t1 keeps running until destroy or an interrupt, so
        // each Dashboard left open is stopped here.
        for (Dashboard d : opened) d.t1.interrupt();
    }

    /** Good credentials store the "Login" preferences and open Dashboard. */
    @Test
    public void signInOpensDashboard() throws Exception {
        LoginActivity a = login("anitha", "anitha123");
        // The preferences are written only after the login answer arrives, so the test waits for
        // them before it looks at the started activity.
        await(() -> !prefs("Login").getAll().isEmpty());
        assertEquals(Dashboard.class.getName(), next(a));
        // staffname holds the staff id and the full name joined by a space, the same form that
        // signIn writes.
        assertEquals("S001 Anitha Rao", prefs("Login").getString("staffname", ""));
    }

    /** A wrong password gives the toast, an empty one the field's error. */
    @Test
    public void wrongOrEmptyPasswordIsRefused() throws Exception {
        LoginActivity a = login("anitha", "wrong");
        // A rejected login is reported only by this toast, and the "Login" preferences stay empty.
        await(() -> "username or password is incorrect..!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(prefs("Login").getAll().isEmpty());
        // The same activity is reused with the username still filled, so the only check that can
        // fail is the one on the empty password.
        a.password.setText("");
        a.login.performClick();
        assertEquals("Password required", String.valueOf(a.password.getError()));
    }

    /** Name, designation, both counts, the empty leave card; tiles open their screens. */
    @Test
    public void dashboardShowsProfileCountsAndEmptyLeave() throws Exception {
        signIn("S003 Chitra Devi");
        // These keys are written before the Dashboard is built, because the assertions that follow
        // run without waiting and so the values must be read during setup.
        prefs("Login").edit().putString("desgination", "Manager").putString("imagepath", "https://downloads.example/profile.png").commit();
        Dashboard d = dashboard();
        // The name view shows staffname without its first word, the staff id. For example, "S003
        // Chitra Devi" is shown as "Chitra Devi".
        assertEquals("Chitra Devi", text(d, R.id.name));
        assertEquals("Manager", text(d, R.id.TV_designation));
        // Clearing both counts first means the await below can only pass once a fresh answer has
        // written "0", not from whatever text was there before.
        d.taskcopunt.setText("");
        d.assigncount.setText("");
        await(() -> text(d, R.id.taskcount).equals("0") && text(d, R.id.assigncount).equals("0") && shown(d, R.id.leaveEmpty));
        // next pops one started intent at a time, so each tile click is checked against its own
        // screen.
        d.findViewById(R.id.attendance).performClick();
        assertEquals(Attendance.class.getName(), next(d));
        d.findViewById(R.id.addTask).performClick();
        assertEquals(AddtaskActivity.class.getName(), next(d));
    }

    /** Punch in stores "Result" and the attendance card shows it; empty location refused. */
    @Test
    public void punchInShowsAttendanceCard() throws Exception {
        signIn("S001 Anitha Rao");
        Attendance a = Robolectric.buildActivity(Attendance.class).setup().get();
        a.submit.performClick();
        assertEquals("location required", String.valueOf(a.location.getError()));
        // nanoTime makes the location unique, so the card can only pass by showing this run's
        // record.
        String place = "Loc-" + System.nanoTime();
        a.location.setText(place);
        a.project.setText("Payroll");
        a.submit.performClick();
        // Attendance finishes only after the punch-in answer comes back.
        await(a::isFinishing);
        assertEquals("success", prefs("Result").getString("result", ""));
        Dashboard d = dashboard();
        await(() -> shown(d, R.id.card_attendance) && !shown(d, R.id.attendanceEmpty));
        assertEquals(place, text(d, R.id.location));
        assertEquals("Payroll", text(d, R.id.project));
        // The card's date must be today's date in ISO form. inTime is only checked for being
        // non-empty because the clock time varies.
        assertEquals(java.time.LocalDate.now().toString(), text(d, R.id.date));
        assertFalse(text(d, R.id.inTime).isEmpty());
    }

    /** Punch out clears "Result" and the empty attendance card returns. */
    @Test
    public void punchOutClearsAttendance() throws Exception {
        signIn("S002 Bala Kumar");
        // Creates an attendance record on the server through the same Api interface with fixed
        // values. Only its id goes into "Result", so Dashboard must fetch the record itself to
        // show the card.
        String id = new Retrofit.Builder().baseUrl(Api.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build()
                .create(Api.class).getattendance("S002", "Office", "Inventory", "2024-01-02", "09:00 AM").execute().body().getId();
        prefs("Result").edit().putString("id", id).commit();
        Dashboard d = dashboard();
        await(() -> shown(d, R.id.card_attendance));
        d.findViewById(R.id.ABTN_punchout).performClick();
        await(() -> shown(d, R.id.attendanceEmpty) && !shown(d, R.id.card_attendance));
        // Punch out empties the whole "Result" file, not just the id.
        assertTrue(prefs("Result").getAll().isEmpty());
    }

    /** "No" keeps the "Login" preferences; "yes" clears them and opens LoginActivity. */
    @Test
    public void logoutAsksFirst() throws Exception {
        signIn("S001 Anitha Rao");
        Dashboard d = dashboard();
        // The negative button closes the dialog and keeps the preferences. The positive one clears
        // them and starts LoginActivity.
        logout(d, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs("Login").getAll().isEmpty());
        logout(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs("Login").getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(d));
    }

    /** Without a network Dashboard opens NointernetActivity, whose retry closes it once connected. */
    @Test
    public void noConnectionOpensRetryScreen() throws Exception {
        signIn("S001 Anitha Rao");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored later for the second retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info, Dashboard sees no connection during setup and starts
        // NointernetActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NointernetActivity.class.getName(), next(dashboard()));
        NointernetActivity n = Robolectric.buildActivity(NointernetActivity.class).setup().get();
        n.findViewById(R.id.ABTN_retry).performClick();
        // While still offline, retry leaves the activity open. After the network is restored,
        // retry finishes it.
        assertFalse(n.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(network);
        n.findViewById(R.id.ABTN_retry).performClick();
        assertTrue(n.isFinishing());
    }

    /** Error answers to sign-in, punch in, counts, attendance and punch out are told or passed over; destroy stops polling. */
    @Test
    public void serverErrorsAreSurvived() throws Exception {
        signIn("S001 Anitha Rao");
        // An id in "Result" makes the Dashboard below send its attendance and punch-out requests
        // to the failing endpoints.
        prefs("Result").edit().putString("id", "1").commit();
        // A null reply makes the five listed endpoints answer 404 while the body runs. Their
        // earlier handlers are put back afterwards.
        serving(null, () -> {
            login("anitha", "anitha123");
            // A server error at sign-in gives the same toast as a wrong password.
            await(() -> "username or password is incorrect..!".equals(ShadowToast.getTextOfLatestToast()));
            Attendance a = Robolectric.buildActivity(Attendance.class).setup().get();
            a.location.setText("Office");
            a.project.setText("Payroll");
            a.submit.performClick();
            await(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting makes the next "Try again" provably come from punch out rather than punch
            // in.
            ShadowToast.reset();
            ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class).setup();
            opened.add(c.get());
            // serving reset the counter, so these five answers include the login and punch-in
            // ones. Waiting for them lets the Dashboard's startup requests settle before punch out
            // is pressed.
            awaitAnswered(5);
            c.get().findViewById(R.id.ABTN_punchout).performClick();
            await(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
            // Destroying the activity must end t1 within two seconds; the interrupt in stopPolling
            // comes only later.
            c.destroy();
            c.get().t1.join(2000);
            assertFalse(c.get().t1.isAlive());
        }, "staff_login", "staff_attendance", "staff_attendance_detail", "task_count", "staff_punchout");
    }

    /**
     * Only starts the login. Callers wait for its asynchronous outcome themselves.
     */
    private static LoginActivity login(String username, String password) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        a.username.setText(username);
        a.password.setText(password);
        a.login.performClick();
        return a;
    }

    private Dashboard dashboard() {
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        opened.add(d);
        return d;
    }

    /**
     * Clicks logOut, presses the given button on the newest dialog, and waits until that dialog is
     * no longer showing.
     */
    private static void logout(Dashboard d, int button) throws Exception {
        d.findViewById(R.id.logOut).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        await(() -> !dialog.isShowing());
    }

    /**
     * Pops the next intent the activity started. It fails with an exception when nothing was
     * started.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same mode that signIn uses.
     */
    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only View.VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
