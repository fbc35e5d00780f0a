/*
 * Signs a staff member in. After checking that both fields are filled, it sends the username, the
 * password and the OneSignal push user id to the server through Retrofit. On a success result, the
 * reply's profile fields are saved in the Login shared preferences, which the log screens read for
 * staffname. The Dashboard then opens as a fresh task. Any other reply shows an error toast and
 * leaves the form unchanged.
 */
package belrino.idream.stafftaskmanagment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import belrino.idream.stafftaskmanagment.Model.Login;
import belrino.idream.stafftaskmanagment.Rest.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText password, username;
    AppCompatButton login;
    /**
     * Read once, when the activity object is created; its user id is sent with each login attempt.
     */
    OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.ET_staffid);
        password = findViewById(R.id.ET_password);
        login = findViewById(R.id.BTN_login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field gets an error, and the request is sent only when both
                // are filled.
                if (username.getText().toString().isEmpty()){
                    username.setError("Username required");

                }
                else if (password.getText().toString().isEmpty()){
                    password.setError("Password required");

                }else {


                    getlog();

                }

            }
        });

    }

    private void getlog() {
        final ProgressDialog pds = new ProgressDialog(this);
        pds.setCancelable(false);
        pds.setMessage("Loading...");
        pds.show();
        Retrofit builder = new Retrofit.Builder().
                baseUrl("https://taskdesk.example/task/welcome/").
                addConverterFactory(GsonConverterFactory.create()).
                build();
        Api apiInterface = builder.create(Api.class);


        // Arguments are positional: username, password, push user id.
        Call<Login> call = apiInterface.getlogin(username.getText().toString(),password.getText().toString(),status.getSubscriptionStatus().getUserId());
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {

                // A null body or any result other than success is reported as wrong credentials.
                if (response.body() != null && "success".equals(response.body().getResult())) {

                    pds.dismiss();

                    // Other screens read these values back under the exact key spellings written
                    // here.
                    SharedPreferences sharedPreferences=getSharedPreferences("Login",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("staffname", response.body().getStaffnmae());
                    editor.putString("result", response.body().getResult());
                    editor.putString("desgination", response.body().getDesgination());
                    editor.putString("imagepath", response.body().getImagepath());
                    editor.putString("id", response.body().getId());
                    editor.apply();
                    editor.commit();


                    Intent intent=new Intent(getApplicationContext(),Dashboard.class);
                    // NEW_TASK together with CLEAR_TASK removes the login screen from the back
                    // stack, so pressing back on the dashboard does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);


                } else {
                    pds.dismiss();
                    Toast.makeText(LoginActivity.this, "username or password is incorrect..!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Network or conversion failure: the dialog is dismissed and the exception text is
                // shown.
                pds.dismiss();
                Toast.makeText(LoginActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
