/*
 * Checks that pressing login on a freshly created LoginActivity with nothing typed sets the
 * "Username required" error on the staff-id field.
 */
package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.android.material.textfield.TextInputEditText;

public class LoginActivityTest extends StubServerTest {

    @Test
    public void emptyUsernameIsRefused() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.BTN_login).performClick();
        assertEquals("Username required",
                String.valueOf(((TextInputEditText) activity.findViewById(R.id.ET_staffid)).getError()));
    }
}
