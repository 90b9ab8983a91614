package com.cynevel.net.http.body;

/**
 * 文件上传进度监控 {@link UpLoadRequestBody } <br>
 */


public interface OnLoadListener {
    /**
     * 上传文件进度
     * @param contentLength 总的 Media type 的大小
     * @param bytesWritten 当前写入的字节
     * @param done true是全部写入完成
     */
    void onProgressChange(long bytesWritten, long contentLength, boolean done);

}
