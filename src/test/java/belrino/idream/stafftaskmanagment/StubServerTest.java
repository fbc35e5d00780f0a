package belrino.idream.stafftaskmanagment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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

    interface Step {
        void run() throws Exception;
    }

    static final AtomicInteger answered = new AtomicInteger();

    /**
     * Runs body while the stand-in answers the endpoints with reply (null: 404, as a backend in
     * trouble would), counting those answers in answered.
     */
    static void serving(Object reply, Step body, String... endpoints) throws Exception {
        answered.set(0);
        Map<String, Function<Map<String, String>, Object>> real = new HashMap<>();
        synchronized (StubServer.class) {
            for (String e : endpoints) real.put(e, StubServer.api.put(e, p -> {
                answered.incrementAndGet();
                return reply;
            }));
        }
        try {
            body.run();
        } finally {
            synchronized (StubServer.class) {
                StubServer.api.putAll(real);
            }
        }
    }

    /** Waits until the stand-in has given n such answers and the app has had time to take them. */
    static void awaitAnswered(int n) throws InterruptedException {
        await(() -> answered.get() >= n);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
