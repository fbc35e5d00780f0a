/*
 * Downloads a file named by the "url" extra in the background and shows its progress in a
 * notification. onHandleIntent posts the first notification on channel "id" and splits the URL
 * into host and path. initRetrofit then requests that path against a fixed base URL and hands the
 * body to downloadImage, which writes it into the public Downloads folder. Every update reuses
 * notification id 0, so one entry is replaced instead of stacked, and onTaskRemoved cancels it.
 * IntentService runs onHandleIntent on a worker thread, which is why the request is executed
 * synchronously.
 */
package belrino.idream.stafftaskmanagment;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import belrino.idream.stafftaskmanagment.Model.Interface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BackgroundNotificationService extends IntentService
{

    /**
     * Starts as the full URL and is replaced by the path in initRetrofit; downloadImage takes the
     * file name from that path.
     */
    String url;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    String hostname,pathname;



    public BackgroundNotificationService()
    {
        // Name given to the worker thread.
        super("Service");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        url=intent.getStringExtra("url");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; this low-importance channel has no
        // sound, lights or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("id", "an", importance);
            notificationChannel.setDescription("no sound");
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, "id")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Download")
                .setContentText("Downloading Image")
                .setDefaults(0)
                .setAutoCancel(true);
        // Id 0 is reused by updateNotification and onTaskRemoved.
        notificationManager.notify(0, notificationBuilder.build());


        try {
            URL urlobj = new URL(url);
            hostname=urlobj.getHost();
            pathname=urlobj.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        initRetrofit(hostname,pathname);

    }

    // Only the path is used; the file is always fetched from the fixed base URL
    private void initRetrofit(String hostname,String pathname) {
        Retrofit retrofit=new Retrofit.Builder().baseUrl("https://downloads.example/").build();

        Interface service=retrofit.create(Interface.class);
        this.url=pathname;
        Call<ResponseBody> call=service.downloadfile(this.url);

        try {
            Response<ResponseBody> responseBodyResponse=call.execute();
            // Non-2xx replies become an IOException, so they take the same error path as network
            // failures.
            if (!responseBodyResponse.isSuccessful()) throw new IOException("Download failed: " + responseBodyResponse.code());
            downloadImage(responseBodyResponse.body());
        } catch (IOException e) {

            e.printStackTrace();
            // Toasts must be shown on the main thread, so the message is posted through a
            // main-looper Handler.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show());

        }
    }

    /**
     * Streams the body to disk in 4096-byte chunks and updates progress after each chunk. For
     * example, a filesize of 10000 and a total of 4096 give 409600 / 10000 = 40.96, cast to 40.
     * When contentLength is unknown (-1) or zero, no progress is posted.
     */
    private void downloadImage(ResponseBody body)throws IOException
    {
        int count;
        byte data[]=new byte[4096];
        long filesize=body.contentLength();

        // Takes the last path segment; for example "/files/a.jpg" gives "a.jpg".
        String filename=url.substring(url.lastIndexOf('/')+1,url.length());

        InputStream inputStream=new BufferedInputStream(body.byteStream(),8192);
        File outputFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),filename);
        OutputStream outputStream=new FileOutputStream(outputFile);
        long total=0;

        while ((count=inputStream.read(data))!=-1)
        {
            total+=count;
            int progress= (int) ((double)(total*100)/filesize);
            if (filesize > 0) updateNotification(progress);
            outputStream.write(data,0,count);

        }

        // Flushes before closing so buffered bytes reach the file.
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    private void updateNotification(int currentProgress)
    {
        // A max of 100 lets the percentage map directly onto the bar; false makes the bar
        // determinate.
        notificationBuilder.setProgress(100,currentProgress,false);
        notificationBuilder.setContentText("Downloaded: "+ currentProgress+ "%");
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
       // Removes the progress notification when the app's task is swiped away.
       notificationManager.cancel(0);
    }

}
