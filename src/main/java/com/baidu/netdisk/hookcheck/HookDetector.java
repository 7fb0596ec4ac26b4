/*
 * Looks once per process for encoded library paths in the process memory map, encoded class and
 * method names in the current stack, and encoded keys in a reflectively loaded class, then can
 * show a blocking warning dialog. runHookCheck must run before showHookWarning, which does nothing
 * until the check has set hookDetected. All compared names and dialog texts are decoded through
 * StringDecoder at runtime.
 */
package com.baidu.netdisk.hookcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.netdisk.StringDecoder;
import com.baidu.netdisk.kernel.logging.Logger2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class HookDetector {

    /**
     * Cleared after the first runHookCheck, so later calls return at once even if the first one
     * threw.
     */
    private static boolean hookCheckPending = true;

    private static boolean hookDetected;

    public static void runHookCheck() {
        if (hookCheckPending) {
            try {
                // The reflective class check runs only after one of the first two tests matched; a
                // match there alone never sets hookDetected.
                if (scanMapsForHooks() || hasHookStackTrace()) {
                    if (isHookHelperActive()) {
                        hookDetected = true;
                    }
                }
            } finally {
                hookCheckPending = false;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through its single button, whose
     * listener is passed in.
     */
    public static void showHookWarning(Activity activity, DialogInterface.OnClickListener listener) {
        if (!hookDetected) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(new String(StringDecoder.decode("5o+Q56S6")));
        builder.setMessage(new String(StringDecoder.decode("5oKo55qE5omL5py65a2Y5Zyo5a6J5YWo6aOO6Zmp77yM6K+35qOA5p+l6K6+5aSH546v5aKD77yB")));
        builder.setPositiveButton(new String(StringDecoder.decode("56Gu5a6a")), listener);
        builder.setCancelable(false);
        builder.show();
    }

    private static boolean scanMapsForHooks() {
        BufferedReader reader;
        try {
            Set<String> foundSoLib = new HashSet<>();
            // Each maps line ends with the path of the mapped file; for lines ending in .so or
            // .jar the last space-separated field is collected, and the set keeps each path once.
            String fileName = "/proc/" + android.os.Process.myPid() + "/maps";
            reader = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int index = line.lastIndexOf(" ");
                    String libPath = line.substring(index + 1);
                    foundSoLib.add(libPath);
                }
            }
            reader.close();
            // Any path containing either encoded substring counts as a match; a read error is
            // logged and treated as no match.
            for (String found : foundSoLib) {
                if (found.contains(new String(StringDecoder.decode("Y29tLnNhdXJpay5zdWJzdHJhdGU"))) || found.contains(new String(StringDecoder.decode("WHBvc2VkQnJpZGdlLmphcg")))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.e("HookCheck", e.toString());
        }
        return false;
    }

    private static boolean hasHookStackTrace() {
        try {
            // Throwing and catching here only captures the current thread's stack.
            throw new Exception("NullpointerException");
        } catch (Exception e) {
            int matchCount = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().equals(new String(StringDecoder.decode("Y29tLmFuZHJvaWQuaW50ZXJuYWwub3MuWnlnb3RlSW5pdA")))) {
                    matchCount++;
                    // This first encoded class must appear at least twice in the stack before it
                    // counts; the other tests match one frame by both class and method name.
                    if (matchCount == 2) {
                        return true;
                    }
                }
                if (stackTraceElement.getClassName().equals(new String(StringDecoder.decode("Y29tLnNhdXJpay5zdWJzdHJhdGUuTVMkMg"))) && stackTraceElement.getMethodName().equals(new String(StringDecoder.decode("aW52b2tlZA"))))
                    return true;
                if (stackTraceElement.getClassName().equals(new String(StringDecoder.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U"))) && stackTraceElement.getMethodName().equals(new String(StringDecoder.decode("bWFpbg"))))
                    return true;
                if (stackTraceElement.getClassName().equals(new String(StringDecoder.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U"))) && stackTraceElement.getMethodName().equals(new String(StringDecoder.decode("aGFuZGxlSG9va2VkTWV0aG9k"))))
                    return true;
            }
        }
        return false;
    }

    private static int countMatchingFieldKeys(Class<?> cls, String encodedFieldName) {
        Set<?> keysClone;
        try {
            Field field = cls.getDeclaredField(new String(StringDecoder.decode(encodedFieldName)));
            field.setAccessible(true);
            // The field is static, so the object passed to get is ignored; a field that is not a
            // HashMap raises ClassCastException, which is not caught here.
            HashMap<?, ?> map = (HashMap) field.get(cls);
            keysClone = map.keySet();
        } catch (NoSuchFieldException e) {
            Logger2.e("HookCheck", e.getMessage(), e);
            return 0;
        } catch (IllegalAccessException e) {
            Logger2.e("HookCheck", e.getMessage(), e);
            return 0;
        }

        // Returns 1 as soon as any key's lower-cased text contains the encoded marker, else 0; a
        // missing or inaccessible field also gives 0.
        if (!keysClone.isEmpty()) {
            Iterator<?> iterator = keysClone.iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (value != null) {
                    String tmpName = value.toString().toLowerCase();
                    if (!TextUtils.isEmpty(tmpName) && tmpName.contains(new String(StringDecoder.decode("bmV0ZGlzaw")))) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    private static boolean isHookHelperActive() {
        boolean result = false;
        try {
            // If the class cannot be loaded through the system class loader, the method returns
            // false.
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class<?> cls = classLoader.loadClass(new String(StringDecoder.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRIZWxwZXJz")));
            // Sums the results for three encoded field names; any nonzero total means at least one
            // key contains the marker.
            int matchCount = countMatchingFieldKeys(cls, "ZmllbGRDYWNoZQ") + countMatchingFieldKeys(cls, "bWV0aG9kQ2FjaGU") + countMatchingFieldKeys(cls, "Y29uc3RydWN0b3JDYWNoZQ");
            if (matchCount > 0) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            Logger2.d("HookCheck", e.getMessage(), e);
        }
        return result;
    }
}
