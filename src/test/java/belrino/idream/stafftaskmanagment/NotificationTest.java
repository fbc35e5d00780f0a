/*
 * Tests push notifications and file downloads. pushAndTap sends a push Intent to
 * MyNotificationExtenderService, takes the notification it posts, hands that notification's saved
 * content intent back to the same service as a tap, and returns the activity the service then
 * started. One test first creates a task through the Api, so the push can point at a record the
 * opened screen really loads. The download tests call BackgroundNotificationService.onHandleIntent
 * directly and check the saved file, the progress notification, or the failure toast.
 */
package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import belrino.idream.stafftaskmanagment.Model.Assign;
import belrino.idream.stafftaskmanagment.Rest.Api;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationTest extends StubServerTest {

    /**
     * The manager is looked up fresh each time. Its shadow lists the notifications the services
     * posted.
     */
    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push to MyNotificationExtenderService, taps it, and returns the screen it started. */
    private static Intent pushAndTap(String type, String id, Notification[] shown) {
        // The data extra is a JSON string carrying the type and id. In these tests a "ticket" type
        // leads to TicketviewActivity and an "assigned" type to AssignedviewActivity.
        Intent push = new Intent().putExtra("title", "New " + type).putExtra("body", "Open it")
                .putExtra("data", "{\"type\":\"" + type + "\",\"id\":\"" + id + "\"}");
        // startCommand's arguments are flags 0 and start id 1; the tap below uses start id 2.
        Robolectric.buildService(MyNotificationExtenderService.class, push).create().startCommand(0, 1);
        // Takes the first posted notification and returns it through shown, a one-slot array that
        // acts as an out-parameter for the caller.
        shown[0] = shadowOf(manager()).getAllNotifications().get(0);
        // getSavedIntent yields the intent wrapped in the PendingIntent. Delivering it to the
        // service stands for the user tapping the notification.
        Intent tap = shadowOf(shown[0].contentIntent).getSavedIntent();
        Robolectric.buildService(MyNotificationExtenderService.class, tap).create().startCommand(0, 2);
        // The service starts the screen from the application context, so the started intent is
        // read from the application's shadow, not from an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every tapped push must pass on notification "yes" and the push's id to the screen it
        // opens.
        assertEquals("yes", started.getStringExtra("notification"));
        assertEquals(id, started.getStringExtra("id"));
        return started;
    }

    /** A push is shown with the launcher icon and the app's colour; tapping a ticket push opens TicketviewActivity. */
    @Test
    public void pushIsShownWithIconAndColour() {
        Notification[] shown = new Notification[1];
        Intent started = pushAndTap("ticket", "7", shown);
        assertEquals(R.mipmap.ic_launcher, shown[0].getSmallIcon().getResId());
        // The colour is compared as a full ARGB int.
        assertEquals(0xFFE30247, shown[0].color);
        assertEquals("New ticket", String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(TicketviewActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Tapping an "assigned" push opens AssignedviewActivity on the server's record; a status button works; Back opens Dashboard. */
    @Test
    public void tappedAssignedPushOpensTheTask() throws Exception {
        // nanoTime makes the task name unique, so the loop below can find only this run's task.
        String name = "Task-" + System.nanoTime();
        Api api = new Retrofit.Builder().baseUrl(Api.BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
        // Creates the task assigned to S002. Its id is then recovered from getassign's list for
        // that assignee by matching the name.
        api.getres(name, "01-08-2026", "05-08-2026", "High", "S002 Bala Kumar", "Check it", "S001 Anitha Rao").execute();
        String id = null;
        for (Assign a : api.getassign("S002 Bala Kumar").execute().body()) {
            if (name.equals(a.getTaskname())) id = a.getId();
        }
        Intent started = pushAndTap("assigned", id, new Notification[1]);
        assertEquals(AssignedviewActivity.class.getName(), started.getComponent().getClassName());
        AssignedviewActivity activity = Robolectric.buildActivity(AssignedviewActivity.class, started).setup().get();
        TextView title = activity.findViewById(R.id.TV_title);
        // The title fills in only after the screen has fetched the record by the id from the push.
        await(() -> name.equals(title.getText().toString()));
        assertEquals("S001 Anitha Rao", ((TextView) activity.findViewById(R.id.TV_name)).getText().toString());
        assertEquals("Pending", ((TextView) activity.findViewById(R.id.TV_status)).getText().toString());
        activity.findViewById(R.id.BTN_statuscompleted).performClick();
        await(() -> "Status Change Success...".equals(ShadowToast.getTextOfLatestToast()));
        // After the completed button, the server reports status "2" for the task.
        assertEquals("2", api.getasigntask(id).execute().body().get(0).getStatus());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), back.getComponent().getClassName());
        // The flags clear the task stack, so the Dashboard started on Back becomes its root.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }

    /** BackgroundNotificationService saves the named file into Downloads and shows its progress. */
    @Test
    public void backgroundDownloadWritesTheFile() throws Exception {
        Intent intent = new Intent().putExtra("url", "https://downloads.example/report.txt");
        // onHandleIntent runs synchronously on the test thread, so the file and the notification
        // exist as soon as it returns.
        Robolectric.buildService(BackgroundNotificationService.class, intent).create().get().onHandleIntent(intent);
        // The file name is the URL's last path segment, here "report.txt", saved into the public
        // Downloads directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.txt");
        // The comparison is byte-for-byte against the copy in stubs/downloads.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/downloads/report.txt")), Files.readAllBytes(saved.toPath()));
        Notification progress = shadowOf(manager()).getNotification(0);
        // The progress notification must end at 100, with its text built from that value.
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("Downloaded: 100%", String.valueOf(progress.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** A missing file (404), fetched on a worker thread, is told in a toast on the main thread. */
    @Test
    public void missingDownloadIsToasted() throws Exception {
        Intent intent = new Intent().putExtra("url", "https://downloads.example/missing.txt");
        BackgroundNotificationService service = Robolectric.buildService(BackgroundNotificationService.class, intent).create().get();
        // Running on a worker thread means the service must post its toast to the main looper.
        // await then idles that looper so the toast appears.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        worker.join(10000);
        await(() -> "Download failed: 404".equals(ShadowToast.getTextOfLatestToast()));
    }
}
