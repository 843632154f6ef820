/*
 * Wraps the zip4j library to create zip archives, optionally password-encrypted, and to extract
 * them. The public compress entry point validates its inputs, builds a ZipParameters through
 * getZipparameters and hands it to compresss, while doZipFile and doZipFolder derive an output
 * path and call compress unencrypted with appending disallowed. The three extract methods open the
 * archive, set the password only when the archive reports encryption, and check entry names with
 * isInsideDir against the destination before writing. Failures are printed to standard output and
 * turned into false or null returns instead of exceptions.
 */
package com.chinamobile.ots.util.jcommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.unzip.UnzipUtil;
import net.lingala.zip4j.util.Zip4jConstants;

public class Zip4jUtils {

    private static final String TAG = "ZipUtils";

    /**
     * Selects how getZipparameters configures encryption; any value other than ENC_METHOD_NULL
     * requires a non-empty password, or compression is refused.
     */
    public enum ENC_METHOD {
        ENC_METHOD_STANDARD, // 普通标准加密
        ENC_METHOD_AES, // AES
        ENC_METHOD_NULL // 不加密
    }

    /**
     * 
     * compress the files with some encBlock mode
     * 
     * @param filesToAdd
     *            files
     * @param zipPath
     *            zip file
     * @param encryptionMethod
     *            encription method
     * 
     * @param pwd
     *            the password if exists
     * 
     * @param parentDir
     *            the parent folder name
     * 
     *            e.g. when zipping the folder "foo.xxx" , it will contains a root folder "foo/" and all files
     *            under this part foo/xxx.xxx
     * 
     * @param isAppend
     *            whether adding files to an already existing zip file is allowed
     */
    public static boolean compress(ArrayList<File> filesToAdd, String zipPath, ENC_METHOD encryptionMethod, String pwd,
            String parentDir, boolean isAppend) {

        boolean result = false;

        // validate the param
        if (filesToAdd != null && filesToAdd.size() != 0 && !TextUtils.isEmpty(zipPath)) {

            // With appending disallowed, an existing file at zipPath ends the call with false
            // before anything is written; with it allowed, compresss adds the files into that
            // existing archive.
            if (!isAppend) {
                File f = new File(zipPath);
                if (f.exists()) {
                    System.out
                            .println("ZipUtils-->error-->compress failed: because not be allowed to append file and zip already exists");
                    return result;
                }
            }

            // A null result means encryption was requested without a password, so result stays
            // false.
            ZipParameters parameters = getZipparameters(encryptionMethod, pwd, parentDir);
            if (parameters != null) {
                // zip compressing
                result = compresss(parameters, zipPath, filesToAdd);
            }

        } else {
            System.out.println("ZipUtils-->error-->zipPath or files list is empty");
        }
        return result;
    }

    /**
     * 
     * zip the fileName
     * 
     * @param sourFilePath
     *            the absolute file path of the source file which waiting compress
     * @param outDir
     *            output directory
     * @return
     */
    public static String doZipFile(String sourFilePath, String outDir) {

        String result = null;
        // validate the sourfilePath
        if (sourFilePath != null && !sourFilePath.equals("")) {
            File sourFile = new File(sourFilePath);
            if (!sourFile.exists()) {
                System.out.println("ZipUtils-->error-->compress failed, the sourFile is not exists");
                return result;
            }

            if (!outDir.endsWith(File.separator)) {
                outDir = outDir + File.separator;
            }

            // Example: sourFilePath /data/log.txt with outDir /tmp gives /tmp/log.txt.zip; the
            // separator is appended first so the name joins correctly.
            String zipFilePath = outDir + sourFile.getName() + ".zip";

            ArrayList<File> fileList = new ArrayList<File>();
            fileList.add(sourFile);

            // zip file
            boolean b = compress(fileList, zipFilePath, ENC_METHOD.ENC_METHOD_NULL, "", null, false);
            if (b) {
                result = zipFilePath;
            } else {
                System.out.println("ZipUtils-->error-->compress failed");
            }

        } else {
            System.out.println("ZipUtils-->error-->compress failed, the sourFilePath is invalid");
        }
        return result;
    }

    /**
     * 
     * zip the folder
     * 
     * @param sourFolderPath
     *            the absolute file path of the source folder which waiting compress
     * @param outDir
     *            output directory
     * @return
     */
    public static String doZipFolder(String sourFolderPath, String outDir, boolean isWithPostfix) {

        String result = null;
        // validate the sourfilePath
        if (sourFolderPath != null && !sourFolderPath.equals("")) {
            File sourFile = new File(sourFolderPath);
            // Only existing directories are accepted; a plain file is rejected with the same
            // message as a missing path.
            if (!sourFile.exists() || sourFile.isFile()) {
                System.out.println("ZipUtils-->error-->compress failed, the sourFile is not exists");
                return result;
            }

            // listFiles gives null when the folder cannot be listed; that and an empty folder both
            // return null without creating an archive.
            File[] files = sourFile.listFiles();
            if (files == null || files.length == 0) {
                return result;
            }

            // Only the folder's direct children are passed, so the folder itself does not become a
            // root entry in the archive.
            ArrayList<File> uploadFileList = new ArrayList<File>();
            for (File f : files) {
                uploadFileList.add(f);
            }

            if (!outDir.endsWith(File.separator)) {
                outDir = outDir + File.separator;
            }

            // Without the postfix the archive takes the bare folder name, e.g. /tmp/ plus logs
            // gives /tmp/logs, and that path must not exist yet.
            String zipFilePath = outDir + sourFile.getName() + (isWithPostfix ? ".zip" : "");

            // zip file
            boolean b = compress(uploadFileList, zipFilePath, ENC_METHOD.ENC_METHOD_NULL, "", null, false);
            if (b) {
                result = zipFilePath;
            } else {
                System.out.println("ZipUtils-->error-->compress failed");
            }

        } else {
            System.out.println("ZipUtils-->error-->compress failed, the sourFilePath is invalid");
        }
        return result;

    }

    /*
     * 
     * Ectracting the file from zip object, don't use any io to extract it. Just unzip the single file.
     */
    public static boolean extractSingleFile(String zipFilePath, String fileName, String targetFilePath, String pwd) {
        boolean result = false;

        // All three paths must be non-empty; otherwise false is returned without opening the
        // archive.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(targetFilePath)) {
            System.out.println("ZipUtils-->error-->zipFilePath or fileName or targetFilePath is empty");
            return result;
        }

        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            // The password is applied only to encrypted archives, so pwd is ignored for plain
            // ones.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(pwd);
            }

            // An entry name such as ../x that resolves outside targetFilePath throws here, and the
            // catch below turns it into false before anything is extracted.
            if (!isInsideDir(targetFilePath, fileName)) {
                throw new ZipException("invalid entry path: " + fileName);
            }

            zipFile.extractFile(fileName, targetFilePath);

            result = true;
        } catch (Exception e) {
            if (e != null) {
                System.out.println("ZipUtils-->error-->" + e.getMessage());
            }
        }
        return result;
    }

    /*
     * 
     * Ectracting the file from zip object
     */
    public static boolean extractAllFileByIO(String zipFilePath, String destFilePath, String pwd) {
        boolean result;
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destFilePath)) {
            System.out.println("ZipUtils-->error-->zipFilePath or destFilePath is empty");
            return false;
        }
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(pwd);
            }

            List<FileHeader> fileHeaderList = zipFile.getFileHeaders();

            FileHeader fileHeader = null;
            ZipInputStream is = null;
            OutputStream os = null;

            // Entries are copied one by one through streams instead of extractAll, each validated
            // just before it is written, so entries handled before a rejected one remain on disk.
            for (int i = 0; i < fileHeaderList.size(); i++) {
                fileHeader = (FileHeader) fileHeaderList.get(i);

                if (fileHeader != null) {

                    // The stored entry name is joined under destFilePath, the same location
                    // isInsideDir resolves through new File(destDir, entryName).
                    String outFilePath = destFilePath + File.separator + fileHeader.getFileName();
                    File outFile = new File(outFilePath);
                    if (!isInsideDir(destFilePath, fileHeader.getFileName())) {
                        throw new ZipException("invalid entry path: " + fileHeader.getFileName());
                    }

                    if (!fileHeader.isDirectory()) {
                        // Parent folders are created first because a file entry may come without a
                        // separate directory entry.
                        File parentDir = outFile.getParentFile();
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        // read it
                        is = zipFile.getInputStream(fileHeader);
                        // The nested finally blocks close the output before the entry stream, and
                        // still close the entry stream when opening the output fails.
                        try {
                            os = new FileOutputStream(outFile);
                            try {
                                int readLen = -1;
                                byte[] buff = new byte[1024 * 4];
                                while ((readLen = is.read(buff)) != -1) {
                                    os.write(buff, 0, readLen);
                                }
                            } finally {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }

                        // Copies the stored attributes from the header onto the written file.
                        UnzipUtil.applyFileAttributes(fileHeader, outFile);

                    } else {
                        outFile.mkdirs();
                    }
                } else {
                    System.err.println("fileheader is null. Shouldn't be here");
                }
            }

            // True only after every header has been handled; any exception along the way yields
            // false.
            result = true;
        } catch (Exception e) {
            if (e != null) {
                System.out.println("ZipUtils-->error-->extract failed" + e.getMessage());
            }
            result = false;
        }

        return result;
    }

    /**
     * 
     * extracting all file from the specific zip file
     * 
     * @param zipFilePath
     *            the zip File path
     * @param destFilePath
     *            the destinate path
     * @param pwd
     *            the password
     */
    public static boolean extractAllFile(String zipFilePath, String destFilePath, String pwd) {
        boolean result = false;
        // validate the zipFile path and the dest path
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destFilePath)) {
            System.out.println("ZipUtils-->error-->zipFilePath or destFilePath is empty");
            return false;
        }

        try {
            // extracting all zipped file to the dest path
            ZipFile zipFile = new ZipFile(zipFilePath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(pwd);
            }

            // Every entry name is validated before extractAll runs, so one escaping entry aborts
            // the whole extraction before any file is written.
            List<FileHeader> headers = zipFile.getFileHeaders();
            if (headers != null) {
                for (FileHeader header : headers) {
                    if (header != null && !isInsideDir(destFilePath, header.getFileName())) {
                        throw new ZipException("invalid entry path: " + header.getFileName());
                    }
                }
            }

            zipFile.extractAll(destFilePath);
            result = true;
        } catch (ZipException e) {
            if (e != null) {
                System.out.println("ZipUtils-->error-->" + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 
     * get zipparameters
     * 
     * @param encryptionMethod
     * @param pwd
     * @param parentDirName
     */
    private static ZipParameters getZipparameters(ENC_METHOD encryptionMethod, String pwd, String parentDirName) {
        ZipParameters parameters = null;

        // STANDARD and AES need a password; for ENC_METHOD_NULL the pwd value is not used.
        if (encryptionMethod != ENC_METHOD.ENC_METHOD_NULL && TextUtils.isEmpty(pwd)) {
            System.out.println("ZipUtils-->error-->ask for encrypt files but pwd is empty");
            return null;
        }

        // parameters
        parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

        // With parentDirName foo, the added files are placed under foo plus the separator inside
        // the archive.
        if (!TextUtils.isEmpty(parentDirName)) {
            parameters.setRootFolderInZip(parentDirName + File.separator);
        }

        // the encryption method
        switch (encryptionMethod) {
            case ENC_METHOD_NULL: {
                parameters.setEncryptFiles(false);
            }
                break;
            case ENC_METHOD_STANDARD: {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(pwd);
            }
                break;
            case ENC_METHOD_AES: {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                // AES archives use 256-bit key strength with the given password.
                parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                parameters.setPassword(pwd);
            }
                break;
            default:
                parameters.setEncryptFiles(false);
                break;
        }
        return parameters;
    }

    /**
     * whether the entry name resolves to a location within the given directory
     */
    private static boolean isInsideDir(String destDir, String entryName) {
        // Canonical paths resolve .. segments, so both sides compare as real locations. Example:
        // destDir /out with entry ../etc/x gives /etc/x, which neither equals /out nor starts with
        // /out/, so false. The separator-terminated prefix keeps /outside from matching /out, and
        // a failure to canonicalize counts as outside.
        try {
            String base = new File(destDir).getCanonicalPath();
            String target = new File(destDir, entryName).getCanonicalPath();
            // A base that already ends in a separator, such as a filesystem root, is used as is to
            // avoid a doubled separator.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 
     * compress the files
     */
    private static boolean compresss(ZipParameters parameters, String zipPath, ArrayList<File> filesToAdd) {

        boolean result;
        try {
            // Constructing ZipFile only binds the path; addFiles creates the archive or adds to an
            // existing one using the prepared parameters.
            ZipFile zipFile = new ZipFile(zipPath);
            zipFile.addFiles(filesToAdd, parameters);
            result = true;
        } catch (Exception e) {
            if (e != null) {
                // The message names the first file of the list as a hint to which batch failed.
                System.out.println("ZipUtils-->warn-->compress failed" + e.getMessage() + "----->"
                        + filesToAdd.get(0).getAbsolutePath());
            }
            result = false;
        }
        return result;
    }
}
