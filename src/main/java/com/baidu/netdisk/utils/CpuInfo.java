/*
 * Reads CPU facts from the Linux sysfs tree. The core count comes from listing the per-core
 * directories, and the maximum frequency of the first core comes from running cat on its cpufreq
 * file. Both methods log errors and return a sentinel, 0 or -1, instead of throwing.
 */
package com.baidu.netdisk.utils;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Cpu信息工具类。
 */
public class CpuInfo {
    /*
     * 读取cpu核心数量
     */
    public static int getCpuCoreCount() {
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuCoreFilter());
            // listFiles gives null if the directory cannot be read; the resulting
            // NullPointerException lands in the catch, which yields 0.
            return files.length;
        } catch (Exception e) {
            Logger2.e("CpuInfoUtil", e.getMessage(), e);

            return 0;
        }
    }

    /**
     * 读取cpu最大频率
     */
    public static long getMaxCpuFreq() {
        InputStream inputStream = null;
        try {
            String[] cmd = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            inputStream = processBuilder.start().getInputStream();
            byte[] re = new byte[24];
            String content = "";
            // Output is collected in 24-byte chunks, and each chunk is appended as a String.
            while ((inputStream.read(re)) != -1) {
                content = content + new String(re);
            }
            // trim drops the trailing newline from cat. Non-numeric output throws
            // NumberFormatException, which is caught below, so the method returns -1.
            return Long.parseLong(content.trim());
        } catch (FileNotFoundException e) {
            Logger2.e("CpuInfoUtil", e.getMessage(), e);
        } catch (IOException e) {
            Logger2.e("CpuInfoUtil", e.getMessage(), e);
        } catch (Exception e) {
            Logger2.e("CpuInfoUtil", e.getMessage(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.e("CpuInfoUtil", e.getMessage(), e);
                }
            }
        }
        return -1;
    }

    private static class CpuCoreFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed by a single digit number
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }

    }
}
