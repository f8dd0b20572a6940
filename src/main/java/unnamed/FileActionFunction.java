/*
 * Runs one of three file actions picked by the constructor's action id, reading its arguments by
 * position from an Object[]. Action 0 opens a URI in an external viewer app. Action 1 copies a
 * non-empty local file into shared storage, choosing MediaStore or a public file by Android
 * version. Any other id reports whether the URI can be opened for reading. All thrown errors,
 * checked ones included, leave invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileActionFunction implements Function1 {
    public final int actionId;
    public final MmcDownloadsModule module;

    public FileActionFunction(MmcDownloadsModule module, int actionId) {
        this.actionId = actionId;
        this.module = module;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.actionId) {
                case 0: {
                    Object[] args = (Object[]) obj;
                    String uri = (String) args[0];
                    String mimeType = (String) args[1];
                    // The current activity may be null, for example when none is in the
                    // foreground; the module's React context is then used instead.
                    Context activity = this.module.getAppContext().getCurrentContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(uri), mimeType);
                    // Lets the viewer app read a content URI it has no permission of its own for.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (activity == null) {
                        // Starting an activity from a non-activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        Context reactContext = activity;
                        if (reactContext == null) {
                            reactContext = this.module.getReactContext();
                        }
                        reactContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        throw new CodedException("ERR_NO_VIEWER", "No app can open this file", null);
                    }
                    return Unit.INSTANCE;
                }

                case 1: {
                    Object[] args = (Object[]) obj;
                    String source = (String) args[0];
                    String fileName = (String) args[1];
                    String mimeType = (String) args[2];
                    String mediaType = (String) args[3];
                    try {
                        String path = Uri.parse(source).getPath();
                        if (path != null) {
                            source = path;
                        }
                        File file = new File(source);
                        // Thrown inside the try, so a missing or empty file is reported like any
                        // copy failure, as a SaveFailedException.
                        if (!file.isFile() || file.length() == 0) {
                            throw new IllegalStateException("Missing source");
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            return MmcDownloadsModule.copyToPublicMediaStore(this.module, file, fileName, mimeType, Objects.equals(mediaType, "image"));
                        } else {
                            return MmcDownloadsModule.copyToPublicFile(this.module, file, fileName, mimeType, Objects.equals(mediaType, "image"));
                        }
                    } catch (Throwable handle) {
                        throw new SaveFailedException("ERR_SAVE_FAILED", "Could not save the file", handle);
                    }
                }

                default: {
                    Object[] args = (Object[]) obj;
                    String uri = (String) args[0];
                    boolean readable = false;
                    try {
                        // The descriptor is opened only to test access and closed at once;
                        // readable becomes true only if opening returns a descriptor and closing
                        // succeeds.
                        Closeable openFileDescriptor = this.module.getReactContext().getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
                        if (openFileDescriptor != null) {
                            openFileDescriptor.close();
                            readable = true;
                        }
                    } catch (Exception e) {
                        // any failure counts as not readable
                    }
                    return readable;
                }
            }
        } catch (Throwable thrown) {
            // T is inferred as RuntimeException here, so checked exceptions pass through without a
            // throws clause and keep their original type.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
