/*
 * Runs one background job chosen by kind. Kind 0 imports an archive named by an Intent's data URI,
 * kind 1 calls a Callable and posts its result through a Handler, and kind 4 serves one client
 * connection of a local HTTP proxy. Any other kind delivers a Cronet redirect callback. The three
 * Object fields output, target and input are reused with a different type for each kind, and run
 * casts them accordingly. For an import, handleIntent picks a handler under a class-wide lock; the
 * handler unzips the archive, merges its data, and reports through toasts posted to the activity's
 * UI thread.
 */
package app.log;

import codec.StringDecoder;

import org.chromium.net.UrlResponseInfo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import network.Call;
import network.CollectableCall;
import response.ApiResponse;
import client.HeaderField;
import mime.ResponseBody;
import com.bytedance.retrofit2.client.Response;

import org.chromium.net.impl.CronetUrlRequest;
import org.fenvobex.selmevex.tts.engine.Engine;

import androidx.core.util.Consumer;
import java.util.concurrent.Callable;
import task.ResultRunnable;
import task.StreamPump;
import ui.CompletionRunnable;
import speech.resource.SupportUtils;
import app.store.FileComparator;
import app.background.EngineRepository;
import app.replace.ReplaceManager;
import app.language.RoleRules;
import app.language.VoiceManager;
import org.yaml.snakeyaml.Yaml;
import app.speech.util.SpeakerHelper;
import app.speech.PlaybackListener;
import proxy.IoUtils;
import proxy.RequestBodyProgress;
import app.tts.session.AffixPair;
import settings.AppSettings;

/**
 * Runnable whose job is chosen by {@code kind}: importing a shared archive, posting a result,
 * starting an animation, settling a fling, serving a proxied connection or a Cronet callback.
 */
public final class ProxyTask implements Runnable {
   /**
    * Value of kind that run sends to handleIntent; the Activity constructor sets it.
    */
   public static final int KIND_INTENT = 0;
   /**
    * Fixed at construction and read only by run: 0 is an archive import, 1 is a Callable job, 4 is
    * a proxy connection, and every other value is a Cronet redirect.
    */
   public final int kind;
   /**
    * Holds the Intent for kind 0, the Handler for kind 1, the client OutputStream for kind 4
    * (assigned in run) and the CronetUrlRequest for the default kind.
    */
   public Object output;
   /**
    * Holds the Activity for kind 0, the Callable for kind 1, the accepted Socket for kind 4 and
    * the UrlResponseInfo for the default kind.
    */
   public Object target;
   /**
    * Holds the PlaybackListener for kind 0, the Consumer for kind 1, the client InputStream for
    * kind 4 (assigned in run) and the redirect URL string for the default kind.
    */
   public Object input;

   /**
    * Selects the Callable job but leaves target, input and output null, so a caller has to assign
    * those public fields before run.
    */
   public ProxyTask() {
      this.kind = 1;
   }

   /**
    * The parameter names do not follow how run uses the values: the first goes to output, the
    * third to target and the fourth to input, whatever state picks.
    */
   public ProxyTask(Object output, int state, Object bytesWritten, Object stateRef) {
      this.kind = state;
      this.output = output;
      this.target = bytesWritten;
      this.input = stateRef;
   }

   /**
    * The streams are taken from the socket inside run, not here, so constructing the task does no
    * I/O.
    */
   public ProxyTask(Socket socket) {
     this.kind = 4;
      this.target = socket;
   }

   /**
    * The listener's onCancel is how the import handlers signal the player that they have finished.
    */
   public ProxyTask(Activity mainActivity, Intent intent, PlaybackListener player) {
      this.kind = 0;
      this.target = mainActivity;
      this.output = intent;
      this.input = player;
   }

   /**
    * Forwards one non-CONNECT request and writes the answer to the client stream. On success the
    * status line always carries 200; failures are mapped to 591 or 592, or to the upstream status
    * when Cronet reports one.
    */
   public void handleRequest(AffixPair requestLine) {
      // Starts empty, so a header parse failure still forwards the request, just without client
      // headers.
      List<HeaderField> requestHeaders = new ArrayList<>();

      try {
         requestHeaders = SupportUtils.parseHeaders((InputStream)this.input, requestLine);
      } catch (IOException e) {
         e.printStackTrace();
      }

      // parseUrl fills this map with the query parameters, and the LinkedHashMap keeps them in the
      // order they were parsed.
      Map<String, String> queryParams = new LinkedHashMap<>();
      Pair<String, String> urlParts = null;

      try {
         urlParts = UrlUtils.parseUrl(requestLine.prefix, queryParams);
      } catch (IOException e) {
         e.printStackTrace();
      }

      String baseUrl = (String)urlParts.first;
      String urlPath = (String)urlParts.second;
      // A Retrofit instance is built for each request's base URL, and urlPath is resolved against
      // it.
      INetworkApi ssApi = (INetworkApi)RetrofitUtils.getSsRetrofit(baseUrl).create(INetworkApi.class);
      String contentType = RetrofitUtils.getHeaderValueIgnoreCase(requestHeaders, "Content-Type");
      String contentLengthStr = RetrofitUtils.getHeaderValueIgnoreCase(requestHeaders, "Content-Length");
      // A value of -1 means unknown length; a header such as "abc" also falls back to -1 instead
      // of failing the request.
      long contentLength = -1L;
      if (contentLengthStr != null) {
         try {
            contentLength = Long.parseLong(contentLengthStr);
         } catch (Throwable e) {
            contentLength = -1L;
         }
      }

      Call networkCall = null;
      Call networkCall2 = null;
      ApiResponse networkResponse = null;
      // Stays empty if the call fails before execute, so a status-code error is then written with
      // no upstream headers.
      List<HeaderField> responseHeaders = new ArrayList<>();

      try {
         RequestContext requestContext = new RequestContext();
         // The request-line parser keeps the method in suffix and the target in prefix, as run
         // also relies on for CONNECT.
         String method = requestLine.suffix.toLowerCase();
         int methodIndex;
         // Maps the method to an index; "trace" maps to 7 and any unknown method to -1, and both
         // reach the default below, throw an IOException and end as a 592.
         switch (method) {
            case "delete":
               methodIndex = 5;
               break;
            case "options":
               methodIndex = 6;
               break;
            case "get":
               methodIndex = 0;
               break;
            case "put":
               methodIndex = 3;
               break;
            case "head":
               methodIndex = 1;
               break;
            case "post":
               methodIndex = 2;
               break;
            case "patch":
               methodIndex = 4;
               break;
            case "trace":
               methodIndex = 7;
               break;
            default:
               methodIndex = -1;
         }

         switch(methodIndex) {
            case 0:
               networkCall = ssApi.doGet(urlPath, queryParams, requestHeaders, requestContext);
               break;
            case 1:
               // HEAD uses the second call variable so that only headers, and no body, are
               // relayed.
               networkCall2 = ssApi.doHead(urlPath, queryParams, requestHeaders, requestContext);
               break;
            case 2:
            case 3:
            case 4:
               // POST, PUT and PATCH share one body object, built from this task with the declared
               // type and length; the method string then picks the call.
               RequestBodyProgress requestBodyProgress = new RequestBodyProgress(this, contentType, contentLength);
               if ("post".equalsIgnoreCase(method)) {
                  networkCall = ssApi.doPost(urlPath, queryParams, requestHeaders, requestContext, requestBodyProgress);
               } else if ("put".equalsIgnoreCase(method)) {
                  networkCall = ssApi.doPut(urlPath, queryParams, requestHeaders, requestContext, requestBodyProgress);
               } else {
                  networkCall = ssApi.doPatch(urlPath, queryParams, requestHeaders, requestContext, requestBodyProgress);
               }
               break;
            case 5:
               networkCall = ssApi.doDelete(urlPath, queryParams, requestHeaders, requestContext);
               break;
            case 6:
               networkCall = ssApi.doOptions(urlPath, queryParams, requestHeaders, requestContext);
               break;
            default:
               throw new IOException("unsupported method: " + method);
         }

         if (networkCall != null) {
             // Blocks until the upstream response headers arrive; a failure surfaces here as an
             // exception.
             networkResponse = networkCall.execute();
             responseHeaders = ((Response) networkResponse.rawResponse).headers;
             if (networkCall instanceof CollectableCall) {
               ((CollectableCall)networkCall).doCollect();
               HttpRequestInfo httpRequestInfo = (HttpRequestInfo)((Response) networkResponse.rawResponse).extraInfo;
            }

            // Headers go out before the body is copied. The length and chunking headers are
            // stripped, so the client reads the body until run closes the connection.
            writeResponse((OutputStream)this.output, responseHeaders, 200, 0);
            StreamPump streamPump = new StreamPump(2, ((ResponseBody) networkResponse.body).in(),
                    (OutputStream) this.output, 6);
            // The pump is run on this thread, so handleRequest returns only after the whole body
            // has been copied.
            streamPump.run();
         } else if (networkCall2 != null) {
             networkResponse = networkCall2.execute();
            responseHeaders = ((Response) networkResponse.rawResponse).headers;
            writeResponse((OutputStream)this.output, responseHeaders, 200, 0);
         }
      } catch (Throwable e) {
         // A CronetIOException with a positive status is relayed with that status. Without one,
         // 591 is sent with the Cronet internal error code in a header, and every other throwable
         // gives a bare 592.
         try {
            if (e instanceof CronetIOException) {
               int cronetErrorCode = ((CronetIOException)e).getCronetInternalErrorCode();
               int statusCode = ((CronetIOException)e).getStatusCode();
               if (statusCode > 0) {
                  writeResponse((OutputStream)this.output, responseHeaders, statusCode, 0);
               } else {
                  writeResponse((OutputStream)this.output, null, 591, cronetErrorCode);
               }
            } else {
               writeResponse((OutputStream)this.output, null, 592, 0);
            }
         } catch (Throwable writeError) {
            // A failed error write is swallowed, so handleRequest still returns normally and run
            // then closes both streams.
            writeError.printStackTrace();
         }

         e.printStackTrace();
      }

   }

   /**
    * Opens a raw TCP tunnel for CONNECT. The header block is read and discarded first, so that
    * only tunnelled bytes remain on the input stream.
    */
   public void handleConnect(String host, AffixPair requestLine) {
       try {
         SupportUtils.parseHeaders((InputStream)this.input, requestLine);
         // A host such as "example.com:8443" splits into example.com and 8443. A host without a
         // colon makes substring throw a runtime exception, which run answers with 491.
         int colonIndex = host.indexOf(':');
         String hostname = host.substring(0, colonIndex);
         String portStr = host.substring(colonIndex + 1);
         // Used when the port text is not a number, as in "host:abc".
         int port = 443;
         try {
            port = Integer.parseInt(portStr);
         } catch (Throwable e) {
         }

         // The upstream socket is opened before the 200 line is written, so a failed connect skips
         // the reply and closes the client streams in the catch below.
         Socket socket = new Socket(hostname, port);
         ((OutputStream)this.output).write("HTTP/1.1 200 Connection established\r\nProxy-agent: proxy\r\n\r\n".getBytes());
         ((OutputStream)this.output).flush();
         // the request's 3 s read timeout would end a tunnel whose client waits longer for the server
         ((Socket)this.target).setSoTimeout(0);
         // One pump copies upstream to the client and another copies the client to upstream. This
         // method then returns at once and leaves closing to the pumps.
         ExecutorService executor = IoUtils.executor;
         executor.submit(new StreamPump(2, socket.getInputStream(), (OutputStream)this.output, 6));
         executor.submit(new StreamPump(1, (InputStream)this.input, socket.getOutputStream(), 6));
      } catch (IOException e) {
         e.printStackTrace();
         IoUtils.closeAll(new Closeable[]{(InputStream)this.input, (OutputStream)this.output});
      }

   }

   /**
    * Dispatches on kind. Kinds 1 and 4 run to completion here, kind 0 delegates to handleIntent,
    * and all remaining values deliver a Cronet redirect.
    */
   @Override
   public final void run() {
      switch (kind) {
         case 0:
            handleIntent();
            return;
         case 1:
            // Stays null when the Callable throws, so the Consumer then receives null.
            Object result = null;

            try {
               result = ((Callable)this.target).call();
            } catch (Exception e) {
            }

            // Posting through the Handler makes the Consumer run on that Handler's thread, not on
            // this worker.
            ResultRunnable resultRunnable = new ResultRunnable(6, (Consumer) this.input, result);
            ((Handler)this.output).post(resultRunnable);
            return;
         case 4:
             Socket socket = (Socket)this.target;
            try {
               // Three seconds bounds the wait for the request line and headers; a silent client
               // raises a timeout that the catch below answers with 491.
               socket.setSoTimeout(3000);
               this.input = socket.getInputStream();
               this.output = socket.getOutputStream();
               AffixPair requestLine = SupportUtils.parseRequestLine((InputStream)this.input);
               if ("CONNECT".equalsIgnoreCase(requestLine.suffix)) {
                  this.handleConnect(requestLine.prefix, requestLine);
                  // the tunnel's pumps close the client's streams when it ends
                  return;
               } else {
                  this.handleRequest(requestLine);
               }
            } catch (Throwable e) {
               // Any failure in parsing or forwarding that escapes here sends a 491 "Parse Request
               // Failed" line, and the finally block then closes both client streams.
               try {
                  try {
                     writeResponse((OutputStream)this.output, null, 491, 0);
                  } catch (IOException ioException) {
                     ioException.printStackTrace();
                  }

                  e.printStackTrace();
               } finally {
                     IoUtils.closeAll(new Closeable[]{(InputStream)this.input, (OutputStream)this.output});
               }

               return;
            }

            // Closing the streams marks the end of a relayed body, because writeResponse sends no
            // length or chunking header.
            IoUtils.closeAll(new Closeable[]{(InputStream)this.input, (OutputStream)this.output});
            return;
         default:
            // A redirect is reported only while the request is not done; waitingOnRedirect is set
            // under urlRequestAdapterLock, and the callback runs after that lock is released.
            CronetUrlRequest cronetUrlRequest = (CronetUrlRequest)this.output;
            cronetUrlRequest.checkCallingThread();
            synchronized (cronetUrlRequest.urlRequestAdapterLock) {
               if (!cronetUrlRequest.isDoneLocked()) {
                  cronetUrlRequest.waitingOnRedirect = true;
                  cronetUrlRequest = (CronetUrlRequest)this.output;
               } else {
                  return;
               }
            }

            try {
               cronetUrlRequest.callback.onRedirectReceived(cronetUrlRequest, (UrlResponseInfo) this.target, (String) this.input);
            } catch (Exception e) {
               // Exceptions thrown by the user callback are handed to the request's error path
               // instead of escaping run.
               CronetUrlRequest.onCallbackException((CronetUrlRequest) this.output, e);
            }

         }
   }

   /**
    * Shows the starting toast, detects the archive type from the URI, and passes the app's
    * external files path to the matching handler. A detection failure shows error toast 2 and
    * stops.
    */
   private final void handleIntent() {
       final Intent intent = (Intent)this.output;
       final Activity mainActivity = (Activity)this.target;
      String contentUri = intent.getDataString();
      mainActivity.runOnUiThread(new ToastRunnable(this, 0));
      ArchiveType archiveType;
      try {
         archiveType = FileUtils.detectArchiveType(contentUri);
      } catch (Exception e) {
         mainActivity.runOnUiThread(new ErrorToastRunnable(this, e, 2));
         return;
      }

      String privateDirPath = mainActivity.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath();
      // The class lock keeps any two imports from running at the same time, even from different
      // task instances.
      synchronized (ProxyTask.class) {
         // Ordinal 0 goes to collectLogs, 1 to uploadLogs with an extended path, 2 to 4 to
         // runMaintenance, and 5 to uploadLogsAndClear; any other ordinal does nothing.
         switch(archiveType.ordinal()) {
            case 0:
               this.collectLogs(privateDirPath, contentUri);
               break;
            case 1:
               this.uploadLogs(mainActivity.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath()
                       + StringDecoder.decode(new byte[]{}, new byte[]{}), contentUri);
               break;
            case 2:
            case 3:
            case 4:
               this.runMaintenance(privateDirPath, contentUri, archiveType);
               break;
            case 5:
               this.uploadLogsAndClear(privateDirPath, contentUri);
         }

      }
   }

   /** Writes the status line and headers of a proxied response; body-framing headers are dropped. */
   public static void writeResponse(OutputStream out, List<HeaderField> headers, int statusCode, int errorCode) throws IOException {
      // Builds "HTTP/1.1 <code> <text>" followed by CRLF-terminated "name:value" header lines and
      // a blank line.
      StringBuilder responseBuilder = new StringBuilder();
      responseBuilder.append("HTTP/").append("1.1").append(" ").append(statusCode).append(" ");
      String statusText;
      // Code 200 gets empty text, so its line reads "HTTP/1.1 200 ". An unlisted code such as 302
      // gets a single space, giving two spaces after the number. Codes 491, 591 and 592 are this
      // proxy's own.
      switch(statusCode) {
         case 200:
            statusText = "";
            break;
         case 201:
            statusText = "Created";
            break;
         case 400:
            statusText = "Bad Request";
            break;
         case 401:
            statusText = "Unauthorized";
            break;
         case 402:
            statusText = "Payment Required";
            break;
         case 403:
            statusText = "Forbidden";
            break;
         case 404:
            statusText = "Not Found";
            break;
         case 405:
            statusText = "Method Not Allowed";
            break;
         case 406:
            statusText = "Not Acceptable";
            break;
         case 407:
            statusText = "Proxy Authentication Required";
            break;
         case 408:
            statusText = "Request Timeout";
            break;
         case 409:
            statusText = "Conflict";
            break;
         case 410:
            statusText = "Gone";
            break;
         case 411:
            statusText = "Length Required";
            break;
         case 412:
            statusText = "Precondition Failed";
            break;
         case 413:
            statusText = "Payload Too Large";
            break;
         case 414:
            statusText = "URI Too Long";
            break;
         case 415:
            statusText = "Unsupported Media Type";
            break;
         case 416:
            statusText = "Range Not Satisfiable";
            break;
         case 417:
            statusText = "Expectation Failed";
            break;
         case 418:
            statusText = "I'm a teapot";
            break;
         case 425:
            statusText = "Too Early";
            break;
         case 426:
            statusText = "Upgrade Required";
            break;
         case 428:
            statusText = "Precondition Required";
            break;
         case 429:
            statusText = "Too Many Requests";
            break;
         case 431:
            statusText = "Request Header Fields Too Large";
            break;
         case 451:
            statusText = "Unavailable For Legal Reasons";
            break;
         case 491:
            statusText = "Parse Request Failed";
            break;
         case 500:
            statusText = "Internal Server Error";
            break;
         case 501:
            statusText = "Not Implemented";
            break;
         case 502:
            statusText = "Bad Gateway";
            break;
         case 503:
            statusText = "Service Unavailable";
            break;
         case 504:
            statusText = "Gateway Timeout";
            break;
         case 505:
            statusText = "HTTP Version Not Supported";
            break;
         case 506:
            statusText = "Variant Also Negotiates";
            break;
         case 510:
            statusText = "Not Extended";
            break;
         case 511:
            statusText = "Network Authentication Required";
            break;
         case 591:
         case 592:
            statusText = "MNet Request Failed";
            break;
         default:
            statusText = " ";
      }

      responseBuilder.append(statusText).append("\r\n");
      if (headers != null) {
         for(HeaderField header : headers) {
            if (header != null) {
               String name = header.name;
               String value = header.value;
               // Empty names or values are skipped, as are Content-Encoding, Content-Length and a
               // Transfer-Encoding of "chunked". For example, "Transfer-Encoding: gzip" is kept
               // but "Transfer-Encoding: chunked" is dropped, because the body is written raw and
               // ended by closing the connection.
               if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value) && !name.equalsIgnoreCase("content-encoding") && !name.equalsIgnoreCase("content-length") && (!name.equalsIgnoreCase("transfer-encoding") || !value.equalsIgnoreCase("chunked"))) {
                  responseBuilder.append(name).append(":").append(value).append("\r\n");
               }
            }
         }
      }

      // Every response carries this marker, including error responses that have no upstream
      // headers.
      responseBuilder.append("x-tt-request-ua:mnet").append("\r\n");
      // Only the 591 path passes a nonzero code, so only that response gets the error header.
      if (errorCode != 0) {
         responseBuilder.append("x-tt-mnet-err:").append(errorCode).append("\r\n");
      }

      responseBuilder.append("\r\n");
      // The text is encoded with the platform default charset.
      out.write(responseBuilder.toString().getBytes());
   }

   /**
    * Empties the external cache directory, prunes the log directory down to its last nine entries
    * in FileComparator order, then zips logs into a file named from the current time. Failures are
    * logged and swallowed, so callers go on importing.
    */
   public void rotateLogs() {
      final Activity activity = (Activity)this.target;
      try {
         File externalCacheDir = activity.getExternalCacheDir();
         FileUtils.clearDirectory(externalCacheDir);

         File logsDir = activity.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{}));
         String timestamp = (new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault()))
                 .format(new Date());
         File currentLogFile = new File(logsDir, timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}));

         if (logsDir.exists()) {
            File[] logFiles = logsDir.listFiles();
            // With 12 files, the array is sorted and the first 3 are deleted, leaving 9.
            if (logFiles != null && logFiles.length > 9) {
               Arrays.sort(logFiles, new FileComparator(15));
               int filesToDelete = logFiles.length - 9;

               for(int i = 0; i < filesToDelete; ++i) {
                  logFiles[i].delete();
               }
            }
         }

         AppUtils.zipLogFiles(currentLogFile);
      } catch (Exception e) {
         AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
      }

   }

   /**
    * Unzips the archive into logDir, then shows success toast 4 or error toast 4. The finally
    * block calls onCancel on both paths.
    */
   public void uploadLogs(String logDir, String uri) {
       final Activity activity = (Activity)this.target;
      final PlaybackListener player = (PlaybackListener)this.input;
      try {
         FileUtils.unzip(uri, logDir, new ProgressListener(this, 1));
          activity.runOnUiThread(new ToastRunnable(this, 4));

      } catch (Exception e) {
         AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         activity.runOnUiThread(new ErrorToastRunnable(this, e, 4));
      } finally {
            player.onCancel();
      }

   }

   /**
    * Must run off the UI thread: it posts a confirmation dialog and then blocks on the latch until
    * the dialog counts it down.
    */
   public void uploadLogsAndClear(String privateDir, String uri) {
      final PlaybackListener player = (PlaybackListener)this.input;
      final Activity activity = (Activity)this.target;

      try {
         this.rotateLogs();
         AtomicBoolean userChoice = new AtomicBoolean(false);
         CountDownLatch latch = new CountDownLatch(1);
         activity.runOnUiThread(new ConfirmDialogRunnable(this, userChoice, latch, 1));
         latch.await();
         // When the user declines, nothing is unzipped; the finally block still calls onCancel,
         // and so does the return above.
         if (userChoice.get()) {
            FileUtils.unzip(uri, privateDir, new ProgressListener(this, 2));
            ReplaceManager.mergeRules();
            activity.runOnUiThread(new ToastRunnable(this, 1));
         }
         return;
      } catch (Exception e) {
         AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         activity.runOnUiThread(new ErrorToastRunnable(this, e, 0));
      } finally {
            player.onCancel();
      }

   }

   /**
    * Moves two existing files aside, unzips the archive and merges engine files. If the second
    * move failed, it stops after toast 2; otherwise it merges speakers from the archive file into
    * the local map and writes the result back as YAML.
    */
   public void collectLogs(String privateDir, String uri) {
       final Activity activity = (Activity)this.target;
      try {
         this.rotateLogs();
         FileUtils.moveFile(privateDir + StringDecoder.decode(new byte[]{}, new byte[]{}), privateDir + StringDecoder.decode(new byte[]{}, new byte[]{}));
         boolean backupSuccess = FileUtils.moveFile(privateDir + StringDecoder.decode(new byte[]{}, new byte[]{}), privateDir + StringDecoder.decode(new byte[]{}, new byte[]{}));
         FileUtils.unzip(uri, privateDir, new ProgressListener(this, 0));
         EngineRepository.mergeEngineFiles();
         if (!backupSuccess) {
            activity.runOnUiThread(new ToastRunnable(this, 2));
            return;
         }

         Yaml yamlEngine = SpeakerHelper.createSerializer();
         HashMap archiveSpeakers = SpeakerHelper.loadSpeakersFromFile(yamlEngine, privateDir + StringDecoder.decode(new byte[]{}, new byte[]{}));
         HashMap localSpeakers = SpeakerHelper.loadSpeakersFromFile(yamlEngine, privateDir + StringDecoder.decode(new byte[]{}, new byte[]{}));
         HashMap speakerKeys = SpeakerHelper.groupSpeakersByEngine(localSpeakers);
         AtomicBoolean replaceExisting = new AtomicBoolean(false);
         // The user is asked only when hasSpeakerKey reports a clash; otherwise overwriteFlag
         // stays false and merging keeps what is there.
         if (SpeakerHelper.hasSpeakerKey(speakerKeys, archiveSpeakers)) {
            CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new ConfirmDialogRunnable(this, replaceExisting, latch, 0));
            latch.await();
         }

         boolean overwriteFlag = replaceExisting.get();
         int mergedCount = 0;

         String engineCode;
         List archiveList;
         List localList;
         // For each known engine code, the list from localSpeakers receives entries from
         // archiveSpeakers' list for that code. A missing list is created and stored first, so the
         // dump includes it, and each call's count is added to mergedCount.
         for(Engine engine : (List<Engine>) EngineRepository.getAllEngines()) {
            engineCode = engine.code;
            archiveList = (List) localSpeakers.get(engineCode);
            localList = (List) archiveSpeakers.get(engineCode);
            if (archiveList == null) {
               archiveList = new ArrayList();
               localSpeakers.put(engineCode, archiveList);
            }

            mergedCount += SpeakerHelper.mergeSpeakers(archiveList, localList, engineCode, speakerKeys, overwriteFlag);
         }

         // Writes localSpeakers, now holding the merged lists, back to a file under privateDir
         // before the rules are merged.
         BufferedWriter writer = new BufferedWriter(new FileWriter(privateDir + StringDecoder.decode(new byte[]{}, new byte[]{})));
         yamlEngine.dump(localSpeakers, writer);
         writer.close();
         ReplaceManager.mergeRules();
          activity.runOnUiThread(new CompletionRunnable(this, mergedCount, 2));

      } catch (Exception e) {
         // On failure, saveEngines and exportSpeakersToFile run before the error toast, and the
         // listener is cancelled only on this path.
         AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         EngineRepository.saveEngines();
         SpeakerHelper.exportSpeakersToFile();
         activity.runOnUiThread(new ErrorToastRunnable(this, e, 1));
         ((PlaybackListener)this.input).onCancel();
         return;
      }
   }

   /**
    * Rotates logs, unzips the archive into maintenanceDir, and reloads only the store that matches
    * the archive type, then shows toast 3 or error toast 3. The finally block always calls
    * onCancel.
    */
   public void runMaintenance(String maintenanceDir, String dataUri, ArchiveType type) {
       final Activity mainActivity = (Activity)this.target;
      final PlaybackListener player = (PlaybackListener)this.input;

      try {
         this.rotateLogs();
         AppSettings settings = ReplaceManager.settings;
         ArrayList<String> matchAfterRules = RoleRules.matchAfterRules;
         Pattern matchPattern = VoiceManager.matchPattern;
         List<String> voiceTypeKeys = new ArrayList(VoiceManager.groupItems.keySet());
         FileUtils.unzip(dataUri, maintenanceDir, new ProgressListener(this, 3));
         // Ordinal 2 merges replace rules, 3 reloads role rules and 4 merges voice groups; the
         // arrow cases do not fall through.
         switch(type.ordinal()) {
            case 2 -> ReplaceManager.mergeRules();
            case 3 -> RoleRules.reload();
            case 4 -> VoiceManager.mergeFromFile();
         }

         mainActivity.runOnUiThread(new ToastRunnable(this, 3));
      } catch (Exception e) {
         AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         mainActivity.runOnUiThread(new ErrorToastRunnable(this, e, 3));
      } finally {
            player.onCancel();
      }

   }
}
