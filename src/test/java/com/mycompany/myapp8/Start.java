/*
 * Reproduces a real app start for tests. clear empties the app's data directory. launch installs a
 * signing certificate into Robolectric's package info, then resolves and builds whichever activity
 * the manifest declares for MAIN/LAUNCHER. HuluxiaTest calls clear before launch in each test. The
 * start test here runs both and prints the files left behind, the next started activity, whether
 * the activity is finishing and whether the process was killed.
 */
package com.mycompany.myapp8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

/** Starts the app under Robolectric as Android's launcher would, and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Its last path segment doubles as the package name for the package manager and the intent, so
     * the two stay in step.
     */
    static final File DATA = new File("/data/data/com.mycompany.myapp8");
    static final String CERTIFICATE = "cafe";

    static void clear() throws Exception {
        if (DATA.exists()) {
            // Reverse order visits children before their directories, because File.delete can't
            // remove a non-empty directory; the root goes last.
            Files.walk(DATA.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Gives the app a signing certificate that is not the maker's, as Android would, and launches the MAIN/LAUNCHER activity. */
    static Activity launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Done before the activity is built, so the signatures are already in place when setup
        // drives it through its lifecycle.
        shadowOf(pm).getInternalMutablePackageInfo(DATA.getName()).signatures = new Signature[] {new Signature(CERTIFICATE)};
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(DATA.getName());
        ResolveInfo info = pm.resolveActivity(intent, 0);
        // setup runs create, start and resume, so whatever the activity does on launch has
        // happened by the time this returns.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        clear();
        Activity activity = launch();
        Files.walk(DATA.toPath()).forEach(System.out::println);
        System.out.println("next activity: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        System.out.println("huluxia finished: " + activity.isFinishing());
        System.out.println("process killed: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
