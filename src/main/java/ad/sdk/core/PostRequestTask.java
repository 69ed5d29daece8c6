/*
 * Runs one POST request to url and reports the outcome through a ResponseCall that wraps the
 * listener. In JSON mode, body is sent as UTF-8 bytes with JSON and gzip headers. Without JSON
 * mode, the payload is the stringBuffer text, written through a PrintWriter. A 200 reply is read
 * line by line and passed to doSuccess. Any other status, and any exception, goes to doFail. The
 * connection is disconnected on every path.
 */
package ad.sdk.core;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.torrono.sdk.response.ResponseCall;
import com.torrono.sdk.response.StringCallbackListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class PostRequestTask implements Runnable {

    public final String body;
    public final Context context;
    public final StringBuffer stringBuffer;
    public final boolean isJsonString;
    public PrintWriter printWriter;
    public final StringCallbackListener listener;
    public final String url;

    public PostRequestTask(String url, boolean isJson, String data, StringBuffer stringBuffer, Context context, StringCallbackListener listener) {
        this.url = url;
        this.isJsonString = isJson;
        this.body = data;
        this.stringBuffer = stringBuffer;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");

            if (isJsonString) {
                // Asked for by hand, so the connection leaves the answer compressed: it is unzipped below.
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Content-Type", "application/Json; charset=UTF-8");
            }

            connection.setRequestMethod("POST");
            // Waits 5 seconds to connect and 10 seconds per read; a timeout throws and ends in
            // doFail.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            connection.setDoInput(true);
            // Required before getOutputStream, which otherwise throws.
            connection.setDoOutput(true);

            // Encoded in both modes, so a null body fails here, before any bytes are sent.
            byte[] outputInBytes = body.getBytes("UTF-8");

            OutputStream os = connection.getOutputStream();

            if (isJsonString) {
                os.write(outputInBytes);
                os.flush();
                os.close();
            }

            printWriter = new PrintWriter(os);
            printWriter.write(stringBuffer.toString());
            printWriter.flush();
            printWriter.close();

            // Only exactly 200 counts as success; for example, 201 or 204 go to doFail.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                // Unzips only when the server says it compressed the reply, so an uncompressed
                // reply is read as it is.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) inputStream = new GZIPInputStream(inputStream);
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String inputLine;
                StringBuffer response = new StringBuffer();
                // readLine drops line breaks, so a reply of "a\nb" reaches doSuccess as "ab".
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();
                inputStream.close();
                ResponseCall<String> responseCall = new ResponseCall<>(context, listener);
                responseCall.doSuccess(response);
            } else {
                ResponseCall<String> responseCall = new ResponseCall<>(context, listener);
                responseCall.doFail(new NetworkErrorException("response error code:" + connection.getResponseCode()));
            }

        } catch (Exception e) {
            // With no listener, an exception is dropped without notice.
            if (listener != null) {
                ResponseCall<String> responseCall = new ResponseCall<>(context, listener);
                responseCall.doFail(e);
            }
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
