/*
 * Turns files in the app's private files folder into zip bundles and delivers them according to
 * the intent's action. The deliveries are rollover zips of old log files, on-demand bundles handed
 * to OnDemandTimer, a share chooser, a copy into shared Documents storage through MediaStore, or
 * an email sent on a background thread. Work enters through enqueueLogPublish and onHandleWork
 * into handleIntent, which first trims PTT_LOGS and then branches on whether the intent carries a
 * type. Selectors such as listFilesForAction, collectFilesToZip, checkRecentFiles and
 * groupZipFilesBySize feed the name builders and then ProtectedZipMaker. The methods share state
 * only through the file system: rollover zips sit in the files root, bundles in PTT_LOGS and
 * staged copies in temp_zip, and the delete and numbering helpers depend on the oldest-first order
 * from sortFilesByModified.
 */
package com.fenmezo.ui.util.logger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import obfuscated.AppContextHolder;
import obfuscated.AppEngOptionManager;
import obfuscated.AppRuntime;
import obfuscated.BuildInfo;
import obfuscated.CallStateHolder;
import obfuscated.EmailSender;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger;
import obfuscated.OnDemandTimer;
import obfuscated.POCMisc;
import obfuscated.ProtectedZipMaker;
import obfuscated.ServiceLocator;
import obfuscated.ServiceType;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * This class will create the zip logs and send the compressed log files via mail or else as per the different publish action value.
 */
public class AutoLogPublisherIntentService extends JobIntentService
{
    private static final String TAG = "com.fenmezo.ui.AutoLogPublisherIntentService";

    /**
     * 65535 * 1024 = 67,107,840 bytes, about 64 MiB. It is public and non-final, so any class can
     * change the buffer size used by zipFolder and zipSubFolder.
     */
    public  static int bufferSize     = 65535 * 1024;

    /**
     * Passes the intent to JobIntentService.enqueueWork with job id 50, and the work later reaches
     * onHandleWork on the service's worker thread. JobIntentService expects one job id per service
     * class, so any other enqueue path for this class must reuse 50.
     */
    public static void enqueueLogPublish(Context c, Intent intent){
        enqueueWork(c, AutoLogPublisherIntentService.class,50,intent);
    }

    /**
     * Asks the media scanner to index one path so the copied zip appears to media and USB clients;
     * the log text says fixUsbVisibleFile although the method has another name.
     */
    public static void makeFileVisible(Context context, File file) {
        Logger.log(TAG, "Entered fixUsbVisibleFile");
        try {
            // No MIME types and no completion callback are passed, so the scan runs in the
            // background and this method returns before it finishes; only exceptions thrown by the
            // call itself are caught and logged.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
        } catch (Exception e) {
            Logger.log(TAG, "Exception in fixUsbVisibleFile " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies a file, or a folder tree by recursion, from src to dst. A file copy truncates and
     * overwrites an existing dst, and an IOException from any file stops the whole copy and
     * reaches the caller.
     */
    public static void copyRecursive(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists()) {
                // mkdir creates only the last path level, so dst's parent must already exist;
                // collectFilesToZip makes temp_zip first for this reason.
                dst.mkdir();
            }

            String files[] = src.list();
            // The loop bound comes from listFiles while the names come from list; both are
            // listings of the same folder, and the index walks them together.
            int total = src.listFiles().length;
            for (int count = 0; count < total; count++) {
                File srcFile  = new File(src, files[count]);
                File destFile = new File(dst, files[count]);
                copyRecursive(srcFile, destFile);
            }
        } else {
            try (InputStream  in  = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {
                // Copies in 1 KB chunks. read returns -1 at end of stream, so the loop ends on any
                // non-positive count.
                byte[]       buf = new byte[1024];
                int          len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        }
    }


    /**
     * This method shares the zip file as email attachment or user could choose any other mode
     */
    public final void shareZipFile(String filePath, String file_name) {
        // share zip file

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The chooser is started from a service context, not an activity, so Android requires a
        // new task.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the app chosen in the chooser read the content URI produced below without holding
        // storage permission itself.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Plain concatenation, so filePath must end with a separator; handleIntent passes
        // COMPRESSED_FILE_FOLDER, which ends in "/PTT_LOGS/".
        File file = new File(filePath + file_name);
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside the
        // paths configured for this authority, and that exception reaches handleIntent's catch.
        Uri data = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        emailIntent.putExtra(Intent.EXTRA_STREAM, data);
        emailIntent.setType("application/zip");
        // The chooser intent is the one actually started, so it needs its own NEW_TASK flag; the
        // read grant travels with the wrapped send intent.
        Intent i = Intent.createChooser(emailIntent, "Share via");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(i);
    }

    /***
     * This function will zip the file/folder(logs) with password
     * */
    public void zipFolderWithPassword(String sourcePath, String destinationFile, String password) {
        // Builds a zip4j archive at destinationFile. With a non-empty password, only top-level
        // plain files are encrypted, using ZIP_STANDARD, and subfolders are added without
        // encryption parameters. Any failure deletes the destination, and collectFilesToZip relies
        // on that in its exists() check.
        try {
            Logger.log(TAG, "zipFolder with password protected");
            // zip4j creates the archive file on the first add; if the folder is empty, nothing is
            // added and no file may appear.
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(destinationFile);
            // A null or empty password only skips setPassword; the matching checks below then
            // leave encryption off, so the archive is written unprotected.
            if (password != null && !password.isEmpty()){
               zipFile.setPassword(password.toCharArray());
            }else {
                Logger.log(TAG, "zipFolder without password protected due to password is null or empty");
            }
            File folderToZip = new File(sourcePath);
            // Only the direct children are handled here. Folders go through addFolder with their
            // whole tree, and files go through addFile, so entries keep names relative to
            // sourcePath rather than including its own name.
            if (folderToZip.isDirectory()) {
                // If source path is a directory, use addFolder method for zipping
                File[] fileList = folderToZip.listFiles();
                // add to zip folder without password
                Logger.log(TAG, "Handle subdirectories without password protection ");
                if (fileList != null) {
                    for (File file : fileList) {
                        if (file.isDirectory()) {
                            ZipParameters parameter = new ZipParameters();
                            // A fresh ZipParameters with nothing set, so subfolder contents are
                            // stored without encryption even when a password was given.
                            zipFile.addFolder(file, parameter);
                        } else {
                            ZipParameters parameter = new ZipParameters();
                            if (password != null && !password.isEmpty()) {
                                // adding parameter to check is it password protected zip or not
                                parameter.setEncryptFiles(true);
                                // ZIP_STANDARD is the classic zip encryption that zip4j applies
                                // with the password set on the ZipFile above.
                                parameter.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                            }
                            zipFile.addFile(file, parameter);
                        }
                    }
                }
            } else {
                ZipParameters parameters = new ZipParameters();
                if (password != null && !password.isEmpty()) {
                    // adding parameter to check is it password protected zip or not
                    parameters.setEncryptFiles(true);
                    parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                }
                // The source is a single file, so it becomes the archive's only entry, encrypted
                // under the same password rule.
                zipFile.addFile(folderToZip, parameters);
            }
            Logger.log(TAG, "Folder zipped successfully. zipFile " + zipFile.getFile());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "Error zipping folder: " + e.getMessage());
            // Removes a partly written archive so later exists() checks treat the zip as absent
            // rather than using a broken file.
            new File(destinationFile).delete();
        }
    }


    /***
     * This method compresses the files as per the action value from PTT apk
     */
    public final String createZipFile(String action){
        // Selects files with collectFilesToZip, names the output with getCompressedFileName and
        // writes it into PTT_LOGS through ProtectedZipMaker. It returns the bare file name, or
        // null when nothing was found or writing threw.
        Logger.log(TAG, "----- createZip() -----");
        // The setting value 2 changes both which files are picked (rollover actions switch to the
        // full set) and how the name is built (the build id is appended).
        int autoLogPublishState = GlobalSettingsAgent.getInstance().getAutoLogPublishState3();
        // For share, copy and the other broad actions, this also stages copies in temp_zip;
        // handleIntent removes them afterwards with deleteTempFolder.
        ArrayList<File> arrayListFiles = collectFilesToZip(action,autoLogPublishState);
        String compressedFileName =getCompressedFileName(action,autoLogPublishState);

        try{
            // An empty list returns before deleteDcDbFiles runs, so the DC database files stay in
            // place on this path.
            if(arrayListFiles.size() == 0)
            {
                Logger.log(TAG, "----- createEncryptedZip() >> list of files is empty; Aborting! -----");
                return null;
            }
            // getCompressedFileName already falls back to PTT_LOGS.zip, so this check covers only
            // a null or empty result reaching here.
            if (compressedFileName == null || compressedFileName.equals("")) {
                compressedFileName = "PTT_LOGS.zip";
            }
            // The output goes to PTT_LOGS. An exception here is logged, and null is returned.
            new ProtectedZipMaker(arrayListFiles, getFilesDir().getAbsolutePath() +"/PTT_LOGS/" +  compressedFileName, action);
        }catch (Exception e){
            Logger.log(TAG, "----- createZip() >> Error! " + e.getMessage());
            // Null tells handleIntent's share and copy branches to record a failure instead of
            // using a name that may not exist.
            compressedFileName = null;
        }
        arrayListFiles.clear();
        // delete DB files of masterDB and pttDb
        AppEngOptionManager.getInstance().deleteDcDbFiles();
        return compressedFileName;
    }

    /**
     * This will return the name of compressed file which will be based on action
     */
    public final String getCompressedFileName(String action, int autoLogPublishState){
        // One Date feeds both formats, so the date part and the time part come from the same
        // instant.
        Date        date = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale is, so file names sort and
        // parse the same everywhere.
        DateFormat  df1  = new SimpleDateFormat("yyyyMMdd", Locale.US);
        DateFormat  df2  = new SimpleDateFormat("HHmmss", Locale.US);

        String name = null;

        // A null action cannot be compared with equals, so it gets the fixed name without reaching
        // the branches below.
        if (action == null) {
            name = "PTT_LOGS.zip";
        } else if (action.equals("copy_log")) {
            // copy_log names carry no device identifier, for example
            // "PTT_LOGS_<yyyyMMdd>_<HHmmss>_<buildId>.zip".
            name = "PTT_LOGS"+"_"+df1.format(date)+"_"+df2.format(date)+ "_" + BuildInfo.buildId +".zip";
        } else {
            String fileNameAlias = "";
            // The prefix defaults to "AL". OD gives "APP", share_log gives "SHARE", and a rollover
            // action with state 2 gives "ALP"; manual_log_publish, autoLogPublish and rollovers in
            // other states keep "AL".
            String type = "AL";
            try {
                if (action.equals("OD")) {
                    type = "APP";
                } else if (action.equals("share_log")) {
                    type = "SHARE";
                }else if((action.equalsIgnoreCase("cde_log_rollover")) || (action.equalsIgnoreCase("plt_log_rollover") )|| (action.equalsIgnoreCase("ui_log_rollover"))|| action.equalsIgnoreCase("cbl_log_rollover") ){
                    if(autoLogPublishState == 2){
                        type = "ALP";
                    }
                }

                // The identifier is the stored self number, with the device id from
                // AppContextHolder used when the number is null or empty.
                String imeiNumber = GlobalSettingsAgent.getInstance().getSelfMobileNumber();
                if (imeiNumber == null || imeiNumber.equals("")) {
                    imeiNumber = AppContextHolder.getInstance().getDeviceId();
                }

                // In state 2 every action gets the build id suffix and no rollover counter, for
                // example "ALP_<id>_<yyyyMMdd>_<HHmmss>_<buildId>.zip" for a rollover.
                if(autoLogPublishState == 2){
                    fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) +"_" + BuildInfo.buildId;
                    name = fileNameAlias + ".zip";
                }else {
                    if ("cde_log_rollover".equalsIgnoreCase(action)){
                        // The counter continues from the newest matching rollover zip in the files
                        // root. If that zip ends in "_CDE_4.zip", this name ends in "_CDE_5.zip",
                        // and getLastFileNumber later reads the 5 back from it.
                        int latestFileNumber=getLastFileNumber(action);
                        fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) +"_CDE_"+latestFileNumber;
                        name = fileNameAlias + ".zip";
                    }else if(action.equalsIgnoreCase("plt_log_rollover")) {
                        int latestFileNumber=getLastFileNumber(action);
                        fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) +"_PLT_"+latestFileNumber;
                        name = fileNameAlias + ".zip";
                    }else if(action.equalsIgnoreCase("ui_log_rollover")){
                        int latestFileNumber=getLastFileNumber(action);
                        fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) +"_UI_"+latestFileNumber;
                        name = fileNameAlias + ".zip";
                    }else if(action.equalsIgnoreCase("cbl_log_rollover")){
                        int latestFileNumber=getLastFileNumber(action);
                        fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) +"_CBL_"+latestFileNumber;
                        name = fileNameAlias + ".zip";
                    }else {
                        // Non-rollover actions outside state 2 get no suffix, for example
                        // "AL_<id>_<yyyyMMdd>_<HHmmss>.zip" for manual_log_publish.
                        fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) ;
                        name = fileNameAlias + ".zip";
                    }

                }

            } catch (Exception e) {
                // An exception leaves only the prefix, for example "AL" with no ".zip"; the empty
                // check below does not replace it.
                name = type;
                e.printStackTrace();
                Logger.log(TAG, "----- getCompressedFileName() >> Error! " + e.getMessage());
            }
        }
        Logger.log(TAG, "----- getCompressedFileName() >> name " + name);
        // Reached only when name stayed null or empty. The branches above assign a non-empty value
        // in every path, so this is a last fallback.
        if (name == null || name.equals("")) {
            name = "PTT_LOGS.zip";
        }

        return name;
    }


    /**
     * This function will check names of recent files
     */
    public final Vector<String> checkRecentFiles()
    {

            // Runs the pending decryption first so that the decrypted files are already in the
            // folder when it is listed below.
            if(CallStateHolder.getInstance().isDecryptPending()) {
                AppEngOptionManager.getInstance().decryptMcdFiles();
            }

        Logger.log(TAG, "----- checkRecentFiles() >> Start -----");
        Vector<String> listOfFiles = new Vector<String>();
        try
        {
            File privateDirectory = new File(getFilesDir().getAbsolutePath());
            privateDirectory.setWritable(true);

            // A null listing makes the for loop below throw; the catch then returns the vector as
            // filled so far, which is empty.
            File[]          childNodes = privateDirectory.listFiles();

            sortFilesByModified(childNodes);

            for (File childNode : childNodes)
            {
                String fileName = childNode.getAbsolutePath();
                // Keeps only the last path segment; createOnDemandRecentZip prefixes the files
                // folder path again later.
                fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
                // Do not add amr files
                if(fileName != null && !fileName.contains(".amr") && !fileName.contains(".zip") && !fileName.contains(".wav") && !fileName.contains(".opus")  && !fileName.contains("fenmezoP2T.db") && !fileName.contains("fenmezoMasterP2T.db") && !((fileName.contains("fenmezoP2T.db") && !fileName.contains("fenmezoMasterP2T.db")) && GlobalSettingsAgent.getInstance().isDbKeyChange())) {
                    // Folders are skipped, so MCD_INBOX is not part of the recent bundle, unlike
                    // in listFilesForAction.
                    if (childNode.isFile() && childNode.exists())
                        listOfFiles.add(fileName);
                }
            }
            Logger.log(TAG, "----- checkRecentFiles() >> End-----");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.log(TAG, "----- checkRecentFiles() >> Error!  " + e.getMessage());
        }
        return listOfFiles;
    }


    /**
     * Writes one standard zip at destination. A single file becomes one entry named by its last
     * path component, and a folder is walked by zipSubFolder with entry names relative to the
     * folder's parent.
     */
    public void zipFolder(String source, String destination)
    {

        final int BUFFER = bufferSize;

        File    sourceFile = new File(source);
        try (FileOutputStream fileOutputStream = new FileOutputStream(destination);
             ZipOutputStream  zipOutputStream  = new ZipOutputStream(new BufferedOutputStream(fileOutputStream)))
        {

            Logger.log(TAG, "----- zipFolder() >>  ----- sourceFile.isDirectory() " + sourceFile.isDirectory());
            if (sourceFile.isDirectory() == false) {
                byte[] data = new byte[BUFFER];

                try (FileInputStream fileInputStream = new FileInputStream(source);
                     BufferedInputStream origin = new BufferedInputStream(fileInputStream, BUFFER)) {
                Logger.log(TAG, "----- zipFolder() >>  ----- sourcePath " + source);



                // Splits on "/", so only the bare file name becomes the entry name and no folder
                // structure is kept.
                String lastPathComponent = getLastPathComponent(source);


                ZipEntry entry = new ZipEntry(lastPathComponent);
                zipOutputStream.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
                }
            } else {
                Logger.log(TAG, "----- zipFolder() >>  ----- sourceFile " + sourceFile);
                // The base length is the parent path without its trailing separator, so entry
                // names start with "/" and the folder name; for example, the parent "/x/files" (8
                // characters) and the file "/x/files/MCD_INBOX/a.db" give "/MCD_INBOX/a.db".
                zipSubFolder(zipOutputStream, sourceFile, sourceFile.getParent().length());
            }
            zipOutputStream.close();

        }
        catch (Exception e)
        {
            // Errors are only logged; a partly written file can remain at destination, and
            // listFilesForAction still adds its name.
            e.printStackTrace();
            Logger.log(TAG, "----- zipFolder() >>  ----- exception " + e.getMessage());
        }
    }

    /**
     * Builds the on-demand "recent" bundle: files from checkRecentFiles, named by
     * getCompressedRecentFileName and written into PTT_LOGS. The name is returned even when
     * writing threw, and handleIntent places it first in the published list.
     */
    public final String createOnDemandRecentZip()
    {
        Logger.log(TAG, "----- createOnDemandRecentZip() -----");
        Vector<String> listOfFiles = checkRecentFiles();
        String compressedFileName = getCompressedRecentFileName();
        try
        {
            // checkRecentFiles returns a vector in every path, so an empty one passes this check
            // and a zero-length array goes to ProtectedZipMaker.
            if(listOfFiles == null)
            {
                Logger.log(TAG, "----- createOnDemandRecentZip() >> list of files Vector is null; Aborting! -----");
                return null;
            }
            if (compressedFileName == null || compressedFileName.equals("")) {
                compressedFileName = "PTT_LOGS.zip";
            }

            String[] listOfFilesArray = new String[listOfFiles.size()];

            for (int n = 0; n < listOfFilesArray.length; n++)
            {
                // checkRecentFiles yields bare names, so each is turned back into an absolute path
                // inside the files folder.
                listOfFilesArray[n] = getFilesDir().getAbsolutePath() + "/" + listOfFiles.elementAt(n);
                Logger.log(TAG,"----- createOnDemandRecentZip() >> File listed(" + n + ")" + listOfFiles.elementAt(n) + "------" + listOfFilesArray[n]);
            }
            // PTT_LOGS must already exist; handleIntent creates it before any on-demand path calls
            // this.
            new ProtectedZipMaker(listOfFilesArray, getFilesDir().getAbsolutePath() +"/PTT_LOGS/" +  compressedFileName);


        }
        catch (Exception e)
        {
            Logger.log(TAG, "----- createOnDemandRecentZip() >> Error! " + e.getMessage());
        }
        // The caller does not read the vector after this, so clearing it has no effect outside
        // this method.
        listOfFiles.clear();
        AppEngOptionManager.getInstance().deleteDcDbFiles();
        return compressedFileName;
    }

    /**
     * This function will create the compressed file as per the action provided like share,email,auto_log or manual
     */
    public final synchronized String createZipForAction(String action)
    {
        // Main zipper for rollover and broad actions. It lists names with listFilesForAction,
        // writes one zip through ProtectedZipMaker into the files root or PTT_LOGS, raises
        // POCMisc's background flag while writing and deletes the DC database files except after
        // rollovers. It returns the name, or null when there was nothing to zip.
        Logger.log(TAG, "----- createZip() -----");
        int autoLogPublishState = GlobalSettingsAgent.getInstance().getAutoLogPublishState3();
        // This returns bare names relative to the files folder, and may first produce
        // MCD_INBOX.zip there as a side effect.
        Vector<String> listOfFiles = listFilesForAction(action,autoLogPublishState);
        String compressedFileName = getCompressedFileName(action,autoLogPublishState);
        try
        {
            // Returning here skips the flag, the zip and the database cleanup; handleIntent then
            // still runs deleteExtraZipFiles and deleteOldLogFile.
            if(listOfFiles.size() == 0)
            {
                Logger.log(TAG, "----- createZip() >> list of files Vector is empty; Aborting! -----");
                return null;
            }
            // The flag is raised only once a non-empty list is known, and it is lowered after
            // ProtectedZipMaker returns or an exception is caught.
            POCMisc.getInstance().setZipCreatingInBg(true);
            if (compressedFileName == null || compressedFileName.equals("")) {
                compressedFileName = "PTT_LOGS.zip";
            }

            // Rebuilds absolute paths because ProtectedZipMaker receives full paths, while the
            // selectors keep bare names.
            String[] listOfFilesArray = new String[listOfFiles.size()];

            for (int n = 0; n < listOfFilesArray.length; n++)
            {
                listOfFilesArray[n] = getFilesDir().getAbsolutePath() + "/" + listOfFiles.elementAt(n);
                Logger.log(TAG,"----- createZip() >> File listed(" + n + ")" + listOfFiles.elementAt(n) + "------" + listOfFilesArray[n]);
            }
            /**
             * Create Zip File according to the action parameters and auto log publish state setting from the user
             * Store the files inside the PTT_LOGS folder and not modifying the already existing log files*/
            if ((action.equalsIgnoreCase("plt_log_rollover") || (action.equalsIgnoreCase("ui_log_rollover")) || action.equalsIgnoreCase("cbl_log_rollover") || action.equalsIgnoreCase("cde_log_rollover"))){
                // With autoLogPublishState 2 the rollover zip, named with the "ALP" prefix, goes
                // into PTT_LOGS, where deleteOldZips trims it. Otherwise it lands in the files
                // folder root. That root is where deleteExtraZipFiles, getLastFileNumber and
                // groupZipFilesBySize look for rollover zips, so moving it would hide it from the
                // counter, the two-file limit and the on-demand bundles.
                if(autoLogPublishState == 2){
                    // Only the other requests create PTT_LOGS; without it this zip would not be written.
                    new File(getFilesDir(), "PTT_LOGS").mkdirs();
                    new ProtectedZipMaker(listOfFilesArray,  getFilesDir().getAbsolutePath() +"/PTT_LOGS/" + compressedFileName);
                }else {
                    new ProtectedZipMaker(listOfFilesArray, getFilesDir().getAbsolutePath() + "/" + compressedFileName);
                }
            }else {
                    new ProtectedZipMaker(listOfFilesArray, getFilesDir().getAbsolutePath() +"/PTT_LOGS/" +  compressedFileName);

            }

            POCMisc.getInstance().setZipCreatingInBg(false);

        }
        catch (Exception e)
        {
            Logger.log(TAG, "----- createZip() >> Error! " + e.getMessage());
            POCMisc.getInstance().setZipCreatingInBg(false);
        }
        listOfFiles.clear();
        /**
         * deleting the db files from phantom after auto log or manual logging apart from PLT,CDE,UI,CBL rollover creation
         */
        if ((!action.equalsIgnoreCase("plt_log_rollover")) && (!action.equalsIgnoreCase("ui_log_rollover")) && (!action.equalsIgnoreCase("cbl_log_rollover"))&&(!action.equalsIgnoreCase("cde_log_rollover"))){
            Logger.log(TAG, "deleting DB files..");
            AppEngOptionManager.getInstance().deleteDcDbFiles();
        }
        return compressedFileName;
    }

    /***
     * Bulk zipper
     * */
    public final ArrayList<String> createZipOfZips() {
        // Collects the rollover zips in the files root into size-limited groups for the PLT, UI,
        // CDE and CBL types, in that order. It writes one zip per group into PTT_LOGS and returns
        // all the new names, in order, for OnDemandTimer.
        Logger.log(TAG, "----- createZipofZips() -----");
        ArrayList<String> listOfZips = new ArrayList<String>();
        ArrayList<String> listofPltZipFiles;
        // Grouping matches by substring; a name containing "UI" or "PLT" anywhere, together with
        // "AL" and ".zip", joins that type's groups.
        ArrayList<Vector<String>> allPltFiles = groupZipFilesBySize("PLT");
        ArrayList<Vector<String>> allUiFiles = groupZipFilesBySize("UI");
        ArrayList<Vector<String>> allCdeFiles = groupZipFilesBySize("CDE");
        ArrayList<Vector<String>> allCblFiles = groupZipFilesBySize(("CBL"));
        // createZipFileOfZips returns null only for an empty group list, which this size check
        // already excludes, so the null test is a guard only.
        if(allPltFiles.size() >0) {
            listofPltZipFiles = createZipFileOfZips(allPltFiles,"PLT");
            if(listofPltZipFiles != null && listofPltZipFiles.size() >0)
            listOfZips.addAll(listofPltZipFiles);
        }

        if(allUiFiles.size() >0) {
            listofPltZipFiles = createZipFileOfZips(allUiFiles,"UI");
            if(listofPltZipFiles != null && listofPltZipFiles.size() >0)
                listOfZips.addAll(listofPltZipFiles);
        }

        if(allCdeFiles.size() >0) {
            listofPltZipFiles = createZipFileOfZips(allCdeFiles,"CDE");
            if(listofPltZipFiles != null && listofPltZipFiles.size() >0)
                listOfZips.addAll(listofPltZipFiles);
        }
        if(allCblFiles.size() >0) {
            listofPltZipFiles = createZipFileOfZips(allCblFiles,"CBL");
            if(listofPltZipFiles != null && listofPltZipFiles.size() >0)
                listOfZips.addAll(listofPltZipFiles);
        }
        return listOfZips;
    }

    /***
     * Deletes the oldest rollover zip file of the action's type
     * if more than two of them exist
     */
    public final void deleteExtraZipFiles(String action){
        // Keeps at most two rollover zips of the action's type in the files root by deleting the
        // oldest once a third exists. It removes at most one file per call, which matches one new
        // zip per rollover intent.
        Logger.log(TAG, "----- deleteExtraZipFiles() Entered-----");
        try {
            File privateDirectory = new File(getFilesDir().getAbsolutePath());
            privateDirectory.setWritable(true);

            File[]          childNodes = privateDirectory.listFiles();
            int fileListLength = childNodes.length;
            String publishType = null;
            // switch compares strings exactly, so only the lower-case action names reach a type.
            // Any other string, including other casings that handleIntent accepts, returns without
            // deleting.
            switch (action){
                case "cde_log_rollover":
                    publishType = "CDE";
                    break;
                case "plt_log_rollover":
                    publishType = "PLT";
                    break;
                case "ui_log_rollover":
                    publishType = "UI";
                    break;
                case "cbl_log_rollover":
                    publishType = "CBL";
                    break;
                default :
                    return;
            }
            int ZIP_FILE_COUNT = 0;
            /*** Keeping only two MRF */
            int num = 2;
            if(fileListLength > 0 ) {
                sortFilesByModified(childNodes);
                for (int i = 0; i < fileListLength; i++) {
                    File childNode = childNodes[i];
                    String childNodePath = childNode.getAbsolutePath();
                    String absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf(File.separator) + 1);
                    // Counts by substring. ALP zips go to PTT_LOGS and are not in this listing, so
                    // in practice only the root AL rollover zips of this type count.
                    if ((absoluteFilePath.contains("AL")) && (absoluteFilePath.contains(".zip")) && (absoluteFilePath.contains(publishType))) {
                        ZIP_FILE_COUNT = ZIP_FILE_COUNT + 1;
                    }
                }
            }
            Logger.log(TAG,"ZIP_FILE_COUNT=0");
            Logger.log(TAG,"num="+num);

            // childNodes was sorted oldest first, so the first match found below is the oldest zip
            // of this type.
            if(ZIP_FILE_COUNT > num){
                for (int i=0 ;i < fileListLength;i++) {
                    File childNode = childNodes[i];
                    String absoluteFilePath = "";
                    String fileName = childNode.getAbsolutePath();
                    absoluteFilePath = fileName.substring(fileName.lastIndexOf("/") + 1);

                    if ((absoluteFilePath.contains("AL")) && (absoluteFilePath.contains(".zip")) && (absoluteFilePath.contains(publishType))) {
                        // The loop stops after one deletion even if the count was more than three,
                        // so extra files are removed one per later call.
                        childNode.delete();
                        Logger.log(TAG, "----- deleteExtraZipFiles() >> deleted file-----" + absoluteFilePath);
                        break;
                    }
                }
            }
            Logger.log(TAG, "----- deleteExtraZipFiles() Exit-----");

        }catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "----- deleteExtraZipFiles() >> Error! " + e.getMessage());
        }
    }

    /*****
     * this is being called after successful copy of logs
     */
    public void deleteDcDbFiles(){
        // Deletes the two DC database files from the files folder if present; handleIntent calls
        // this in the copy branch after the copy attempt, whether or not it succeeded.
        try {
            File privateDirectory = new File(getFilesDir().getAbsolutePath());
            Vector<String> listOfFiles = new Vector<String>();
            // Only these two exact names are touched; other database files in the folder are left
            // alone.
            listOfFiles.add("fenmezoMasterP2T_DC.db");
            listOfFiles.add("fenmezoP2T_DC.db");
            int dbListSize = listOfFiles.size();
            for (int i = 0; i < dbListSize; i++) {
                File oldDbfile = new File(privateDirectory.getPath() + "/" + listOfFiles.elementAt(i));
                if (oldDbfile.exists()) {
                    oldDbfile.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This function used for different action to deleteOldCdeLogFile,oldPltLogFile,oldUILogFile and oldCblLogFile post zip creation
     */
    public final void deleteOldLogFile(String action){
        // Deletes the first file whose name contains the type's old-log marker, the same markers
        // listFilesForAction uses to pick the rollover input. This must run after the zip is
        // written, or the log would be lost unzipped.
        Logger.log(TAG, "----- deleteOldLogFile Entered with action " + action);
        File privateDirectory = new File(getFilesDir().getAbsolutePath());
        File[]          childNodes = privateDirectory.listFiles();
        int fileListLength = childNodes.length;
        // The listing is not sorted here, so "first" means the platform's listing order; a null
        // listing throws and reaches handleIntent's catch.
        for (int i=0 ;i < fileListLength;i++){
            File childNode = childNodes[i];
            String fileName = childNode.getAbsolutePath();
            String absoluteFilePath = fileName.substring(fileName.lastIndexOf("/")+1);

            // Deleting old log file for CDE/PLT/UI/CBL post log rollover creation
            if(action.equalsIgnoreCase("cde_log_rollover")){
                // Matching is by substring, so only one file per call is deleted even if several
                // names contain the marker.
                if (absoluteFilePath.contains("poc_app_logs_old")){
                    childNode.delete();
                    Logger.log(TAG, "----- deleteOldCDELogFile >> deleted file-----" + absoluteFilePath);
                    break;
                }
            } else if (action.equalsIgnoreCase("plt_log_rollover")) {
                if (absoluteFilePath.contains("poc_plt_logs_old")){
                    childNode.delete();
                    Logger.log(TAG, "----- deleteOldPLTLogFile >> deleted file-----" + absoluteFilePath);
                    break;
                }
            } else if (action.equalsIgnoreCase("ui_log_rollover")) {
                if (absoluteFilePath.contains("poc_ui_logs_old")){
                    childNode.delete();
                    Logger.log(TAG, "----- deleteOldUILogFile >> deleted file-----" + absoluteFilePath);
                    break;
                }
            }else if (action.equals("cbl_log_rollover")) {
                if (absoluteFilePath.contains("cbl_log_old")){
                    childNode.delete();
                    Logger.log(TAG, "----- deleteOldCBLLogFile >> deleted file-----" + absoluteFilePath);
                    break;
                }
            }
        }
    }

    /**
     * Get Last Number Function for latest File
     */
    public final int getLastFileNumber(String action)
    {
        // The default is 1, which is returned for no matching zip, an unknown action or any
        // exception.
        int number_suffex = 1;

        try
        {
            File privateDirectory = new File(getFilesDir().getAbsolutePath());
            privateDirectory.setWritable(true);

            // A null listing throws inside the try, so the method returns 1 instead of failing the
            // caller.
            File[]          childNodes = privateDirectory.listFiles();
            sortFilesByModified(childNodes);
            int fileListLength = childNodes.length;
            String publishType = null;
            // There is no default case; an unknown action leaves publishType null, the match below
            // is skipped and the result stays 1.
            switch (action){
                case "cde_log_rollover":
                    publishType = "CDE";
                    break;
                case "plt_log_rollover":
                    publishType = "PLT";
                    break;
                case "ui_log_rollover":
                    publishType = "UI";
                    break;
                case "cbl_log_rollover":
                    publishType = "CBL";
                    break;
            }
            String mLatestFileName = null;
            if(fileListLength > 0 ) {
                sortFilesByModified(childNodes);
                for (int i = 0; i < fileListLength; i++) {
                    File childNode = childNodes[i];
                    String childNodePath = childNode.getAbsolutePath();
                    String absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf(File.separator) + 1);
                    // The list is sorted oldest first and each match overwrites the previous one,
                    // so the value left at the end comes from the newest matching zip.
                    if (publishType != null && absoluteFilePath != null && (absoluteFilePath.contains("AL")) && (absoluteFilePath.contains(".zip")) && (absoluteFilePath.contains(publishType))) {
                        Logger.log(TAG, "----- getLastFileNumber() >> filename -----" + absoluteFilePath);
                        // Keeps the text after the last underscore in the full path, for example
                        // "4.zip" from "AL_<id>_<yyyyMMdd>_<HHmmss>_PLT_4.zip".
                        mLatestFileName = childNodePath.substring(childNodePath.lastIndexOf("_") + 1);
                    }
                }
                if(mLatestFileName != null ) {
                    // Removing every non-digit turns "4.zip" into "4", giving 5. A tail with no
                    // digits becomes "", parseInt throws, and the catch returns 1.
                    mLatestFileName = mLatestFileName.replaceAll("[\\D]", "");
                    number_suffex = Integer.parseInt(mLatestFileName) + 1;
                }
                // The counter wraps: a newest zip numbered 1000 gives 1001, which resets to 1.
                if(number_suffex > 1000){
                    number_suffex =1;
                }
            }
            Logger.log(TAG, "----- getLastFileNumber() >> number-----" + number_suffex);
            Logger.log(TAG, "----- getLastFileNumber() >> End-----");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.log(TAG, "----- getLastFileNumber() >> Error! " + e.getMessage());
        }
        // The value only builds the next name; nothing reserves it, so two calls before a zip is
        // written get the same number.
        return number_suffex;
    }

    /**
     * This will return the name of compressed file for recent log
     */
    public final String getCompressedRecentFileName(){
        // Builds "APP_<id>_<yyyyMMdd>_<HHmmss>_RECENT.zip". This name is distinct from the fixed
        // "PTT_LOGS_RECENT.zip" that the copy branch removes.
        String name = null;
        String fileNameAlias = null;

        try {
            String type = "APP";
            name = type;
            String imeiNumber = GlobalSettingsAgent.getInstance().getSelfMobileNumber();
            if (imeiNumber == null || imeiNumber.equals("")) {
                imeiNumber = AppContextHolder.getInstance().getDeviceId();
            }
            Date        date = new Date();
            DateFormat  df1  = new SimpleDateFormat("yyyyMMdd", Locale.US);
            DateFormat  df2  = new SimpleDateFormat("HHmmss", Locale.US);

            // An exception thrown before this point leaves name as the bare prefix "APP", which
            // the empty check below keeps.
            fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) + "_RECENT";
            name = fileNameAlias + ".zip";

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "----- getCompressedRecentFileName() >> Error! " + e.getMessage());
        }

        Logger.log(TAG, "----- getCompressedRecentFileName() >> name " + name);
        // The assignments above leave name set to "APP" or the full name, so this fallback applies
        // only if name is empty.
        if (name == null || name.equals("")) name = "PTT_LOGS.zip";

        return name;
    }

    /**
     * Returns the text after the last "/"; zipFolder uses it as the single entry name.
     */
    public String getLastPathComponent(String source){
        // String.split drops trailing empty strings, so "a/b/" yields "b", while an empty source
        // yields an empty component.
        String[] pathComponents = source.split("/");
        String lastPathComponent = pathComponents[pathComponents.length-1];
        Logger.log(TAG, "----- zipFileAtPath() >> start ----- lastPathComponent " + lastPathComponent);

        return  lastPathComponent;
    }

    /**
     * JobIntentService calls this on its worker thread, one queued intent after another, so file
     * work here does not block the main thread.
     */
    @Override
    public void onHandleWork(Intent intent) {
        handleIntent(intent);
    }

    /**
     * This will return the name of compressed file
     */
    public final String getCompressedZipFileName(String action, String part){
        // Names one bundle of rollover zips: "APP_<id>_<yyyyMMdd>_<HHmmss>_<action>.zip", with
        // "_<part>" added before ".zip" unless part is "NA".
        String name = null;
        String fileNameAlias = null;

        try {
            String type = "APP";
            name = type;
            String imeiNumber = GlobalSettingsAgent.getInstance().getSelfMobileNumber();
            if (imeiNumber == null || imeiNumber.equals("")) {
                imeiNumber = AppContextHolder.getInstance().getDeviceId();
            }
            Date        date = new Date();
            DateFormat  df1  = new SimpleDateFormat("yyyyMMdd", Locale.US);
            DateFormat  df2  = new SimpleDateFormat("HHmmss", Locale.US);

            // "NA" marks a type that produced a single group, which then gets no part number.
            if (part.equals("NA")) {
                fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) + "_" + action;
            }else {
                fileNameAlias = type + "_" + imeiNumber + "_" + df1.format(date) + "_" + df2.format(date) + "_" + action + "_" + part;
            }

            name = fileNameAlias + ".zip";

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "----- getCompressedZipFileName() >> Error! " + e.getMessage());
        }

        Logger.log(TAG, "----- getCompressedZipFileName() >> name " + name);
        if (name == null || name.equals("")) name = "PTT_LOGS.zip";

        return name;
    }

    /***
     * Create zip of all files
     * @param callGroup groups of zip file names, one output zip per group
     */
    public final ArrayList<String> createZipFileOfZips(ArrayList<Vector<String>> callGroup, String action) {
        // Writes one zip in PTT_LOGS for each group, named by getCompressedZipFileName, and
        // returns the names in group order. If writing throws midway, the list still holds the
        // names of groups that were not written.
        String privateFolder = getFilesDir().getAbsolutePath()+"/PTT_LOGS/";
        ArrayList<String> listOfZipFiles = new ArrayList<>();
        try {
            // An empty group list returns null; createZipOfZips checks the size first, so it does
            // not reach this.
            if(callGroup.size() == 0)
            {
                Logger.log(TAG, "----- CreateZipfileofZip() >> list of files Vector is null; Aborting! -----");
                return null;
            }

            // Several groups are numbered from 0, for example "_PLT_0.zip" and "_PLT_1.zip". The
            // timestamp has one-second resolution, so the part number keeps names apart within a
            // batch.
            if(callGroup.size() >1) {
                for (int i = 0; i < callGroup.size(); i++) {
                    listOfZipFiles.add(getCompressedZipFileName(action, String.valueOf(i)));
                }
            }else {
                listOfZipFiles.add(getCompressedZipFileName(action, "NA"));
            }
            if (listOfZipFiles.size() > 0) {
                for (int j=0;j<listOfZipFiles.size();j++) {
                    String compressedFileName = listOfZipFiles.get(j);
                    if (compressedFileName == null || compressedFileName.equals("")) {
                        compressedFileName = "PTT_LOGS.zip";
                    }


                    // Names and groups line up by index: name j is written from group j.
                    Vector<String> getlistOfFiles = callGroup.get(j);
                    String[] listOfFilesArray = new String[getlistOfFiles.size()];

                    for (int n = 0; n < listOfFilesArray.length; n++) {
                        // Groups hold bare names from the files root, so each is turned back into
                        // an absolute path there.
                        listOfFilesArray[n] = getFilesDir().getAbsolutePath() + "/" + getlistOfFiles.elementAt(n);
                        Logger.log(TAG, "----- CreateZipfileofZip() >> File listed(" + n + ")" + getlistOfFiles.elementAt(n) + "------" + listOfFilesArray[n]);
                    }
                    new ProtectedZipMaker(listOfFilesArray, privateFolder + compressedFileName);
                }
            }
        } catch (Exception e) {
            // Only logged; the caller receives the names that were planned, whether or not each
            // zip was written.
            Logger.log(TAG, "----- CreateZipfileofZip() >> Error! " + e.getMessage());
        }
        return listOfZipFiles;
    }


    /**
     * This methods checks the logs files for creation of zip and according to the action and autoLogPublishState from the Pttapk it filters the files needed to zipped
     * the OD group of files are zipped as per the different Data types
     */
    public final Vector<String> listFilesForAction(String action,int autoLogPublishState)
    {

        // Returns bare file names to zip for createZipForAction. In broad mode (publish, OD, share
        // or state 2) it takes every file except audio and the main databases, plus MCD_INBOX
        // zipped into MCD_INBOX.zip. Otherwise it takes only the old log file matching the
        // rollover type.
        Logger.log(TAG, "----- checkFiles() >> Start -----");
        Vector<String> listOfFiles = new Vector<String>();
        // State 2 sends rollover actions into broad mode too, so with that setting a rollover zip
        // holds the full log set, not only the old log file.
        if(action.equalsIgnoreCase("manual_log_publish") || action.equalsIgnoreCase("OD") || action.equalsIgnoreCase("autoLogPublish") || action.equalsIgnoreCase("share_log") || autoLogPublishState == 2){
            // Decrypts pending files before listing so that the decrypted output is picked up by
            // the scan below.
            if(CallStateHolder.getInstance().isDecryptPending()) {
                AppEngOptionManager.getInstance().decryptMcdFiles();
            }
            /***
             * OnDemand + manual/auto publish + share + autoLogPublishState = 2
             * All files except audio and databases, MCD_INBOX folder as zip
             * -----------------------------------------------------*/
            try
            {
                File privateDirectory = new File(getFilesDir().getAbsolutePath());
                privateDirectory.setWritable(true);

                File[]          childNodes = privateDirectory.listFiles();
                int fileListLength = childNodes.length;
                if(fileListLength > 0 ) {
                    sortFilesByModified(childNodes);
                    for (int i = 0; i < fileListLength; i++) {
                        File childNode = childNodes[i];
                        String childNodePath = childNode.getAbsolutePath();
                        String absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf("/") + 1);
                        /*** Exclude (Audio Files + Database) */
                        if (absoluteFilePath != null && (absoluteFilePath.contains(".amr") || absoluteFilePath.contains(".wav") || absoluteFilePath.contains(".opus") || absoluteFilePath.contains("fenmezoP2T.db") || absoluteFilePath.contains("fenmezoMasterP2T.db") || (absoluteFilePath.contains("fenmezoP2T.db") && !absoluteFilePath.contains("fenmezoMasterP2T.db")) && GlobalSettingsAgent.getInstance().isDbKeyChange())) {
                            continue;
                        }else if (childNode.isFile() && childNode.exists()) {
                                listOfFiles.add(absoluteFilePath);
                        }else if(childNode.isDirectory() && absoluteFilePath.equals("MCD_INBOX")) {
                            String fileBasePath = getFilesDir().getAbsolutePath() + "/MCD_INBOX.zip";
                            File MCDDbFile = new File(fileBasePath);
                            if (MCDDbFile.exists()) {
                                // The previous MCD_INBOX.zip is removed so that zipFolder writes a
                                // new archive from the current folder contents.
                                MCDDbFile.delete();
                            }
                            MCDDbFile = new File(fileBasePath);
                            zipFolder(childNode.getAbsolutePath(), MCDDbFile.getAbsolutePath());
                            listOfFiles.add(MCDDbFile.getName());
                        }
                    }
                }
                Logger.log(TAG, "----- checkFiles() >> End-----");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Logger.log(TAG, "----- checkFiles() >> Error!  " + e.getMessage());
            }
        }else{
                /***
                 * UI + PLT + CDE + CBL Log Rollover = Individual Zipper
                 * -----------------------------------------------------*/
                try
                {
                    File privateDirectory = new File(getFilesDir().getAbsolutePath());
                    privateDirectory.setWritable(true);

                    // Rollover mode: a null listing throws and is caught, leaving an empty list,
                    // and createZipForAction then returns null.
                    File[] childNodes = privateDirectory.listFiles();
                    int fileListLength = childNodes.length;
                    if(fileListLength > 0 ){
                        sortFilesByModified(childNodes);
                        for (int i = 0; i < fileListLength; i++)
                        {
                            File childNode = childNodes[i];
                            String absoluteFilePath = "";

                            String childNodePath = childNode.getAbsolutePath();
                            absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf(File.separator) + 1);
                            Logger.log(TAG, "----- checkFiles() >> filename----- " + absoluteFilePath);
                            // Only files are checked, and each action accepts names containing its
                            // own marker, so several old files of one type would all be added.
                            if (childNode.isFile()) {
                                if ((action.equalsIgnoreCase("cde_log_rollover"))) {
                                    if (absoluteFilePath.contains("poc_app_logs_old"))
                                        listOfFiles.add(absoluteFilePath);
                                }else if(action.equalsIgnoreCase("plt_log_rollover")){
                                    if (absoluteFilePath.contains("poc_plt_logs_old"))
                                        listOfFiles.add(absoluteFilePath);
                                }else if (action.equalsIgnoreCase("ui_log_rollover")) {
                                    if (absoluteFilePath.contains("poc_ui_logs_old"))
                                        listOfFiles.add(absoluteFilePath);
                                }else if(action.equalsIgnoreCase("cbl_log_rollover")) {
                                    if (absoluteFilePath.contains("cbl_log_old"))
                                        listOfFiles.add(absoluteFilePath);
                                }
                            }
                        }
                    }
                    Logger.log(TAG, "----- checkFiles() >> End-----");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.log(TAG, "----- checkFiles() >> Error!  " + e.getMessage());
                }
            }
            return listOfFiles;
        }

    /***
     * Deletes the oldest APP/SHARE/ALP zip file in the PTT_LOGS folder.
     */
    public final void deleteOldZips(){
        // Deletes the oldest APP, SHARE or ALP zip in PTT_LOGS. handleIntent calls it at the start
        // of every intent, so at most one bundle is removed per intent.
        Logger.log(TAG, "----- DeleteOldZips() Entered-----");
        try{
            File privateDirectory = new File(getFilesDir().getAbsolutePath() + File.separator + "PTT_LOGS");
            privateDirectory.setWritable(true);

            File[]          childNodes = privateDirectory.listFiles();
            // PTT_LOGS may not exist yet on the first run; a null listing then skips the deletion.
            if (childNodes != null) {
                int fileListLength = childNodes.length;
                if (fileListLength > 0) {
                    sortFilesByModified(childNodes);
                    for (File childNode : childNodes) {
                        String childNodePath = childNode.getAbsolutePath();
                        String absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf(File.separator) + 1);

                        // Substring matching, so any zip whose name contains one of these tags is
                        // a candidate, including on-demand bundles named with "APP".
                        if ((absoluteFilePath.contains("APP") || absoluteFilePath.contains("SHARE") || absoluteFilePath.contains("ALP")) && (absoluteFilePath.contains(".zip"))) {
                            childNode.delete();
                            Logger.log(TAG, "----- DeleteOldZips() >> deleted file-----" + absoluteFilePath);
                            break;
                        }
                    }
                }
            }
            Logger.log(TAG, "----- DeleteOldZips() Exit-----");
        }catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "----- DeleteOldZips() >> Error! " + e.getMessage());
        }
    }

    /**
     * This method is responsible for saving the files inside the external storage
     */
    public final boolean copyFileToSdcard(Context context, String privateUri, String selectedFileUri) {
        // Creates a MediaStore entry named like the source zip under Documents/PTT on the external
        // volume, then copies PTT_LOGS/<name> into it through writeToExternalStorage. It returns
        // true only when the copy finished.
        Logger.log(TAG, "-------copyFile()-----");
        String fileName = new File(privateUri).getName();
        Logger.log(TAG, "--- copyFilesToSdcard() Inside Android Q block ---");
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, fileName);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "");
            // MediaColumns.RELATIVE_PATH exists from Android 10 (API 29), which the log text above
            // refers to; the path matches the one handleIntent builds for the media scan.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents/PTT");
            ContentResolver resolver = context.getContentResolver();
            // Only the file name of privateUri is used; the source is always looked up again
            // inside PTT_LOGS.
            final Uri collection = MediaStore.Files.getContentUri("external");

            // If insert returns null, the next line throws, the catch logs it, and the method
            // returns false.
            Uri uri = resolver.insert(collection, values);
            Logger.log(TAG, "--- Writing ---" + uri.toString());
            File dir = new File(AppContextHolder.getAppContext().getFilesDir() +"/PTT_LOGS/");
            return writeToExternalStorage(uri, new File(dir.toString()+"/"+fileName));         //write to external storage

        } catch (Exception e) {
            Logger.logError(TAG, "------copyFile()-----", e);
        }
        return false;
    }

    /**
     * Routes one intent. A non-null type means a rollover request: zip, trim to two, then delete
     * the old log. Otherwise PTT_LOGS is ensured and the action chooses an on-demand bundle, a
     * share, a copy to Documents or an email. Any exception is logged and the job still completes.
     */
    public void handleIntent(Intent intent) {
        try {
            String action = intent.getAction();
            // The type serves only as a marker; any non-null value routes to the rollover branch
            // and its content is not read.
            String subAction = intent.getType();
            Logger.log(TAG, "----- onHandleIntent() >> action= " + action + "-----");
            if (action == null) {
                Logger.log(TAG, "------ onHandleIntent() >> Action is null-----");
                return;
            }

            // Runs before routing for every non-null action, including rollovers, so each intent
            // frees at most one old bundle from PTT_LOGS.
            deleteOldZips();

            // An intent that has a type but is not one of the four rollover actions does nothing
            // after the trim.
            if(subAction != null) {
                /***
                 * Function used to create zip file for different data type for CDE/PLT/UI rollover log*/
                if (action.equalsIgnoreCase("plt_log_rollover")) {
                    /***Function used to create zip file for PLT_LOG_ROLLOVER */
                    Logger.log(TAG, "------ onHandleIntent() >> Action =  PLT_LOG_ROLLOVER -----");
                    createZipForAction(action);

                    /*** deleting extra file if possible to maintain max only two in file */
                    deleteExtraZipFiles(action);

                    /*** function used to delete old log file post zip creation */
                    deleteOldLogFile(action);

                } else if (action.equalsIgnoreCase("ui_log_rollover")) {
                    /***Function used to create zip file for UI_LOG_ROLLOVER */
                    Logger.log(TAG, "------ onHandleIntent() >> Action =  UI_LOG_ROLLOVER -----");
                    createZipForAction(action);

                    /**deleting extra file if possible to maintain max only two in file*/
                    deleteExtraZipFiles(action);

                    /*** function used to delete old log file post zip creation */
                    deleteOldLogFile(action);
                } else if (action.equalsIgnoreCase("cde_log_rollover")) {
                    /***Function used to create zip file for CDE_LOG_ROLLOVER */
                    Logger.log(TAG, "------ onHandleIntent() >> Action =  CDE_LOG_ROLLOVER -----");
                    createZipForAction(action);

                    /**deleting extra file if possible to maintain max only two in file*/
                    deleteExtraZipFiles(action);

                    /*** function used to delete old log file post zip creation */
                    deleteOldLogFile(action);
                } else if (action.equalsIgnoreCase("cbl_log_rollover")) {
                    /***Function used to create zip file for CBl_LOG_ROLLOVER */
                    Logger.log(TAG, "------ onHandleIntent() >> Action =  CBL_LOG_ROLLOVER -----");
                    createZipForAction(action);

                    /*** deleting extra file if possible to maintain max only two in file */
                    deleteExtraZipFiles(action);

                    /*** function used to delete old log file post zip creation */
                    deleteOldLogFile(action);
                }
            } else {
                    String fileName = "";
                    String message_body = null;
                    final String COMPRESSED_FILE_FOLDER = getFilesDir().getAbsolutePath() + "/PTT_LOGS/";
                    // Every non-rollover branch writes into PTT_LOGS, so it must exist before any
                    // zip is built.
                    File folder = new File(getFilesDir().getAbsolutePath() + "/", "PTT_LOGS");

                    if (folder.exists()) {
                        Logger.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER is already exist----");
                    } else if (!folder.mkdirs() && !folder.isDirectory()) {
                        if (!folder.exists()) {
                            Logger.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER does not exist----");
                            return;
                        }
                        Logger.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER is already exist----");
                    } else {
                        Logger.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER has been created-----");
                    }

                    /***Function called for ODLogs when recent On Demand action*/
                    if (OnDemandTimer.isActive()) {
                        Logger.log(TAG, "------ onHandleIntent() >> On demand timer is Active -----");
                        if (action.equalsIgnoreCase("manual_log_publish")) {
                            Logger.log(TAG, "------ onHandleIntent() >> On demand timer is Active so ignoring MANUAL_LOG_PUBLISH-----");
                            return;
                        }
                        ArrayList<String> listOfZips = new ArrayList<String>();
                        ArrayList<String> listofPltZipFiles = new ArrayList<String>();
                        // The recent bundle always goes first at index 0, followed by the rollover
                        // bundles from createZipOfZips.
                        listOfZips.add(0, createOnDemandRecentZip());
                        listOfZips.addAll(createZipOfZips());
                        // OnDemandTimer receives the folder and the bare names, so the names must
                        // refer to files inside COMPRESSED_FILE_FOLDER.
                        OnDemandTimer.startPublish(COMPRESSED_FILE_FOLDER, listOfZips.toArray(new String[0]));
                    } else if (action.equalsIgnoreCase("OD")) {
                        /***Function for ODLOGS while initiated via UI */
                        Logger.log(TAG, "------ onHandleIntent() >> Action =  ON_DEMAND_LOGGING -----");
                        ArrayList<String> listOfZips = new ArrayList<String>();
                        ArrayList<String> listofPltZipFiles = new ArrayList<String>();
                        listOfZips.add(0, createOnDemandRecentZip());
                        listOfZips.addAll(createZipOfZips());
                        OnDemandTimer.startPublish(COMPRESSED_FILE_FOLDER, listOfZips.toArray(new String[0]));
                    } else if (action.equalsIgnoreCase("share_log")) {
                        Logger.log(TAG, "------ onHandleIntent() >> Share compressed logs -----");
                        // A null name means nothing was zipped or writing threw; success is
                        // recorded before the chooser opens, not after a target app receives the
                        // file.
                        String filename = createZipFile(action);
                        if (filename != null) {
                            AppRuntime.getInstance().getLogPublishState().onPublishSuccess();
                            shareZipFile(COMPRESSED_FILE_FOLDER, filename);
                        } else {
                            AppRuntime.getInstance().getLogPublishState().onPublishFailure();
                        }
                        deleteTempFolder();
                    } else if (action.equalsIgnoreCase("copy_log")) {
                        Logger.log(TAG, "------ onHandleIntent() >> Copy compressed logs -----");
                        String filename = createZipFile(action);
                        if (filename != null) {
                            // The target folder is built from AppContextHolder's storage path; the
                            // MCD folder path is built here but not used below.
                            String pttFolderPath = AppContextHolder.getInstance().getStoragePath() + "/PTT/";
                            String mcdFolderPath = AppContextHolder.getInstance().getStoragePath() + "/PTT/MCD_INBOX";
                            File mcdFolder = new File(mcdFolderPath);
                            File pttFolder = new File(pttFolderPath);
                            if (pttFolder.exists()) {
                               Logger.log(TAG, "------ CopyPttFilesAsyncTask.doInBackground(): The directory is already exists; deleting the Directory ------");
                               // File.delete removes only an empty folder, so a non-empty PTT
                               // folder survives; this is logged and the branch goes on.
                               boolean dirDeleted = pttFolder.delete();
                               if(!dirDeleted){
                                   Logger.log(TAG, "------ CopyPttFilesAsyncTask.doInBackground(): Unable to delete directory ------");
                               }
                            }
                            pttFolder.mkdirs();
                            if (!pttFolder.isDirectory()) {
                                Logger.log(TAG, "------ CopyPttFilesAsyncTask.doInBackground(): Directory may not exist------");
                            }
                            fileName = COMPRESSED_FILE_FOLDER + filename;

                            // The copy goes through MediaStore into Documents/PTT, not into
                            // pttFolderPath.
                            boolean copied = copyFileToSdcard(getApplicationContext(), fileName, pttFolderPath + filename);

                            // The path the MediaStore copy is expected to have, under the storage
                            // path's Documents/PTT, is used only for the media scan below.
                            fileName = AppContextHolder.getInstance().getStoragePath() + "/Documents/PTT/" + filename;
                            File INBOXfile = new File(fileName);

                            // Once copied, the zip is removed from PTT_LOGS; a failed copy keeps it.
                            // deleteExistingZipFile removes only the first name containing the given
                            // text and ".zip".
                            if (copied) deleteExistingZipFile(filename);                                        //delete extra zip present
                            if(copied && filename.contains("enc")){                                                //removing the extra enc zip if any
                                deleteExistingZipFile(filename.substring(0, filename.lastIndexOf(".")));
                            }
                            /**
                             * Delete Dc files from phantom copy all other file to the sdcard
                             */
                            deleteDcDbFiles();

                            // The scan runs even after a failed copy, on a path that may not
                            // exist.
                            makeFileVisible(getApplicationContext(), INBOXfile);
                            if (copied) {
                                AppRuntime.getInstance().getLogPublishState().onCopySuccess();
                            } else {
                                AppRuntime.getInstance().getLogPublishState().onCopyFailure();
                            }
                            // Both the publish-state callback and the completion flag are set on
                            // both outcomes, so observers of either see the result.
                            AppRuntime.getInstance().setCopyCompleted(copied);
                        } else {
                            AppRuntime.getInstance().getLogPublishState().onCopyFailure();
                            AppRuntime.getInstance().setCopyCompleted(false);
                        }

                        deleteTempFolder();

                        // Removes a fixed-name recent bundle; the recent bundles built here are
                        // named with "_RECENT.zip", not this name.
                        File recentZipFile = new File(getFilesDir() + File.separator + "PTT_LOGS" + File.separator + "PTT_LOGS_RECENT.zip");
                        if (recentZipFile.exists() && recentZipFile.isFile()) {
                            boolean isDeleted = recentZipFile.delete();
                            Logger.log(TAG, "------ onHandleIntent() >> delete PTT_LOGS_RECENT -----" + isDeleted);
                        }

                    } else {
                        // Every remaining action lands here, including manual_log_publish and
                        // autoLogPublish, rollover actions sent without a type, and any unknown
                        // action.
                        Logger.log(TAG, "------ onHandleIntent() >> Emailling compressed logs -----");
                        String zipFileName = createZipFile(action);

                        Date currentDateTime = new Date();
                        // Only these three actions get a subject prefix; the rest start with an
                        // empty prefix and the first part is just "/".
                        if (action.equalsIgnoreCase("cde_log_rollover")) {
                            fileName = "CDELogRollover";
                        } else if (action.equalsIgnoreCase("ui_log_rollover")) {
                            fileName = "UILogRollover";
                        } else if (action.equalsIgnoreCase("manual_log_publish")) {
                            message_body = intent.getStringExtra("log_publish.massege_body");
                            fileName = "Manual Log Publish";
                        }

                        // Formatted in the device's default locale, unlike the file names, which
                        // use fixed patterns.
                        String dateTime = DateFormat.getDateTimeInstance().format(currentDateTime);
                        // Builds a subject such as "Manual Log Publish/MSIDN:<number>/IMEI:<device
                        // id>/<date time>/", where the number can be null and then appears as
                        // "null".
                        fileName = fileName + "/" + "MSIDN:" + GlobalSettingsAgent.getInstance().getSelfMobileNumber() + "/" + "IMEI:" + AppContextHolder.getInstance().getDeviceId() + "/" + dateTime + "/";

                        // zipFileName is null only when no files were found; sendEmail then logs
                        // and aborts.
                        sendEmail(fileName, message_body, zipFileName);
                        deleteTempFolder();
                    }
            }
            Logger.log(TAG, "----- onHandleIntent() >> exit -----");
        }catch (Exception e){
            // Exceptions from any branch end here, so nothing is rethrown to JobIntentService and
            // the job is marked done.
            Logger.logException(TAG, e);
        }
    }

    /**
     * Copies sourceFile byte for byte into the document behind selectedFileUri and returns true
     * when every byte was written. Each failure is logged and gives false, with all opened streams
     * closed.
     */
    public final boolean writeToExternalStorage(Uri selectedFileUri, File sourceFile) {
        Logger.log(TAG, "-------writeToExternalStorage()----- sourceFile: " + sourceFile.toString());
        ParcelFileDescriptor outFile = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            // Mode "w" opens the MediaStore entry for writing. A null descriptor returns false
            // without writing.
            outFile = AppContextHolder.getAppContext().getContentResolver().openFileDescriptor(selectedFileUri, "w");
            if (outFile == null) {
                return false;
            }
            FileDescriptor fd = outFile.getFileDescriptor();

            // Throws FileNotFoundException if the zip is missing from PTT_LOGS, which the catch
            // turns into false.
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(fd);
            int len;
            // 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            // Closing the output stream and then the descriptor flushes the write to the
            // MediaStore entry before true is returned.
            fis.close();    // close the stream
            fos.close();    // close the stream
            outFile.close();
            return true;
        }
        catch (Exception e) {
            // The catch closes only what was opened; an entry inserted earlier by copyFileToSdcard
            // is left in MediaStore.
            Logger.logError(TAG, "------writeToExternalStorage()-----", e);
            try{
                if(fis != null) fis.close();
                if (fos != null) fos.close();
                if(outFile != null) outFile.close();
            } catch (IOException ioe){
                Logger.log(TAG, "Exception on closing stream"+ioe.getMessage());
            }
        }
        return false;
    }

    /**
     * Deletes the first zip in PTT_LOGS whose name contains the given text, in listing order. A
     * null listing (PTT_LOGS missing) throws to handleIntent's catch.
     */
    public final void deleteExistingZipFile(String filename) {
        Logger.log(TAG, "-------DeleteExistPTTFolder-----");
        File privateDirectory = new File(getFilesDir().getAbsolutePath() + "/PTT_LOGS/");
        privateDirectory.setWritable(true);

        File[]          childNodes = privateDirectory.listFiles();
        int fileListLength = childNodes.length;
        for (int i=0 ;i < fileListLength;i++){
            File childNode = childNodes[i];
            String fileName = childNode.getAbsolutePath();
            String absoluteFilePath = fileName.substring(fileName.lastIndexOf("/")+1);

            // Substring matching, so a stem such as a name without ".zip" also matches longer
            // names that start with it.
            if (absoluteFilePath.contains(filename) && (absoluteFilePath.contains(".zip"))){
                childNode.delete();
                Logger.log(TAG, "----- DeleteExistZipFile() >> deleted file-----" + absoluteFilePath);
                break;
            }
        }
    }

    /***
     * This function sends the compressed log file as an attachment via email and deletes it afterwards
     * */
      public synchronized void sendEmail(final String subject, String enteredMessage, final String fileName)
     {
        // The actual send happens on a new thread, so this method returns at once; synchronized
        // covers only creating and starting that thread.
        try
        {
            Logger.log(TAG, "----- sendEmail() -----");

            // The thread is not joined. handleIntent goes on to delete temp_zip right away, while
            // the attachment lives in PTT_LOGS and remains until this thread removes it.
            Thread sendMail = new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    Thread.currentThread().setName("sendEmail Thread");
                    String fileEmailSubject = subject;
                    String fileEmail = enteredMessage; //message body
                    // The sender address also serves as the recipient: the same value is passed as
                    // the first and third arguments below.
                    String senderEmailId =  GlobalSettingsAgent.getInstance().getSenderEmailId();
                    String senderPassword =  GlobalSettingsAgent.getInstance().getNetworkRecordHandle();

                    // Each missing value (sender, password or attachment name) is logged and the
                    // thread exits without sending or deleting anything.
                    if(senderEmailId != null && !senderEmailId.equals("")){
                        if(senderPassword != null && !senderPassword.equals("")){
                            if(fileName != null && !fileName.equals("")){

                                if(fileEmailSubject == null || fileEmailSubject.equals("")){
                                    fileEmailSubject = "No Subject";
                                }
                                if(fileEmail == null || fileEmail.equals("")){
                                    fileEmail = "No Message Body";
                                }

                                try
                                {
                                    // Looked up at send time through ServiceLocator; a null
                                    // service skips sending silently, but the attachment is still
                                    // deleted below.
                                    EmailSender service = (EmailSender) ServiceLocator.getInstance().getService(ServiceType.ENUM_SEND_EMAIL_INTERFACE);
                                    if (service != null)
                                        service.sendEmail(senderEmailId, senderPassword, senderEmailId, fileEmailSubject, fileEmail, fileName);

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Logger.log(TAG, "----- sendEmail() >> Error! " + e.getMessage());
                                }

                                try
                                {
                                    // The zip in PTT_LOGS is removed after every send attempt,
                                    // whether it succeeded or threw, so a failed send leaves
                                    // nothing to retry.
                                    File file = new File(getFilesDir().getAbsolutePath() + "/" + "PTT_LOGS/", fileName);
                                    if (file.exists())
                                    {
                                        if (file.delete())
                                            Logger.log(TAG, "----- sendEmail() >> " + fileName + " deleted -----");
                                        else
                                            Logger.log(TAG, "----- sendEmail() >> " + fileName + " could not delete!----");

                                    }
                                    else
                                    {
                                        Logger.log(TAG, "----- sendEmail() >> " + fileName + " does not exist -----");
                                    }
                                }
                                catch (Exception e)
                                {
                                    Logger.log(TAG, "----- sendEmail() >> Error! --" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }else{
                                Logger.log(TAG, "----- sendEmail() >> Attachement is not available; Aborting! -----");
                            }
                        }else{
                            Logger.log(TAG, "----- sendEmail() >> Sender's password is null; Aborting! -----");
                        }
                    }else{
                        Logger.log(TAG, "----- sendEmail() >> Sender's email Id is null; Aborting! -----");
                    }
                }
            });
            sendMail.start();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.log(TAG, "----- sendEmail() >> Error! Could not send email " + e.getMessage());
        }
    }


    /**
     * Adds every file under folder to out, recursing into subfolders. Entry names are the file
     * path minus the first basePathLength characters. Some database names and folders are skipped,
     * and an exception ends only the folder level where it happened.
     */
    public final void zipSubFolder(ZipOutputStream out, File folder, int basePathLength)
    {

        final int BUFFER = bufferSize;

        try
        {
            // A null listing (unreadable or missing folder) adds nothing and raises no error.
            File[] fileList = folder.listFiles();
            BufferedInputStream origin = null;
            if (fileList != null) {
                Logger.log(TAG, "----- zipSubFolder()  ----- fileList " + fileList.length);
                for (File dbFile : fileList) {
                    // Skips two database names and any name containing "-shm" or "-wal", the side
                    // files SQLite writes next to a database.
                    if (dbFile.getName().equals("metastore.db") || dbFile.getName().equals("documentstore.db")|| dbFile.getName().contains("-shm") || dbFile.getName().contains("-wal")) {
                        continue;
                    }
                    Logger.log(TAG, "----- zipSubFolder() ----- dbFile.getAbsolutePath() " + dbFile.getAbsolutePath());
                    if (!dbFile.isDirectory()) {
                        String MCDbasePath;
                        byte[] data = new byte[BUFFER];
                        MCDbasePath = dbFile.getPath();
                        String unmodifiedFilePath = MCDbasePath;
                        // For example, with basePathLength 8 from "/x/files",
                        // "/x/files/MCD_INBOX/sub/b.db" becomes the entry name
                        // "/MCD_INBOX/sub/b.db".
                        String relativePath = unmodifiedFilePath.substring(basePathLength);
                        Logger.log(TAG, "----- zipSubFolder() >>  ----- relativePath " + relativePath );

                        // The finally closes the file even when putNextEntry or write throws, and
                        // the exception then goes to this level's catch.
                        FileInputStream fi = new FileInputStream(MCDbasePath);
                        try {
                        Logger.log(TAG, "----- zipSubFolder() >>  MCDbasePath " + MCDbasePath );

                        origin = new BufferedInputStream(fi, BUFFER);
                        ZipEntry entry = new ZipEntry(relativePath);
                        out.putNextEntry(entry);
                        int count;
                        while ((count = origin.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, count);
                        }
                        origin.close();
                        } finally {
                            fi.close();
                        }
                    } else {
                        // The test looks at the whole absolute path, so a folder is skipped when
                        // the text appears anywhere in its path, not only in its own name.
                        if (!(dbFile.getAbsolutePath().contains("attachments") || dbFile.getAbsolutePath().contains("ephemeral"))) {
                            Logger.log(TAG, "----- zipSubFolder() ----- file.isDirectory() " + dbFile.getAbsolutePath());
                            zipSubFolder(out, dbFile, basePathLength);
                        } else {
                            Logger.log(TAG, "----- zipSubFolder() ----- this file no need to copy");
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

            // Errors are caught per call, so a failure inside a subfolder stops only that
            // subfolder and the parent level continues with its next file.
            Logger.log(TAG, "----- zipSubFolder() >>  ----- exception " + e.getMessage());
        }


    }

    /**
     * Sorts the given array in place by last-modified time and prints each entry; the caller's
     * array is the one reordered.
     */
    public final void sortFilesByModified(File[] childNodes){
        try {
            // A null array makes this throw; the exception is caught and logged, and the caller
            // receives control again with the same null.
            if (childNodes.length > 0) {
                // Sorts in place, oldest first, and callers rely on this order. The delete helpers
                // stop at the first match, which is then the oldest, while getLastFileNumber
                // keeps the last match, which is the newest.
                Arrays.sort(childNodes, Comparator.comparingLong(File::lastModified));
                for (File file : childNodes) {
                    // Prints to standard output rather than through Logger, once per file on every
                    // call.
                    System.out.printf("File: %s - " + new Date(file.lastModified()) + "\n", file.getName());
                }
            }
        }catch (Exception e){
            Logger.log(TAG, "----- sortFiles() >> Error! " + e.getMessage());
        }
    }

    /***
     * Group all zip file according to the 10 MB upper limit
     * @param action type of the rollover zip files to group
     */
    public final ArrayList<Vector<String>> groupZipFilesBySize(String action) {
        // Gathers rollover zips of one type from the files root, oldest first, into groups whose
        // summed sizes stay at or below 10 MiB. Each group later becomes one bundle zip.
        Logger.log(TAG, "----- checkZipFiles() >> Start -----");
        ArrayList<Vector<String>> listofZips = new ArrayList();
        Vector<String> listOfFiles = new Vector<String>();
        try
        {
            File privateDirectory = new File(getFilesDir().getAbsolutePath());
            privateDirectory.setWritable(true);
            File[] childNodes = privateDirectory.listFiles();
            sortFilesByModified(childNodes);
            // A null listing throws at childNodes.length, and the catch returns an empty group
            // list.
            int fileListLength = childNodes.length;
            long totalSize = 0;
            for (int j = 0; j< fileListLength; j++) {
                File childNode = childNodes[j];
                String childNodePath = childNode.getAbsolutePath();
                String childName = childNodePath.substring(childNodePath.lastIndexOf(File.separator) + 1);
                // Only zips in the files folder root whose names contain both "AL" and the type
                // tag are grouped. These are the rollover zips named by getCompressedFileName,
                // e.g. "AL_<id>_<yyyyMMdd>_<HHmmss>_PLT_4.zip". The match is by substring, so the
                // tag can appear anywhere in the name.
                if(childName.contains(".zip") && childName.contains(action) && childName.contains("AL")){
                    long fileSize=0;
                    /** Finding file size from zip file*/
                    ZipFile zipFile = new ZipFile(childNode);
                    Enumeration e = zipFile.entries();
                    while(e.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) (ZipEntry) e.nextElement();
                        // Each entry overwrites fileSize, so the value used is the compressed size
                        // of the zip's last entry.
                        fileSize = entry.getCompressedSize();
                        }
                    zipFile.close();
                    /** clubbing all file size add if greater than 10 MB add fileSize back to totalSize,
                     *  if less than 10 mb add childName to the list, If equal also add to same list*/
                    totalSize = totalSize + fileSize;
                    // 10485760 is 10 × 1024 × 1024. For sizes of 6, 3 and 4 MiB, the running
                    // totals are 6 and then 9, so both join group one; 13 passes the limit, so
                    // group one closes and the 4 MiB zip starts group two. A single zip over the
                    // limit still goes into an empty group.
                    if(totalSize <= 10485760 || listOfFiles.isEmpty()) {
                        listOfFiles.add(childName);
                    } else {
                        // The running total restarts at the size of the zip that opened the new
                        // group.
                        listofZips.add(listOfFiles);
                        listOfFiles = new Vector<String>();
                        listOfFiles.add(childName);
                        totalSize = fileSize;
                    }
                }
            }

            Logger.log(TAG, "listOfFiles size: "+listOfFiles.size());
            // The last open group is added here; without this, the newest zips would never be
            // bundled.
            if(listOfFiles.size() >0)
            listofZips.add(listOfFiles);
            Logger.log(TAG, "----- checkZipFiles() >> End-----");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.log(TAG, "----- checkZipFiles() >> Error!  " + e.getMessage());
        }
        Logger.log(TAG, "listofZips "+listofZips.size());
        return listofZips;
    }

    /**
     * This function is to check/filter the files as per the action and the autoLogPublishState setting selected by the user
     */
    public final ArrayList<File> collectFilesToZip(String action, int autoLogPublishState)
    {
        // Returns File objects for createZipFile. In broad mode (publish, OD, share, copy or state
        // 2) it copies eligible files into temp_zip and returns the copies, plus a password zip of
        // MCD_INBOX. In rollover mode it returns the original old log file for the type.
        Logger.log(TAG, "----- checkFilesToZip() >> Start -----");
        ArrayList<File> listOfFiles = new ArrayList<>();
        // Unlike listFilesForAction, copy_log is part of the broad list here, so a copy always
        // bundles the full log set.
        if(action.equalsIgnoreCase("manual_log_publish") || action.equalsIgnoreCase("OD") || action.equalsIgnoreCase("autoLogPublish") || action.equalsIgnoreCase("share_log") || action.equalsIgnoreCase("copy_log") || autoLogPublishState == 2){
            if(CallStateHolder.getInstance().isDecryptPending()) {
                AppEngOptionManager.getInstance().decryptMcdFiles();
            }
            /***
             * OnDemand + manual/auto publish + share + copy + autoLogPublishState = 2
             * Files are copied to temp_zip, MCD_INBOX folder is zipped with password
             * -----------------------------------------------------*/
            try
            {
                File privateDirectory = new File(getFilesDir().getAbsolutePath());
                privateDirectory.setWritable(true);

                File[] childNodes = privateDirectory.listFiles();
                // Staging folder: zips are built from these copies, so the live log files are only
                // read. deleteTempFolder removes the folder after delivery.
                File privateDirectoryTemp = new File(getFilesDir().getAbsolutePath()+"/temp_zip");
                privateDirectoryTemp.mkdir();
                privateDirectoryTemp.setWritable(true);
                int fileListLength = childNodes.length;
                FileChannel channel = null;

                if(fileListLength > 0 ) {
                    sortFilesByModified(childNodes);
                    for (int i = 0; i < fileListLength; i++) {
                        File childNode = childNodes[i];
                        // Marks each file writable before the random-access open below.
                        childNode.setWritable(true);
                        String childNodePath = childNode.getAbsolutePath();
                        String absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf("/") + 1);
                        /*** Exclude (Audio Files + Database) */
                        if (absoluteFilePath != null && (absoluteFilePath.contains(".amr") || absoluteFilePath.contains(".wav") || absoluteFilePath.contains(".opus") || absoluteFilePath.contains("fenmezoP2T.db") || absoluteFilePath.contains("fenmezoMasterP2T.db") || (absoluteFilePath.contains("fenmezoP2T.db") && !absoluteFilePath.contains("fenmezoMasterP2T.db")) && GlobalSettingsAgent.getInstance().isDbKeyChange())) {
                            continue;
                        }
                        try {
                        if (childNode.isFile() && childNode.exists()) {
                            Logger.log(TAG, "fileName " + absoluteFilePath);
                            Logger.log(TAG, "childNode "+ childNode);
                            Logger.log(TAG, "privateDirectoryTemp "+ privateDirectoryTemp);
                            // The file is opened read-write and the channel is closed in the
                            // finally; the copy itself does not use it.
                            channel = new RandomAccessFile(childNode, "rw").getChannel();
                            // The staged copy keeps the original name in temp_zip and overwrites
                            // any copy left from an earlier run.
                            AutoLogPublisherIntentService.copyRecursive(childNode, new File(getFilesDir().getAbsolutePath()+"/temp_zip/"+absoluteFilePath));
                        } else if (childNode.isDirectory() && absoluteFilePath.equals("MCD_INBOX")) {
                            String fileBasePath = getFilesDir().getAbsolutePath() + "/MCD_INBOX.zip";
                            File MCDDbFile = new File(fileBasePath);
                            if (MCDDbFile.exists()) {
                                MCDDbFile.delete();
                            }
                            // Zipped with AppEngOptionManager's secret code into MCD_INBOX.zip in
                            // the files root; an empty code produces an unencrypted archive.
                            zipFolderWithPassword(childNode.getAbsolutePath(), MCDDbFile.getAbsolutePath(), AppEngOptionManager.getInstance().getSecretCode());
                            Logger.log(TAG, "-----childNode.getAbsolutePath(),MCDDbFile.getAbsolutePath() "+ MCDDbFile.getAbsolutePath());
                            // zipFolderWithPassword deletes its output on failure, so only a
                            // complete archive is added. It goes in at this point of the scan,
                            // before any staged copy.
                            if (MCDDbFile.exists()) {
                                listOfFiles.add(MCDDbFile);
                            }
                        }
                        } catch (Exception e){
                            // A failure on one file is logged and the scan continues, so the
                            // bundle can miss that file without the caller knowing.
                            Logger.log(TAG, "-----copyFileToDirectory  >> Error!  " + e.getMessage());
                        }finally {
                            if (channel != null && channel.isOpen()) {
                                channel.close();
                            }
                        }
                    }
                }
                // The second pass returns the staged copies, so the zip holds copies taken at this
                // moment rather than files the app may still be writing.
                File[] childNodesTemp = privateDirectoryTemp.listFiles();
                int fileListLengthTemp = childNodesTemp.length;
                if(fileListLengthTemp > 0 ) {
                    sortFilesByModified(childNodesTemp);
                    for (int i = 0; i < fileListLengthTemp; i++) {
                        File childNode = childNodesTemp[i];
                        String childNodePath = childNode.getAbsolutePath()+"/temp_zip";
                        String absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf("/") + 1);
                        /*** Exclude (Audio Files + Database)Check if Db is required*/
                        if (absoluteFilePath != null && (absoluteFilePath.contains(".amr") || absoluteFilePath.contains(".wav") || absoluteFilePath.contains(".opus") || absoluteFilePath.contains("fenmezoP2T.db") || absoluteFilePath.contains("fenmezoMasterP2T.db") || (absoluteFilePath.contains("fenmezoP2T.db") && !absoluteFilePath.contains("fenmezoMasterP2T.db")) && GlobalSettingsAgent.getInstance().isDbKeyChange())) {
                            continue;
                        }
                        if (childNode.isFile() && childNode.exists()) {
                            Logger.log(TAG, "fileName " + absoluteFilePath);
                            // Adds the temp_zip copy, not the original, to the list handed to
                            // ProtectedZipMaker.
                            listOfFiles.add(childNode);
                        }
                    }
                }
                Logger.log(TAG, "----- checkFiles() >> End-----");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Logger.log(TAG, "----- checkFiles() >> Error!  " + e.getMessage());
            }
        }else{
                /***
                 * UI + PLT + CDE + CBL Log Rollover = Individual Zipper
                 * -----------------------------------------------------*/
                try
                {
                    File privateDirectory = new File(getFilesDir().getAbsolutePath());
                    privateDirectory.setWritable(true);

                    File[] childNodes = privateDirectory.listFiles();
                    int fileListLength = childNodes.length;
                    if(fileListLength > 0 ){
                        sortFilesByModified(childNodes);
                        for (int i = 0; i < fileListLength; i++)
                        {
                            File childNode = childNodes[i];
                            String absoluteFilePath = "";

                            String childNodePath = childNode.getAbsolutePath();
                            absoluteFilePath = childNodePath.substring(childNodePath.lastIndexOf(File.separator) + 1);
                            Logger.log(TAG, "----- checkFiles() >> filename----- " + absoluteFilePath);
                            // Rollover mode adds the original file, with no staging, so
                            // createZipFile zips the old log in place.
                            if (childNode.isFile()) {
                                if ((action.equalsIgnoreCase("cde_log_rollover"))) {
                                    if (absoluteFilePath.contains("poc_app_logs_old"))
                                        listOfFiles.add(childNode);
                                }else if(action.equalsIgnoreCase("plt_log_rollover")){
                                    if (absoluteFilePath.contains("poc_plt_logs_old"))
                                        listOfFiles.add(childNode);
                                }else if (action.equalsIgnoreCase("ui_log_rollover")) {
                                    if (absoluteFilePath.contains("poc_ui_logs_old"))
                                        listOfFiles.add(childNode);
                                }else if (action.equalsIgnoreCase("cbl_log_rollover")) {
                                    if (absoluteFilePath.contains("cbl_log_old"))
                                        listOfFiles.add(childNode);
                                }
                            }
                        }
                    }
                    Logger.log(TAG, "----- checkFiles() >> End-----");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.log(TAG, "----- checkFiles() >> Error!  " + e.getMessage());
                }
        }
        return listOfFiles;
    }

    /**
    * Function used to delete all the temporary original file and copied file from temp_zip folder
    * **/
    public final void deleteTempFolder(){
        // Removes temp_zip and everything in it. handleIntent calls this after share, copy and
        // email.
        Logger.log(TAG, "-------DeleteTempFolder-----");
        try {
            File privateDirectory = new File(getFilesDir().getAbsolutePath() + "/temp_zip");
            privateDirectory.setWritable(true);

            // When temp_zip does not exist, the listing is null, the loop throws, and the catch
            // only logs; nothing else is removed.
            File[] childNodes = privateDirectory.listFiles();
            for (File childNode : childNodes) {
                if (childNode.isDirectory())
                {
                    // Folders are emptied through GlobalSettingsAgent.deleteRecursively first; the
                    // delete call below then removes the folder itself or the plain file.
                    GlobalSettingsAgent.getInstance().deleteRecursively(childNode);
                    Logger.log(TAG, "----- DeleteTempFolder() >> deleted file-----" + childNode);
                }
                Logger.log(TAG, "----- DeleteTempFolder() >> deleted file-----" + childNode);
                childNode.delete();
            }
            Logger.log(TAG, "----- DeleteTempFolder() >> deleted file-----" + privateDirectory);
            // Succeeds only when every child was deleted, since File.delete does not remove a
            // non-empty folder.
            privateDirectory.delete();
        }catch (Exception e){
            Logger.log(TAG, "-----Exception DeleteTempFolder() >> -----");
        }
    }
}
