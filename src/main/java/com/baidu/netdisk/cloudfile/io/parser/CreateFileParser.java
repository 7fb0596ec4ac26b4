/*
 * Reads the server's reply to a create-file or create-folder request. The body is logged and bound
 * by Gson to CreateFileResponse, which is returned whole once errno is 0. Gson failures become
 * JSONException or IOException, and a nonzero errno becomes a RemoteException.
 */
package com.baidu.netdisk.cloudfile.io.parser;

import com.baidu.netdisk.cloudfile.io.model.CreateFileResponse;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.network.NetworkErrorHelper;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.parser.IApiResultParseable;
import com.baidu.netdisk.network.response.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 创建文件或文件夹
 */
public class CreateFileParser implements IApiResultParseable {

    private String accountUid;

    @Override
    public Object parse(ApiResponse result) throws JSONException, RemoteException, IOException {
        return parseCreateFile(result);
    }

    public CreateFileParser(String accountUid) {
        this.accountUid = accountUid;
    }

    /**
     * 解析创建文件
     */
    public CreateFileResponse parseCreateFile(ApiResponse result) throws JSONException, RemoteException, IOException {
        // Reading the body sits outside the try block, so only exceptions from the fromJson call
        // are translated below; both log lines use the tag CreateDirectoryParser.
        String content = result.getContent();
        KernelLog.d("CreateDirectoryParser", content);
        CreateFileResponse createFileResponse = null;
        try {
            createFileResponse = new Gson().fromJson(content, CreateFileResponse.class);
        } catch (JsonSyntaxException e) {
            // Subclasses of JsonParseException are caught ahead of it, and an
            // IllegalArgumentException is treated as malformed JSON as well.
            throw new JSONException(e.getMessage());
        } catch (JsonIOException e) {
            throw new IOException(e.getMessage());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }

        KernelLog.i("CreateDirectoryParser", "createFileResponse:" + createFileResponse);

        // An empty body makes Gson return null; this parser reports that as JSONException rather
        // than IOException.
        if (createFileResponse == null) {
            throw new JSONException("CreateDirectoryParser JsonParser is null.");
        }

        if (createFileResponse.errno != 0) {
            throw NetworkErrorHelper.buildRemoteException(createFileResponse.errno, null, createFileResponse);

        }

        // Callers receive the full parsed response, including any fields beyond errno.
        return createFileResponse;
    }
}
