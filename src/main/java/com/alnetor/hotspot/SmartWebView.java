/*
 * A WebView subclass that turns on JavaScript, DOM storage, file access and zoom when it is
 * created, and adds the host-side pieces a page needs. Page progress drives an optional
 * ProgressBar that the owner binds after construction. File inputs open the system picker through
 * the hosting Activity, and the picked file reaches the page only when that Activity forwards its
 * result to handleActivityResult with request code 1001. Long-presses on images or links open a
 * small menu to view or copy the URL, and downloads are handed to the system DownloadManager.
 */
package com.alnetor.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class SmartWebView extends WebView {

    /**
     * Callback for the page's pending file input, held from onShowFileChooser until
     * handleActivityResult answers it and clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * This context is cast to Activity for the file picker, so the view must be created with an
     * Activity context.
     */
    private Context context;

    // ProgressBar (optional, diset dari luar)
    private ProgressBar progressBar;

    public SmartWebView(Context context) {
        super(context);
        init(context);
    }

    public SmartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;

        // Set default settings internal
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar may never be bound, so every use of it is null-checked.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // Each progress update shows the bar, and the update that reports 100 hides it
                    // again in the same call; onPageFinished hides it as well.
                    progressBar.setVisibility(View.VISIBLE);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Replaces any earlier callback without answering it.
                SmartWebView.this.filePathCallback = filePathCallback;
                // The result comes back through the Activity's onActivityResult with code 1001,
                // which must match the check in handleActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ((Activity) SmartWebView.this.context)
                        .startActivityForResult(Intent.createChooser(intent, "Pilih File"), 1001);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
                // The alert is confirmed as soon as the dialog is shown, so the page's script
                // carries on without waiting for OK.
                result.confirm();
                return true;
            }
        });

        setOnLongClickListener(v -> {
            final WebView.HitTestResult result = getHitTestResult();
            // Returning false leaves the long-press to WebView's default handling; only images and
            // plain links are handled here.
            if (result == null) return false;

            switch (result.getType()) {
                case WebView.HitTestResult.IMAGE_TYPE:
                    showImageMenu(result.getExtra());
                    return true;
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    showLinkMenu(result.getExtra());
                    return true;
                default:
                    return false;
            }
        });

        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // guessFileName builds the saved file name from the URL, the Content-Disposition
            // header and the MIME type.
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request;
            try {
                request = new DownloadManager.Request(Uri.parse(url));
            } catch (IllegalArgumentException e) {
                // DownloadManager hanya menerima tautan http/https, bukan blob: atau data:
                Toast.makeText(context, "Gagal mengunduh " + filename, Toast.LENGTH_SHORT).show();
                // Returns before anything is queued, so only the failure toast is shown.
                return;
            }
            request.setMimeType(mimetype);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved under the public Downloads folder, with a notification while it
            // runs and after it completes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null) {
                dm.enqueue(request);
                Toast.makeText(context, "Mengunduh " + filename, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Bisa diset dari luar
    public void bindProgressBar(ProgressBar bar) {
        this.progressBar = bar;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the Activity can forward all of its results here.
        if (requestCode == 1001 && filePathCallback != null) {
            // A null array tells the WebView the pick was cancelled. For example, backing out of
            // the picker leaves data null, and the page's input stays empty.
            Uri[] results = null;
            if (data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
            filePathCallback.onReceiveValue(results);
            // Clearing the callback lets the next file input start a fresh pick.
            filePathCallback = null;
        }
    }

    private void showLinkMenu(String url) {
        new AlertDialog.Builder(context)
                .setTitle("Tautan")
                .setItems(new CharSequence[]{"Buka di browser", "Salin tautan"}, (dialog, which) -> {
                    // which is the index into the items array: 0 opens the URL in another app, and
                    // 1 copies it.
                    if (which == 0) {
                        try {
                            // If no app can handle the URL, startActivity throws and a toast is
                            // shown instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Tidak ada aplikasi untuk membukanya", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        copyToClipboard(url);
                    }
                })
                .show();
    }

    private void showImageMenu(String url) {
        new AlertDialog.Builder(context)
                .setTitle("Gambar")
                .setItems(new CharSequence[]{"Lihat gambar", "Salin tautan gambar"}, (dialog, which) -> {
                    if (which == 0) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Tidak ada aplikasi untuk membukanya", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        copyToClipboard(url);
                    }
                })
                .show();
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Disalin ke clipboard", Toast.LENGTH_SHORT).show();
        }
    }
}
