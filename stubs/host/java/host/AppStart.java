package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.tiku.architect.activity.WelcomeActivity;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Stands in for a device's launcher (host part, not a test; its name keeps it out of surefire's
 * default includes). Robolectric creates BaseApplication from the manifest; this starts the API
 * stand-in, launches WelcomeActivity, lets the 1.5 s splash delay pass, prints the screen it opened
 * and saves PNGs of the splash and of that screen under target/.
 *
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        ApiStandIn.start();
        System.out.println("[AppStart] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("[AppStart] launched: " + welcome.getClass().getName());
        save(welcome, "appstart-welcome.png");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (next == null) {
            System.out.println("[AppStart] no screen opened");
            return;
        }
        System.out.println("[AppStart] opened: " + next.getComponent().getClassName());
        Class<? extends Activity> nextClass;
        try {
            nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(screen, "appstart-screen.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 320;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[AppStart] screenshot: " + file.getAbsolutePath());
    }
}
