/*
 * Prepares and starts the game. On creation it unpacks a zip asset into the app's private data
 * directory, starts the Unity player activity and finishes itself, shows a long toast twice, and
 * then checks the app's signing certificates, ending the process if one does not match. Extraction
 * runs synchronously, so it completes before the Unity activity is started.
 */
package com.mycompany.myapp8;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class huluxia extends Activity {
    
    /**
     * Reads every signing certificate of this package and ends the process at the first
     * certificate whose hex text lacks the embedded fragment. Any exception while reading is only
     * printed, so the app keeps running.
     */
    private void verifySignature() {
        String key = "3082035130820239a003020102020445e69799300d06092a864886f70d0101";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            for (Signature sign : signs) {
                // toCharsString gives the certificate's encoding as hex characters, so this is a
                // substring match on that text.
                if (!sign.toCharsString().contains(key)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractAssets();

        int i=getSignatureHash();
        if(i!=-1523436698){
        }
        launchUnityActivity();

        Toast.makeText(this, "海量劲爆游戏，请访问 games.example", Toast.LENGTH_LONG).show();
        Toast.makeText(this, "海量劲爆游戏，请访问 games.example", Toast.LENGTH_LONG).show();
        
        // finish() only marks the activity to end, so this check still runs within this onCreate
        // call.
        verifySignature();

    }
    public void launchUnityActivity() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so going back from the Unity player
        // does not return here.
        finish();
    }  
    /*
     * 获取签名Hash值
     */
    public int getSignatureHash(){
        // Only the first signature is hashed, and 0 is returned if the package lookup throws.
        int hash = 0;
        try {
            hash = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hash;
    }
    private void extractAssets() {
        String packageName = this.getPackageName();
        AssetManager am = this.getAssets();
        final String ZIP_FILENAME = "www.huluxia.com";
        final String SEPARATOR = "/";
        // Built by hand, e.g. package com.mycompany.myapp8 gives /data/data/com.mycompany.myapp8/.
        String outPath =SEPARATOR+"data"
                +SEPARATOR+"data"+
                SEPARATOR+packageName+SEPARATOR;
        try {
            InputStream inputStream = am.open(ZIP_FILENAME);
            ZipInputStream zipInputStream=new ZipInputStream(inputStream);
            // The trailing separator keeps the prefix check from matching a sibling directory such
            // as /data/data/<package>x.
            String outDirCanonical = new File(outPath).getCanonicalPath() + SEPARATOR;
            ZipEntry zipEntry=null;
            while(null!=(zipEntry=zipInputStream.getNextEntry())){
                //read content from stream and write to file
                File file=new File(outPath+zipEntry.getName());
                // skip entries that would escape the output directory
                if(!file.getCanonicalPath().startsWith(outDirCanonical)){
                    continue;
                }
                // Existing files and directories are never overwritten, so a changed asset leaves
                // older copies in place.
                if(file.exists()){
                    // no need to update
                    continue;
                }
                if(zipEntry.isDirectory()){
                    if(!file.exists()){
                        file.mkdirs();
                    }
                }else{
                    // Parent directories are not created here, so a file entry needs its directory
                    // entry first, or FileOutputStream throws and the catch below ends the whole
                    // extraction.
                    byte[] buffer = new byte[2048];
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
                    int size = 0;
                    while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, size);
                    }
                    bos.flush();
                    bos.close();
                }
            }
            zipInputStream.close();
        } catch (Exception e) {
            // A missing asset or any I/O failure is only printed, and onCreate still goes on to
            // launch Unity.
            e.printStackTrace();
        }
    }
}
