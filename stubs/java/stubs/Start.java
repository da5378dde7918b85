/*
 * The app's host here: Robolectric runs the program as its users start it. It creates
 * BaseApplication, starts the activity of the manifest's launcher intent with the stand-ins up
 * (StubServer for the app's servers, Projector for the projector), runs the main looper for a few
 * seconds, and saves the screen as a PNG under target/. Not a test: `bash stubs/start` runs it.
 * Options: --latest VERSION (the version the update check announces; default the app's own),
 * --seconds N (how long the looper runs; default 4).
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Start {

    /** The options go through system properties: the run below sees its own copy of this class. */
    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--latest")) System.setProperty("start.latest", args[i + 1]);
            if (args[i].equals("--seconds")) System.setProperty("start.seconds", args[i + 1]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(packageName, 0).versionName;
        StubServer server = StubServer.start(System.getProperty("start.latest", version), 1, "0", "1");
        int seconds = Integer.parseInt(System.getProperty("start.seconds", "4"));
        Host.bindServices();
        new Projector("00:11:22:33:44:55", "xiaomotou-001", 512);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            for (int i = 0; i < seconds * 10; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            Bitmap screen = screen(activity);
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: " + png);
        } finally {
            server.stop();
        }
    }

    /** The activity's window with each shown dialog centred over it, dimmed as the system does. */
    private static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        return screen;
    }
}
