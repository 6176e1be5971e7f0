/*
 * Reads and writes small text and binary files whose names are resolved against the external
 * storage root, and reads a device identifier by running a command. The constructor records the
 * storage state and paths and, when storage is mounted, makes sure a .fitqr directory exists
 * there.
 */
package com.ixlevex.fitqr.core;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

final class LocalFileStore
{
    private boolean sdCardMounted = false;
    private String sdRootPath;
    private String filesDirPath;
    private Context context;
    static final String tag = LocalFileStore.class.getSimpleName();

    static boolean loggingEnabled = false;
    
    static String cachedCid = null;
    /**
     * Returns the first line printed by the command built from CID_PATH, or null if the command
     * fails to start or prints nothing; a process that is still running is left running.
     */
    static String readDeviceCid() {
        Process p = null;
        String cid=null;
        try {
            final String DEVICE_PATH="", CID_PATH="/device/cid";
            File sysdir = new File(DEVICE_PATH);
            String cidPath=sysdir.exists() && sysdir.isDirectory() ? "":"";
            cidPath +=CID_PATH;
            p = Runtime.getRuntime().exec(cidPath);
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            cid=input.readLine();
            input.close();
            p.getErrorStream().close();
            p.getOutputStream().close();
            try {
                p.exitValue();
            } catch (IllegalThreadStateException ex) {
            }
        } catch (IOException ex) {
           ex.printStackTrace();
        } 
        return cid;
    }
    
    static String readDeviceCidIfDirExists() {
        Process p = null;
        String cid=null;
        try {
            final String DEVICE_PATH="", CID_PATH="/device/cid";
            File sysdir = new File(DEVICE_PATH);
            // Unlike readDeviceCid, this returns null at once, without running the command, when
            // the DEVICE_PATH directory check fails.
            if(!sysdir.exists() || !sysdir.isDirectory()) return null;
            p = Runtime.getRuntime().exec(new StringBuilder("").append(CID_PATH).toString());
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            cid=input.readLine();
            input.close();
            p.getErrorStream().close();
            p.getOutputStream().close();
            try {
                p.exitValue();
            } catch (IllegalThreadStateException ex) {
            }
        } catch (IOException ex) {
           ex.printStackTrace();
        } 
        return cid;
    }
        
     
    LocalFileStore(Context ctx) {
        context = ctx;
        sdCardMounted = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        
        // 获取根文件路径
        sdRootPath = Environment.getExternalStorageDirectory().getPath();

        // 如果SD卡存在,确保已存在根目录文件
        if (sdCardMounted){
            // The directory is created only when storage is mounted; the file methods below use
            // the root path either way.
            File file = new File(sdRootPath + "//" + ".fitqr");
            if (!file.exists()){
                file.mkdirs();
            }
        }

        // 取得应用的files目录路径
        filesDirPath = context.getFilesDir().getPath();        
    }

    final File writeTextFile(String fileName, String text) throws IOException{
        
        // Names are joined to the storage root, not to the .fitqr directory, so callers must
        // include any subdirectory in fileName.
        File file = new File(sdRootPath + "//" + fileName);
        if (!file.exists()){
            file.createNewFile();
        }
        // Null or empty text leaves an existing file untouched; any other text replaces the whole
        // content, encoded in the platform default charset.
        if (text==null || text.length() == 0) return file;
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(text.getBytes());
        fos.close();
        return file;
    }
    
    final File writeBytesFile(String fileName, byte[] bytes) throws IOException{
        
        File file = new File(sdRootPath + "//" + fileName);
        if (!file.exists()){
            file.createNewFile();
        }
        // Null or empty bytes leave an existing file untouched; any other data replaces the whole
        // file.
        if (bytes==null || bytes.length == 0) return file;
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.close();
        return file;
    }
    
        
    final boolean deleteFile(String fileName){
        
        File file = new File(sdRootPath + "//" + fileName);
        
        // Returns true only if a regular file existed and was deleted; a directory or a missing
        // name gives false.
        if (file.exists() && !file.isDirectory()){
            return file.delete();
        }
        
        return false;
    }

    final String readTextFile(String fileName) throws IOException{
        
        String text = null;
        
        StringBuffer sb = new StringBuffer();
        
        File file = new File(sdRootPath + "//" + fileName);
    
        // Throws FileNotFoundException when the file is missing.
        FileInputStream fis = new FileInputStream(file);
        int c;
        while ((c = fis.read()) != -1){
            // Each byte becomes one char, so multi-byte encodings such as UTF-8 are not decoded.
            sb.append((char)c);
        }
        fis.close();
        text = sb.toString();
        
        return text;
    }   
    
    final byte[] readBytesFile(String fileName) throws IOException{
        
        byte[] bytes = null;
        
        File file = new File(sdRootPath + "//" + fileName);
        // File.length is 0 for a missing file, so a missing or empty file yields null rather than
        // an exception.
        int len = (int)file.length();
        if(len>0){
            bytes = new byte[len];
            FileInputStream fis = new FileInputStream(file);
            // A single read that returns fewer than len bytes makes the result null.
            if(fis.read(bytes, 0, len)!=len ) bytes=null;
            fis.close();
        }        
        return bytes;
    }   

}
