/*
 * Uploads a file as a multipart POST and returns the response body as one string. The file is
 * first passed to ImageUtil for compression, then sent in a "file" part along with a UTF-8
 * "documentType" part. Each call creates its own HTTP client and shuts it down in the finally
 * block.
 */
package com.draratra.frame.controller.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadUtil {

    /**
     * 上传文件(压缩文件)
     *
     * @param url
     * @param filePath
     * @return
     * @throws Exception
     */
    public static String uploadPicture(String url, String filePath,
                                       String documentType) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
        MultipartEntity multipartEntity = new MultipartEntity();

        // 压缩文件
        if (new File(filePath).exists()) {
            Log.e("UploadUtil",
                    "压缩前文件大小=" + FileUtil.getFileSize(filePath));
            // Compression is bounded by 300dp converted to pixels for both width and height.
            ImageUtil.compressImage(filePath, ScreenUtil.dip2px(300), ScreenUtil.dip2px(300));
            // The path is re-read after compression, so the second log line shows the size of
            // whatever ImageUtil left at filePath.
            File file = new File(filePath);
            Log.e("UploadUtil",
                    "压缩后文件大小="
                            + FileUtil.getFileSize(file.getAbsolutePath()));
            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart("file", fileBody);
            StringBody stringBody = new StringBody(documentType,
                    Charset.forName("UTF-8"));
            multipartEntity.addPart("documentType", stringBody);

        }

        httpPost.setEntity(multipartEntity);

        // 发送请求
        HttpResponse httpResponse = httpClient.execute(httpPost);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        StringBuffer response = new StringBuffer();
        // Any status other than 200 yields an empty string rather than an exception.
        if (statusCode == HttpStatus.SC_OK) {
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line = null;
                // Lines are appended without separators, so newlines in the body are dropped.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

            }
        }
        return response.toString();
        } finally {
            // 中断请求
            httpPost.abort();
            // This runs after the return value is built or an exception is thrown, so the request
            // is aborted and the client's connections are released on every path.
            httpClient.getConnectionManager().shutdown();
        }

    }

}
