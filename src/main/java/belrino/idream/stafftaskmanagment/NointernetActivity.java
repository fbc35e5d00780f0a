/*
 * A single screen whose Retry button asks ConnectivityReceiver again on every press.
 */
package belrino.idream.stafftaskmanagment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Shown by Dashboard when there is no active network. Retry closes it once the network is back.
 */
public class NointernetActivity extends AppCompatActivity {
    AppCompatButton retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nointernet);
        retry = findViewById(R.id.ABTN_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started this one. While still offline, the
                // screen stays and a toast says so, so the user can press Retry again.
                if (ConnectivityReceiver.isConnected()) {
                    finish();
                } else {
                    Toast.makeText(NointernetActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
