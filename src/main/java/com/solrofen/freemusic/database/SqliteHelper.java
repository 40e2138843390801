/*
 * Installs the app's database from a prefilled music.sqlite asset the first time the app runs, and
 * then acts as the SQLiteOpenHelper for that file. The constructor calls createDB, which probes
 * the databases folder for a file it can open. If there is none, createDB lets the framework
 * create the folder and then streams the asset over the empty file. onCreate and onUpgrade are
 * empty, so the tables come only from the asset. exportDatabase is a separate step that copies the
 * live file to external storage.
 */
package com.solrofen.freemusic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.solrofen.freemusic.common.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Locale;

public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * The version passed to the framework and stamped onto an existing file. The upgrade hooks are
     * empty, so changing this number changes no schema.
     */
    private static final Integer Version = 1;
    private static String DATABASE_NAME = "music.sqlite";
    private String DATABASE_PATH = null;
    Context mcontext;

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, Version);
        mcontext = context;
        // The copy goes where DbExists looks and where the framework opens it.
        DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        createDB();
    }

    public void createDB() {
        if (!DbExists()) {
            // Opening once makes the framework create the databases directory and an empty file.
            // Without it, the FileOutputStream in copyDataBase has no folder to write into. The
            // connection is closed before the copy overwrites that file, so none sees the empty one.
            this.getReadableDatabase();
            this.close();
            this.copyDataBase();
        } else {
            MyUtils.Log("Database Exist");
        }
    }

    private boolean DbExists() {
        SQLiteDatabase tempDB = null;
        try {
            String myPath;
            // SDK_INT is widened to a double before the comparison. At API level 4 it becomes 4.0,
            // which is less than 4.2, so it takes the fallback path; every higher level uses
            // dataDir.
            if (Build.VERSION.SDK_INT >= 4.2) {
                myPath = mcontext.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
            } else {
                myPath = ("/data/data/" + mcontext.getPackageName() + "/databases/")
                        + DATABASE_NAME;
            }
            File dbfile = new File(myPath);
            // A missing file counts as absent without opening anything, and this is what triggers
            // the copy.
            if (!dbfile.exists()) {
                return false;
            }
            // Opening the file read-write is the real existence test. A file that exists but fails
            // to open is caught below, treated as absent, and overwritten by the asset.
            tempDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            tempDB.setLocale(Locale.getDefault());
            tempDB.setLockingEnabled(true);
            tempDB.setVersion(Version);

        } catch (Exception e) {
            Log.e("SqlHelper", "Database Not Found");
        }
        // The probe connection is closed here so that only the helper's own connection stays open.
        if (tempDB != null) {
            tempDB.close();
        }

        return tempDB != null ? true : false;
    }

    /**
     * Streams the asset into the databases folder in 2048-byte chunks until read reports the end.
     * An IOException is only logged, which leaves the empty database from createDB in place.
     */
    private void copyDataBase() {
        String outFileName = DATABASE_PATH + DATABASE_NAME;

        try {
            InputStream myInput = mcontext.getAssets().open(DATABASE_NAME);
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[2048];
            int length;

            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();

            MyUtils.Log("Database copied");

        } catch (IOException e) {
            MyUtils.Log("not copied" + e.toString());
        }
    }

    /**
     * Copies the live database file into a "Ringtones" folder on external storage, creating the
     * folder if it is absent.
     */
    public void exportDatabase() {
        File dataDirectory = Environment.getDataDirectory();
        File externalStorage = Environment.getExternalStorageDirectory();

        // This path comes from Environment.getDataDirectory and the package name, not from the
        // dataDir value used elsewhere in this class.
        String currentDBPath = dataDirectory + "/data/" + mcontext.getPackageName() + "/databases/" + DATABASE_NAME;
        File file = new File(externalStorage + "/" + "Ringtones", "");
        if (!file.exists()) {
            file.mkdirs();
        }

        File currentDB = new File(currentDBPath);
        File backupDB = new File(file, currentDB.getName());

        try {
            // createNewFile does nothing if the backup already exists. Opening the
            // FileOutputStream in copyFile then truncates that file before the copy.
            backupDB.createNewFile();
            copyFile(currentDB, backupDB);
        } catch (IOException e) {
            Log.e("mypck", e.getMessage(), e);
        }
    }

    /**
     * Copies src over dst with one transferTo call covering the whole source size. Closing the
     * channels in finally also closes the streams they came from.
     */
    void copyFile(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);

        FileChannel inChannel = in.getChannel();
        FileChannel outChannel = out.getChannel();

        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Empty, because the schema arrives with the copied asset rather than being created in code.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty, so a version change makes no change to the stored tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
