/*
 * Checks, under Robolectric, what the app's launcher activity does when it starts. It writes
 * www/index.html under the data directory only when that file is absent. It starts
 * UnityPlayerActivity and finishes. It hashes the installed signing certificate, and here the
 * process ends up killed. Each test wipes the data directory first, so no earlier run's files
 * carry over.
 */
package com.mycompany.myapp8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HuluxiaTest {
    /**
     * Resolves to DATA/www/index.html; the tests read it after launch to see whether the bundled
     * content was written.
     */
    private final File file = new File(Start.DATA, "www/index.html");

    @Before
    public void clear() throws Exception {
        // Runs before each test, so a file left by a previous test can't make the unpack test pass
        // or the keep test fail.
        Start.clear();
    }

    @Test
    public void unpacksTheBundledArchive() throws Exception {
        Start.launch();
        assertEquals("hello\n", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void leavesAnExistingFileAsItWas() throws Exception {
        file.getParentFile().mkdirs();
        // Seeding the file before launch shows that unpacking skips an existing target; the
        // assertion expects "kept" rather than the bundled "hello\n".
        Files.write(file.toPath(), "kept".getBytes());
        Start.launch();
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void handsOffToUnityAndFinishes() throws Exception {
        Activity activity = Start.launch();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hashesTheFirstCertificateAndKillsTheProcessWithoutTheMakersKey() throws Exception {
        huluxia activity = (huluxia) Start.launch();
        // The expected value is Signature.hashCode of the same "cafe" certificate that launch
        // installs as the package's first and only signature.
        assertEquals(new Signature(Start.CERTIFICATE).hashCode(), activity.getSignatureHash());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
