/*
 * Shows the store's home page in a WebView. It first builds a non-cancelable dialog from the exitd
 * layout. When offline, it shows a warning alert and opens nocon, leaving wv and prDialog
 * unassigned. When online, the chrome client dismisses the progress dialog at 100%. It also
 * replaces any page whose title contains "Not Found" with blank HTML and records that state in
 * pagenotfound. CustomWebViewClient reads pagenotfound to block further link loads. The back key
 * walks the WebView history.
 */
package com.norlafen.android.uona;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class terms extends AppCompatActivity {


    /**
     * Assigned only in the online branch of onCreate; onKeyDown checks it for null for that
     * reason.
     */
    WebView wv;
    ProgressDialog prDialog;
    CustomWebViewClient webViewClient;
    /**
     * Rewritten on every received title. While true, shouldOverrideUrlLoading ignores http and
     * https links.
     */
    boolean pagenotfound;

    Dialog dialog;
    TextView msg;
    ImageView img;

    Dialog out;
    ImageView oimg;
    TextView omsg;
    Button ook, ono;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);


        // Because it cannot be cancelled, neither the back key nor a tap outside it will close
        // this dialog.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitd);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside (false);
        msg = dialog.findViewById(R.id.text);
        img = dialog.findViewById(R.id.image);


        if (! DetectConnection.checkInternetConnection(terms.this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("لا يوجد اتصال بالشبكة\nيرجى التحقق من اتصالك بشبكة الانترنت");
            builder.setTitle("تحذير");
            builder.setIcon(R.drawable.alert);
            builder.show();

            Intent i = new Intent(terms.this, nocon.class);
            startActivity(i);

        }
        else {

            prDialog = new ProgressDialog(this);
            // Because it cannot be cancelled, it only closes when onProgressChanged reports 100
            // while it is showing.
            prDialog.setCancelable(false);

            wv = (WebView) findViewById(R.id.webview);
            webViewClient = new CustomWebViewClient();
            wv.setWebViewClient(webViewClient);
            wv.getSettings().setJavaScriptEnabled(true);


            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wv.getSettings().setBuiltInZoomControls(false);

            // Returning true consumes long presses, so the WebView's own long-press handling does
            // not run.
            wv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    return true;
                }
            });


            wv.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    prDialog.setMessage("Loading ");
                    if (progress == 100 && prDialog.isShowing()) {
                        prDialog.dismiss();
                    }
                }

                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    // This is a case-sensitive substring test, so a title like "404 Not Found"
                    // matches. Loading is then stopped and the view is loaded with minimal inline
                    // HTML instead of the error page.
                    if (title.contains("Not Found")) {
                        Toast.makeText(getApplicationContext(), "يوجد خطاء فى الاتصال", Toast.LENGTH_LONG).show();
                        pagenotfound=true;
                        view.stopLoading();
                        String content = "<html><head><head><body></body></html>";
                        wv.loadData(content, "text/html", "UTF-8");
                    }else pagenotfound=false;
                }
            });

            // Returning false leaves every touch to the WebView's normal handling.
            wv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            wv.loadUrl("https://store.example/index.php?route=common/home");

        }

    }

    private class CustomWebViewClient extends WebViewClient {

        /**
         * Any error this callback reports sends the user to nocon, whatever the errorCode.
         */
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            Intent i = new Intent(terms.this, nocon.class);
            startActivity(i);
        }


        /**
         * Always returns true, so the WebView never navigates by itself. Pages load only through
         * the explicit view.loadUrl below. If the device is offline, nocon opens instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

             if (! DetectConnection.checkInternetConnection(terms.this)) {

                 Intent i = new Intent(terms.this, nocon.class);
                 startActivity(i);

            }
            else {
                // Other schemes, for example "tel:" or "mailto:", are dropped without any
                // feedback. So are all links while pagenotfound is true.
                if ((url.startsWith("http:") || url.startsWith("https:")) && !pagenotfound) {
                    view.loadUrl(url);
                    // Shown after the load starts; the chrome client dismisses it once progress
                    // reaches 100.
                    prDialog.show();
                }
            }
            return true;

        }
    }
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    // Goes back one page when history allows. Returning true keeps the back key
                    // from reaching super.onKeyDown even when there is no history.
                    if (wv != null && wv.canGoBack()) {
                        wv.goBack();
                    }
                    return true;



            }


        }

        return super.onKeyDown(keyCode, event);
    }



}
