/*
 * Downloads audio over HTTP into a file on a pool thread and reports results to a
 * TTSServiceListener. start() stores the listener, sets the download state and submits
 * DownloadAudioTask. The task calls request() to POST bundle-derived parameters, then checks the
 * status code. By content type it either parses a JSON error through handleError() or streams the
 * body to disk through downloadAudioFile() with progress events. The worker thread and callers of
 * stop() or destroy() share mState, mHttpClient and mResponse; stopping flips the state so the
 * copy loop exits, and cancels the client.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.os.Bundle;
import android.text.TextUtils;


import app.util.IoUtils;
import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

import app.executor.DefaultThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService {
    private final INetFactory mNetFactory;
    private TTSServiceListener mOutListener;
    /**
     * Written by the worker thread in run() and closed from stop() or destroy() on the caller's
     * thread.
     */
    private Resp mResponse;
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int BYTE_SIZE = 4096;

    /**
     * Replaced on every request() so stop() and destroy() can cancel the call in flight.
     */
    private IHttp mHttpClient;
    private static final int STATE_UNSTART = 0;
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_STOPPED = 2;
    private static final int STATUS_DESTORY = 3;
    private static final int STATE_INITED = 4;
    /**
     * Volatile so the unsynchronized isStopped() polled by the copy loop sees changes made by
     * stop() on another thread; init() writes it directly, other transitions go through
     * setState().
     */
    private volatile int mState = STATE_UNSTART;

    /**
     * Percentage of bytes received, truncated toward zero: with contentLength 2000 and
     * downloadSize 500, 500/2000 = 0.25, times 100 gives 25.
     */
    public int getProgress(long contentLength, long downloadSize) {
        return (int) (100.0 * (downloadSize * 1.0 / contentLength));
    }


    /**
     * Runs one request-and-save cycle; the save path is read once from the bundle when the task is
     * built.
     */
    public class DownloadAudioTask implements Runnable {
        String mSaveAudioPath;
        Bundle mBundle;

        public DownloadAudioTask(Bundle bundle) {
            mBundle = bundle;
            this.mSaveAudioPath = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void run() {
            try {
                mResponse = request(mBundle);
                Bundle bundle = null;
                if (mResponse != null) {
                    // A non-200 code only reports 40200 with the code appended; the body is still
                    // examined by content type below.
                    handleCode(mResponse.code());
                    String contentType = mResponse.body().contentType();
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String logTag = Logger2.TAG;
                    // 错误信息
                    if (contentType != null && contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            // Failures inside handleError other than JSONException, such as a
                            // NullPointerException when the nested object is absent, land in this
                            // catch and are reported as 40202.
                            handleError(mResponse.body().string());
                        } catch (Exception e) {
                            if (mOutListener != null)
                                mOutListener.onError(40202, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // 正确的数据
                    } else if (contentType != null && contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        mResponse.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Captured as final for the progress callback, which downloadAudioFile
                        // invokes on this same thread after each chunk.
                        final long contentLength = mResponse.body().contentLength();
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        downloadAudioFile(mSaveAudioPath, mResponse.body().byteStream(), new IDownloadListener() {
                            @Override
                            public void onDownload(int downloadSize) {
                                if (mOutListener != null) {
                                    int progress = getProgress(contentLength, downloadSize);
                                    Bundle progressBundle = new Bundle();
                                    progressBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), progress);
                                    mOutListener.onEvent(10000, progressBundle);
                                }
                            }
                        });

                        // A stop during or after copying leaves bundle null, so the completion
                        // event below carries no file path.
                        if (!isStopped()) {
                            bundle = new Bundle();
                            try {
                                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), mSaveAudioPath);
                            } catch (Exception e) {
                                Logger2.logE(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                                if (mOutListener != null)
                                    mOutListener.onError(40205, e.getMessage());
                            }

                        }
                    } else {
                        // Any other or missing content type is reported as 40204 and nothing is
                        // saved.
                        if (mOutListener != null)
                            mOutListener.onError(40204, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // Also reached when request() returned null, so a set listener gets event 10012 on
                // every path that does not throw; the response is closed here even if stop()
                // already closed it.
                setState(STATE_STOPPED);
                if (getResponse(HttpService.this) != null)
                    getResponse(HttpService.this).close();

                if (getOutListener(HttpService.this) != null)
                    getOutListener(HttpService.this).onEvent(10012, bundle);
            } catch (Throwable e) {
                // The state is reset before rethrowing so a later start() is not refused because
                // the state still says downloading.
                setState(STATE_STOPPED);
                throw new RuntimeException(e);
            }

        }

    }

    public HttpService(INetFactory netFactory) {
        this.mNetFactory = netFactory;
    }


    /**
     * Expects a JSON object whose nested object, under a decoded key, holds an integer code and a
     * string message, passed to onError unchanged; an empty body gives 40201 and malformed JSON
     * gives 40203.
     */
    public void handleError(String str) {
        if (TextUtils.isEmpty(str)) {
            if (mOutListener != null)
                mOutListener.onError(40201, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        int code = -1;
        String message = null;
        try {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            JSONObject json = new JSONObject(str).optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));

            code = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

            message = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (mOutListener != null)
                mOutListener.onError(code, message);
        } catch (JSONException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            if (mOutListener != null)
                mOutListener.onError(40203, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    public boolean isStopped() {
        return mState == STATE_STOPPED;
    }


    /**
     * Only acts while downloading; setting the stopped state first makes the copy loop exit at its
     * next check and suppresses its error reports from the cancelled stream.
     */
    public void stop() {
        if (mState == STATE_DOWNLOAD) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            setState(STATE_STOPPED);
            if (mHttpClient != null)
                mHttpClient.cancel();
            if (mResponse!=null){
                mResponse.close();
            }
        }
    }


    /**
     * Creates missing parent directories and the file, then copies the stream in 4096-byte chunks.
     * After each chunk it passes the running byte total to the listener. The loop ends at end of
     * stream, on a zero-byte read, or once the state becomes stopped.
     */
    public void downloadAudioFile(String savePath, InputStream inputStream, IDownloadListener downloadListener) {
        FileOutputStream fos = null;
        byte[] bytes = new byte[BYTE_SIZE];
        int readCount;
        try {
            File file = new File(savePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            int downloadCount = 0;
            while (!isStopped() && (readCount = inputStream.read(bytes)) > 0) {

                try {
                    fos.write(bytes, 0, readCount);
                } catch(IOException e){
                    if (!isStopped()){
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        String logTag = Logger2.TAG;
                        if (mOutListener != null)
                            mOutListener.onError(40202, StringDecoder.decode(new byte[]{}, new byte[]{}));

                    }
                    setState(STATE_STOPPED);
                    return;
                }
                downloadCount += readCount;
                if (downloadListener != null) {
                    downloadListener.onDownload(downloadCount);
                }

            }
            fos.flush();
        } catch (IOException e) {
            Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            if (!isStopped() && mOutListener != null)
                mOutListener.onError(40202, StringDecoder.decode(new byte[]{}, new byte[]{}));
            setState(STATE_STOPPED);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        } finally {
            if (fos != null)
                IoUtils.closeQuietly(fos);
        }


    }

    /**
     * Returns null when there is no factory or it yields no client; otherwise returns the client's
     * response to a POST built from the bundle.
     */
    public Resp request(Bundle bundle) {
        if (mNetFactory == null)
            return null;

        mHttpClient = mNetFactory.createHttpClient();
        // The URL comes from the bundle, with a decoded default when absent; the body wraps
        // Protocol.getHttpParams(bundle) under a decoded content type, and 1005 selects the
        // response type.
        String url = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Req.Builder httpRequestBuilder = new Req.Builder()
                .url(url).respType(1005)
                .post(new ReqBody(StringDecoder.decode(new byte[]{}, new byte[]{}), Protocol.getHttpParams(bundle)));

        Req request = httpRequestBuilder.build();
        // Reading the field once into a local keeps a destroy() that nulls mHttpClient between the
        // check and the call from causing a null dereference.
        IHttp httpClient = mHttpClient;
        if (httpClient == null) {
            return null;
        }
        return httpClient.request(request);
    }

    public void handleCode(int code) {
        if (code != 200) {
            if (mOutListener != null)
                mOutListener.onError(40200, StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        }

    }

    /**
     * Moves only a never-started service to the initialized state; once started, stopped or
     * destroyed it has no effect.
     */
    public synchronized void init() {
        if (!isInit() && !isDestroy()) {
            mState = STATE_INITED;
        }
    }

    /**
     * A call made while a download runs is ignored, listener included. Otherwise the listener is
     * swapped before the state changes so the new task reports to it. Neither init() nor a prior
     * destroy() is required.
     */
    public synchronized void start(Bundle bundle, TTSServiceListener listener) {
        if (!(mState == STATE_DOWNLOAD)) {
            mOutListener = listener;
            setState(STATE_DOWNLOAD);
            DefaultThreadPool.getInstance().execute(new DownloadAudioTask(bundle));
        }
    }

    /**
     * Like stop(), but it moves to the destroyed state and drops the client and response; it does
     * nothing unless a download is running. A task that runs to its end afterwards still sets the
     * stopped state.
     */
    public void destroy() {
        if (mState == STATE_DOWNLOAD) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            setState(STATUS_DESTORY);
            if (mHttpClient != null) {
                mHttpClient.cancel();
                mHttpClient = null;
            }
            if (mResponse != null) {
                mResponse.close();
                mResponse = null;
            }
            return;
        }
    }


    /**
     * Static accessors read the outer instance's fields; the task uses them when closing the
     * response and sending the final event.
     */
    public static TTSServiceListener getOutListener(HttpService httpService) {
        return httpService.mOutListener;
    }


    public static Resp getResponse(HttpService httpService) {
        return httpService.mResponse;
    }

    public static void setResponse(HttpService httpService, Resp response) {
        httpService.mResponse = response;
    }

    public synchronized boolean isDestroy() {
        return mState == STATUS_DESTORY;
    }


    /**
     * True for every state except not-started and destroyed.
     */
    public synchronized boolean isInit() {
        return (mState == STATE_DOWNLOAD) || (mState == STATE_STOPPED) || (mState == STATE_INITED);
    }

    /**
     * Receives the cumulative number of bytes written so far, not the size of the last chunk.
     */
    public interface IDownloadListener {
        void onDownload(int downloadSize);
    }

    /**
     * Synchronized so concurrent setters are serialized; an unchanged state skips the write.
     */
    public synchronized void setState(int state) {
        if (mState != state) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logTag = Logger2.TAG;
            mState = state;
        }
    }
}
