package com.example.eschoolrpg;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.tensorflow.lite.Interpreter;

/**
 * Downloads, stores and checks a TensorFlow Lite model kept in the app's internal files directory.
 */
public class ModelManager {

    private static final String TAG = "ModelManager";

    public static final String MODEL_NAME = "webface_r50_fp16.tflite";
    private static final String MODEL_URL =  "https://models.example/webface_r50_fp16.tflite";

    // Callback for download updates
    public interface DownloadCallback {
        /**
         * Called only when the server sends a Content-Length. Values repeat, since it fires once
         * per chunk read.
         */
        void onProgress(int progress); // 0-100
        void onSuccess(File modelFile);
        void onFailure(Exception e);
    }

    /**
     * Returns the File object for the model in internal storage (even if not yet downloaded).
     */
    public static File getModelFile(Context context) {
        return new File(context.getFilesDir(), MODEL_NAME);
    }

    /**
     * Checks if the model exists and is larger than 1MB in private app storage. (Fast)
     */
    public static boolean isModelDownloaded(Context context) {
        File file = getModelFile(context);
        // The file must be strictly larger than 1,048,576 bytes. Only the size is checked; the
        // content is not.
        return file.exists() && file.length() > 1024 * 1024; // >1MB as dummy check for valid file
    }

    /**
     * Performs a DEEP check by actually loading the model into memory.
     * @return true if model is present AND valid (no corruption).
     */
    public static boolean isModelValid(Context context) {
        if (!isModelDownloaded(context)) return false;

        try {
            Interpreter.Options options = new Interpreter.Options();
            // This loads the whole model, so it is far slower than isModelDownloaded.
            Interpreter interpreter = new Interpreter(getModelFile(context), options);
            interpreter.close(); // Close immediately to unlock/free memory
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Model validation failed", e);
            return false;
        }
    }

    /**
     * Downloads the model from MODEL_URL in a background thread.
     * Callbacks are invoked on that background thread.
     */
    public static void downloadModel(Context context, DownloadCallback callback) {
        // Each call starts a new thread. Callers must post to the main thread before touching
        // views.
        new Thread(() -> {
            File outputFile = getModelFile(context);
            File tempFile = new File(context.getFilesDir(), MODEL_NAME + ".part");
            boolean validated = false;
            HttpURLConnection connection = null;

            try {
                Log.d(TAG, "Starting download from: " + MODEL_URL);
                URL url = new URL(MODEL_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000); // 15s timeout
                connection.setReadTimeout(15000);
                connection.connect();

                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // Any status other than 200 is treated as a failure.
                    throw new Exception("Server returned HTTP " + responseCode);
                }

                String contentType = connection.getContentType();
                // An error page returned as HTML instead of the model
                if (contentType != null && contentType.contains("text/html")) {
                    throw new Exception("Received HTML instead of model file. Check R2 permissions.");
                }


                // Is -1 when the length is unknown, in which case no progress is reported.
                int fileLength = connection.getContentLength();

                try (InputStream input = new BufferedInputStream(connection.getInputStream());
                     FileOutputStream output = new FileOutputStream(tempFile)) {

                    byte[] data = new byte[8192];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (fileLength > 0) {
                            // total is a long, so multiplying by 100 cannot overflow int. Example:
                            // 25,000,000 of 50,000,000 bytes gives 50.
                            int progress = (int) (total * 100 / fileLength);
                            callback.onProgress(progress);
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();

                    // Check if file is actually there and valid size (e.g. > 1MB)
                    if (tempFile.length() < 1024 * 1024) {
                        throw new Exception("Downloaded file is too small. Something went wrong.");
                    }

                    if (!tempFile.renameTo(outputFile)) {
                        throw new Exception("Could not move downloaded model into place.");
                    }

                    // DEEP CHECK: Verify the downloaded file is not corrupted
                    if (!isModelValid(context)) {
                        throw new Exception("Downloaded model is invalid/corrupted.");
                    }

                    Log.d(TAG, "Download complete and validated: " + outputFile.getAbsolutePath());
                    validated = true;
                    callback.onSuccess(outputFile);

                }

            } catch (Exception e) {
                Log.e(TAG, "Error downloading model", e);
                if (validated) {
                    return;
                }
                // Cleanup partial file
                tempFile.delete();
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                callback.onFailure(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }).start();
    }
}
