package com.camera.function.main.feedback;

import com.camera.function.main.ui.CameraApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The feedback files (chat and history) of each product, kept in the app's files folder.
 */
public class FileStorage {

    public static File getDirectory(String productName) {
        File dir = new File(CameraApplication.getAppContext().getFilesDir(), "feedback/" + productName);
        dir.mkdirs();
        return dir;
    }

    /** The file's text, or "" when it is missing or cannot be read. */
    public static String read(String productName, String fileName) {
        File file = new File(getDirectory(productName), fileName);
        if (!file.exists()) {
            return "";
        }
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void write(String content, File dir, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
