/*
 * Builds and extracts zip archives with the Ant zip classes and plain streams, without encryption.
 * doZipFile stores one file as a single entry, doZipFolder walks a folder tree through the
 * recursive handleDir, and unZip copies every entry into an output folder after isInsideDir
 * confirms it stays inside. In handleDir, entry names are cut from absolute paths by the length of
 * the root folder's absolute path, optionally prefixed with the root folder's own name. Errors end
 * in null or false returns, with exceptions printed or swallowed.
 */
package com.chinamobile.ots.util.jcommon;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * 单个文件压缩
     * 
     * @param zipFilePath
     *            需要压缩的文件路径
     * 
     * @param outDir
     *            输出目录
     */
    public static String doZipFile(String zipFilePath, String outDir) {

        String result = null;
        String zipFileName;

        if (zipFilePath != null && !zipFilePath.equals("")) {
            File zipFile = new File(zipFilePath);

            // A missing source returns null and no archive is created.
            if (!zipFile.exists()) {
                return result;
            }

            // zip file name
            zipFileName = zipFile.getName() + ".zip";

            ZipOutputStream zipOut = null;
            FileInputStream fileIn = null;

            try {

                if (!outDir.endsWith(File.separator)) {
                    outDir = outDir + File.separator;
                }

                // compose zipfilePath+file
                zipOut = new ZipOutputStream(new BufferedOutputStream(
                        new FileOutputStream(outDir + zipFileName)));

                fileIn = new FileInputStream(zipFile);

                // The entry is the bare file name, so the archive holds no folder structure.
                ZipEntry entry = new ZipEntry(zipFile.getName().toString());
                zipOut.putNextEntry(entry);

                byte[] buf = new byte[1024 * 3];
                int readedBytes;

                // Copies in 3 KB chunks until read reports end of stream.
                while ((readedBytes = fileIn.read(buf)) > 0) {
                    zipOut.write(buf, 0, readedBytes);
                }

                zipOut.closeEntry();
                zipOut.close();
                // Nulling zipOut after a successful close keeps the finally block from closing it
                // a second time.
                zipOut = null;

            } catch (IOException e) {
                e.printStackTrace();
                return result;
            } finally {

                try {
                    if (zipOut != null) {
                        zipOut.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException e) {

                }
            }

            // outDir already ends with the separator here, so the result is outDir plus name.zip,
            // e.g. /tmp/ plus a.txt.zip.
            return outDir.endsWith(File.separator) ? outDir + zipFileName : outDir + File.separator + zipFileName;
        }

        return result;
    }

    /**
     * 文件夹压缩
     * 
     * @param zipDirectory
     *            需要压缩的文件夹
     * 
     * @param outDirectory
     *            输出目录
     * 
     * @param isWithRootFolder
     *            是否保留zip文件的根目录
     */
    public static String doZipFolder(String zipDirectory, String outDirectory,boolean isWithRootFolder) {

        File zipDir = new File(zipDirectory);
        String zipFileName = zipDir.getName() + ".zip";

        ZipOutputStream zipOut = null;
        try {
            // The archive path is outDirectory concatenated directly with name.zip, so
            // outDirectory needs a trailing separator for the archive to land inside that folder.
            zipOut = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(outDirectory + zipFileName)));

            // Entry names are cut from absolute paths after the folder's absolute path.
            handleDir(zipDir.getAbsolutePath(), zipDir, zipOut,isWithRootFolder);

            zipOut.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
            // If the stream was opened, the partly written archive is closed and deleted before
            // null is returned.
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {

                }
                new File(outDirectory + zipFileName).delete();
            }
            return null;
        }

        return outDirectory + zipFileName;
    }

    /**
     * 解压
     * 
     * @param unZipfileName
     *            需要解压的zip文件路径
     * @param outPathDir
     *            输出存放的目录
     * @return
     */
    @SuppressWarnings("unchecked")
    public static boolean unZip(String unZipfileName, String outPathDir) {

        boolean result = false;
        ZipFile zipFile = null;

        FileOutputStream fileOut = null;
        InputStream inputStream = null;

        byte[] buf = new byte[1024 * 3];

        try {
            // An archive that cannot be opened returns false at once.
            zipFile = new ZipFile(unZipfileName);
        } catch (IOException e) {

            return result;
        }

        for (Enumeration<ZipEntry> entries = zipFile.getEntries(); entries.hasMoreElements();) {

            ZipEntry entry = entries.nextElement();

            String szName = entry.getName();
            File file = new File(outPathDir + File.separator + szName);
            // An entry resolving outside outPathDir closes the archive and returns false; entries
            // extracted before it stay on disk.
            if (!isInsideDir(outPathDir, file)) {
                try {
                    zipFile.close();
                } catch (IOException e) {

                }
                return false;
            }

            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            } else {

                // Parent folders are created because a file entry may come before, or without, its
                // directory entry.
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                int readedBytes;
                try {

                    inputStream = zipFile.getInputStream(entry);
                    fileOut = new FileOutputStream(file);

                    while ((readedBytes = inputStream.read(buf)) > 0) {
                        fileOut.write(buf, 0, readedBytes);
                    }

                } catch (Exception e) {
                    result = false;
                    try {
                        zipFile.close();
                    } catch (IOException ex) {

                    }
                    return result;
                } finally {
                    if (fileOut != null) {
                        try {
                            fileOut.flush();
                            fileOut.close();
                        } catch (IOException e) {

                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        }

        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        // Reached only when every entry was written.
        result = true;
        return result;
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private static boolean isInsideDir(String dir, File file) {
        // The same canonical-path check as in the zip4j helper, here on an already joined File;
        // /out/../etc resolves to /etc and fails.
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 递归压缩 文件夹
     * 
     * @param zipRootName
     *            跟目录绝对路径
     * 
     * @param dir
     *            root跟目录下面的文件结构
     * 
     * @param zipOut
     *            输出流
     * @param isWithRootFolder
     *            是否保留zip文件的根目录
     * @throws IOException
     */
    private static void handleDir(String zipRootName, File dir, ZipOutputStream zipOut,boolean isWithRootFolder)
            throws IOException {

        FileInputStream fileIn;
        // rootName is the last segment of the root path, e.g. /data/logs gives logs.
        String rootName = new File(zipRootName).getName();
        File[] files = dir.listFiles();

        // listFiles gives null for folders that cannot be listed, which are skipped without an
        // entry or an error.
        if (files == null) { // 判断权限
            return;
        }

        byte[] buf = new byte[1024 * 3];

        // An empty folder becomes a directory entry ending in /, always prefixed with rootName
        // whatever isWithRootFolder says. Example: root /data/logs with empty /data/logs/tmp gives
        // logs/tmp/; an empty root itself gives logs/.
        if (files.length == 0) { // 空文件夹

            ZipEntry entry = new ZipEntry(rootName + dir.getAbsolutePath().substring(zipRootName.length()) + "/");
            zipOut.putNextEntry(entry);
            zipOut.closeEntry();

        } else {
            for (File file : files) {

                if (file.isDirectory()) { // 判断是否为文件夹
                    // Recursion keeps the same root path, so every name stays relative to the top
                    // folder.
                    handleDir(zipRootName, file, zipOut,isWithRootFolder);

                } else {

                    fileIn = new FileInputStream(file);
                    try {

                        if (isWithRootFolder) {
                            // Example: root /data/logs and file /data/logs/a/b.txt give
                            // logs/a/b.txt.
                            String filePathFromRootName = rootName + file.getAbsolutePath().substring(zipRootName.length());
                            ZipEntry entry = new ZipEntry(filePathFromRootName);
                            zipOut.putNextEntry(entry);
                        } else {
                            // Without it, the text after the root name loses its leading
                            // separator, e.g. "/a/b.txt" becomes "a/b.txt".
                            String zipFileName = file.getAbsolutePath().substring(zipRootName.length());

                            if (zipFileName.startsWith(File.separator)) {
                                zipFileName = zipFileName.substring(File.separator.length()).trim();
                            }

                            ZipEntry entry = new ZipEntry(zipFileName);
                            zipOut.putNextEntry(entry);
                        }

                        int readedBytes;

                        // Each file is copied in 3 KB chunks and its entry closed before the next
                        // one; the finally closes the input even when writing fails, letting the
                        // exception reach doZipFolder.
                        while ((readedBytes = fileIn.read(buf)) > 0) {
                            zipOut.write(buf, 0, readedBytes);
                        }
                        zipOut.closeEntry();
                    } finally {
                        fileIn.close();
                    }
                }
            }
        }
    }

}
