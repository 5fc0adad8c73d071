/*
 * Creates and extracts ZIP archives with java.util.zip. zip and zipWithComment stream each given
 * file or folder into a ZipOutputStream through the recursive addEntry, which names each entry by
 * its path below the given root. unzip and unzipMatching walk a ZipFile's entries and resolve each
 * name under the target directory. They reject any entry that would land outside that directory
 * through checkEntryInsideDir, and close the ZipFile in a finally block. listNames and the two
 * getters only read entry metadata.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * ZIP压缩解压工具类
 *
 */
public class ZipUtils {

    private final static String TAG = LogTagUtil.getTag(ZipUtils.class);

    /**
     * 1024 * 1024 = 1,048,576 bytes. This size is used for the buffered streams and for every copy
     * array, and each file copy allocates a fresh array.
     */
    private final static int BUFFER_SIZE = 1024 * 1024; //缓冲区大小

    /**
     * 压缩文件和文件夹
     *
     * @param file    待压缩文件或文件夹集合
     * @param zipFile 生成的压缩文件
     */
    public static void zip(Collection<File> file, File zipFile) throws IOException {
        // FileOutputStream replaces any existing file at zipFile. An empty collection still
        // produces a valid archive with no entries once close writes the central directory.
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFFER_SIZE));
        for (File resFile : file) {
            // Each root starts with an empty base, so a top-level file or folder is named by its
            // own name alone.
            addEntry(resFile, zipOut, "");
        }
        zipOut.close();
    }

    /**
     * 压缩文件和文件夹(带文件注释)
     *
     * @param file    待压缩文件或文件夹集合
     * @param zipFile 生成的压缩文件
     * @param comment 压缩文件的说明(文件注释)
     */
    public static void zipWithComment(Collection<File> file, File zipFile, String comment)
            throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFFER_SIZE));
        for (File resFile : file) {
            addEntry(resFile, zipOut, "");
        }
        // Must come before close, because the archive comment is written with the central
        // directory when the stream closes.
        zipOut.setComment(comment); //设置注释
        zipOut.close();
    }

    /**
     * 解压ZIP文件
     *
     * @param zipFile 待解压的ZIP文件
     * @param descDir 解压目标目录
     */
    public static void unzip(File zipFile, String descDir) throws ZipException,
            IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
        Enumeration<?> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            InputStream in = zip.getInputStream(entry);
            // The entry name is appended unchanged: a descDir of "/data/out" and an entry
            // "a/b.txt" give "/data/out/a/b.txt".
            String str = descDir + File.separator + entry.getName();
            // Entry names arrive already decoded, so the path is used as it is.
            Logger.log(TAG, "str=" + str);
            if (str.lastIndexOf(".") <= 0) {
            }
            File desFile = new File(str);
            // Runs before any folder or file is created for the entry. A rejected name aborts the
            // whole extraction with a ZipException, and entries already written stay on disk.
            checkEntryInsideDir(desFile, descDir, entry.getName());
            if (entry.isDirectory()) {
                desFile.mkdirs();
                in.close();
                continue;
            }
            // Parent folders are created on demand, because entries can arrive without their
            // directory entries. An existing file is truncated and overwritten by the
            // FileOutputStream below.
            if (!desFile.exists()) {
                File fileParentDir = desFile.getParentFile(); // 创建文件父目录
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                desFile.createNewFile();
            }

            OutputStream out = new FileOutputStream(desFile);
            byte buffer[] = new byte[BUFFER_SIZE];
            int realLength;
            // Copies until read reports end of stream (-1). A zero-length file produces an empty
            // output file.
            while ((realLength = in.read(buffer)) > 0) {
                out.write(buffer, 0, realLength);
            }
            in.close();
            out.close();
        }
        } finally {
            zip.close();
        }
    }

    /**
     * 解压ZIP文件中名称含有关键字的文件
     *
     * @param zipFile 待解压的ZIP文件
     * @param descDir 解压目标目录
     * @param keyStr  关键字(即只解压关键字的文件)
     * @return 返回提取出来的文件
     */
    public static ArrayList<File> unzipMatching(File zipFile, String descDir, String keyStr)
            throws ZipException, IOException {
        ArrayList<File> fileList = new ArrayList<>();
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            // mkdir creates only the last path level here; folders for each extracted file are
            // made separately below.
            pathFile.mkdir();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
        Enumeration<?> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            // A plain case-sensitive substring test on the full entry name: key "img" matches both
            // "res/img/a.png" and "imgs.txt", and an empty key matches every entry.
            if (zipEntryName.contains(keyStr)) {
                InputStream in = zip.getInputStream(entry);
                String str = descDir + File.separator + entry.getName();
                File desFile = new File(str);
                checkEntryInsideDir(desFile, descDir, entry.getName());
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    in.close();
                    continue;
                }
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile(); // 创建文件父目录
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }
                OutputStream out = new FileOutputStream(desFile);
                byte buffer[] = new byte[BUFFER_SIZE];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
                // Only extracted files are added to the list; matching directory entries are
                // created but not returned.
                fileList.add(desFile);
            }
        }
        } finally {
            zip.close();
        }
        return fileList;
    }

    /**
     * 列读取文件名字
     *
     * @param zipFile 待解压的ZIP文件
     * @return ZIP文件中的文件名称列表
     */
    public static ArrayList<String> listNames(File zipFile) throws ZipException,
            IOException {
        ArrayList<String> nameList = new ArrayList<>();
        // The names are read from a ZipFile of its own, closed once they are listed.
        ZipFile zip = new ZipFile(zipFile);
        try {
        Enumeration<?> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String outPath = getEntryName(entry);
            nameList.add(outPath);
        }
        } finally {
            zip.close();
        }
        return nameList;
    }

    /**
     * 列出ZIP文件中的所有文件
     *
     * @param zipFile 待解压的ZIP文件
     * @return 返回ZIP文件中的所有文件
     */
    public static Enumeration<?> listEntries(File zipFile) throws ZipException,
            IOException {
        ZipFile zip = new ZipFile(zipFile);
        return zip.entries();
    }

    /**
     * 读取ZIP实体的注释信息
     *
     * @return 注释信息
     */
    public static String getEntryComment(ZipEntry entry)
            throws UnsupportedEncodingException {
        return entry.getComment();
    }

    /**
     * 获取ZIP文件实体名称
     *
     * @return 返回ZIP文件实体名
     */
    public static String getEntryName(ZipEntry entry)
            throws UnsupportedEncodingException {
        return entry.getName();
    }

    /**
     * 确认解压出的文件位于解压目标目录内
     */
    private static void checkEntryInsideDir(File desFile, String descDir, String entryName)
            throws IOException {
        // descDir is used as it is, like the extracted path, so both sides are compared in one
        // form.
        String base = new File(descDir + File.separator).getCanonicalPath();
        // getCanonicalPath drops the trailing separator, so it is added back. With base
        // "/data/out/", a sibling like "/data/outside/x" then fails the prefix test.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        // Canonical paths resolve ".." and symbolic links. For example, an entry "../x" under
        // "/data/out" resolves to "/data/x" and is rejected.
        if (!desFile.getCanonicalPath().startsWith(base)) {
            throw new ZipException("Entry is outside of the target dir: " + entryName);
        }
    }

    /**
     * 添加文件或文件夹到ZIP输出流中
     *
     * @param file    待添加文件
     * @param zipOut  ZIP文件输出流
     * @param baseDir 基目录
     */
    private static void addEntry(File file, ZipOutputStream zipOut, String baseDir)
            throws FileNotFoundException, IOException {
        // Joins with the platform File.separator only below the root: the file "a.txt" inside the
        // folder "docs" becomes "docs" + separator + "a.txt", while a root file stays "a.txt".
        String entryName = baseDir + (baseDir.trim().length() == 0 ? "" : File.separator)
                + file.getName();
        String entryNameStr = entryName;
        if (file.isDirectory()) {
            // A folder adds no entry of its own, only its files. An empty folder therefore leaves
            // nothing in the archive.
            for (File sub : file.listFiles()) {
                addEntry(sub, zipOut, entryNameStr);
            }
        } else {
            byte[] buf = new byte[BUFFER_SIZE];
            BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file),
                    BUFFER_SIZE);
            zipOut.putNextEntry(new ZipEntry(entryNameStr));
            int len;
            while ((len = bin.read(buf)) != -1) {
                zipOut.write(buf, 0, len);
            }
            bin.close();
            zipOut.flush();
            // Finishes this entry's data so that the next putNextEntry starts a new entry.
            zipOut.closeEntry();
        }
    }
}
