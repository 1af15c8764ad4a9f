package app.net.http;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.ProtocolException;

import okio.Sink;
import okio.Source;

public interface ExchangeCodec {

  Connection getConnection();

  Sink createRequestBody(Request request, long contentLength) throws ProtocolException;

  void writeRequestHeaders(Request request) throws IOException;

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

  Source openResponseBody(Response response);

  boolean isResponseComplete();

  void cancel();


  long reportedContentLength(Response response);
}
