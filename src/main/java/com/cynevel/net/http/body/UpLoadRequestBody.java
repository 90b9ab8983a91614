/*
 * Wraps the file's own request body, keeping its type and length. It writes through a counting
 * sink, and after each chunk reports bytes written, total length, and a done flag to the listener.
 */
package com.cynevel.net.http.body;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Description: <文件上传进度><br>
 */
public class UpLoadRequestBody extends RequestBody {
    private RequestBody mRequestBody;
    private OnLoadListener uploadListener;

    public UpLoadRequestBody(File file, OnLoadListener uploadListener) {
        // The body's length comes from the file.
        this.mRequestBody = RequestBody.create(MultipartBody.FORM, file);
        this.uploadListener = uploadListener;

    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public  void writeTo(BufferedSink sink) throws IOException {
        //用CountingSink包装原Sink，再用buffer()包装
        Sink countingSink = new CountingSink(sink);

        // Counting happens beneath the buffer, so progress tracks bytes handed to the real sink;
        // the flush below pushes the last chunk and its callback.
        BufferedSink bufferedSink = Okio.buffer(countingSink);

        //写入时会走到 CountingSink 的 write() 方法统计进度
        mRequestBody.writeTo(bufferedSink);

        //将缓冲中的数据全部写出
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        /**
         * A new CountingSink is made per writeTo, so a repeated write counts from zero.
         */
        private long bytesWritten = 0;
        private long contentLength = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {

            super.write(source, byteCount);

            // Length is read on the first write and cached. For example, a 10000-byte file written
            // as 8192 then 1808 bytes reports (8192, 10000, false), then (10000, 10000, true).
            if (contentLength == 0) {
                //获得 contentLength 的值，后续不再调用
                contentLength = contentLength();
            }

            bytesWritten += byteCount;
            if (uploadListener != null) {
                // done is true only when the count exactly equals the length.
                uploadListener.onProgressChange(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        }

    }
}
