/*
 * Base callback class for request outcomes, with empty hooks that subclasses override. The send
 * methods pack their arguments into an android.os.Message with a type code: 0 for success, 1 for
 * failure, 2 for start, 3 for finish and 5 for retry. sendMessage dispatches it straight to
 * handleMessage on the calling thread, so the hooks run on whatever thread sends them, such as the
 * worker thread in AsyncHttpRequest. mRunning and retryEnabled are public flags that the request
 * code reads to decide about retries and final messages.
 */
package com.baidu.down.loopj.android.http;

import android.os.Message;

/**
 * Used to handle the responses from requests.
 */
public class ResponseHandler {
    public boolean mRunning = true;
    public boolean retryEnabled = true;
    public boolean debugEnabled = false;

    /**
     * Fired when the request is started, override to handle in your own code
     */
    public void onStart() {
    }

    /**
     * Fired when the request is finished, override to handle in your own code
     */
    public void onFinish() {
    }

    /**
     * Fired when a request fails and needs to be retried, override to handle in your own code
     */
    public void onRetry(final Throwable error, int trys) {
    }

    /**
     * Fired when a request returns successfully, override to handle in your own code
     *
     * @param response   the body of the HTTP response from the server
     */
    public void onSuccess(String response) {
    }

    /**
     * The status code is dropped and only the body is passed on.
     */
    public void onSuccess(int statusCode, String response) {
        onSuccess(response);
    }


    /**
     * Fired when a request fails, override to handle in your own code
     *
     * @param e        the throwable returned from the request
     * @param response the response string, if any
     * @param errorCode the error code of the failure
     */
    public void onFailure(Throwable e, String response, int errorCode) {
        // The base failure hook forwards to onRetry, with errorCode passed as the trys count.
        onRetry(e, errorCode);
    }

    /**
     * Constructor
     */
    public ResponseHandler() {
    }

    /**
     * Creates a new Message from the given arguments and sends it to the
     * handleMessage(Message message) method
     *
     * @param responseCode the response code from the HTTP request
     * @param content      the content returned from the server as a String
     * @param elapsedTime  the elapsed time of the request
     */
    protected void sendSuccessMessage(int responseCode, String content, long elapsedTime) {
        sendMessage(obtainMessage(0, new Object[]{new Integer(responseCode), content, elapsedTime}));
    }

    /**
     * Creates a new Message from the given arguments and sends it to the
     * handleMessage(Message message) method
     *
     * @param e          the Throwable returned from the request
     * @param responseBody the response body, if any
     */
    protected void sendFailureMessage(Throwable e, String responseBody) {
        // Failures sent this way always carry error code 0.
        sendMessage(obtainMessage(1, new Object[]{e, responseBody, 0}));
    }

    protected void sendFailureBytesMessage(Throwable e, byte[] responseBytes, int errorCode) {
        // Response bytes are decoded with the platform's default charset.
        sendMessage(obtainMessage(1, new Object[]{e, responseBytes != null ? new String(responseBytes) : null, errorCode}));
    }

    /**
     * Sends a start message to the target Handler
     */
    protected void sendStartMessage() {
        sendMessage(obtainMessage(2, null));
    }

    /**
     * Sends a finish message to the target Handler
     */
    protected void sendFinishMessage() {
        sendMessage(obtainMessage(3, null));
    }

    /**
     * Sends a retryMessage and retry when all settings changed.
     */
    protected void sendRetryMessage() {
        // handleMessage has no case for type 5, so in this class the retry message has no effect
        // unless a subclass overrides handleMessage.
        sendMessage(obtainMessage(5, null));
    }


    protected void handleSuccess(int statusCode, String string) {
        onSuccess(statusCode, string);
    }

    protected void handleFailure(Throwable error, String content, int errorCode) {
        onFailure(error, content, errorCode);
    }

    /**
     * Helper method to create Message instance from handler
     *
     * @param responseMessage the message type
     * @param response        the message object
     * @return instance
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        // Message.obtain() reuses a pooled message; no Handler is involved, because sendMessage
        // delivers it directly.
        final Message message = Message.obtain();
        message.what = responseMessage;
        message.obj = response;
        return message;
    }

    /**
     * Passes the message directly to handleMessage
     *
     * @param msg
     */
    protected void sendMessage(Message msg) {
        handleMessage(msg);
    }

    /**
     * Dispatches the message by its type
     *
     * @param msg
     */
    protected void handleMessage(Message msg) {
        Object[] response;

        switch (msg.what) {
            case 0:
                response = (Object[]) msg.obj;
                handleSuccess(((Integer) response[0]).intValue(), (String) response[1]);
                break;
            case 1:
                response = (Object[]) msg.obj;
                // A missing body is replaced by "error", while a missing throwable is passed on as
                // null; the error code from index 2 is passed through in every branch.
                if (response[0] != null && response[1] != null) {
                    handleFailure((Throwable) response[0], response[1].toString(), (Integer) response[2]);
                } else if (response[1] == null) {
                    handleFailure((Throwable) response[0], "error", (Integer) response[2]);
                } else if (response[0] == null) {
                    handleFailure(null, response[1].toString(), (Integer) response[2]);
                } else {
                    handleFailure(null, "error", (Integer) response[2]);
                }
                break;
            case 2:
                onStart();
                break;
            case 3:
                onFinish();
                break;

        }
    }

}
