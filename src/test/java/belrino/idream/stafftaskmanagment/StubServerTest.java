package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stand-in server once per JVM and waits on the main looper for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Stores a seeded staff member in the "Login" preferences, as LoginActivity does. */
    static void signIn(String staffname) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .edit().putString("staffname", staffname).putString("result", "success").commit();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
