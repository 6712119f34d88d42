package com.zaldanor.android.s3uploader.s3;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the app's files to S3 off the main thread and reports the stored file's address.
 * The code's other name for it, com.zaldanor.android.base.aws.s3.AwsFileUploader, is this class.
 */
public final class AwsFileUploader {
    public interface ResultListener {
        void onError(String msg);

        void onSuccess(String url);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AwsFileUploader() {
    }

    /** Gets the client and fresh credentials ready, off the main thread. */
    public static void init() {
        EXECUTOR.execute(() -> S3Util.Companion.getOrCreate().updateAwsCredentials());
    }

    public static void uploadImageFile(String filePath, String scope, ResultListener listener) {
        EXECUTOR.execute(() -> {
            try {
                File file = new File(filePath);
                if (!file.isFile()) throw new IllegalArgumentException(filePath + " is not a file");
                listener.onSuccess(S3Util.Companion.getOrCreate().upload(file, scope));
            } catch (Exception e) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        });
    }
}
