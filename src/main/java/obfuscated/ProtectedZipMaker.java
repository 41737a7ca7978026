/*
 * Builds ZIP archives of log and database files in two ways: one streams a list of paths into a
 * plain archive with java.util.zip, the other uses zip4j to build archives protected by a secret
 * code. Each constructor does its work at once. For a "copy_log" event, protected log zips are
 * unzipped to the cache, each text log is renamed and zipped again under the files directory, and
 * the loose files are bundled into an encrypted PTT_LOGS_RECENT.zip. All of these zips then go
 * into an unencrypted outer archive. Both paths store database copies under their regular names
 * and delete a temporary MCD_INBOX.zip afterwards.
 */
package obfuscated;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ProtectedZipMaker {

    /**
     * Paths read by writeZip; each string is opened as a file and also used unchanged as the entry
     * name.
     */
    public String[] files;
    public String zipPath;
    public PrivateKey privateKey=null;
    public PublicKey publicKey =null;

    /**
     * Runs writeZip immediately, so both arguments must be final when the object is built.
     */
    public ProtectedZipMaker(String[] files, String zipPath){
        this.files=files;
        this.zipPath=zipPath;
        writeZip();
    }

    /**
     * Takes the archive password from the application option manager and passes it with the other
     * arguments to doProtectedZip.
     */
    public ProtectedZipMaker(ArrayList<File> filesToAdd, String mFileName, String eventType){
        String secreteCode = AppEngOptionManager.getInstance().getSecretCode();

        Logger.log(

                "com.fenmezo.ui.util.CustomZipMaker","----- doProtectedZip() >> start ----- filesToAdd " + filesToAdd +" eventType "+eventType);

        doProtectedZip(filesToAdd,mFileName,eventType,secreteCode);
    }




    /**
     * Extracts the first entry whose name ends in ".txt" (any case) into targetLocation, renamed
     * after the zip itself. Returns that path, or null if there is no such entry or any exception
     * occurs. The password is applied only when the archive reports encryption. Example:
     * "/logs/app_UI.zip" with target "/cache" gives "/cache/app_UI.txt".
     */
    public static String unzipTxt(String zipfilePath, String targetLocation, String password) {
        String filePath;
        try {
            File zipFile =new File(zipfilePath);
            String fileName =zipFile.getName();
            // Strips only the last dot-suffix: "a.b.zip" becomes "a.b".
            fileName= fileName.replaceFirst("[.][^.]+$", "");


            Logger.log(
                    "com.fenmezo.ui.util.CustomZipMaker",
                    "unzipByIgnoringSubFolders: entry "+zipfilePath+ " file name " +fileName);

            ZipFile encryptedZipFile = new ZipFile(zipfilePath);
            if (encryptedZipFile.isEncrypted()) {
                encryptedZipFile.setPassword(password.toCharArray());
            }
            FileHeader txtFileHeader =encryptedZipFile.getFileHeaders().stream()
                    .filter(fileHeader -> fileHeader.getFileName().toLowerCase().endsWith(".txt"))
                    .findFirst().orElse(null);
            Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                    "unzipByIgnoringSubFolders: txtFileHeader "+txtFileHeader);
            if (txtFileHeader != null) {
                encryptedZipFile.extractFile(txtFileHeader, targetLocation,fileName+".txt");
                filePath = targetLocation +"/"+fileName+".txt";
            } else {
                filePath =null;
                Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                        "unzipByIgnoringSubFolders: No txt file header found.");
            }

            // The source zip is deleted only after a successful extraction; a failed delete is
            // logged, and the path is still returned.
            if(filePath!=null){
                File s =new File(zipfilePath);
                if(s.delete()){
                    Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                            "unzipByIgnoringSubFolders: Deleted ZIP file: "+zipfilePath);
                }else{
                    Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                            "unzipByIgnoringSubFolders: Failed to delete ZIP file: "+zipfilePath);
                }
            }
            Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                    "unzipByIgnoringSubFolders: after extraction");
            return filePath;

        } catch (Exception ex) {
            filePath =null;
            Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                    "unzipByIgnoringSubFolders: caught Exception while extraction "+ex.getMessage());
            ex.printStackTrace();
            return filePath;
        }

    }

    /**
     * Renames one extracted log to a fixed "_old" name chosen by the tag in its path. It then zips
     * that file with event "TEMP_ROLLOVER", which is encrypted because it is not copy_log. The zip
     * is added to arrayEncryptFiles and the renamed text file is deleted. Paths that do not exist
     * or are not regular files are skipped.
     */
    private void rolloverLogFile(String secreteCode, ArrayList arrayEncryptFiles,String cachedLog){
        File file = new File(cachedLog);
        if (!file.exists() || !file.isFile()) {
            return;
        }
        String oldFileName =file.getName();
        String newFileName ="";
        // Tags are tested in order PLT, UI, CDE against the whole path, so a path containing both
        // "PLT" and "UI" gets the PLT name.
        if(cachedLog.contains("PLT")){
            newFileName = "poc_plt_logs_old.txt";
        }else if(cachedLog.contains("UI")){
            newFileName = "poc_ui_logs_old.txt";
        }else if(cachedLog.contains("CDE")){
            newFileName = "poc_app_logs_old.txt";
        }
        File newFile = new File(file.getParent(), newFileName);
        boolean isRenamed =file.renameTo(newFile);
        if (isRenamed) {
            Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                    "Renamed "+ oldFileName+" to "+newFileName);
            ArrayList<File> filesToAdd =new ArrayList<>();
            filesToAdd.add(newFile);
            // The zip takes the log's original base name: "/cache/app_PLT.txt" produces
            // filesDir/app_PLT.zip holding poc_plt_logs_old.txt.
            String logFileName =oldFileName;
            int dotIndex = logFileName.lastIndexOf('.');
            if (dotIndex > 0) {
                logFileName =logFileName.substring(0,dotIndex);
            }
            doProtectedZip(filesToAdd,
                    AppContextHolder.getAppContext().getFilesDir()+File.separator+logFileName+".zip",
                    "TEMP_ROLLOVER",
                    secreteCode);
            arrayEncryptFiles.add(new File(AppContextHolder.getAppContext().getFilesDir()+File.separator+logFileName+".zip"));

            boolean s =newFile.delete();
            Logger.log("com.fenmezo.ui.util.CustomZipMaker",  "is cached log deleted : "+s);
        }else{
            Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                    "Failed to rename cached log file: "+oldFileName);
        }
    }

    /**
     * Applies rolloverLogFile to each path in order and returns the zips it produced. Paths that
     * were skipped or failed to rename contribute nothing.
     */
    public final ArrayList<File> rolloverFiles(List<String> cachedUnzipFiles, String secreteCode) {
        final ArrayList arrayEncryptFiles =new ArrayList();
        cachedUnzipFiles.forEach(cachedFiles -> rolloverLogFile(secreteCode,arrayEncryptFiles,cachedFiles));
        return arrayEncryptFiles;
    }


    /**
     * Aborts with only a log entry if zipPath is null or empty, or files is null. Each input is
     * copied through a 1024-byte buffer into its own entry. Inputs that cannot be opened, or whose
     * entry cannot be started, are skipped, and the rest are still written.
     */
    public final void writeZip(){

            Logger.log(
                    "com.fenmezo.ui.util.CustomZipMaker",
                    "----- doZip() >> start -----");
            if(zipPath==null||zipPath.equals("")){
                Logger.log(
                        "com.fenmezo.ui.util.CustomZipMaker",
                        "----- doZip() >> mZipfile is NULL; Aborting! -----");
                return;
            }

            if(files==null){
                Logger.log(
                        "com.fenmezo.ui.util.CustomZipMaker",
                        "----- doZip() >> mFiles is NULL; Aborting! -----");
                return;
            }
            int lBufferSizeInBytes              = 1024;
            FileInputStream lFis                = null;
            FileOutputStream lFos               = null;
            ZipOutputStream lZos                = null;
            byte[] lBuffer                  	= new byte[lBufferSizeInBytes];

            File encryptFile = null;

            try{

                lFos             = new FileOutputStream(this.zipPath);

                lZos             = new ZipOutputStream(lFos);
                for(int lInd=0;lInd<files.length;lInd++) {

                    Logger.log(
                            "com.fenmezo.ui.util.CustomZipMaker",
                            "----- doZip() >> Adding ./" + files[lInd]);

                    try{

                        lFis                 = new FileInputStream( files[lInd]);

                    }catch(IOException e){

                        Logger.log(
                                "com.fenmezo.ui.util.CustomZipMaker",
                                "File not found :-" + files[lInd]);

                        continue;

                    }

                    String entryName = files[lInd];

                    // Only the last matching path is remembered; it sets which fixed MCD_INBOX.zip
                    // in the files directory is deleted in the finally block.
                    if(entryName.contains("MCD_INBOX.zip")) {

                        encryptFile = new File(AppContextHolder.getAppContext().getFilesDir().getAbsolutePath() + "/" + "MCD_INBOX.zip");
                    }

                    // Database copies are stored under their regular names
                    if(entryName.contains("fenmezoMasterP2T_DC.db")) {
                        entryName = entryName.replace("fenmezoMasterP2T_DC", "fenmezoMasterP2T");

                    }

                    if(entryName.contains("fenmezoP2T_DC.db")) {
                        entryName = entryName.replace("fenmezoP2T_DC", "fenmezoP2T");
                    }

                    try{

                        lZos.putNextEntry(new ZipEntry(entryName));

                    }catch(IOException e){

                        Logger.log(
                                "com.fenmezo.ui.util.CustomZipMaker",
                                "File not found :-" + files[lInd]);

                        continue;

                    }

                    int lLen;
                    // read returns -1 at end of file and 0 only for an empty buffer, so the loop
                    // stops at end of file.
                    while((lLen=lFis.read(lBuffer))>0){

                        lZos.write(lBuffer, 0, lLen);

                    }

                    lZos.closeEntry();
                    lFis.close();
                    lFis                 = null;

                }

                lZos.close();

                Logger.log(
                        "com.fenmezo.ui.util.CustomZipMaker",
                        "----- doZip() >> " + this.zipPath + " file has been created! -----");

                Logger.log(
                        "com.fenmezo.ui.util.CustomZipMaker",
                        "----- doZip() >> exit -----");


            }catch(IOException e){

                Logger.log(
                        "com.fenmezo.ui.util.CustomZipMaker",
                        "----- doZip() >> IOException :" + e.getMessage());


            } finally
            {
                try
                {
                    if ( lFos != null )
                    {
                        lFos.close();
                    }

                    if ( lZos != null )
                    {

                        lZos.close();
                    }
                    if ( lFis != null )
                    {

                        lFis.close();
                    }
                    // The MCD inbox archive is deleted whether or not the archive was written
                    // successfully; the log message holds the result of the delete call.
                    if (encryptFile != null && encryptFile.exists()) {
                        Logger.log("com.fenmezo.ui.util.CustomZipMaker",   "----- doZip() >> mcdFile path=> " + encryptFile.getAbsolutePath()+" mcdFile.delete()=> "+encryptFile.delete());
                    }

                }
                catch ( IOException e )
                {

                    Logger.log(
                            "com.fenmezo.ui.util.CustomZipMaker",
                            " loadLibFromZip Exception" + e.getMessage());

                }
            }// finally block end
    }

    /**
     * Mutates the caller's filesToAdd list. secreteCode must be non-null: toCharArray on null
     * throws a NullPointerException, which the ZipException handler below does not catch.
     */
    public final void doProtectedZip(ArrayList<File> filesToAdd, String mFileNameInput, String eventType, String secreteCode) {

        Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                " doProtectedZip under mFileName " + mFileNameInput + " with eventType " + eventType);

        // Only for copy_log is the list rebuilt. At the end of this branch it holds the
        // re-encrypted log zips and the new PTT_LOGS_RECENT.zip, with no loose files left.
        if (eventType.equalsIgnoreCase("copy_log")) {

            try {
                Logger.log(
                        "com.fenmezo.ui.util.CustomZipMaker",
                        " doProtectedZip setEncryptFiles due to " + eventType);
               // Every input zip is extracted to the cache dir, failed extractions (null) are
               // dropped, and the text logs are rolled over into new encrypted zips in the files
               // dir.
               ArrayList<File> unZipFilePaths = rolloverFiles(
                        filesToAdd.stream()
                                .filter(f -> f.getName().toLowerCase().endsWith(".zip"))
                                .collect(Collectors.toCollection(ArrayList::new))
                                .stream()
                                .map(File::getAbsolutePath)
                                .map(zipPath -> unzipTxt(zipPath,AppContextHolder.getAppContext().getCacheDir().getAbsolutePath(),secreteCode))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList()),secreteCode);
               ArrayList zipFiles =filesToAdd.stream()
                        .filter(f -> f.getName().toLowerCase().endsWith(".zip"))
                        .collect(Collectors.toCollection(ArrayList::new));
                // Replaces the original input zips with the rolled-over ones.
                filesToAdd.removeAll(zipFiles);
                filesToAdd.addAll(unZipFilePaths);

                ArrayList nonZipFiles =filesToAdd.stream()
                        .filter(f -> !(f.getName().toLowerCase().endsWith(".zip")))
                        .collect(Collectors.toCollection(ArrayList::new));
                // Adding 10, the length of "/PTT_LOGS/", keeps the directory with its trailing
                // slash: "/d/PTT_LOGS/out.zip" gives "/d/PTT_LOGS/PTT_LOGS_RECENT.zip".
                String mFileName =mFileNameInput.substring(0,mFileNameInput.lastIndexOf("/PTT_LOGS/")+10)+"PTT_LOGS_RECENT.zip";
                // The recursive call uses "NON_ZIP", so the bundle of loose files is encrypted and
                // gets the database renames.
                doProtectedZip(nonZipFiles,mFileName,"NON_ZIP",secreteCode);
                filesToAdd.removeAll(nonZipFiles);
                filesToAdd.add(new File(mFileName));
                Logger.log("com.fenmezo.ui.util.CustomZipMaker", "Total zipFiles to be protected: "+filesToAdd);
            } catch (Exception ex) {
                // Any failure while rebuilding is only logged; the outer archive is still built
                // from whatever the list holds at that point.
                Logger.log("com.fenmezo.ui.util.CustomZipMaker",
                        "Exception during " + eventType + " exception " + ex.getMessage());
                ex.printStackTrace();
            }

        }

        ZipParameters zipParameters = new ZipParameters();
        // The copy_log outer archive stays unencrypted because its contents are already encrypted
        // zips. Every other event encrypts all of its entries.
        if (!eventType.equalsIgnoreCase("copy_log")) {

            Logger.log(
                    "com.fenmezo.ui.util.CustomZipMaker",
                    " doProtectedZip setEncryptFiles due to " + eventType);
            zipParameters.setEncryptFiles(true);
        } else {
            Logger.log(
                    "com.fenmezo.ui.util.CustomZipMaker",
                    " doProtectedZip not EncryptFiles since " + eventType);
        }

        // The method is set in every case but takes effect only when encryption is enabled.
        zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);

        try {
            // The password is attached to the ZipFile itself, so entries added with encryption use
            // the secret code.
            ZipFile zipFile = new ZipFile(mFileNameInput, secreteCode.toCharArray());
            Logger.log(
                    "com.fenmezo.ui.util.CustomZipMaker",
                    " doProtectedZip since " + eventType);

            zipFile.addFiles(filesToAdd, zipParameters);

            // Renames entries inside the archive so the database copies appear under their regular
            // names. For copy_log they are in the inner PTT_LOGS_RECENT.zip, made as "NON_ZIP".
            if (eventType.equalsIgnoreCase("copy_log") || eventType.equalsIgnoreCase("NON_ZIP")) {
                zipFile.renameFile("fenmezoMasterP2T_DC.db","fenmezoMasterP2T.db");
                zipFile.renameFile("fenmezoP2T_DC.db","fenmezoP2T.db");
            }

        } catch (ZipException e) {
            e.printStackTrace();
        }finally {

            // The temporary MCD inbox archive is removed once it has been added
            for (int i = 0; i < filesToAdd.size(); i++) {
                String fileName = filesToAdd.get(i).getAbsolutePath();
                if (fileName.contains("MCD_INBOX.zip")) {
                    File file = filesToAdd.get(i);
                    if (file.exists()) {
                        Logger.log("com.fenmezo.ui.util.CustomZipMaker",  " doProtectedZip file=> " + fileName+" file.delete() => "+file.delete());
                    }
                    break;
                }
            }
        }
    }

}
