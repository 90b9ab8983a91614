/*
 * Builds a multipart form with one "file" part whose body reports upload progress to a listener.
 */
package com.cynevel.net.http.body;

import com.cynevel.net.http.body.rx.FileUploadObserver;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Description: <文件上传><br>
 */
public class MultipartBuilder {

    public static MultipartBody.Builder fileToMultipartBody(File file, RequestBody body) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("file", file.getName(), body);
        // FORM makes the request multipart/form-data.
        builder.setType(MultipartBody.FORM);
        return builder;
    }

    public static <T>MultipartBody.Builder uploadFileRx(File file, FileUploadObserver<T> observer) {
        // The observer is passed on as the OnLoadListener, so it receives the progress callbacks.
        return uploadFile(file, observer);
    }

    public static MultipartBody.Builder uploadFile(File file, OnLoadListener uploadListener) {
        return fileToMultipartBody(file,
                new UpLoadRequestBody(file, uploadListener));
    }

}
