/*
 * Turns JSON callback strings into calls on a registered CallbackInterface, with network-check
 * results going to a separate NetworkCheckCbInterface. Each message's numeric command equals 4096
 * plus an Operation value. callbackMsg reads the command and error_code, passes the code through
 * filterErrorCode, then picks one handler by command. Each handler reads its own fields, collects
 * parse problems into a comma-ended reason string such as "lack_fgid," and calls the listener. The
 * create and task-info paths also build '@#'-separated key=value statistics lines for
 * StatReporter; on a process-communication error they probe the p2p process and may restart its
 * service. Messages that arrive while callbackListener is null are logged and dropped, so it has
 * to be set first.
 */
package com.baidu.library;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackParser {
    /**
     * Receives every parsed result and every onError report. While it is null, callbackMsg logs
     * each message and returns without parsing it.
     */
    private CallbackInterface callbackListener = null;
    /**
     * Used only for network-check results and the NETWORKCHECK_IP_QUERY parameter reply. When it
     * is null those replies are logged and dropped, and callbackListener is never used in its
     * place.
     */
    private NetworkCheckCbInterface networkCheckListener = null;

    public void setCallbackListener(CallbackInterface cb) {
        this.callbackListener = cb;
    }

    public void setNetworkCheckListener(NetworkCheckCbInterface cb) {
        this.networkCheckListener = cb;
    }

    /**
     * Response command codes. Every constant except RESP_BASE is 4096 plus the matching Operation
     * value, so an operation with value n is answered by a message whose command field holds 4096
     * + n; for n = 3 that is "4099".
     */
    public enum CallbackCommand {
        RESP_BASE(4096),
        P2P_DELETE(RESP_BASE.value + Operation.P2P_DELETE.value),
        P2P_DELETE_TASK_AND_FILES(RESP_BASE.value + Operation.P2P_DELETE_TASK_AND_FILES.value),
        P2P_START(RESP_BASE.value + Operation.P2P_START.value),
        P2P_STOP(RESP_BASE.value + Operation.P2P_STOP.value),
        P2P_PAUSE(RESP_BASE.value + Operation.P2P_PAUSE.value),
        P2P_CREATE(RESP_BASE.value + Operation.P2P_CREATE.value),
        P2P_GET_TASK_INFO(RESP_BASE.value + Operation.P2P_GET_TASK_INFO.value),
        SET_PARAMETER(RESP_BASE.value + Operation.SET_PARAMETER.value),
        GET_PARAMETER(RESP_BASE.value + Operation.GET_PARAMETER.value),
        TASK_CREATE(RESP_BASE.value + Operation.TASK_CREATE.value),
        TASK_DELETE(RESP_BASE.value + Operation.TASK_DELETE.value),
        TASK_DELETE_TASK_AND_FILES(RESP_BASE.value + Operation.TASK_DELETE_TASK_AND_FILES.value),
        TASK_START(RESP_BASE.value + Operation.TASK_START.value),
        TASK_STOP(RESP_BASE.value + Operation.TASK_STOP.value),
        TASK_PAUSE(RESP_BASE.value + Operation.TASK_PAUSE.value),
        TASK_GET_TASK_INFO(RESP_BASE.value + Operation.TASK_GET_TASK_INFO.value),
        TASK_GET_PLAY_M3U8_PATH(RESP_BASE.value + Operation.TASK_GET_PLAY_M3U8_PATH.value),
        P2P_UBC_LOG_REPORT(RESP_BASE.value + Operation.P2P_UBC_LOG_REPORT.value),
        P2P_NETWORK_CHECK(RESP_BASE.value + Operation.P2P_NETWORK_CHECK.value),
        UNRESOLVED(RESP_BASE.value + Operation.UNRESOLVED.value);

        /**
         * Membership in this array routes a command to handleP2pCommand. P2P_GET_TASK_INFO is
         * listed, but callbackMsg tests for it earlier and sends it to its own handler, so it
         * never arrives there.
         */
        public static final CallbackCommand[] P2P_COMMANDS = new CallbackCommand[]{
                P2P_CREATE,
                P2P_DELETE,
                P2P_DELETE_TASK_AND_FILES,
                P2P_START,
                P2P_STOP,
                P2P_PAUSE,
                P2P_GET_TASK_INFO,
        };

        /**
         * Membership in this array routes a command to handleTaskCommand. TASK_GET_TASK_INFO is
         * caught by its own branch before the membership test, so only the other six arrive there.
         */
        public static final CallbackCommand[] TASK_COMMANDS = new CallbackCommand[] {
                TASK_CREATE,
                TASK_DELETE,
                TASK_DELETE_TASK_AND_FILES,
                TASK_START,
                TASK_STOP,
                TASK_PAUSE,
                TASK_GET_TASK_INFO,
        };

        /**
         * The wire code compared against the parsed command field; MAP is keyed on it.
         */
        public int value;
        /**
         * Filled by the static block below, which runs after all constants exist. If two constants
         * shared a value, the later-declared one would overwrite the earlier and be the only one
         * fromInteger returns.
         */
        private static final HashMap<Integer, CallbackCommand> MAP = new HashMap<Integer, CallbackCommand>();

        static {
            // A failure while filling MAP is only logged. Codes not yet stored then make
            // fromInteger return null.
            try {
                for (CallbackCommand s : CallbackCommand.values()) {
                    MAP.put(s.value, s);
                }
            } catch (Exception ex) {
                Logger2.log(String.format("error intialize CallbackCommand:%s;%s", CallbackCommand.class, ex.getMessage()));
            }
        }

        CallbackCommand(int value) {
            this.value = value;
        }

        /**
         * Returns null for a code with no constant. callbackMsg lets that null fall through every
         * branch, so such a message ends in the "not implemented yet" error.
         */
        public static CallbackCommand fromInteger(int i) {
            return MAP.get(i);
        }
    }

    /**
     * Handles one message end to end. Any JSONException is caught at the bottom and reported as
     * onError with the raw message, whether it comes from malformed JSON or is rethrown by a
     * handler for a missing required field. Other exception types are not caught here.
     */
    public void callbackMsg(String msg) {
        Logger2.log(String.format("CallbackParser::callbackMsg:%s", msg));

        if (this.callbackListener == null) {
            return ;
        }

        // Keeps UNRESOLVED's value unless the command field parses. The final check below tests
        // this raw integer, not cmd.
        int command = CallbackCommand.UNRESOLVED.value;
        int errorCode = 0;
        String commandStr = new String();
        String errorCodeStr = new String();
        String reason = new String();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Android's org.json getString coerces a JSON number to text, so both "command":4099
            // and "command":"4099" parse. "abc" leaves UNRESOLVED and records invalid_command=abc
            // in reason.
            if (jsonObject.has("command")) {
                try {
                    commandStr = jsonObject.getString("command");
                    command = Integer.valueOf(commandStr);
                } catch (NumberFormatException e) {
                    command = CallbackCommand.UNRESOLVED.value;
                    reason += "invalid_command=" + commandStr + ",";
                }
            } else {
                command = CallbackCommand.UNRESOLVED.value;
                reason += "lack_command,";
            }

            // cmd is null when the integer has no constant. It is looked up before error_code
            // because the rule for a missing error_code depends on it.
            CallbackCommand cmd = CallbackCommand.fromInteger(command);
            // Only SET_PARAMETER and GET_PARAMETER may omit error_code and keep 0. Any other
            // command without it gets PARSE_FIELD_ERROR and a lack_errcode entry; a non-numeric
            // value gets PARSE_INT_VALUE_ERROR.
            if (jsonObject.has("error_code")) {
                try {
                    errorCodeStr = jsonObject.getString("error_code");
                    errorCode = Integer.valueOf(errorCodeStr);
                } catch (NumberFormatException e) {
                    errorCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                    reason += "invalid_errcode=" + errorCodeStr + ",";
                }
            } else {
                if (cmd != CallbackCommand.SET_PARAMETER && cmd != CallbackCommand.GET_PARAMETER) {
                    errorCode = ErrorCode.PARSE_FIELD_ERROR.value;
                    reason += "lack_errcode,";
                }
            }
            // Filtering happens before dispatch, so every handler receives the filtered code,
            // except that the task-info handlers get -1 (task not exist) as it came.
            if (errorCode != -1 || (cmd != CallbackCommand.P2P_GET_TASK_INFO && cmd != CallbackCommand.TASK_GET_TASK_INFO)) {
                errorCode = filterErrorCode(errorCode);
            }

            // The two task-info commands and the m3u8 path are tested before the array membership
            // checks. reason is handed on only to the handlers that put it into statistics.
            if (cmd == CallbackCommand.P2P_GET_TASK_INFO) {
                handleGetP2pTaskInfo(errorCode, jsonObject, reason);
            } else if (cmd == CallbackCommand.TASK_GET_TASK_INFO) {
                handleGetTaskInfo(errorCode, jsonObject, reason);
            } else if (cmd == CallbackCommand.TASK_GET_PLAY_M3U8_PATH) {
                handleGetPlayM3u8Path(errorCode, jsonObject);
            } else if (Arrays.asList(CallbackCommand.P2P_COMMANDS).contains(cmd)) {
                handleP2pCommand(cmd, errorCode, jsonObject, reason);
            } else if (Arrays.asList(CallbackCommand.TASK_COMMANDS).contains(cmd)) {
                handleTaskCommand(cmd, errorCode, jsonObject, reason);
            } else if (cmd == CallbackCommand.SET_PARAMETER) {
                parseSetParameter(errorCode, jsonObject);
            } else if (cmd == CallbackCommand.GET_PARAMETER) {
                parseGetParameter(errorCode, jsonObject);
            } else if (cmd == CallbackCommand.P2P_UBC_LOG_REPORT) {
                handleUbcLogReport(jsonObject);
            } else if (cmd == CallbackCommand.P2P_NETWORK_CHECK) {
                handleNetworkCheck(jsonObject);
            } else {
                // Reached for a null cmd and for any constant without a branch here.
                this.callbackListener.onError("not implemented yet:" + msg);
            }
        } catch (JSONException e) {
            command = CallbackCommand.UNRESOLVED.value;
        }

        // Fires for a missing or non-numeric command and after any JSONException. It also fires
        // when the message itself carried UNRESOLVED's value; in that case the "not implemented
        // yet" error above has normally been sent as well.
        if (command == CallbackCommand.UNRESOLVED.value) {
            this.callbackListener.onError(msg);
        }
    }

    /**
     * reason is a local copy, so text appended here reaches only the P2P_CREATE statistics line.
     * For any other P2P command a missing fgid is rethrown, no listener method runs, and
     * callbackMsg reports onError(msg).
     */
    private void handleP2pCommand(CallbackCommand cmd, int errorCode, JSONObject jsonObject, String reason) throws JSONException {
        String fgid = null;
        try {
            // reads the fgid field
            fgid = jsonObject.getString("fgid");
        } catch (JSONException e) {
            if (cmd == CallbackCommand.P2P_CREATE) {
                reason += "lack_fgid,";
            } else {
                throw e;
            }
        }

        // fgid is null here only for a P2P_CREATE message without the field.
        if (cmd == CallbackCommand.P2P_DELETE) {
            // Every branch wraps the already filtered code with ErrorCode.fromInteger, so codes 3,
            // 5 and -1 arrive here as 0. The pairing of commands to listener methods exists only
            // in this chain.
            this.callbackListener.onFilePause(fgid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.P2P_DELETE_TASK_AND_FILES) {
            this.callbackListener.onFileRemove(fgid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.P2P_START) {
            this.callbackListener.onFileDone(fgid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.P2P_STOP) {
            this.callbackListener.onFileCancel(fgid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.P2P_PAUSE) {
            this.callbackListener.onFileStop(fgid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.P2P_CREATE) {
            reportP2pCreateResult(fgid, errorCode, reason);
        }
        Logger2.log(String.format("errorCode:%s", String.valueOf(errorCode)));
    }

    /**
     * The listener is told only when fgid was present. Statistics are sent either way, with the
     * text "null" in the fgid field when it was missing.
     */
    private void reportP2pCreateResult(String fgid, int errorCode, String reason) {
        if (fgid != null) {
            this.callbackListener.onPathError(fgid, ErrorCode.fromInteger(errorCode));
        }

        ServiceStart serviceStart = ServiceStart.SKIP;
        ProcessDetect processDetect = ProcessDetect.SKIP;
        // Only this error code triggers the process probe. Otherwise alive and restart stay SKIP,
        // and those SKIP ordinals are what the statistics line records.
        if (errorCode == ErrorCode.PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK.toInt()) {
            processDetect = ProcessMonitor.detectProcess("com.baidu.netdisk:p2p");
            if (processDetect == ProcessDetect.DEAD) {
                serviceStart = ServiceRestarter.restartService(this.callbackListener);
            }
        }
        // An empty reason means no parse problem was recorded. It becomes "ok" for code 0 and
        // "unknown" for any other code, so the reason field is never empty.
        if ("".equals(reason)) {
            reason = errorCode == 0 ? "ok" : "unknown";
        }
        // Fields are key=value pairs joined by '@#'. An fgid "abc" with code 0 and no probe gives
        // method=createP2SPTask@#result=0@#reason=ok@#fgid=abc followed by the alive and restart
        // ordinals.
        String statMsg = "method=createP2SPTask@#result=" + errorCode + "@#reason=" + reason + "@#fgid=" + fgid + "@#alive=" + processDetect.ordinal() + "@#restart=" + serviceStart.ordinal();
        StatReporter.report(statMsg);

        // The same line also goes to the native log, but only for the communication error.
        if (errorCode == ErrorCode.PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK.toInt()) {
            P2P.getInstance().logToNative(statMsg);
        }
        return ;
    }

    /**
     * Only TASK_CREATE tolerates a missing or non-numeric task_id; it records the reason and keeps
     * taskid at 0. For other commands, a missing field rethrows JSONException and a non-numeric
     * value throws JSONException.
     */
    private void handleTaskCommand(CallbackCommand cmd, int errorCode, JSONObject jsonObject, String reason) throws JSONException {
        // taskidStr stays null only when task_id is absent. A non-numeric task_id under
        // TASK_CREATE leaves the text in taskidStr and taskid at 0.
        String taskidStr = null;
        long taskid = 0L;
        try {
            taskidStr = jsonObject.getString("task_id");
            try {
                taskid = Long.valueOf(taskidStr);
            } catch (NumberFormatException e) {
                if (cmd == CallbackCommand.TASK_CREATE) {
                    reason += "invalid_taskid=" + taskidStr + ",";
                } else {
                    // This exception is raised inside the outer try, so the catch below receives
                    // it and rethrows it. For TASK_CREATE it is never raised, so reason gets one
                    // entry, not two.
                    throw new JSONException("invalid_taskid=" + taskidStr);
                }
            }
        } catch (JSONException e) {
            if (cmd == CallbackCommand.TASK_CREATE) {
                reason += "lack_taskid,";
            } else {
                throw e;
            }
        }

        // The non-create commands only call the listener with the parsed taskid; they send no
        // statistics.
        if (cmd == CallbackCommand.TASK_DELETE) {
            this.callbackListener.onTaskStop(taskid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.TASK_DELETE_TASK_AND_FILES) {
            this.callbackListener.onTaskPause(taskid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.TASK_START) {
            this.callbackListener.onTaskResult(taskid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.TASK_STOP) {
            this.callbackListener.onTaskDone(taskid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.TASK_PAUSE) {
            this.callbackListener.onTaskCancel(taskid, ErrorCode.fromInteger(errorCode));
        } else if (cmd == CallbackCommand.TASK_CREATE) {
            // create_id is read only for TASK_CREATE. Its absence is recorded in reason and leaves
            // createid null instead of failing the message.
            String createid = null;
            try {
                createid = jsonObject.getString("create_id");
            } catch (JSONException e) {
                reason += "lack_createid,";
            }

            reportTaskCreateResult(createid, taskidStr, taskid, errorCode, reason);
        }
    }

    private void reportTaskCreateResult(String createid, String taskidStr, long taskid, int errorCode, String reason) {
        // The listener hears of a create only when both ids were present. A non-numeric task_id
        // "x1" still passes this test, so the listener is called with taskid 0.
        if (createid != null && taskidStr != null) {
            this.callbackListener.onFileResult(createid, taskid, ErrorCode.fromInteger(errorCode));
        }

        ProcessDetect processDetect = ProcessDetect.SKIP;
        ServiceStart serviceStart = ServiceStart.SKIP;
        Logger2.log(String.format("errorCode: %s, PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK: %s",
                String.valueOf(errorCode),
                String.valueOf(ErrorCode.PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK.toInt())));
        if (errorCode == ErrorCode.PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK.toInt()) {
            // 判断p2p进程是否存活
            processDetect = ProcessMonitor.detectProcess("com.baidu.netdisk:p2p");
            Logger2.log(String.format("%s alive: %s",
                    "com.baidu.netdisk:p2p",
                    String.valueOf(processDetect.ordinal())));
            if (processDetect == ProcessDetect.DEAD) {
                serviceStart = ServiceRestarter.restartService(this.callbackListener);
                Logger2.log(String.format("restart: %s", String.valueOf(serviceStart.ordinal())));
            }
        }

        // The pending entry, looked up by createid, supplies a start time and a stat context. With
        // it the line carries a duration; without it the line carries createid and taskid instead.
        PendingTask pendingTask = StatReporter.getPendingTask(createid);
        String statMsg;
        if (pendingTask != null) {
            // Wall-clock milliseconds: a start time of 1000 and a current time of 4500 give 3500.
            // A clock change between the two moments shifts the result.
            long duration = System.currentTimeMillis() - pendingTask.startTime;
            if ("".equals(reason)) {
                reason = errorCode == 0 ? "ok" : "unknown";
            }
            statMsg = "method=createUniversalTask@#result=" + errorCode + "@#reason=" + reason + "@#duration=" + duration + "@#alive=" + processDetect.ordinal() + "@#restart=" + serviceStart.ordinal();
            StatReporter.reportWithContext(statMsg, pendingTask.statContext);
        } else {
            // obj_not_find is appended on this path and the ok/unknown default is not applied, so
            // the reason here always ends with that entry.
            reason += "obj_not_find,";
            statMsg = "method=createUniversalTask@#result=" + errorCode + "@#reason=" + reason + "@#createid=" + createid + "@#taskid=" + taskid + "@#alive=" + processDetect.ordinal() + "@#restart=" + serviceStart.ordinal();
            StatReporter.report(statMsg);
        }

        // As on the P2P create path, only the communication error also sends the line to the
        // native log.
        if (errorCode == ErrorCode.PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK.toInt()) {
            P2P.getInstance().logToNative(statMsg);
        }
        return ;
    }

    /**
     * Only checks and logs the reply; no listener is called. errorCode is a local copy. A missing
     * key or value sets PARSE_FIELD_ERROR, a non-numeric key sets PARSE_INT_VALUE_ERROR, and a
     * later check overwrites an earlier one.
     */
    private void parseSetParameter(int errorCode, JSONObject jsonObject) throws JSONException {
        int keyInt = Key.UNRESOLVED.value;
        String value = "";
        if (jsonObject.has("key")) {
            try {
                keyInt = Integer.valueOf(jsonObject.getString("key"));
            } catch (NumberFormatException e) {
                keyInt = Key.UNRESOLVED.value;
                errorCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
            }
        } else {
            errorCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }
        if (jsonObject.has("value")) {
            value = jsonObject.getString("value");
        } else {
            errorCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        // A key that did not parse stays at Key.UNRESOLVED's value for this lookup.
        Key k = Key.fromInteger(keyInt);
        Logger2.log("parseSetParameter:" + k.toString() + ":" + value + ";errorCode:" + errorCode);
    }

    /**
     * Fills a FileInfo one field at a time. Each failing field overwrites inputError, so the last
     * failure decides the parse code. msg gathers '@#tag=value' pairs only for fields that parsed,
     * while reasonTmp lists every missing or bad field.
     */
    private void handleGetP2pTaskInfo(int errorCode, JSONObject jsonObject, String reason) throws JSONException {
        int inputError = 0;
        String fgidStr = null;
        String reasonTmp = reason;
        String msg = new String();
        // Unlike handleP2pCommand, a missing fgid is not fatal here. It sets PARSE_FIELD_ERROR and
        // leaves fgidStr null, and the null later suppresses the listener call.
        try {
            fgidStr = jsonObject.getString("fgid");
            msg += "@#fgid=" + fgidStr;
        } catch (JSONException e) {
            Logger2.logException(e);
            inputError = ErrorCode.PARSE_FIELD_ERROR.value;
            fgidStr = null;
            reasonTmp += "lack_fgid,";
        }

        String tmp = null;
        FileInfo fileInfo = new FileInfo();
        // A missing sl, fsl, basic_speed, pcs_error or sys_errno only adds to the reason and
        // leaves inputError as it was.
        if (jsonObject.has("sl")) {
            try {
                tmp = jsonObject.getString("sl");
                fileInfo.sl = Integer.valueOf(tmp);
                msg += "@#sl=" + fileInfo.sl;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.sl = 0;
                reasonTmp += "invalid_sl=" + tmp + ",";
            }
        } else {
            fileInfo.sl = 0;
            reasonTmp += "lack_sl,";
        }

        // A missing fsl, unlike the fields around it, is not reset and keeps whatever value a new
        // FileInfo starts with.
        if (jsonObject.has("fsl")) {
            try {
                tmp = jsonObject.getString("fsl");
                fileInfo.fsl = Integer.valueOf(tmp);
                msg += "@#fsl=" + fileInfo.fsl;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.fsl = 0;
                reasonTmp += "invalid_fsl=" + tmp + ",";
            }
        } else {
            reasonTmp += "lack_fsl,";
        }

        if (jsonObject.has("basic_speed")) {
            try {
                tmp = jsonObject.getString("basic_speed");
                fileInfo.basicSpeed = Integer.valueOf(tmp);
                msg += "@#bsp=" + fileInfo.basicSpeed;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                // A non-numeric basic_speed falls back to 120 * 1024 = 122880, while a missing one
                // gives 0.
                fileInfo.basicSpeed = 120 * 1024;
                reasonTmp += "invalid_bsp=" + tmp + ",";
            }
        } else {
            fileInfo.basicSpeed = 0;
            reasonTmp += "lack_bsp,";
        }

        if (jsonObject.has("pcs_error")) {
            try {
                tmp = jsonObject.getString("pcs_error");
                fileInfo.pcsError = Integer.valueOf(tmp);
                msg += "@#pcserr=" + fileInfo.pcsError;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.pcsError = 0;
                reasonTmp += "invalid_pcserr=" + tmp + ",";
            }
        } else {
            fileInfo.pcsError = 0;
            reasonTmp += "lack_pcserr,";
        }

        if (jsonObject.has("sys_errno")) {
            try {
                tmp = jsonObject.getString("sys_errno");
                fileInfo.sysErrno = Integer.valueOf(tmp);
                msg += "@#syserr=" + fileInfo.sysErrno;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.sysErrno = 0;
                reasonTmp += "invalid_syserr=" + tmp + ",";
            }
        } else {
            fileInfo.sysErrno = 0;
            reasonTmp += "lack_syserr,";
        }

        // From here through p2p_downloaded_speed, every field is required: its absence sets
        // PARSE_FIELD_ERROR. Sizes parse as long and rates as int, so a rate above
        // Integer.MAX_VALUE counts as invalid.
        if (jsonObject.has("file_size")) {
            try {
                tmp = jsonObject.getString("file_size");
                fileInfo.fileSize = Long.valueOf(tmp);
                msg += "@#filesize=" + fileInfo.fileSize;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.fileSize = 0;
                reasonTmp += "invalid_filesize=" + tmp + ",";
            }
        } else {
            inputError = ErrorCode.PARSE_FIELD_ERROR.value;
            reasonTmp += "lack_filesize,";
        }

        if (jsonObject.has("downloaded_size")) {
            try {
                tmp = jsonObject.getString("downloaded_size");
                fileInfo.downloadedSize = Long.valueOf(tmp);
                msg += "@#downsize=" + fileInfo.downloadedSize;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.downloadedSize = 0;
                reasonTmp += "invalid_downsize=" + tmp + ",";
            }
        } else {
            inputError = ErrorCode.PARSE_FIELD_ERROR.value;
            reasonTmp += "lack_downsize,";
        }

        if (jsonObject.has("p2p_downloaded_size")) {
            try {
                tmp = jsonObject.getString("p2p_downloaded_size");
                fileInfo.p2pDownloadedSize = Long.valueOf(tmp);
                msg += "@#p2pdown=" + fileInfo.p2pDownloadedSize;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.p2pDownloadedSize = 0;
                reasonTmp += "invalid_p2pdown=" + tmp + ",";
            }
        } else {
            inputError = ErrorCode.PARSE_FIELD_ERROR.value;
            reasonTmp += "lack_p2pdown,";
        }

        if (jsonObject.has("http_download_speed")) {
            try {
                tmp = jsonObject.getString("http_download_speed");
                fileInfo.httpDownloadSpeed = Integer.valueOf(tmp);
                msg += "@#httpsp=" + fileInfo.httpDownloadSpeed;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.httpDownloadSpeed = 0;
                reasonTmp += "invalid_httpsp=" + tmp + ",";
            }
        } else {
            inputError = ErrorCode.PARSE_FIELD_ERROR.value;
            reasonTmp += "lack_httpsp,";
        }

        if (jsonObject.has("p2p_downloaded_speed")) {
            try {
                tmp = jsonObject.getString("p2p_downloaded_speed");
                fileInfo.p2pDownloadSpeed = Integer.valueOf(tmp);
                msg += "@#p2psp=" + fileInfo.p2pDownloadSpeed;
            } catch (NumberFormatException e) {
                inputError = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                fileInfo.p2pDownloadSpeed = 0;
                reasonTmp += "invalid_p2psp=" + tmp + ",";
            }
        } else {
            inputError = ErrorCode.PARSE_FIELD_ERROR.value;
            reasonTmp += "lack_p2psp,";
        }

        if (jsonObject.has("download_complete")) {
            try {
                tmp = jsonObject.getString("download_complete");
                // Boolean.valueOf gives true only for "true", ignoring case, so "yes" or "1" reads
                // as false.
                fileInfo.downloadComplete = Boolean.valueOf(tmp);
                msg += "@#downcp=" + fileInfo.downloadComplete;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_downcp=" + tmp + ",";
            }
        } else {
            reasonTmp += "lack_downcp,";
        }

        // channel only goes into the statistics text; FileInfo gets no field for it.
        if (jsonObject.has("channel")) {
            msg += "@#channel=" + jsonObject.getString("channel");
        } else {
            reasonTmp += "lack_channel,";
        }

        if (jsonObject.has("download_slow")) {
            try {
                tmp = jsonObject.getString("download_slow");
                fileInfo.downloadSlow = Boolean.valueOf(tmp);
                msg += "@#downslow=" + fileInfo.downloadSlow;
            } catch (NumberFormatException e) {
                reasonTmp += "downslow=" + tmp + ",";
            }
        } else {
            reasonTmp += "lack_downslow,";
        }

        // The incoming code takes priority over parse problems. -1, left unfiltered for this
        // command, becomes TASK_NOT_EXIST; 0 takes inputError; any other code is kept. So a
        // success reply that lacks file_size yields PARSE_FIELD_ERROR.
        if (errorCode == -1) {
            errorCode = ErrorCode.TASK_NOT_EXIST.value;
        } else if (errorCode == 0) {
            errorCode = inputError;
        }
        reportP2pTaskInfo(fgidStr, fileInfo, errorCode, reasonTmp, msg);
    }

    /**
     * Statistics go out here only for the process-communication error code. reportTaskInfo, by
     * contrast, sends them for any nonzero code.
     */
    private void reportP2pTaskInfo(String fgid, FileInfo fileInfo, int errorCode, String reasonTmp, String msg) {
        if (fgid != null) {
            this.callbackListener.onFileInfoResult(fgid, fileInfo, ErrorCode.fromInteger(errorCode));
        }
        if (errorCode == ErrorCode.PROCESS_COMMUNICATE_ERROR_ON_CREATE_TASK.toInt()) {
            // The line is method, result and reason followed directly by msg, whose pairs each
            // begin with '@#'.
            String statMsg = "method=getP2PTaskInfo@#result=" + errorCode + "@#reason=" + ("".equals(reasonTmp) ? (errorCode == 0 ? "ok" : "unknown") : reasonTmp) + msg;
            StatReporter.report(statMsg);
        }
        Logger2.log(String.format("errorCode:%s", String.valueOf(errorCode)));
        return;
    }

    /**
     * Uses the same field-by-field scheme as handleGetP2pTaskInfo, filling a Task and using
     * retCode as the parse code. Neither a missing nor a non-numeric task_id is fatal here.
     */
    private void handleGetTaskInfo(int errorCode, JSONObject jsonObject, String reason) throws JSONException {
        String taskidStr = null;
        long taskid = 0L;
        int retCode = 0;
        String reasonTmp = reason;
        String msg = new String();
        try {
            // A missing task_id leaves taskidStr null, which suppresses the listener call. A
            // non-numeric one keeps the text, so the listener still gets taskid 0.
            taskidStr = jsonObject.getString("task_id");
            try {
                taskid = Long.valueOf(taskidStr);
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_taskid=" + taskidStr + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
            }
        } catch (JSONException e) {
            reasonTmp += "lack_taskid,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        String tmp = null;
        Task task = new Task();
        // An empty fgid counts as invalid and is stored as null, so listeners see null whether the
        // field was missing or empty.
        if (jsonObject.has("fgid")) {
            task.fgid = jsonObject.getString("fgid");
            if ("".equals(task.fgid)) {
                reasonTmp += "invalid_fgid=" + task.fgid + ",";
                task.fgid = null;
            } else {
                msg += "@#fgid=" + task.fgid;
            }
        } else {
            task.fgid = null;
            reasonTmp += "lack_fgid,";
        }

        // The required fields here are sl, basic_speed, pcs_error and the five size and speed
        // fields; a missing one sets PARSE_FIELD_ERROR. Every other missing field only adds to the
        // reason.
        if (jsonObject.has("sl")) {
            try {
                tmp = jsonObject.getString("sl");
                task.sl = Integer.valueOf(tmp);
                msg += "@#sl=" + task.sl;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_sl=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.sl = 0;
            }
        } else {
            reasonTmp += "lack_sl,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("fsl")) {
            try {
                tmp = jsonObject.getString("fsl");
                task.fsl = Integer.valueOf(tmp);
                msg += "@#fsl=" + task.fsl;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_fsl=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.fsl = 0;
            }
        } else {
            reasonTmp += "lack_fsl,";
        }

        if (jsonObject.has("basic_speed")) {
            try {
                tmp = jsonObject.getString("basic_speed");
                task.basicSpeed = Integer.valueOf(tmp);
                msg += "@#bsp=" + task.basicSpeed;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_bsp=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.basicSpeed = 120 * 1024;
            }
        } else {
            reasonTmp += "lack_bsp,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        // Text fields such as pcs_type are stored and logged as received, with no check. A missing
        // one is only noted in the reason.
        if (jsonObject.has("pcs_type")) {
            task.pcsType = jsonObject.getString("pcs_type");
            msg += "@#pcstype=" + task.pcsType;
        } else {
            reasonTmp += "lack_pcstype,";
        }

        if (jsonObject.has("pcs_error")) {
            try {
                tmp = jsonObject.getString("pcs_error");
                task.pcsError = Integer.valueOf(tmp);
                msg += "@#pcserr=" + task.pcsError;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_pcserr=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.pcsError = 0;
            }
        } else {
            reasonTmp += "lack_pcserr,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("pcs_error_info")) {
            task.pcsErrorInfo = jsonObject.getString("pcs_error_info");
            msg += "@#pcserrinfo=" + task.pcsErrorInfo;
        } else {
            reasonTmp += "lack_pcserrinfo,";
        }

        // A missing sys_errno sets 0 and is noted in the reason, but unlike pcs_error it does not
        // change retCode.
        if (jsonObject.has("sys_errno")) {
            try {
                tmp = jsonObject.getString("sys_errno");
                task.sysErrno = Integer.valueOf(tmp);
                msg += "@#syserr=" + task.sysErrno;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_syserr=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.sysErrno = 0;
            }
        } else {
            reasonTmp += "lack_syserr,";
            task.sysErrno = 0;
        }

        if (jsonObject.has("file_size")) {
            try {
                tmp = jsonObject.getString("file_size");
                task.fileSize = Long.valueOf(tmp);
                msg += "@#filesize=" + task.fileSize;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_filesize=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.fileSize = 0;
            }
        } else {
            reasonTmp += "lack_filesize,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("downloaded_size")) {
            try {
                tmp = jsonObject.getString("downloaded_size");
                task.downloadedSize = Long.valueOf(tmp);
                msg += "@#downsize=" + task.downloadedSize;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_downsize=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.downloadedSize = 0;
            }
        } else {
            reasonTmp += "lack_downsize,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("p2p_downloaded_size")) {
            try {
                tmp = jsonObject.getString("p2p_downloaded_size");
                task.p2pDownloadedSize = Long.valueOf(tmp);
                msg += "@#p2pdown=" + task.p2pDownloadedSize;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_p2pdown=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.p2pDownloadedSize = 0;
            }
        } else {
            reasonTmp += "lack_p2pdown,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("http_download_speed")) {
            try {
                tmp = jsonObject.getString("http_download_speed");
                task.httpDownloadSpeed = Integer.valueOf(tmp);
                msg += "@#httpsp=" + task.httpDownloadSpeed;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_httpsp=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.httpDownloadSpeed = 0;
            }
        } else {
            reasonTmp += "lack_httpsp,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("p2p_downloaded_speed")) {
            try {
                tmp = jsonObject.getString("p2p_downloaded_speed");
                task.p2pDownloadSpeed = Integer.valueOf(tmp);
                msg += "@#p2psp=" + task.p2pDownloadSpeed;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_p2psp=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.p2pDownloadSpeed = 0;
            }
        } else {
            reasonTmp += "lack_p2psp,";
            retCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        if (jsonObject.has("download_complete")) {
            try {
                tmp = jsonObject.getString("download_complete");
                task.downloadComplete = Boolean.valueOf(tmp);
                msg += "@#downcp=" + task.downloadComplete;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_downcp=" + tmp + ",";
            }
        } else {
            reasonTmp += "lack_downcp,";
        }

        if (jsonObject.has("download_slow")) {
            try {
                tmp = jsonObject.getString("download_slow");
                task.downloadSlow = Boolean.valueOf(tmp);
                msg += "@#downslow=" + task.downloadSlow;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_downslow=" + tmp + ",";
            }
        } else {
            reasonTmp += "lack_downslow,";
        }

        if (jsonObject.has("converted_percentage")) {
            try {
                tmp = jsonObject.getString("converted_percentage");
                // Parsed as a float, so "42.5" is accepted. A failure still records
                // PARSE_INT_VALUE_ERROR.
                task.convertedPercentage = Float.valueOf(tmp);
                msg += "@#m3u8per=" + task.convertedPercentage;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_m3u8per=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.convertedPercentage = 0;
            }
        } else {
            reasonTmp += "lack_m3u8per,";
        }

        if (jsonObject.has("http_code")) {
            try {
                tmp = jsonObject.getString("http_code");
                task.httpCode = Integer.valueOf(tmp);
                msg += "@#httpcode=" + task.httpCode;
            } catch (NumberFormatException e) {
                reasonTmp += "invalid_httpcode=" + tmp + ",";
                retCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
                task.httpCode = 0;
            }
        } else {
            reasonTmp += "lack_httpcode,";
        }

        if (jsonObject.has("pcs_request_id")) {
            task.pcsRequestId = jsonObject.getString("pcs_request_id");
            msg += "@#pcsreq=" + task.pcsRequestId;
        } else {
            reasonTmp += "lack_pcsreq,";
        }

        if (jsonObject.has("bs_request_id")) {
            task.bsRequestId = jsonObject.getString("bs_request_id");
            msg += "@#bsreq=" + task.bsRequestId;
        } else {
            reasonTmp += "lack_bsreq,";
        }

        if (jsonObject.has("client_ip")) {
            task.clientIp = jsonObject.getString("client_ip");
            msg += "@#clientip=" + task.clientIp;
        } else {
            reasonTmp += "lack_clientip,";
        }

        if (jsonObject.has("server_ip")) {
            task.serverIp = jsonObject.getString("server_ip");
            msg += "@#serverip=" + task.serverIp;
        } else {
            reasonTmp += "lack_serverip,";
        }

        if (jsonObject.has("request_url")) {
            task.requestUrl = jsonObject.getString("request_url");

            String url = null;
            try {
                // Base64 output has no '@' or '#', so the URL cannot break the '@#' field
                // separators. NO_WRAP keeps the result on one line.
                url = Base64.encodeToString(task.requestUrl.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                url = task.requestUrl;
                Logger2.logError("request url base64: ", e);
            }
            msg += "@#requrl=" + url;
        } else {
            reasonTmp += "lack_requrl,";
        }

        if (jsonObject.has("channel")) {
            msg += "@#channel=" + jsonObject.getString("channel");
        } else {
            reasonTmp += "lack_channel,";
        }

        // A nonzero incoming code such as 7 is kept even when fields were missing; only a success
        // code of 0 lets retCode through.
        if (errorCode == -1) {
            // KERNEL_ERROR_CODE_TASK_NOT_EXIST
            errorCode = ErrorCode.TASK_NOT_EXIST.value;
        } else if (errorCode == 0) {
            errorCode = retCode;
        }
        reportTaskInfo(taskidStr, taskid, task, errorCode, reasonTmp, msg);
    }

    /**
     * The listener is told whenever task_id was present, even if it failed to parse. Statistics
     * are sent for every nonzero result, and an empty reason shows as "unknown" in that line.
     */
    private void reportTaskInfo(String taskidStr, long taskid, Task task, int errorCode, String reasonTmp, String msg) {
        if (taskidStr != null) {
            this.callbackListener.onTaskDataResult(taskid, task, ErrorCode.fromInteger(errorCode));
        }
        if (errorCode != 0) {
            String statMsg = "method=getTaskInfo@#result=" + errorCode + "@#reason=" + ("".equals(reasonTmp) ? (errorCode == 0 ? "ok" : "unknown") : reasonTmp) + msg;
            StatReporter.report(statMsg);
        }
        Logger2.log(String.format("errorCode:%s", String.valueOf(errorCode)));
        return ;
    }

    /**
     * create_id and m3u8_path are both required. If either is missing, getString throws before the
     * listener is called, and callbackMsg turns that into onError(msg). The error code is passed
     * on as filtered, with no parse check of its own.
     */
    private void handleGetPlayM3u8Path(int errorCode, JSONObject jsonObject) throws JSONException {
        String createid = jsonObject.getString("create_id");
        String path = jsonObject.getString("m3u8_path");
        this.callbackListener.onPairResult(createid, path, ErrorCode.fromInteger(errorCode));

        Logger2.log(String.format("errorCode:%s", String.valueOf(errorCode)));
    }

    /**
     * Parses key and value as parseSetParameter does, then routes the reply by the key's name.
     */
    private void parseGetParameter(int errorCode, JSONObject jsonObject) throws JSONException {
        int keyInt = Key.UNRESOLVED.value;
        String value = "";
        if (jsonObject.has("key")) {
            try {
                keyInt = Integer.valueOf(jsonObject.getString("key"));
            } catch (NumberFormatException e) {
                keyInt = Key.UNRESOLVED.value;
                errorCode = ErrorCode.PARSE_INT_VALUE_ERROR.value;
            }
        } else {
            errorCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }
        if (jsonObject.has("value")) {
            value = jsonObject.getString("value");
        } else {
            errorCode = ErrorCode.PARSE_FIELD_ERROR.value;
        }

        Key k = Key.fromInteger(keyInt);
        Logger2.log("parseGetParameter:" + k.toString() + ":" + value + ";errorCode:" + errorCode);

        // This reply goes only to networkCheckListener. When that is null the reply is logged and
        // dropped.
        if (k.toString() == "NETWORKCHECK_IP_QUERY")
        { // 网络接口检测需调用独自的回调接口
            NetworkCheckCbInterface networkCheckCb = this.networkCheckListener;
            if (networkCheckCb == null) {
                Logger2.log("CallbackParser::networkCheckCbImpl null");
                return ;
            }
            networkCheckCb.onNetworkCheckError(ErrorCode.fromInteger(errorCode),
                    k, value);
            return ;
        } else if (k.toString() == "SLOW_SPEED_REASON") { // 慢速原因需调用独自的回调接口
            Logger2.log("slowSpeedReason:" + jsonObject.toString());
            // Passes the whole message text, command and error_code included, instead of the value
            // field.
            this.callbackListener.onKeyError(ErrorCode.fromInteger(errorCode),
                    k, jsonObject.toString());
            return ;
        } else {
            // Every other key, including Key.UNRESOLVED, reaches onKeyError with the plain value,
            // which is "" when that field was missing.
            this.callbackListener.onKeyError(ErrorCode.fromInteger(errorCode),
                    k, value);
        }

        return ;
    }

    /**
     * Forwards log_str and ubc_type to onKeySet. A missing log_str becomes "", and a missing or
     * non-numeric ubc_type falls back to Key.UNRESOLVED's value before the lookup. error_code
     * plays no part here.
     */
    private void handleUbcLogReport(JSONObject jsonObject) throws JSONException {
        String logStr = jsonObject.has("log_str") ? jsonObject.getString("log_str") : "";
        int ubcTypeInt = Key.UNRESOLVED.value;
        if (jsonObject.has("ubc_type")) {
            try {
                ubcTypeInt = Integer.valueOf(jsonObject.getString("ubc_type"));
            } catch (NumberFormatException e) {
                ubcTypeInt = Key.UNRESOLVED.value;
            }
        }

        Key k = Key.fromInteger(ubcTypeInt);
        this.callbackListener.onKeySet(logStr, k);
    }

    /**
     * Sends network_check_result to onDnsResult, or "" when the field is absent. Without a
     * networkCheckListener the message is logged and dropped.
     */
    private void handleNetworkCheck(JSONObject jsonObject) throws JSONException {
        NetworkCheckCbInterface networkCheckCb = this.networkCheckListener;
        if (networkCheckCb == null) {
            Logger2.log("CallbackParser::networkCheckCbImpl null");
            return;
        }

        String result = "";
        if (jsonObject.has("network_check_result")) {
            try {
                result = jsonObject.getString("network_check_result");
            } catch (NumberFormatException e) {
                Logger2.log("parseNetworkCheck throw " + e.getMessage());
            }
        }
        networkCheckCb.onDnsResult(result);
        return ;
    }

    /**
     * Maps 3, 5 and -1 to 0 and returns every other code unchanged; 5 gives 0 and 7 gives 7.
     * callbackMsg applies it before dispatch, so listeners never see these three codes, except -1
     * on the two task-info commands.
     */
    public int filterErrorCode(int errCode) {
        if (errCode == 3 || errCode == 5) {
            errCode = 0;
        } else if (errCode == -1) {
            // KERNEL_ERROR_CODE_TASK_NOT_EXIST
            errCode = 0;
        }
        return errCode;
    }
}
