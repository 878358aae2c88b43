/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): reads an attachment
 * file and keeps its bytes in memory under a new token.
 */
package zendesk.support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.zendesk.service.ZendeskCallback;

public class UploadProvider {
    private final Map<String, byte[]> uploads = new HashMap<>();

    UploadProvider() {
    }

    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException ex) {
            Callbacks.error(callback, 400, "Cannot read " + fileName + ": " + ex.getMessage());
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (uploads) {
            uploads.put(token, bytes);
        }
        Callbacks.success(callback, new UploadResponse(token));
    }

    boolean hasToken(String token) {
        synchronized (uploads) {
            return uploads.containsKey(token);
        }
    }
}
