/*
 * Device part: the files come from the system's file picker (Intent.ACTION_GET_CONTENT); their
 * content is read from the picked Uri through the ContentResolver. A stored file is written to the
 * cache directory and handed to the viewer app through a content Uri of the FileProvider.
 */
package com.belvodex.hmp_multimediatool.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_multimediatool.vo.Attachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a picked file into an Attachment, and opens an attachment's bytes in a viewer app.
 */
public class AttachmentFiles {
    private static final String DEFAULT_MIME = "application/octet-stream";

    /** The intent of the system's file picker. */
    public static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /** A file attachment of the given owner with the content, name and type of the picked uri. */
    public static Attachment read(Context context, Uri uri, String fkId, int type) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no content at " + uri);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String name = displayName(resolver, uri);
        Attachment attachment = new Attachment();
        attachment.setFKId(fkId);
        attachment.setType(type);
        attachment.setAttachmentType(MultimediaConfig.ATTACHMENT_TYPE_FILE);
        attachment.setFileName(name);
        attachment.setContentType(mimeType(resolver, uri, name));
        attachment.setFileSize(bytes.size());
        attachment.setFileContent(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        return attachment;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        return TextUtils.isEmpty(name) ? "file" : name;
    }

    private static String mimeType(ContentResolver resolver, Uri uri, String name) {
        String mime = resolver.getType(uri);
        if (TextUtils.isEmpty(mime)) {
            mime = mimeType(name);
        }
        return mime;
    }

    /** The MIME type that the file name's extension stands for. */
    public static String mimeType(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return TextUtils.isEmpty(mime) ? DEFAULT_MIME : mime;
    }

    /**
     * Writes the base64 content of attachment to the cache directory and opens it with a viewer
     * app; a toast tells when that can't be done.
     */
    public static void open(Context context, Attachment attachment, String base64Content) {
        try {
            File dir = new File(context.getCacheDir(), "attachments");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't make " + dir);
            }
            String name = TextUtils.isEmpty(attachment.getFileName()) ? "file" : attachment.getFileName();
            File file = new File(dir, attachment.getAttachmentId() + "_" + name.replaceAll("[\\\\/:*?\"<>|]", "_"));
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(Base64.decode(base64Content, Base64.DEFAULT));
            } finally {
                out.close();
            }
            Uri uri = FileProvider.getUriForFile(context, authority(context), file);
            String mime = TextUtils.isEmpty(attachment.getContentType()) ? mimeType(name) : attachment.getContentType();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.multimedia_no_viewer, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.multimedia_open_error, Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, R.string.multimedia_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** The FileProvider's authority, declared in the manifest. */
    public static String authority(Context context) {
        return context.getPackageName() + ".multimedia.fileprovider";
    }
}
