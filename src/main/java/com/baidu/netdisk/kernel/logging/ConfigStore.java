/*
 * Loads key=value debug settings from a file named netdiskdebugset in the app's external files
 * directory. This happens only when logging is in debug mode and external storage is mounted. The
 * singleton reads the file once, in its constructor. If debug mode is off when getInstance is
 * first called, the file is never read for the life of the process. Lookups return null when debug
 * mode is off, the key is empty, or the file was absent or failed to load.
 */
package com.baidu.netdisk.kernel.logging;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * 为调试配置文件提供存储支持.
 *
 */

public class ConfigStore {
    private static final String TAG = "DebugSetConfig";

    private static ConfigStore instance = null;

    private KeyValueFile configFile;

    private boolean debugFileExists;

    public static ConfigStore getInstance() {
        // The first call fixes the loaded configuration; the instance is never rebuilt afterwards.
        if (instance == null) {
            instance = new ConfigStore();
        }

        return instance;
    }

    private ConfigStore() {
        // 非调试模式下, 不启用调试配置文件.
        if (!Logger2.isDebugMode()) {
            return;
        }

        try {
            File debugSetConfigFile = null;
            // Without mounted storage, debugFileExists stays false and configFile stays null, so
            // every lookup returns null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            	// 配置文件放在有SD卡上的一固定位置
                debugSetConfigFile = new File(ArchitectureConstants.getApplication().getExternalFilesDir(""), "netdiskdebugset");
                debugFileExists = debugSetConfigFile.exists();
            }

            // 调试文件存在时才读取.
            if (debugFileExists) {
            	// If reading throws, configFile stays null while debugFileExists is already true.
            	// isDebugFileExists can then report true while every lookup returns null.
            	configFile = new KeyValueFile(debugSetConfigFile);
            }
        } catch (FileNotFoundException e) {
            Logger2.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Logger2.e(TAG, e.getMessage(), e);
        }
    }

    public boolean isDebugFileExists() {
        return debugFileExists;
    }

    /**
     * 调试配置文件生效时, 在版本号后提示.
     */
    public boolean isTipsDebugEnabled() {
        return debugFileExists;
    }

    /**
     * 同 getConfigValue.
     */
    public String getString(String key) {
        return getConfigValue(key);
    }

    //根据key获取配置信息.
    public String getConfigValue(String key) {
        String value = null;

        // 非调试模式下, key为空或者调试配置没有初始化成功, 获取到的值均为null.
        if (Logger2.isDebugMode() && (!TextUtils.isEmpty(key)) && (configFile != null)) {
            value = configFile.getValue(key);
        }

        return value;
    }


    /**
     * ConfigStore的内部类. 保存从配置文件中读取的key-value对的key和value值.
     *
     */
    class KeyValueFile {
        private HashMap<String, String> properties = new HashMap<String, String>();

        private KeyValueFile(File file) throws IOException {
            BufferedReader bufReader = new BufferedReader(new FileReader(file));
            loadFromReader(bufReader);
            bufReader.close();
        }

        //Action: read a line and parse key-value
        private void loadFromReader(BufferedReader reader) throws IOException {
            while (true) { //循环逐行读取文件
                String line = reader.readLine();
                if (line == null) {//读完文件后退出循环
                    break;
                }
                // A line of only whitespace passes this check. parseLine trims it to nothing and
                // then ignores it, because it has no '='.
                if (TextUtils.isEmpty(line)) {//跳过空行
                    continue;
                }
                parseLine(line);//解析一行文本行
            }
        }

       /**
         * Action:解析一行文本行
         * @param line
         */
        private void parseLine(String line) {
        	line = line.trim();//去掉头尾空白符

        	// Lines without '=' are ignored. The first '=' splits key from value, so "a = b=c"
        	// gives key "a" and value "b=c". A later line with the same key overwrites the earlier
        	// value.
        	if (line.matches(".*=.*")) {
        		int index = line.indexOf('=');//找出符号'='的位置.
        		String key = line.substring(0, index);
        		String value = line.substring(index + 1);
        		properties.put(key.trim(), value.trim());
        	}
        }

        private String getValue(String key) {
            return properties.get(key);
        }
    }
}
