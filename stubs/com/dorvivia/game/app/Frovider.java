/*
 * Stand-in for the file provider the code reaches as com.dorvivia.game.app.Frovider (a renamed copy of
 * the support library's FileProvider, served only inside an AAR). Small own version: serves files under
 * the roots named in the provider's android.support.FILE_PROVIDER_PATHS xml as content:// uris.
 * Everything is keyed by authority, so another provider declared with its own paths xml can reuse it by
 * extending this class.
 */
package com.dorvivia.game.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * des: 以content://uri共享文件（安装apk用）
 */
public class Frovider extends ContentProvider {

    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /**
     * authority -> (name -> root), parsed once per authority.
     */
    private static final Map<String, Map<String, File>> sRoots = new HashMap<>();

    private Map<String, File> mRoots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        mRoots = getRoots(context, info.authority);
    }

    /**
     * content://authority/name/path, where name is the root holding the file that lies deepest.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        String rootName = null;
        String rootPath = null;
        for (Map.Entry<String, File> entry : getRoots(context, authority).entrySet()) {
            String candidate = entry.getValue().getPath();
            boolean inside = path.equals(candidate) || path.startsWith(candidate.endsWith("/") ? candidate : candidate + "/");
            if (inside && (rootPath == null || candidate.length() > rootPath.length())) {
                rootName = entry.getKey();
                rootPath = candidate;
            }
        }
        if (rootName == null) {
            throw new IllegalArgumentException("No configured root for " + path);
        }
        String rest = path.substring(Math.min(path.length(), rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(rootName) + "/" + Uri.encode(rest, "/")).build();
    }

    private static synchronized Map<String, File> getRoots(Context context, String authority) {
        Map<String, File> roots = sRoots.get(authority);
        if (roots == null) {
            PackageManager pm = context.getPackageManager();
            ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
            if (info == null) {
                throw new IllegalArgumentException("No provider for " + authority);
            }
            XmlResourceParser parser = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
            if (parser == null) {
                throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data for " + authority);
            }
            try {
                roots = parsePaths(context, parser);
            } finally {
                parser.close();
            }
            sRoots.put(authority, roots);
        }
        return roots;
    }

    /**
     * Reads the &lt;paths&gt; xml: root-path, files-path, cache-path, external-path and
     * external-cache-path, each with a name and a path relative to its base directory.
     */
    protected static Map<String, File> parsePaths(Context context, XmlResourceParser parser) {
        Map<String, File> roots = new HashMap<>();
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) continue;
                File base;
                switch (parser.getName()) {
                    case "root-path":
                        base = new File("/");
                        break;
                    case "files-path":
                        base = context.getFilesDir();
                        break;
                    case "cache-path":
                        base = context.getCacheDir();
                        break;
                    case "external-path":
                        base = Environment.getExternalStorageDirectory();
                        break;
                    case "external-cache-path":
                        base = context.getExternalCacheDir();
                        break;
                    default:
                        base = null;
                        break;
                }
                if (base != null) {
                    String name = parser.getAttributeValue(null, "name");
                    String path = parser.getAttributeValue(null, "path");
                    roots.put(name, canonical(path == null ? base : new File(base, path)));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS, e);
        }
        return roots;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        }
    }

    private File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        int split = path.indexOf('/', 1);
        File root = split < 0 ? null : mRoots.get(Uri.decode(path.substring(1, split)));
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = canonical(new File(root, Uri.decode(path.substring(split + 1))));
        if (!file.getPath().startsWith(root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFileForUri(uri);
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(projection[i])) {
                row[i] = file.length();
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = getFileForUri(uri).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
            if (mime != null) return mime;
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
